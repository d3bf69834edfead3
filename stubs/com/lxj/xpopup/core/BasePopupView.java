// Stand-in for XPopup's BasePopupView (XPopup is not served): a popup shown for real in the
// activity's window, over its content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BasePopupView extends FrameLayout {
    public static final int SHOWING = 1;
    public static final int DISMISSED = 3;

    public PopupInfo popupInfo;
    /** State: only a dismissed popup can be shown. */
    public int popupStatus = DISMISSED;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo == null || popupInfo.isDismissOnTouchOutside != Boolean.FALSE) dismiss();
            }
        });
    }

    /** The layout of the popup's content; 0 when the popup builds its views itself. */
    public int getImplLayoutId() {
        return 0;
    }

    /** Where the content sits in the window. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    /** Shows the popup in its activity's window. */
    public BasePopupView show() {
        if (popupStatus != DISMISSED) return this;
        popupStatus = SHOWING;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                content.setClickable(true);
                addView(content, new LayoutParams(content.getLayoutParams().width,
                        content.getLayoutParams().height, getContentGravity()));
            }
            onCreate();
        }
        if (popupInfo == null || popupInfo.hasShadowBg != Boolean.FALSE) setBackgroundColor(0x80000000);
        ViewGroup window = ((Activity) getContext()).findViewById(android.R.id.content);
        window.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
        requestFocus();
        onShow();
        return this;
    }

    /** Dismisses the popup. */
    public void dismiss() {
        // The view is removed at once and popupInfo.xPopupCallback is never called, unlike XPopup,
        // which animates the dismissal and reports it to that callback.
        if (popupStatus != SHOWING) return;
        popupStatus = DISMISSED;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    /** Called once, when the content has been created. */
    public void onCreate() {
    }

    /** Called each time the popup has been shown. */
    public void onShow() {
    }

    /** A black text with the given padding, for popups that build their views themselves. */
    protected TextView newText(CharSequence value, int padding) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(Color.BLACK);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && (popupInfo == null || popupInfo.isDismissOnBackPressed != Boolean.FALSE)) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
