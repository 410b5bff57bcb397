/*
 * Implements login, logout, token renewal and profile lookup on top of AbstractAccountManager,
 * which holds the current user. Login and the two token calls go through the Retrofit interface
 * RestAuthenticationService. Each result passes through NetworkProvider.transformResponse, which
 * turns Observable<RestMessageResponse<T>> into Observable<T>, as the return types show. Logout
 * only clears local state and makes no network call.
 */
package com.aldevel.mypsychic.services.authentication;

import com.app.core.services.authentication.AbstractAccountManager;
import com.app.core.services.authentication.AuthenticationManagerConfiguration;
import com.app.core.services.authentication.model.LoginSocialRequest;
import com.app.core.services.network.NetworkProvider;
import com.aldevel.mypsychic.models.User;
import com.aldevel.mypsychic.models.requests.LoginRequest;
import com.aldevel.mypsychic.models.responses.AuthResponse;
import com.aldevel.mypsychic.utils.AppUtil;
import com.aldevel.mypsychic.utils.Constants;

import rx.Observable;

public class DefaultAuthenticationService extends AbstractAccountManager<AuthResponse, LoginRequest,LoginSocialRequest> implements AuthenticationService {


    private NetworkProvider networkProvider;
    private RestAuthenticationService restAuthenticationService;

    public DefaultAuthenticationService(AuthenticationManagerConfiguration configuration, RestAuthenticationService restAuthenticationService, NetworkProvider networkProvider) {
        super(configuration);
        this.networkProvider = networkProvider;
        this.restAuthenticationService = restAuthenticationService;
    }

    @Override
    protected Observable<AuthResponse> onLogin(LoginRequest loginRequest) {
        return networkProvider.transformResponse(restAuthenticationService.signupOrSignin(loginRequest));
    }

    @Override
    protected Observable<AuthResponse> onLoginSocial(LoginSocialRequest loginRequest) {
        return null;
    }

    @Override
    protected Observable<String> onLogout() {
        // Clears the subscription flags kept in Constants so a later login does not start with the
        // previous session's unlimited-chat and monthly-product state, then drops the cached
        // profile and the current user.
        Constants.isUnlimitedChat = false;
        Constants.isMonthlyProduct = false;
        AppUtil.putHawk(Constants.KEY_USER_PROFILE,null);
        setCurrentUser(null);
        return Observable.just("OK");
    }

    @Override
    public Observable<AuthResponse> renewToken(String accessToken) {
        // The Authorization header is built from the current user's stored token through
        // AppUtil.formatToken, so getCurrentUser must not return null here; getProfile below works
        // the same way.
        return networkProvider.transformResponse(restAuthenticationService.renewToken(AppUtil.formatToken(getCurrentUser().getAccessToken())));
    }

    @Override
    public Observable<User> getProfile(String accessToken) {
        return networkProvider.transformResponse(restAuthenticationService.getProfile(AppUtil.formatToken(getCurrentUser().getAccessToken())));
    }
}
