/*
 * Wraps one blocking Alipay payV2 call as a Runnable: run waits on the SDK, logs the raw result
 * map, then hands it to the listener, whose default posts the paid flag to the page.
 */
package app.core.helpers.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.core.helpers.FileLog;

/**
 * Runs an Alipay payment; it blocks, so it runs on its own thread.
 */
public class AlipayTask implements Runnable {
    public final Activity activity;
    public final String orderInfo;
    public final PayResultListener listener;

    public AlipayTask(Activity activity, String orderInfo, PayResultListener listener) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The true argument lets the SDK show its own loading view while the payment runs.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        FileLog.log("AlipayTask", String.valueOf(result), 'i');
        listener.onResult(result);
    }
}
