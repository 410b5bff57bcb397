package com.aldevel.mypsychic.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST devices: the push player id of this device.
 */
public class DeviceRequest {
    @SerializedName("playerId")
    private String playerId;

    public DeviceRequest(String playerId) {
        this.playerId = playerId;
    }
}
