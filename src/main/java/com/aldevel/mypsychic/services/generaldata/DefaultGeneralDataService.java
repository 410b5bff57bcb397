/*
 * Gives the app's data calls one authenticated entry point: devices, psychics, conversations,
 * unread count, file upload and receipt verification. Each method reads the current user's access
 * token from AuthenticationService and formats it with AppUtil.formatToken for the Authorization
 * header. It then calls the matching RestGeneralDataService endpoint and passes the result through
 * NetworkProvider.transformResponse, which turns the RestMessageResponse envelope into the payload
 * type. The token is read when the method is invoked, not when the Observable is subscribed.
 */
package com.aldevel.mypsychic.services.generaldata;

import com.app.core.services.common.RestMessageResponse;
import com.app.core.services.network.NetworkProvider;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.FileUpload;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.requests.DeviceRequest;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;
import com.aldevel.mypsychic.services.authentication.AuthenticationService;
import com.aldevel.mypsychic.utils.AppUtil;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public class DefaultGeneralDataService implements GeneralDataService {

    private NetworkProvider networkProvider;
    private AuthenticationService authenticationService;
    private RestGeneralDataService restGeneralDataService;

    public  DefaultGeneralDataService(NetworkProvider networkProvider,AuthenticationService authenticationService,RestGeneralDataService restGeneralDataService) {
        this.networkProvider = networkProvider;
        this.authenticationService = authenticationService;
        this.restGeneralDataService = restGeneralDataService;
    }

    @Override
    public Observable<RestMessageResponse> postDevices(DeviceRequest deviceRequest) {
        // getCurrentUser must return a user. A null one throws NullPointerException right here,
        // synchronously, rather than as an Observable error, and the same holds for every method
        // below.
        return networkProvider.transformResponse(restGeneralDataService.postDevices(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken()),deviceRequest));
    }

    @Override
    public Observable<List<Psychic>> getPsychics() {
        // An Observable created here keeps the token read at this moment. Resubscribing to it
        // after a token renewal still sends the old header, so call the method again to use the
        // new token.
        return networkProvider.transformResponse(restGeneralDataService.getPsychics(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken())));
    }

    @Override
    public Observable<Psychic> getPsychicDetail(String psychicId) {
        return networkProvider.transformResponse(restGeneralDataService.getPsychicDetail(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken()),psychicId));
    }

    @Override
    public Observable<List<Conversation>> getConversations() {
        return networkProvider.transformResponse(restGeneralDataService.getConversations(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken())));
    }

    @Override
    public Observable<Conversation> getConversationByPsychic(String psychicId) {
        return networkProvider.transformResponse(restGeneralDataService.getConversationByPsychic(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken()),psychicId));
    }

    @Override
    public Observable<RestMessageResponse> setReadConversation(String psychicId) {
        // Marks the psychic's conversation as read with a bodiless PUT on the same path that
        // getConversationByPsychic reads with GET.
        return networkProvider.transformResponse(restGeneralDataService.setReadConversation(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken()),psychicId));
    }

    @Override
    public Observable<Integer> getUnReadConversation() {
        return networkProvider.transformResponse(restGeneralDataService.getUnReadConversation(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken())));
    }

    @Override
    public Observable<FileUpload> uploadFile(MultipartBody.Part file) {
        // The part is sent unchanged; its form field name and content type come from how the
        // caller built the MultipartBody.Part.
        return networkProvider.transformResponse(restGeneralDataService.uploadFile(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken()),file));
    }

    @Override
    public Observable<Object> postVerifyReceipt(VerifyReceiptRequest verifyReceiptRequest) {
        return networkProvider.transformResponse(restGeneralDataService.postVerifyReceipt(AppUtil.formatToken(authenticationService.getCurrentUser().getAccessToken()),verifyReceiptRequest));
    }
}
