/*
 * Base binding for a layout with a WebView, its ProgressBar, a FrameLayout for video and the root
 * ConstraintLayout. It stores all four as public fields and forwards the rest to ViewDataBinding.
 */
package app.version.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class WebBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flVideo;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    public WebBinding(Object _bindingComponent, View _root,
                      int _localFieldCount, FrameLayout flVideo, ConstraintLayout rootLayout,
                      WebView webView, ProgressBar progressBar) {
        // VideoBindingImpl passes 0 as the local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.flVideo = flVideo;
        this.rootLayout = rootLayout;
        this.webView = webView;
        this.progressBar = progressBar;
    }
}
