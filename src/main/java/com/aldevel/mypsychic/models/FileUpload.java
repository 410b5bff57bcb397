package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

/**
 * What POST files answers: the stored file's path relative to the images root.
 */
public class FileUpload {
    @SerializedName("path")
    private String path;

    public String getPath() {
        return path;
    }
}
