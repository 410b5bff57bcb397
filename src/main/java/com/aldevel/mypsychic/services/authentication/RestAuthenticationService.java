/*
 * Retrofit endpoint definitions for identity: sign-up-or-sign-in posts the LoginRequest as the
 * body, while token renewal and profile fetch send the caller-formatted token in the Authorization
 * header. Every response is wrapped in RestMessageResponse.
 */
package com.aldevel.mypsychic.services.authentication;

import com.app.core.services.common.RestMessageResponse;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.requests.LoginRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface RestAuthenticationService {

    @POST("identity/signup-or-signin")
    Observable<RestMessageResponse<AuthResponse>> signupOrSignin(@Body LoginRequest loginRequest);
    @GET("identity/renew-token")
    Observable<RestMessageResponse<AuthResponse>> renewToken(@Header("Authorization") String token);

    @GET("profile")
    Observable<RestMessageResponse<User>> getProfile(@Header("Authorization") String accessToken);

}
