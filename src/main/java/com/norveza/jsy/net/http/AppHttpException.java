package com.norveza.jsy.net.http;

/**
 * An answer of the server that is not a usable success, with the server's code and message.
 */
public class AppHttpException extends RuntimeException {
    public final int code;
    public final String message;

    public AppHttpException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored message, the same value passed to super.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
