/*
 * User data returned by a login: username, email and access token.
 */
package com.app.core.services.authentication.model;

public interface LoginResponse {

    String getUsername();

    void setUsername(String username);

    String getEmail();

    void setEmail(String email);

    void setAccessToken(String accountToken);

    String getAccessToken();
}
