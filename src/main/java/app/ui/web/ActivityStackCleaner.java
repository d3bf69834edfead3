package app.ui.web;

import android.app.Activity;

import app.core.helpers.ActivityStack;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.Stack;

// Finishes every activity kept in the activity stack.
public final class ActivityStackCleaner implements OnConfirmListener {
    public static final ActivityStackCleaner INSTANCE = new ActivityStackCleaner();

    @Override
    public void onConfirm() {
        // Finish all activities.
        // Called for its side effect of setting up the shared stack before it is read.
        ActivityStack.getInstance();
        Stack<Activity> stack;
        while (true) {
            // The loop re-reads the shared stack and removes the top activity before finishing it,
            // until it is empty.
            stack = ActivityStack.activities;
            if (stack.isEmpty()) {
                break;
            }
            Activity activity;
            if (!stack.isEmpty()) {
                activity = stack.lastElement();
            } else {
                activity = null;
            }
            if (activity != null) {
                if (!stack.isEmpty()) {
                    stack.remove(activity);
                }
                // Finishing happens after removal so an activity that removes itself on finish is
                // not handled twice.
                activity.finish();
            }
        }
        stack.clear();
    }
}
