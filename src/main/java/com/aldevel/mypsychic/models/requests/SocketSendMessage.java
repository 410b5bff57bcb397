/*
 * Mutable payload filled through setters before it is serialized; Gson skips any string field left
 * null.
 */
package com.aldevel.mypsychic.models.requests;

import com.aldevel.mypsychic.models.Message;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the socket's "sendMessage" event. The type goes out as its number.
 */
public class SocketSendMessage {
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("content")
    private String content;
    @SerializedName("conversationId")
    private String conversationId;
    /**
     * An int, so a type that was never set is sent as 0.
     */
    @SerializedName("type")
    private int type;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Stores the number from getValue; passing a null type throws NullPointerException.
     */
    public void setType(Message.MessageType type) {
        this.type = type.getValue();
    }
}
