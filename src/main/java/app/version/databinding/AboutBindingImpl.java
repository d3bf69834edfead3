/*
 * Binds the about screen. A static table maps each view id to a slot, mapBindings fills a 13-slot
 * array from the root view, and the constructor hands those slots to AbstractAboutBinding. No
 * variables are bound, so executeBindings only clears the dirty flag that the constructor set and
 * that invalidateAll requests.
 */
package app.version.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norveza.jsy.R;

public class AboutBindingImpl extends AbstractAboutBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // Slot 0 is the root layout, so ids take slots 1 to 12 and the array size passed to
        // mapBindings is 13.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.logo, 1);
        VIEWS_WITH_IDS.put(R.id.tv_version, 2);
        VIEWS_WITH_IDS.put(R.id.tv_comment, 3);
        VIEWS_WITH_IDS.put(R.id.tv_function, 4);
        VIEWS_WITH_IDS.put(R.id.tv_check, 5);
        VIEWS_WITH_IDS.put(R.id.tv_new, 6);
        VIEWS_WITH_IDS.put(R.id.tool_bar, 7);
        VIEWS_WITH_IDS.put(R.id.ll_back, 8);
        VIEWS_WITH_IDS.put(R.id.iv_back, 9);
        VIEWS_WITH_IDS.put(R.id.tv_title, 10);
        VIEWS_WITH_IDS.put(R.id.tv_text2, 11);
        VIEWS_WITH_IDS.put(R.id.tv_text, 12);
    }

    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public AboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, VIEWS_WITH_IDS));
    }

    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order; e.g. ivBack comes from
        // slot 9 because iv_back was mapped to 9.
        super(bindingComponent, root, 0,
                (ImageView) bindings[9],
                (LinearLayout) bindings[8],
                (CardView) bindings[1],
                (Toolbar) bindings[7],
                (TextView) bindings[5],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[6],
                (TextView) bindings[12],
                (TextView) bindings[11],
                (TextView) bindings[10],
                (TextView) bindings[2]);
        rootLayout = (ConstraintLayout) bindings[0];
        // The root layout's own tag is cleared, then the root view is tagged with this binding
        // under R.id.dataBinding so the binding can be found from the view.
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Set to 1 so that hasPendingBindings reports pending work until executeBindings resets
            // it to 0.
            dirtyFlags = 0x1L;
        }
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so marking the flags clean is the whole update.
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
