/*
 * Contract for tracking a client's signed-in user. The generic parameters tie the user type to the
 * credential and social login request types, and each login call returns an Observable that emits
 * that user.
 */
package com.app.core.services.authentication;

import com.app.core.services.authentication.model.LoginRequest;
import com.app.core.services.authentication.model.LoginResponse;
import com.app.core.services.authentication.model.LoginSocialRequest;

import rx.Observable;

/**
 * <p> Contract to manager the Account current state of a
 * client.
 */
public interface AuthenticationManager<TUser extends LoginResponse, TLoginRequest extends LoginRequest, TLoginSocialRequest extends LoginSocialRequest> {

    AuthenticationManagerConfiguration configure();

    boolean isAuthenticated();

    /**
     * The boolean result reports whether restoring state from storage succeeded.
     */
    boolean loadFromStorage();

    void setCurrentUser(TUser user);

    TUser getCurrentUser();

    Observable<TUser> login(TLoginRequest loginRequest);

    Observable<TUser> loginSocial(TLoginSocialRequest loginSocialRequest);

    Observable<String> logout();
}
