/*
 * Dialog button listener that accepts a JavaScript confirm dialog shown for the page.
 */
package app.ui.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

// Handle User confirm js pop up dialog.
public final class JsConfirmClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsConfirmClickListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Accepting resolves the page's waiting confirm() call as true.
        result.confirm();
    }
}
