/*
 * Gson-mapped conversation payload that holds a single message and a list of messages side by
 * side, together with the psychic involved, the conversation id and a first-message flag; it has
 * plain accessors only.
 */
package com.aldevel.mypsychic.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the Message and Psychic objects it holds are
 * serializable too.
 */
public class Conversation implements Serializable {
    @SerializedName("message")
    private Message message;
    @SerializedName("messages")
    private List<Message> messages;
    @SerializedName("psychic")
    private Psychic psychic;
    @SerializedName("isFirstMessage")
    private boolean isFirstMessage;
    @SerializedName("conversationId")
    private String conversationId;

    public Psychic getPsychic() {
        return psychic;
    }

    public void setPsychic(Psychic psychic) {
        this.psychic = psychic;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public boolean isFirstMessage() {
        return isFirstMessage;
    }

    public void setFirstMessage(boolean firstMessage) {
        isFirstMessage = firstMessage;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
