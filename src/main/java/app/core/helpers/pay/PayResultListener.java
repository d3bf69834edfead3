package app.core.helpers.pay;

import java.util.Map;

import app.core.helpers.EventBus;

/**
 * Receives the Alipay result; by default a paid result ("9000") is handed to the page through
 * payCallback.
 */
public interface PayResultListener {
    default void onResult(Map<String, String> result) {
        // postValue, since this runs on AlipayTask's worker thread. A missing resultStatus posts
        // false.
        EventBus.Holder.INSTANCE.with("payCallback").postValue("9000".equals(result.get("resultStatus")));
    }
}
