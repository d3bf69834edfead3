// Stand-in for XPopup's BottomListPopupView (XPopup is not served): a titled list at the window's
// bottom that hands the tapped item to its listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    /** Title. */
    public CharSequence w;
    /** Items and their icons. */
    public String[] x;
    public int[] y;
    public OnSelectListener z;
    /** The checked item, -1 for none. */
    public int A = -1;

    public BottomListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
    }

    @Override
    public void r() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setClickable(true);
        list.addView(newText(w, 32));
        for (int i = 0; i < x.length; i++) {
            final int position = i;
            TextView item = newText(x[i], 32);
            item.setSelected(i == A);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (z != null) z.handlePermissionResult(position, x[position]);
                }
            });
            list.addView(item);
        }
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
