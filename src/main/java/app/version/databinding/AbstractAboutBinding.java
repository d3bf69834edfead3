/*
 * Base binding for the about screen. It takes twelve views plus the binding component, root and
 * local field count, passes the latter three to ViewDataBinding and keeps seven of the views as
 * public fields.
 */
package app.version.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractAboutBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llBack;

    @NonNull
    public final TextView tvCheck;

    @NonNull
    public final TextView tvComment;

    @NonNull
    public final TextView tvFunction;

    @NonNull
    public final TextView tvNew;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvVersion;

    /**
     * ivBack, logo, toolBar, tvText and tvText2 are accepted but not stored, so only the seven
     * kept views are reachable through this type.
     */
    public AbstractAboutBinding(Object _bindingComponent, View _root,
                                int _localFieldCount, ImageView ivBack, LinearLayout llBack, CardView logo,
                                Toolbar toolBar, TextView tvCheck, TextView tvComment,
                                TextView tvFunction, TextView tvNew, TextView tvText,
                                TextView tvText2, TextView tvTitle, TextView tvVersion) {
        // AboutBindingImpl passes 0 as the local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.llBack = llBack;
        this.tvCheck = tvCheck;
        this.tvComment = tvComment;
        this.tvFunction = tvFunction;
        this.tvNew = tvNew;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
    }

}
