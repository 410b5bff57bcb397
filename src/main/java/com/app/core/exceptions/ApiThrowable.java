package com.app.core.exceptions;

/**
 * API failure carrying one of the ErrorCodes values and a message for the user.
 */
public class ApiThrowable extends RuntimeException {
    private final int code;

    public ApiThrowable(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
