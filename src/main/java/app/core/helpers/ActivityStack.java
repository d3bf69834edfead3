/*
 * Keeps a single process-wide static stack of activities next to a lazily created singleton. The
 * stack is static, so it is shared whether or not getInstance is ever called.
 */
package app.core.helpers;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    /**
     * Stack extends Vector, so each single push or pop is synchronized, but check-then-act
     * sequences on it are not atomic.
     */
    public static final Stack<Activity> activities = new Stack<Activity>();

    //单例
    public static volatile ActivityStack instance = null;
    public static ActivityStack getInstance() {
        if(instance==null) {
            synchronized (ActivityStack.class) {
                if(instance==null){
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public ActivityStack() {
    }
}
