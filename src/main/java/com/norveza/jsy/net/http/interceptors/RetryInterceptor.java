/*
 * Retries GET requests that pass through the OkHttp chain, sends any other method once, and turns
 * a null request into a ServiceException. When the first GET attempt ends in a socket timeout,
 * nested catches repeat it up to three more times and return whatever answer comes back. Any other
 * IOException is rethrown. When the first attempt returns an answer, a loop resends the request
 * until the answer succeeds or maxRetry loop retries are spent. Every resend goes through
 * proceedByRequest, which reuses the chain's current stream allocation, stream and connection.
 */
package com.norveza.jsy.net.http.interceptors;

import androidx.annotation.NonNull;

import com.norveza.jsy.net.exception.ServiceErrorCode;
import com.norveza.jsy.net.exception.ServiceException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 拦截器重新连接请求
 */
public class RetryInterceptor implements Interceptor {

    /**
     * Caps only the loop retries after an unsuccessful answer, not the timeout retries; with
     * maxRetry 2 and answers that keep failing, the request is sent three times in all.
     */
    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * The cast means this works only with a RealInterceptorChain, and passing its own allocation,
     * stream and connection keeps each resend on the same chain position.
     */
    private Response proceedByRequest(Chain chain, Request request) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        return realChain.proceed(request, realChain.streamAllocation(), realChain.httpStream(), (RealConnection) realChain.connection());
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = ((RealInterceptorChain) chain).request();
        Response response;
        if (request != null && "GET".equalsIgnoreCase(request.method())) {
            try {
                RealInterceptorChain realChain = (RealInterceptorChain) chain;
                response = realChain.proceed(request, realChain.streamAllocation(), realChain.httpStream(), (RealConnection) realChain.connection());
            } catch (IOException e) {
                // Only a socket timeout earns another try, and each nested level repeats this
                // rule, so timeouts allow at most four sends and the exception from the last one
                // propagates.
                if (!(e instanceof SocketTimeoutException)) throw e;
                try {
                    response = proceedByRequest(chain, request);
                } catch (IOException e1) {
                    if (!(e1 instanceof SocketTimeoutException)) throw e1;
                    try {
                        response = proceedByRequest(chain, request);
                    } catch (IOException e2) {
                        if (!(e2 instanceof SocketTimeoutException)) throw e2;
                        response = proceedByRequest(chain, request);
                    }
                }
                // Answers from timeout retries are returned here even when not successful, so they
                // never reach the retry loop below.
                return response;
            }
            // Because && binds tighter than ||, a null response retries without limit. A response
            // that is not successful retries only while retryNum is below maxRetry.
            // Counts the loop retries of this GET request; each request has its own.
            int retryNum = 0;
            while (response == null || !response.isSuccessful() && retryNum < maxRetry) {
                // The answer that is retried is closed, so its connection is released.
                if (response != null) response.close();
                response = proceedByRequest(chain, request);
                retryNum++;
            }
            return response;
        } else if (request == null) {
            throw new ServiceException(ServiceErrorCode.REQUEST_NULL_ERROR);
        } else {
            // 非GET请求不进行重试
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            response = realChain.proceed(request, realChain.streamAllocation(), realChain.httpStream(), (RealConnection) realChain.connection());
            return response;
        }
    }
}
