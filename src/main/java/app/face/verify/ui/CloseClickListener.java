/*
 * Sends a click on the exit button to the owning screen's close callback, and does nothing when no
 * callback is set.
 */
package app.face.verify.ui;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final SuitableActivity owner;

    public CloseClickListener(SuitableActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mCloseCallBack != null) {
            owner.mCloseCallBack.onClose();
        }
    }
}
