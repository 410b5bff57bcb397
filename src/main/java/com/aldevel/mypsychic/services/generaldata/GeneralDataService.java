/*
 * Defines the app's authenticated data operations as RxJava Observables. In the shown
 * implementation they emit the unwrapped payload, such as the psychic list or a conversation.
 * postDevices and setReadConversation instead emit the RestMessageResponse envelope itself.
 */
package com.aldevel.mypsychic.services.generaldata;

import com.app.core.services.common.RestMessageResponse;
import com.aldevel.mypsychic.models.Conversation;
import com.aldevel.mypsychic.models.FileUpload;
import com.aldevel.mypsychic.models.Psychic;
import com.aldevel.mypsychic.models.requests.DeviceRequest;
import com.aldevel.mypsychic.models.requests.VerifyReceiptRequest;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface GeneralDataService {
    Observable<RestMessageResponse> postDevices(DeviceRequest deviceRequest);

    Observable<List<Psychic>> getPsychics();

    Observable<Psychic> getPsychicDetail(String psychicId);

    Observable<List<Conversation>> getConversations();

    Observable<Conversation> getConversationByPsychic(String psychicId);

    Observable<RestMessageResponse> setReadConversation(String psychicId);

    /**
     * Emits the single Integer returned by the unread-conversations endpoint.
     */
    Observable<Integer> getUnReadConversation();

    Observable<FileUpload> uploadFile(MultipartBody.Part file);

    Observable<Object> postVerifyReceipt(VerifyReceiptRequest verifyReceiptRequest);
}
