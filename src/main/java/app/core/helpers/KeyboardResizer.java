/*
 * Shrinks an activity's content view to the visible window area when a soft keyboard covers it,
 * and restores full height when it goes away. A global layout listener compares the visible
 * display frame with the root view height on each layout pass and rewrites the view's FrameLayout
 * height. lastVisibleHeight keeps this from running again while the visible height stays the same.
 */
package app.core.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizer {
    public final View contentView;
    public final FrameLayout.LayoutParams layoutParams;
    public int lastVisibleHeight;
    public KeyboardResizer(final Activity activity) {
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        // Works on the first child of android.R.id.content, so the activity's content must already
        // be set, and that child must use FrameLayout.LayoutParams.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                contentView.getWindowVisibleDisplayFrame(frame);
                int heightDiff = 0;
                int visibleHeight = frame.bottom - frame.top;
                // lastVisibleHeight starts at 0, so the first layout pass always applies a height.
                if (visibleHeight != lastVisibleHeight) {
                    int rootHeight = contentView.getRootView().getHeight();
                    heightDiff = rootHeight - visibleHeight;
                    // 遮挡超过四分之一时认为键盘已弹出，内容高度缩小到可见区域
                    if (heightDiff > (rootHeight / 4)) {
                        layoutParams.height = rootHeight - heightDiff;
                    } else {
                        layoutParams.height = rootHeight;
                    }
                    contentView.requestLayout();

                    lastVisibleHeight = visibleHeight;
                }
            }
        });
        // Assigned after the listener is registered. The listener reads this field whenever it
        // fires.
        layoutParams = (FrameLayout.LayoutParams)contentView.getLayoutParams();
    }
}
