package app.permission.ui;

import a.b.c.i_2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norveza.jsy.R;

public class WaitDialog extends i_2 {
    public WaitDialog(@NonNull Context context) {
        // Theme and layout are both fixed in the constructor.
        super(context, R.style.Permission_Theme_Dialog_Wait);
        setContentView(R.layout.permission_dialog_wait);
    }
}
