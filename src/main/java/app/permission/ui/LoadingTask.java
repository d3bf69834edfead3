/*
 * AsyncTask that shows a non-cancelable wait dialog while its background work runs, then dismisses
 * it before handing the result to onResult on the main thread.
 */
package app.permission.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 带等待对话框的异步任务
 */
public abstract class LoadingTask<T> extends AsyncTask<Void, Void, T> {

    public Dialog dialog;
    /**
     * Every task shares this single-thread executor, so tasks started on it run one at a time in
     * submission order.
     */
    public static Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public LoadingTask(Context context) {
        dialog = new WaitDialog(context);
        dialog.setCancelable(false);
        // Only an activity has the window a dialog needs; from a plain context no dialog is shown.
        if (context instanceof Activity) dialog.setOwnerActivity((Activity) context);
    }

    @Override
    public final void onPostExecute(T result) {
        // Dismiss only if showing, since no dialog is shown for a plain context.
        if (dialog.isShowing())
            dialog.dismiss();
        onResult(result);
    }

    @Override
    public final void onPreExecute() {
        if (!dialog.isShowing() && dialog.getOwnerActivity() != null)
            dialog.show();
    }

    public abstract void onResult(T result);

}
