/*
 * Declares the authentication contract: the shared AuthenticationManager flow typed with
 * AuthResponse, LoginRequest and LoginSocialRequest, plus token renewal and profile lookup, each
 * returning an RxJava Observable.
 */
package com.aldevel.mypsychic.services.authentication;

import com.app.core.services.authentication.AuthenticationManager;
import com.app.core.services.authentication.model.LoginSocialRequest;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.requests.LoginRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;

import rx.Observable;

public interface AuthenticationService extends AuthenticationManager<AuthResponse, LoginRequest,LoginSocialRequest> {
    Observable<AuthResponse> renewToken(String token);
    Observable<User> getProfile(String accessToken);
}
