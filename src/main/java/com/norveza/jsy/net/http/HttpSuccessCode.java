package com.norveza.jsy.net.http;

/**
 * Codes from the response body envelope, not HTTP statuses, although 400, 401 and 500 reuse the
 * same numbers.
 */
public enum HttpSuccessCode {
    /**
     * Only this code passes GsonResponseBodyConverter. Note that it equals
     * ServiceErrorCode.FAILED.
     */
    SUCCESS(10000), //请求成功状态码定义为 10000
    FAILED_400(400), //请求失败 状态码定义为  400
    FAILED_500(500), //请求失败 状态码定义为  500
    LOGIN_FAILED(401), //登陆失败 状态码定义为  401
    OTHER_LOGIN(10001);//账号在其他地方登陆 10001

    private final int code;

    HttpSuccessCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
