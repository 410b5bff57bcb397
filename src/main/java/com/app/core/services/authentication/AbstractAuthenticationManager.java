/*
 * The public login, loginSocial and logout methods delegate to onLogin, onLoginSocial and
 * onLogout, which subclasses supply. Login and logout results are also composed through filters
 * built with this manager. setCurrentUser keeps the in-memory user and the stored copy in step,
 * and loadFromStorage reads the stored copy back. isAuthenticated depends only on whether a user
 * is held in memory.
 */
package com.app.core.services.authentication;

import com.app.core.services.authentication.model.LoginRequest;
import com.app.core.services.authentication.model.LoginResponse;
import com.app.core.services.authentication.model.LoginSocialRequest;
import com.app.core.services.filter.AuthenticationClearFilter;
import com.app.core.services.filter.AuthenticationSuccessFilter;
import com.orhanobut.hawk.Hawk;

import rx.Observable;

/**
 * Keeps the current user in memory and in Hawk under the configured storage name, so a session
 * survives a restart. Subclasses do the actual calls.
 */
public abstract class AbstractAuthenticationManager<TUser extends LoginResponse, TLoginRequest extends LoginRequest, TLoginSocialRequest extends LoginSocialRequest>
        implements AuthenticationManager<TUser, TLoginRequest, TLoginSocialRequest> {

    private final AuthenticationManagerConfiguration configuration;
    /**
     * volatile, so a user set on one thread, such as from a network callback, is seen by reads on
     * other threads.
     */
    private volatile TUser currentUser;

    public AbstractAuthenticationManager(AuthenticationManagerConfiguration configuration) {
        this.configuration = configuration;
    }

    protected abstract Observable<TUser> onLogin(TLoginRequest loginRequest);

    protected abstract Observable<TUser> onLoginSocial(TLoginSocialRequest loginSocialRequest);

    protected abstract Observable<String> onLogout();

    @Override
    public AuthenticationManagerConfiguration configure() {
        return configuration;
    }

    @Override
    public boolean isAuthenticated() {
        return currentUser != null;
    }

    @Override
    public boolean loadFromStorage() {
        // Overwrites the in-memory user even when nothing is stored: Hawk.get then returns null
        // and the manager reports not authenticated.
        currentUser = Hawk.get(configuration.getStorageName());
        return isAuthenticated();
    }

    /**
     * Null clears the stored session.
     */
    @Override
    public void setCurrentUser(TUser user) {
        currentUser = user;
        if (user == null) {
            // Deleting the key, rather than storing null, makes a later loadFromStorage come back
            // empty.
            Hawk.delete(configuration.getStorageName());
        } else {
            Hawk.put(configuration.getStorageName(), user);
        }
    }

    @Override
    public TUser getCurrentUser() {
        return currentUser;
    }

    @Override
    public Observable<TUser> login(TLoginRequest loginRequest) {
        // Every login result passes through the success filter, which is given this manager.
        return onLogin(loginRequest).compose(new AuthenticationSuccessFilter<>(this).execute());
    }

    @Override
    public Observable<TUser> loginSocial(TLoginSocialRequest loginSocialRequest) {
        // Unlike login, the social result is returned without the success filter.
        return onLoginSocial(loginSocialRequest);
    }

    @Override
    public Observable<String> logout() {
        // The logout result passes through the clear filter, which is given this manager.
        return onLogout().compose(new AuthenticationClearFilter<>(this).execute());
    }
}
