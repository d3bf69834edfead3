// Stand-in for XPopup's ConfirmPopupView (XPopup is not served): a centred box with a title, a
// message, a cancel and a confirm button.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Builds the box in code from the title, the message and two buttons, and each button dismisses
 * the box before its listener runs; this stub ignores the constructor's bindLayoutId, unlike
 * XPopup, which uses that layout in place of its own when it is not 0.
 */
public class ConfirmPopupView extends CenterPopupView {
    /** Title, message and input hint. */
    public CharSequence title, content, hint;
    /** Cancel and confirm texts; null keeps the defaults. */
    public CharSequence cancelText, confirmText;
    public OnCancelListener cancelListener;
    public OnConfirmListener confirmListener;
    /** Hides the cancel button. */
    public boolean isHideCancel;
    public TextView cancelView;
    public TextView confirmView;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
    }

    @Override
    public void onCreate() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setClickable(true);
        box.setPadding(48, 48, 48, 48);
        box.addView(newText(title, 24));
        box.addView(newText(content, 24));
        LinearLayout buttons = new LinearLayout(getContext());
        cancelView = newText(cancelText == null ? "取消" : cancelText, 24);
        confirmView = newText(confirmText == null ? "确定" : confirmText, 24);
        confirmView.setTextColor(Color.rgb(0, 102, 204));
        cancelView.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (confirmListener != null) confirmListener.onConfirm();
            }
        });
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
