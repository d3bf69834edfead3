/*
 * AppCompat dialog that applies the wait theme and the wait layout; LoadingTask creates one per
 * task.
 */
package app.permission.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.norveza.jsy.R;

public class WaitDialog extends AppCompatDialog {
    public WaitDialog(@NonNull Context context) {
        super(context, R.style.Permission_Theme_Dialog_Wait);
        setContentView(R.layout.permission_dialog_wait);
    }
}
