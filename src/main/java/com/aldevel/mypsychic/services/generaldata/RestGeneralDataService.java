/*
 * Retrofit declarations for the app's data endpoints; the paths are relative, so they resolve
 * against the base URL the Retrofit instance was built with. Every method takes the already
 * formatted Authorization header value as its first argument. Each response is wrapped in
 * RestMessageResponse, typed by its payload except in postDevices and setReadConversation, which
 * use the raw type.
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface RestGeneralDataService {
    @POST("devices")
    Observable<RestMessageResponse> postDevices(@Header("Authorization") String accessToken, @Body DeviceRequest deviceRequest);
    @GET("psychics")
    Observable<RestMessageResponse<List<Psychic>>> getPsychics(@Header("Authorization") String accessToken);

    /**
     * Retrofit substitutes psychicId into the path segment and URL-encodes it.
     */
    @GET("psychics/{psychicId}")
    Observable<RestMessageResponse<Psychic>> getPsychicDetail(@Header("Authorization") String accessToken, @Path("psychicId") String psychicId);

    @GET("conversations")
    Observable<RestMessageResponse<List<Conversation>>> getConversations(@Header("Authorization") String accessToken);

    @GET("conversations/{psychicId}")
    Observable<RestMessageResponse<Conversation>> getConversationByPsychic(@Header("Authorization") String accessToken, @Path("psychicId") String psychicId);

    /**
     * Same path as getConversationByPsychic; the PUT verb, sent with no body, marks that
     * conversation read.
     */
    @PUT("conversations/{psychicId}")
    Observable<RestMessageResponse> setReadConversation(@Header("Authorization") String accessToken, @Path("psychicId") String psychicId);

    @GET("unread-conversations")
    Observable<RestMessageResponse<Integer>> getUnReadConversation(@Header("Authorization") String accessToken);

    @Multipart
    @POST("files")
    Observable<RestMessageResponse<FileUpload>> uploadFile(@Header("Authorization") String accessToken, @Part MultipartBody.Part file);

    @POST("verify-receipt/android")
    Observable<RestMessageResponse<Object>> postVerifyReceipt(@Header("Authorization") String accessToken, @Body VerifyReceiptRequest verifyReceiptRequest);
}
