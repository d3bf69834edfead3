// Stand-in for the face-verification SDK's web view (not served): a plain WebView.
package com.dtf.face.ui.widget;

import android.content.Context;
import android.webkit.WebView;

public class ToygerWebView extends WebView {
    public ToygerWebView(Context context) {
        super(context);
    }
}
