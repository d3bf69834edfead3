/*
 * Base binding for the dialog layout. It accepts nine views but stores none, and forwards only the
 * component, root and local field count to ViewDataBinding.
 */
package app.version.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDialogBinding extends ViewDataBinding {

    /**
     * Views passed here are unreachable afterwards; DialogBindingImpl keeps the root layout
     * itself.
     */
    public AbstractDialogBinding(Object _bindingComponent, View _root,
                                 int _localFieldCount, ConstraintLayout clDialog, NestedScrollView nsv,
                                 TextView tvAgreement, TextView tvCancel, TextView tvConfirm,
                                 TextView tvContent, TextView tvEnd, TextView tvPrivacy,
                                 TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
