/*
 * Binds the web and video layout through WebBinding. Three ids map to slots 1 to 3, and
 * mapBindings fills a 4-slot array with the root at slot 0. The constructor passes the slots as
 * flVideo, rootLayout, webView and progressBar. No variables are bound, so executeBindings only
 * clears the dirty flag.
 */
package app.version.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norveza.jsy.R;

public class VideoBindingImpl extends WebBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.webview_progress, 1);
        VIEWS_WITH_IDS.put(R.id.web_view, 2);
        VIEWS_WITH_IDS.put(R.id.fl_video, 3);
    }

    public long dirtyFlags = -1L;

    public VideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, VIEWS_WITH_IDS));
    }

    private VideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows WebBinding's parameters: fl_video from slot 3 first, then the root
        // from slot 0, web_view from slot 2, and webview_progress from slot 1.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[3],
                (ConstraintLayout) bindings[0],
                (WebView) bindings[2],
                (ProgressBar) bindings[1]);
        // The root's tag is cleared, then the root is tagged with this binding under
        // R.id.dataBinding.
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 1 marks a pending bind until executeBindings resets it. hasPendingBindings returns true
            // while it is nonzero.
            dirtyFlags = 0x1L;
        }
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so only the pending mark is cleared.
            dirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

}
