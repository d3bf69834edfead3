/*
 * Fixed table of numeric codes paired with Chinese user-facing messages: 0 and 10000 for outcome,
 * -1000x for request or unknown failures, and -2000x for network, timeout and server errors;
 * ServiceException copies a constant's code and message.
 */
package com.norveza.jsy.net.exception;

public enum ServiceErrorCode {
    SUCCESS(0, "操作成功"), //成功
    FAILED(10000, "操作失败"), //失败

    //state = “-1000x” 请求失败类,为提示信息,用于当前网络错误的或未知类型异常的捕获提示
    //Http 常规异常
    ERROR_UNKNOWN(-10001, "错误(-10001)，未知的错误类型"),
    REQUEST_NULL_ERROR(-10002, "错误(-10004)，不正确的或非法HTTP请求"),
    DATA_ERROR_NULL_EMPTY(-10003, "错误(-10005)，服务端数据异常"),
    PARAMS_ERROR_NULL_EMPTY(-10004, "错误(-10006)，服务端参数异常"),

    //state = “-2000x” 请求失败状态码,Service 返回失败异常,用于回调提示
    //网络连接错误
    NETWORK_ERROR(-20001, "网络连接错误，请检查您的网络设置或稍后重试"),
    CONNECT_TIMEOUT(-20002, "请求超时，请检查您的网络设置或稍后重试"),


    //服务器返回数据出错
    SERVER_HTTP_ERROR(-20003, "服务器异常，请检查您的网络设置或稍后重试");

    public String msg;
    public int code;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Leaves msg null, so getMsg() returns null for a constant built this way; every constant
     * listed uses the two-argument form.
     */
    ServiceErrorCode(int code) {
        this.code = code;
    }

    ServiceErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
