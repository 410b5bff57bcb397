/*
 * Gson-mapped subscription state made of three independent boolean flags and a transaction id
 * string.
 */
package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSubscription implements Serializable {
    /**
     * All three flags are primitives that default to false when absent from the JSON, and nothing
     * here keeps them consistent with each other, so any combination can occur.
     */
    @SerializedName("isPremium")
    private boolean isPremium;
    @SerializedName("isTrial")
    private boolean isTrial;
    @SerializedName("isUnlimited")
    private boolean isUnlimited;
    @SerializedName("transactionId")
    private String transactionId;

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public void setTrial(boolean trial) {
        isTrial = trial;
    }

    public boolean isUnlimited() {
        return isUnlimited;
    }

    public void setUnlimited(boolean unlimited) {
        isUnlimited = unlimited;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
