/*
 * Binds the service layout. Five ids map to slots 1 to 5, and mapBindings fills a 6-slot array
 * with the root at slot 0. The slots go to AbstractServiceBinding, which keeps the root and logo.
 * Binding work is only clearing the dirty flag.
 */
package app.version.databinding;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norveza.jsy.R;

public class ServiceBindingImpl extends AbstractServiceBinding {

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.tv_text2, 1);
        VIEWS_WITH_IDS.put(R.id.tv_text, 2);
        VIEWS_WITH_IDS.put(R.id.logo, 3);
        VIEWS_WITH_IDS.put(R.id.cl_service, 4);
        VIEWS_WITH_IDS.put(R.id.imageView, 5);
    }

    /**
     * All bits stay set until the constructor lowers the value to 1.
     */
    public long dirtyFlags = -1L;

    public ServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, VIEWS_WITH_IDS));
    }

    private ServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes rootLayout and slot 3 (logo) becomes logoView; the other four slots are
        // passed but dropped by the parent.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (ConstraintLayout) bindings[4],
                (ImageView) bindings[5],
                (CardView) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[1]);
        // Uses the inherited rootLayout, the same view as slot 0, to clear its tag before the root
        // is tagged with this binding.
        rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 1 marks a pending bind. executeBindings resets it to 0, and hasPendingBindings reports
            // whether it is nonzero.
            dirtyFlags = 0x1L;
        }
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
