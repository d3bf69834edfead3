/*
 * Base binding for the service layout. It forwards the component, root and field count to
 * ViewDataBinding and exposes two views as public fields.
 */
package app.version.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractServiceBinding extends ViewDataBinding {

    /**
     * Receives ServiceBindingImpl's slot 0, the layout root.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Set from the logo argument, which ServiceBindingImpl takes from slot 3.
     */
    @NonNull
    public final CardView logoView;

    /**
     * Only the root layout and the logo are kept. clService, imageView, tvText and tvText2 are accepted
     * and dropped.
     */
    public AbstractServiceBinding(Object _bindingComponent, View _root,
                                  int _localFieldCount, ConstraintLayout rootLayout, ConstraintLayout clService,
                                  ImageView imageView, CardView logo, TextView tvText,
                                  TextView tvText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.logoView = logo;
    }

}
