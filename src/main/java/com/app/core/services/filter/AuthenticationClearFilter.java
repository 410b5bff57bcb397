/*
 * Rx transformer for a logout stream that clears the manager's current user once the stream ends.
 * The stream is moved to the computation scheduler, and its string items pass through unchanged.
 */
package com.app.core.services.filter;

import com.app.core.services.authentication.AbstractAuthenticationManager;
import com.app.core.services.authentication.model.LoginRequest;
import com.app.core.services.authentication.model.LoginResponse;
import com.app.core.services.authentication.model.LoginSocialRequest;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AuthenticationClearFilter<TUser extends LoginResponse, TLoginRequest extends LoginRequest, TLoginSocialRequest extends LoginSocialRequest> implements OutputFilter<Observable.Transformer<String, String>> {

    private AbstractAuthenticationManager<TUser, TLoginRequest, TLoginSocialRequest> accountManager;

    public AuthenticationClearFilter(AbstractAuthenticationManager<TUser, TLoginRequest, TLoginSocialRequest> accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public Observable.Transformer<String, String> execute() {
        // doOnTerminate runs on both completion and error, so the user is cleared in either case,
        // but not when the subscriber unsubscribes early. Because it comes after observeOn, the
        // clearing runs on a computation thread.
        return userObservable -> userObservable
                .observeOn(Schedulers.computation())
                .doOnTerminate(() -> accountManager.setCurrentUser(null));
    }
}
