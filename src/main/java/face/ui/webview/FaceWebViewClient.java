/*
 * WebViewClient that reports page load errors to the hosting FaceLoadingActivity as code "2002".
 */
package face.ui.webview;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dtf.face.ui.FaceLoadingActivity;
import com.dtf.face.ui.widget.ToygerWebView;

public class FaceWebViewClient extends WebViewClient {


    /**
     * Keeps no reference to the passed view; each callback reads the view it receives.
     */
    public FaceWebViewClient(ToygerWebView webview) {

    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Only reports the error when the WebView belongs to a FaceLoadingActivity; any other
        // context leaves the failure unreported.
        Context context = webView.getContext();
        if (context instanceof FaceLoadingActivity) {
            FaceLoadingActivity activity = (FaceLoadingActivity) context;
            // Skips a finishing or destroyed activity, so a closing screen gets no error callback.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.onLoadError(Integer.toString(2002));
            }
        }
    }

}
