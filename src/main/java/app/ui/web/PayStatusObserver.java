package app.ui.web;

import androidx.lifecycle.Observer;

import app.version.databinding.WebBinding;
import app.core.helpers.FileLog;

import com.norveza.jsy.pages.web.WebActivity;

import org.json.JSONObject;

// WebView paystatus observer
public final class PayStatusObserver implements Observer<String> {

    public final WebActivity activity;

    public PayStatusObserver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String status) {
        FileLog.log(activity.logTag, status, 'i');
        // The pending flag is cleared before querying so a resume does not query again.
        activity.resumeQueryPending = false;
        // ask the page for the pay status, the value is passed as a quoted js string
        ((WebBinding) activity.binding).webView.loadUrl("javascript:queryPayStatus(" + JSONObject.quote(String.valueOf(status)) + ")");
    }
}
