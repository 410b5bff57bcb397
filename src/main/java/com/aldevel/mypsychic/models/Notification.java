/*
 * Gson-mapped push notification about a psychic, carrying its text, a raw int type, a
 * paywall-popup flag and a creation time kept as an unparsed string.
 */
package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {
    @SerializedName("psychicId")
    private String psychicId;
    @SerializedName("content")
    private String content;
    /**
     * Kept as a raw int with no enum mapping here, unlike Message.getType.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("triggerPaywallPopup")
    private boolean triggerPaywallPopup;
    @SerializedName("createdDate")
    private String createdDate;

    /**
     * Builds a new Psychic and copies only psychicId into it; every other Psychic field keeps
     * whatever its no-arg constructor gives it. Each call returns a fresh object.
     */
    public Psychic toPsychic() {
        Psychic psychic = new Psychic();
        psychic.setId(this.psychicId);
        return psychic;
    }

    public String getPsychicId() {
        return psychicId;
    }

    public void setPsychicId(String psychicId) {
        this.psychicId = psychicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTriggerPaywallPopup() {
        return triggerPaywallPopup;
    }

    public void setTriggerPaywallPopup(boolean triggerPaywallPopup) {
        this.triggerPaywallPopup = triggerPaywallPopup;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
