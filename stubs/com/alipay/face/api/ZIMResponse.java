// Stand-in for the face-verification SDK's ZIMResponse (the SDK is not served).
package com.alipay.face.api;

public class ZIMResponse {
    /** 1000 for a passed verification. */
    public int code;
    public String reason;
}
