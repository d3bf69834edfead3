package core.callbacks;

/**
 * Holds the callback types that shared instances implement.
 */
public final class Callbacks {

    /**
     * Only a holder of nested types; never instantiated.
     */
    private Callbacks() {
    }

    /**
     * A callback with no members of its own.
     */
    public interface Callback {
    }
}
