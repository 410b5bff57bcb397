/*
 * Rx transformer for a login stream that stores each emitted user as the manager's current user
 * and then re-emits it. The stream is moved to the computation scheduler first. An error or an
 * empty stream leaves the current user unchanged.
 */
package com.app.core.services.filter;

import com.app.core.services.authentication.AbstractAuthenticationManager;
import com.app.core.services.authentication.model.LoginRequest;
import com.app.core.services.authentication.model.LoginResponse;
import com.app.core.services.authentication.model.LoginSocialRequest;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AuthenticationSuccessFilter<TUser extends LoginResponse, TLoginRequest extends LoginRequest, TLoginSocialRequest extends LoginSocialRequest>
        implements OutputFilter<Observable.Transformer<TUser, TUser>> {

    private AbstractAuthenticationManager<TUser, TLoginRequest, TLoginSocialRequest> accountManager;

    public AuthenticationSuccessFilter(AbstractAuthenticationManager<TUser, TLoginRequest, TLoginSocialRequest> accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public Observable.Transformer<TUser, TUser> execute() {
        return userObservable -> userObservable
                .observeOn(Schedulers.computation())
                .flatMap(user-> {
                    accountManager.setCurrentUser(user);
                    return Observable.just(user);
                });
    }
}
