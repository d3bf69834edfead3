package app.ui.web;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.core.helpers.FileLog;

import com.norveza.jsy.pages.web.WebActivity;

// Logs the value and marks a pending query when the value is not empty.
public final class WebTitleObserver implements Observer<String> {

    public final WebActivity activity;

    public WebTitleObserver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String s) {
        FileLog.log(activity.logTag, s, 'i');
        // An empty or null value clears the pending query flag; any other text sets it.
        activity.resumeQueryPending = !TextUtils.isEmpty(s);
    }
}
