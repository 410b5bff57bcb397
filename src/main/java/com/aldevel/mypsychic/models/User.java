/*
 * Gson-mapped account record holding server identifiers, a creation time as a raw string, a
 * last-reading flag, the nested UserSubscription and the id of the psychic most recently chatted
 * with.
 */
package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of a User also serializes its UserSubscription, which is Serializable as
 * well.
 */
public class User implements Serializable {
    @SerializedName("_id")
    private String id;
    @SerializedName("guid")
    private String guid;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("lastReadingGiven")
    private boolean lastReadingGiven;
    @SerializedName("subscription")
    private UserSubscription subscription;
    @SerializedName("latestChattedPsychicId")
    private String latestChattedPsychicId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isLastReadingGiven() {
        return lastReadingGiven;
    }

    public void setLastReadingGiven(boolean lastReadingGiven) {
        this.lastReadingGiven = lastReadingGiven;
    }

    public UserSubscription getSubscription() {
        return subscription;
    }

    public void setSubscription(UserSubscription subscription) {
        this.subscription = subscription;
    }

    public String getLatestChattedPsychicId() {
        return latestChattedPsychicId;
    }

    public void setLatestChattedPsychicId(String latestChattedPsychicId) {
        this.latestChattedPsychicId = latestChattedPsychicId;
    }
}
