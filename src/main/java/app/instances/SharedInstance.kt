/*
 * Holds one shared SharedInstance, usable wherever a Callbacks.Callback is expected.
 */
package app.instances

import core.callbacks.Callbacks

class SharedInstance : Callbacks.Callback {
    companion object {
        /**
         * JvmField lets Java read SharedInstance.instance directly, without a getter.
         */
        @JvmField
        val instance = SharedInstance()
    }
}
