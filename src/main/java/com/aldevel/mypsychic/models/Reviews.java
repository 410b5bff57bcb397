/*
 * Gson-mapped counts; a key missing from the JSON leaves its int at 0.
 */
package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Like and dislike counts of a psychic.
 */
public class Reviews implements Serializable {
    @SerializedName("likes")
    private int likes;
    @SerializedName("dislikes")
    private int dislikes;

    public int getLikes() {
        return likes;
    }

    public int getDislikes() {
        return dislikes;
    }
}
