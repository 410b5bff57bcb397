/*
 * Username and password credentials passed to a login call.
 */
package com.app.core.services.authentication.model;

public interface LoginRequest {

    void setUsername(String username);

    String getUsername();

    void setPassword(String password);

    String getPassword();
}
