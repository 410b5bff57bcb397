package com.app.core.services.common;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every endpoint answers with: a message and the payload under "data".
 */
public class RestMessageResponse<T> extends MessageResponse {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
