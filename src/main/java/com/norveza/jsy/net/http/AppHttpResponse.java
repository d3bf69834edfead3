package com.norveza.jsy.net.http;

/**
 * The server's envelope: a code, a message and the data.
 */
public class AppHttpResponse {
    private int code;
    private String message;
    /**
     * Kept as a plain Object; callers cast or convert it themselves.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
