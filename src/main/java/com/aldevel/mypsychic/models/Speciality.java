package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One area of speciality with a score from 0 to 10.
 */
public class Speciality implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("score")
    private int score;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
