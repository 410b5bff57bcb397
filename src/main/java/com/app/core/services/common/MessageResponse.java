/*
 * Response body holding one message string, exposed only through a getter.
 */
package com.app.core.services.common;

public class MessageResponse  {
    private String message;

    public String getMessage() {
        return message;
    }
}
