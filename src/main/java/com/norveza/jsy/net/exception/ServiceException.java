/*
 * Unchecked exception carrying an integer error code and a description, filled either from an
 * AppHttpException's code and message fields or from a ServiceErrorCode constant.
 */
package com.norveza.jsy.net.exception;

import com.norveza.jsy.net.http.AppHttpException;

public class ServiceException extends RuntimeException {
    private final int errorCode;
    private final String describe;

    /**
     * No message is passed to RuntimeException, so getMessage() is null here; read getDescribe()
     * for the text.
     */
    public ServiceException(AppHttpException e) {
        this.errorCode = e.code;
        this.describe = e.message;
    }

    //错误描述
    public String getDescribe() {
        return describe;
    }

    //错误码
    public int getErrorCode() {
        return errorCode;
    }

    public ServiceException(ServiceErrorCode code) {
        this.errorCode = code.getCode();
        this.describe = code.getMsg();
    }

    public ServiceException(Throwable throwable, ServiceErrorCode code) {
        super(throwable);
        this.errorCode = code.getCode();
        this.describe = code.getMsg();
    }
}
