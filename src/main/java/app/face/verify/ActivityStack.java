/*
 * Gives one static, shared list of activities; the copy-on-write list lets threads add or remove
 * entries while others iterate over a snapshot.
 */
package app.face.verify;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stack of the face activities.
 */
public class ActivityStack {
    public static ActivityStack instance = new ActivityStack();
    public List<Activity> activities = new CopyOnWriteArrayList<>();
}
