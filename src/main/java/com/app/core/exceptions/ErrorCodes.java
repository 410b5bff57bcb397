/*
 * Integer error codes: 999 for a general failure, 1000 to 1005 for authentication, network, HTTP
 * I/O, timeout and JSON failures, and 401 matching the HTTP Unauthorized status.
 */
package com.app.core.exceptions;

public class ErrorCodes {
    public static final int GENERAL_ERROR = 999;
    public static final int NOT_AUTHENTICATED_ERROR = 1000;
    public static final int NETWORK_NOT_AVAILABLE_ERROR = 1001;
    public static final int HTTP_IO_ERROR = 1002;
    public static final int HTTP_TIMEOUT_ERROR = 1003;
    public static final int HTTP_JSON_SYNTAX_ERROR = 1004;
    public static final int HTTP_RESPONSE_JSON_ERROR = 1005;
    public static final int UNAUTHORIZED = 401;
    public ErrorCodes() {
    }
}
