/*
 * Gson-mapped profile of one psychic; being Serializable, it can be passed as a Serializable
 * extra. The getters return fields as parsed, except getLastSeenDate, which turns the stored
 * instant text into relative text each time it is called. Only the id has a setter.
 */
package com.aldevel.mypsychic.models;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.Instant;

import java.io.Serializable;

/**
 * Psychic mapped by Gson. Image paths (avatar, icon, coverImage) are relative to the images root.
 */
public class Psychic implements Serializable {
    /**
     * Read from the JSON key "_id", not "id".
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("speciality")
    private String speciality;
    /**
     * Kept as text, exactly as the JSON carries it, not as a number.
     */
    @SerializedName("ratings")
    private String ratings;
    /**
     * Raw ISO-8601 instant text; formatted on demand by getLastSeenDate.
     */
    @SerializedName("lastSeenDate")
    private String lastSeenDate;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("icon")
    private String icon;
    @SerializedName("coverImage")
    private String coverImage;
    @SerializedName("slogan")
    private String slogan;
    @SerializedName("about")
    private String about;
    @SerializedName("videoLink")
    private String videoLink;
    /**
     * Nested object; it stays null when the key is absent.
     */
    @SerializedName("description")
    private Description description;
    /**
     * Nested like and dislike counts; null when the key is absent.
     */
    @SerializedName("reviews")
    private Reviews reviews;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getRatings() {
        return ratings;
    }

    /**
     * The time since the psychic was last seen, as text (like Message.getCreatedDate); empty when
     * unknown.
     */
    public String getLastSeenDate() {
        // isEmpty covers both null and "", and the value is passed back unchanged, so a missing
        // key gives null rather than an empty string.
        if (TextUtils.isEmpty(lastSeenDate)) {
            return lastSeenDate;
        }
        // Measured against the current clock with minimum resolution 0: an instant 90 minutes
        // before now becomes "1 hour ago". Text that is not an ISO instant makes Instant.parse
        // throw.
        return DateUtils.getRelativeTimeSpanString(Instant.parse(lastSeenDate).toEpochMilli(),
                Instant.now().toEpochMilli(), 0, DateUtils.FORMAT_12HOUR).toString();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIcon() {
        return icon;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getAbout() {
        return about;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public Description getDescription() {
        return description;
    }

    public Reviews getReviews() {
        return reviews;
    }
}
