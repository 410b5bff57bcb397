package com.aldevel.mypsychic.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of identity/signup-or-signin. guid is the picked account name; username and password are
 * left out of the JSON while null.
 */
public class LoginRequest implements com.app.core.services.authentication.model.LoginRequest {
    @SerializedName("guid")
    private String guid;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getPassword() {
        return password;
    }
}
