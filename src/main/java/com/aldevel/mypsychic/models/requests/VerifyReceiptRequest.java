/*
 * Setter-filled body; Gson leaves out either field that was never set, since both stay null.
 */
package com.aldevel.mypsychic.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST verify-receipt/android.
 */
public class VerifyReceiptRequest {
    @SerializedName("subscriptionId")
    private String subscriptionId;
    @SerializedName("token")
    private String token;

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
