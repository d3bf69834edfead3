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
    public CharSequence title;
    /** Items and their icons. */
    public String[] data;
    public int[] iconIds;
    public OnSelectListener selectListener;
    /** The checked item, -1 for none. */
    public int checkedPosition = -1;

    /**
     * Both layout ids are ignored here, unlike XPopup, which inflates custom layouts when they are
     * non-zero.
     */
    public BottomListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
    }

    @Override
    public void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        list.setClickable(true);
        list.addView(newText(title, 32));
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = newText(data[i], 32);
            item.setSelected(i == checkedPosition);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectListener != null) selectListener.onSelect(position, data[position]);
                }
            });
            list.addView(item);
        }
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
