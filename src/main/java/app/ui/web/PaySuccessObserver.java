/*
 * Calls the page's paySuccess function when the observed payment result turns true.
 */
package app.ui.web;

import androidx.lifecycle.Observer;

import app.version.databinding.WebBinding;
import app.core.helpers.FileLog;

import com.norveza.jsy.pages.web.WebActivity;

// Notify WebView pay success.
public final class PaySuccessObserver implements Observer<Boolean> {

    public final WebActivity activity;

    public PaySuccessObserver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean success) {
        FileLog.logObject(activity.logTag, success);
        // Null and false are only logged; the identity check matches the shared Boolean.TRUE that
        // autoboxing and Boolean.valueOf produce.
        if (success == Boolean.TRUE) {
            ((WebBinding) activity.binding).webView.loadUrl("javascript:paySuccess()");
        }
    }
}
