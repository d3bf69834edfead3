package com.norveza.jsy.net.http.interceptors;

import androidx.annotation.NonNull;

import com.norveza.jsy.net.exception.ServiceErrorCode;
import com.norveza.jsy.net.exception.ServiceException;

import g.b0;
import g.f0.g.f_2;
import g.t;
import g.z;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 拦截器重新连接请求
 */
public class RetryInterceptor implements t {

    /**
     * Counts loop retries for this interceptor instance. It is never reset here, so it is shared
     * by every GET request that passes through.
     */
    private int retryNum = 0;
    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * Sends the same request again through the chain, using the chain's own remaining fields.
     */
    private b0 proceedByRequest(t.a_2 chain, z request) throws IOException {
        f_2 f = (f_2) chain;
        return f.b(request, f.b_4, f.c, f.d);
    }

    @Override
    public b0 intercept(@NonNull a_2 chain) throws IOException {
        z request = ((f_2) chain).f;
        b0 response;
        // Only GET requests are retried. Any other method goes through exactly once.
        if (request != null && "GET".equalsIgnoreCase(request.b_4)) {
            try {
                f_2 f = (f_2) chain;
                response = f.b(request, f.b_4, f.c, f.d);
            } catch (IOException e) {
                // Only a socket timeout leads to a retry. Other I/O errors propagate straight
                // away.
                if (!(e instanceof SocketTimeoutException)) throw e;
                try {
                    response = proceedByRequest(chain, request);
                } catch (IOException e1) {
                    if (!(e1 instanceof SocketTimeoutException)) throw e1;
                    try {
                        response = proceedByRequest(chain, request);
                    } catch (IOException e2) {
                        if (!(e2 instanceof SocketTimeoutException)) throw e2;
                        // This is the fourth attempt. A timeout here is no longer caught and
                        // reaches the caller.
                        response = proceedByRequest(chain, request);
                    }
                }
                return response;
            }
            // Because && binds tighter than ||, a null response retries without limit. A response
            // where n() is false retries only while retryNum is below maxRetry.
            while (response == null || !response.n() && retryNum < maxRetry) {
                response = proceedByRequest(chain, request);
                retryNum++;
            }
            return response;
        } else if (request == null) {
            // A null request is reported as a service error, not an I/O error.
            throw new ServiceException(ServiceErrorCode.REQUEST_NULL_ERROR);
        } else {
            // 非GET请求不进行重试
            f_2 f = (f_2) chain;
            response = f.b(request, f.b_4, f.c, f.d);
            return response;
        }
    }
}
