/*
 * Adds no behaviour of its own: it fixes the three generic bounds and passes the configuration up
 * to AbstractAuthenticationManager. Subclasses still implement onLogin, onLoginSocial and
 * onLogout.
 */
package com.app.core.services.authentication;

import com.app.core.services.authentication.model.LoginRequest;
import com.app.core.services.authentication.model.LoginResponse;
import com.app.core.services.authentication.model.LoginSocialRequest;

/**
 * Account manager base for the app's services; the logic lives in AbstractAuthenticationManager.
 */
public abstract class AbstractAccountManager<TUser extends LoginResponse, TLoginRequest extends LoginRequest, TLoginSocialRequest extends LoginSocialRequest>
        extends AbstractAuthenticationManager<TUser, TLoginRequest, TLoginSocialRequest> {

    public AbstractAccountManager(AuthenticationManagerConfiguration configuration) {
        super(configuration);
    }
}
