/*
 * Rechecks permissions with the compat checker on LoadingTask's background executor. On the main
 * thread it then calls the granted callback with the full list, or the denied callback with only
 * the permissions still missing.
 */
package app.permission.request;

import android.content.Context;

import app.permission.PermissionCallback;
import app.permission.ui.LoadingTask;

import java.util.List;

/**
 * 后台筛选未授予的权限并回调结果的任务
 */
public class RationaleTask extends LoadingTask<List<String>> {

    public final PermissionRequestBuilder request;

    public RationaleTask(PermissionRequestBuilder request, Context context) {
        super(context);
        this.request = request;
    }

    @Override
    public List<String> doInBackground(Void... unused) {
        // Rechecks request.permissions in full, not the earlier ungranted subset, so the callbacks
        // see the current state of every requested permission.
        return PermissionRequest.filterUngrantedPermissions(PermissionRequestBuilder.COMPAT_CHECKER, request.requestSource, request.permissions);
    }

    @Override
    public void onResult(List<String> ungranted) {
        PermissionCallback callback;
        if (ungranted.isEmpty()) {
            // empty means all permissions are granted
            if ((callback = request.grantedCallback) != null)
                callback.onResult(request.permissions);
        } else {
            // A null callback is skipped, and the result is then dropped.
            if ((callback = request.deniedCallback) != null)
                callback.onResult(ungranted);
        }
    }
}
