// Stand-in for the face-verification SDK's result callback (not served): the two answers its callers use.
package com.dtf.face.network;

public interface APICallback<T> {

    void onSuccess(T result);

    void onError(String code, String message, String detail);
}
