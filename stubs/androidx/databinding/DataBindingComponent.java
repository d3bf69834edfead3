// Stand-in for androidx.databinding's DataBindingComponent (databinding-runtime is not served).
package androidx.databinding;

/**
 * The component handed to generated bindings; the bindings here use no binding adapters.
 */
public interface DataBindingComponent {
}
