/*
 * Gson-mapped session that also implements the core LoginResponse interface, so
 * AbstractAuthenticationManager can hold and store it as its user type. One token field backs
 * getToken, getAccessToken and setAccessToken, so a change through one is seen by the others.
 * Username and email can be changed through the interface setters.
 */
package com.aldevel.mypsychic.models.responses;

import android.text.TextUtils;

import com.aldevel.mypsychic.models.UserSubscription;
import com.app.core.services.authentication.model.LoginResponse;
import com.google.gson.annotations.SerializedName;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

/**
 * Session returned by the identity endpoints. The token is the access token; expDate is an ISO
 * instant.
 */
public class AuthResponse implements LoginResponse {
    @SerializedName("userId")
    private String userId;
    @SerializedName("token")
    private String token;
    @SerializedName("expDate")
    private String expDate;
    /**
     * Nested subscription as sent; null when the key is absent.
     */
    @SerializedName("subscription")
    private UserSubscription subscription;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String getAccessToken() {
        return token;
    }

    @Override
    public void setAccessToken(String accountToken) {
        this.token = accountToken;
    }

    /**
     * expDate in the system zone; null when it is missing.
     */
    public LocalDateTime getExpDateTime() {
        // isEmpty is true for both null and "", so a missing expDate gives null instead of a parse
        // exception.
        if (!TextUtils.isEmpty(this.expDate)) {
            final Instant instant = Instant.parse(this.expDate);
            // Converted in the device's current zone, e.g. midnight UTC read at UTC+2 gives 02:00.
            // The result therefore changes if the device zone changes.
            return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
        }
        return null;
    }

    public UserSubscription getUserSubscription() {
        return subscription;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }
}
