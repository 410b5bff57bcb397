package com.app.core.services.authentication;

/**
 * Settings of an authentication manager: the storage name the current user is kept under.
 */
public class AuthenticationManagerConfiguration {
    private String storageName;

    private AuthenticationManagerConfiguration() {
    }

    public static AuthenticationManagerConfiguration init() {
        return new AuthenticationManagerConfiguration();
    }

    public AuthenticationManagerConfiguration useStorage(String name) {
        this.storageName = name;
        return this;
    }

    public String getStorageName() {
        return storageName;
    }
}
