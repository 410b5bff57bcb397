/*
 * Immutable payload built in one constructor call. Gson writes each field under the key shown and
 * leaves out any field that is null.
 */
package com.aldevel.mypsychic.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of the socket's "authentication" event.
 */
public class SocketAuthentication {
    @SerializedName("token")
    private String token;
    @SerializedName("userId")
    private String userId;
    @SerializedName("playerId")
    private String playerId;

    public SocketAuthentication(String token, String userId, String playerId) {
        this.token = token;
        this.userId = userId;
        this.playerId = playerId;
    }
}
