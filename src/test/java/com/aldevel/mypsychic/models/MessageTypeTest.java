/*
 * Checks how Gson maps the numeric type field of a message to Message.MessageType.
 */
package com.aldevel.mypsychic.models;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Message type codes as the socket's newMessage JSON carries them.
 */
public class MessageTypeTest {

    @Test
    public void readsTypeCodes() {
        Gson gson = new Gson();
        assertEquals(Message.MessageType.TEXT, gson.fromJson("{\"type\":0}", Message.class).getType());
        assertEquals(Message.MessageType.AUDIO, gson.fromJson("{\"type\":1}", Message.class).getType());
        assertEquals(Message.MessageType.BOT, gson.fromJson("{\"type\":2}", Message.class).getType());
        // An unknown code such as 7 and a missing type field both come out as TEXT, so TEXT is the
        // fallback.
        assertEquals(Message.MessageType.TEXT, gson.fromJson("{\"type\":7}", Message.class).getType());
        assertEquals(Message.MessageType.TEXT, gson.fromJson("{}", Message.class).getType());
    }
}
