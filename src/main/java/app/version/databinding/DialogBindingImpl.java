/*
 * Binds the dialog layout. Nine view ids map to slots 1 to 9, mapBindings fills a 10-slot array
 * from the root, and the slots go to AbstractDialogBinding, which stores none of them. Only the
 * root layout is kept here. With no variables, binding work consists of clearing the dirty flag
 * set in the constructor.
 */
package app.version.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.norveza.jsy.R;

public class DialogBindingImpl extends AbstractDialogBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.cl_dialog, 1);
        VIEWS_WITH_IDS.put(R.id.tv_title, 2);
        VIEWS_WITH_IDS.put(R.id.tv_cancel, 3);
        VIEWS_WITH_IDS.put(R.id.tv_confirm, 4);
        VIEWS_WITH_IDS.put(R.id.nsv, 5);
        VIEWS_WITH_IDS.put(R.id.tv_content, 6);
        VIEWS_WITH_IDS.put(R.id.tv_privacy, 7);
        VIEWS_WITH_IDS.put(R.id.tv_agreement, 8);
        VIEWS_WITH_IDS.put(R.id.tv_end, 9);
    }

    /**
     * Starts with every bit set; the constructor lowers it to 1 before requesting a bind.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public DialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, VIEWS_WITH_IDS));
    }

    private DialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order; e.g. nsv gets slot 5 and tvAgreement slot
        // 8, as the table above assigns.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[1],
                (NestedScrollView) bindings[5],
                (TextView) bindings[8],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[6],
                (TextView) bindings[9],
                (TextView) bindings[7],
                (TextView) bindings[2]);
        // Slot 0 holds the root; it is kept here because the parent stores no views.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 1 marks a pending bind. executeBindings resets it to 0, and hasPendingBindings returns
            // true while it is nonzero.
            dirtyFlags = 0x1L;
        }
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so this only marks the binding clean.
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
