/*
 * Social login request carrying the platform and its access token.
 */
package com.app.core.services.authentication.model;

public interface LoginSocialRequest {

    void setPlatform(String platform);

    String getPlatform();

    void setAccessToken(String accountToken);

    String getAccessToken();

}
