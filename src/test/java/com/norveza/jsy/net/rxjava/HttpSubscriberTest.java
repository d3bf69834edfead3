/*
 * Feeds HttpSubscriber.onError one failure at a time and records what reaches onFailed and which
 * toast, if any, is shown. assertMapped notes the toast count before the call, lets the main
 * looper run after it, and reports a toast only when the count grew, reading its text as the
 * latest toast. The fields code and message are written by the anonymous subscriber and read by
 * the test.
 */
package com.norveza.jsy.net.rxjava;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.common.utils.AppUtils;

import com.norveza.jsy.net.exception.ServiceErrorCode;
import com.norveza.jsy.net.exception.ServiceException;
import com.norveza.jsy.net.http.AppHttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class HttpSubscriberTest {
    private int code;
    private String message;

    /** Fails e through a subscriber; the code it was given (0: none) and the toast (null: none). */
    private void assertMapped(Throwable e, int expectedCode, String expectedToast) {
        int toasts = ShadowToast.shownToastCount();
        // Reset for each case so a failure that never reaches onFailed reads as 0 rather than the
        // previous case's code.
        code = 0;
        new HttpSubscriber<Object>() {
            @Override
            public void onFailed(ServiceException e) {
                code = e.getErrorCode();
            }

            @Override
            public void onResponse(Object o) {
            }

            @Override
            public void onResponse(String msg) {
                message = msg;
            }
        }.onError(e);
        // Toasts are shown through the main looper, so it must run before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedCode, code);
        // Comparing counts tells "no toast" apart from a toast whose text repeats an earlier one.
        assertEquals(expectedToast, ShadowToast.shownToastCount() == toasts ? null : ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapsEachFailureToItsServiceExceptionAndToast() {
        AppUtils.toast = null;
        // Code 10000 goes to onResponse(String) with its message, with no onFailed call and no
        // toast.
        assertMapped(new AppHttpException(10000, "done"), 0, null);
        assertEquals("done", message);
        assertMapped(new AppHttpException(500, "server down"), 500, "server down");
        // 401 reaches onFailed with its code but shows no toast, unlike 500, which toasts the
        // server's message.
        assertMapped(new AppHttpException(401, "login"), 401, null);
        // A ServiceException keeps its own code; a connect failure maps to -20001, a timeout to
        // -20002, and any other exception to -10001 with its own message as the toast.
        assertMapped(new ServiceException(ServiceErrorCode.REQUEST_NULL_ERROR), -10002, "服务异常，请稍后重试");
        assertMapped(new ConnectException(), -20001, "网络连接错误，请检查您的网络设置");
        assertMapped(new SocketTimeoutException(), -20002, "请求超时，请稍后重试");
        assertMapped(new IllegalStateException("odd"), -10001, "odd");
    }
}
