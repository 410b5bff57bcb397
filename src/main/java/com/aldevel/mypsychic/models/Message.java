/*
 * Gson-mapped chat message with sender, receiver, content, type and display flags. The creation
 * time is held as a raw ISO-8601 instant string; getCreateDateLocal and getLastSeenDateLocal parse
 * it into local time, and getCreatedDate turns it into a relative phrase for display. The type
 * travels as an int and is mapped to and from the nested MessageType enum by getType and setType.
 */
package com.aldevel.mypsychic.models;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.app.core.models.BaseEntity;
import com.google.gson.annotations.SerializedName;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class Message extends BaseEntity<String> {
    @SerializedName("_id")
    private String id;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("content")
    private String content;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("type")
    private int type;
    @SerializedName("triggerPaywallPopup")
    private boolean triggerPaywallPopup;
    @SerializedName("conversationId")
    private String conversationId;
    @SerializedName("isMe")
    private boolean isMe;
    @SerializedName("isShowTime")
    private boolean isShowTime;
    @SerializedName("displayTime")
    private String displayTime;
    @SerializedName("duration")
    private long duration;
    @SerializedName("isAnimation")
    private boolean isAnimation = false;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unlike the plain getters, this returns a relative phrase computed from the parsed time
     * against now, with minimum resolution 0 and the 12-hour flag; for example a value 90 seconds
     * old gives a minutes-based phrase. Only a null or empty field is returned raw. Gson reads the
     * field directly, so serialized JSON keeps the raw string.
     */
    public String getCreatedDate() {
        LocalDateTime lastSeen = getLastSeenDateLocal();
        if (lastSeen != null)
            return DateUtils.getRelativeTimeSpanString(lastSeen.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    Instant.now().toEpochMilli(), 0, DateUtils.FORMAT_12HOUR).toString();
        else
            return this.createdDate;
    }

    /**
     * Returns null for a null or empty createdDate; otherwise the instant shown as wall-clock time
     * in the device's default zone, the same result as getCreateDateLocal.
     */
    public LocalDateTime getLastSeenDateLocal() {
        if (!TextUtils.isEmpty(this.createdDate)) {
            final Instant instant = Instant.parse(this.createdDate);
            return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
        }
        return null;
    }

    public void setCreatedDateNow() {
        Instant now = Instant.now();
        // Stored as an ISO instant so that Instant.parse can read it back
        createdDate = now.toString();
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public MessageType getType() {
        return MessageType.fromByte(type);
    }

    public void setType(MessageType type) {
        // Stores the enum's int value; a null type throws NullPointerException here.
        this.type = type.getValue();
    }

    public boolean isTriggerPaywallPopup() {
        return triggerPaywallPopup;
    }

    public void setTriggerPaywallPopup(boolean triggerPaywallPopup) {
        this.triggerPaywallPopup = triggerPaywallPopup;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    public LocalDateTime getCreateDateLocal() {
        if (!TextUtils.isEmpty(this.createdDate)) {
            final Instant instant = Instant.parse(this.createdDate);
            return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
        }
        return null;
    }

    public enum MessageType {
        TEXT(0),
        AUDIO(1),
        BOT(2);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Falls back to TEXT for any unknown value, for example 7 or -1, so getType never returns
         * null.
         */
        public static MessageType fromByte(int value) {
            switch (value) {
                case 0:
                    return TEXT;
                case 1:
                    return AUDIO;
                case 2:
                    return BOT;
            }
            return TEXT;
        }
    }
}
