// Stand-in for the Alipay SDK's PayTask (the Alipay SDK is not served; it is a billing service).
// It answers unpaid ("6001", cancelled by the user); only a test's own call may make it pay.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes the following payments succeed or not. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /**
     * Returns at once; Alipay's payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
