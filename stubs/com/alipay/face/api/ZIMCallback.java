// Stand-in for the face-verification SDK's ZIMCallback (the SDK is not served).
package com.alipay.face.api;

public interface ZIMCallback {
    /** Receives the verification's result. */
    boolean response(ZIMResponse response);
}
