/*
 * Base Observer for HTTP calls that hands each value to the subclass's onResponse and turns every
 * error into a ServiceException for onFailed. onError checks the throwable's type in a fixed
 * order, and the first match decides the log text, the toast and the error code. An
 * AppHttpException that carries the success code counts as a reply, not a failure, and its message
 * goes to onResponse(String). onSubscribe and onComplete do nothing.
 */
package com.norveza.jsy.net.rxjava;

import android.widget.Toast;

import app.core.helpers.FileLog;

import app.common.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.norveza.jsy.AppApplication;
import com.norveza.jsy.R;
import com.norveza.jsy.net.exception.ServiceErrorCode;
import com.norveza.jsy.net.exception.ServiceException;
import com.norveza.jsy.net.http.AppHttpException;
import com.norveza.jsy.net.http.HttpSuccessCode;

import io.reactivex.annotations.NonNull;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * code码的处理  onNext、onError、onCompleted
 */
public abstract class HttpSubscriber<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so a subscriber cannot cancel its own request.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    /**
     * 总状态码交给子类处理 {@link HttpSuccessCode}
     *
     * @param t 返回数据
     */
    @Override
    public void onNext(@NonNull T t) {
        // 网络请求成功
        onResponse(t);
    }

    /**
     * 错误信息都会走到这里
     *
     * @param e 捕获的异常
     */
    @Override
    public void onError(@NonNull Throwable e) {
        if (e instanceof AppHttpException) {
            AppHttpException httpException = (AppHttpException) e;
            FileLog.log("HttpSubscriber", "AppHttpException: "
                    + httpException.getCode() + httpException.getMessage(), 'e');
            // A success-coded error is not passed to onFailed; its message reaches
            // onResponse(String), which does nothing unless a subclass overrides it.
            if (HttpSuccessCode.SUCCESS.getCode() == httpException.getCode()) {
                onResponse(httpException.getMessage());
            } else {
                // Only the FAILED_400 and FAILED_500 codes show the server message to the user;
                // other codes reach onFailed without a toast.
                if (HttpSuccessCode.FAILED_400.getCode() == httpException.getCode()
                        || HttpSuccessCode.FAILED_500.getCode() == httpException.getCode()) {
                    AppUtils.showToast(AppApplication.instance, httpException.getMessage(), Toast.LENGTH_SHORT);
                }
                onFailed(new ServiceException(httpException));
            }
        } else if (e instanceof ServiceException) {
            FileLog.log("HttpSubscriber", "ServiceException: "
                    + AppUtils.toStringOf(e), 'e');
            AppUtils.showToast(AppApplication.instance, AppApplication.instance.getString(R.string.service_exception), Toast.LENGTH_SHORT);
            onFailed((ServiceException) e);
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            FileLog.log("HttpSubscriber", "UnknownHostException: "
                    + AppUtils.toStringOf(e), 'e');
            AppUtils.showToast(AppApplication.instance, AppApplication.instance.getString(R.string.connect_exception), Toast.LENGTH_SHORT);
            onFailed(new ServiceException(e, ServiceErrorCode.NETWORK_ERROR));
        } else if (e instanceof SocketTimeoutException) {
            FileLog.log("HttpSubscriber", "SocketTimeoutException: "
                    + AppUtils.toStringOf(e), 'e');
            AppUtils.showToast(AppApplication.instance, AppApplication.instance.getString(R.string.timeout_exception), Toast.LENGTH_SHORT);
            onFailed(new ServiceException(e, ServiceErrorCode.CONNECT_TIMEOUT));

        } else {
            // Throwables of any other type are not written to FileLog; the toast shows their own
            // message, and they map to ERROR_UNKNOWN.
            AppUtils.showToast(AppApplication.instance, e.getMessage(), Toast.LENGTH_SHORT);
            e.printStackTrace();
            // 未知异常
            onFailed(new ServiceException(e, ServiceErrorCode.ERROR_UNKNOWN));

        }
    }

    /**
     * 请求完毕
     */
    @Override
    public void onComplete() {
        // 完毕
    }

    public abstract void onFailed(ServiceException e);

    /**
     * 返回内容 成功 200
     * @param t 返回数据
     */
    public abstract void onResponse(T t);

    /**
     * Overload that receives only the message of a success-coded AppHttpException; the default
     * ignores it.
     */
    public void onResponse(String msg){}
}
