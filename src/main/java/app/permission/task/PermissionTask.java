/*
 * When run, stores the request's listener in the activity's static field before the launch, so the
 * activity can find it, then starts the transparent activity through the request's source with the
 * permission list as a string-array extra.
 */
package app.permission.task;

import android.content.Intent;

/**
 * 通过透明的PermissionRequestActivity向系统请求权限
 */
public class PermissionTask implements Runnable {

    public final PermissionTaskRequest request;

    public PermissionTask(PermissionTaskRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        PermissionRequestActivity.listener = request.listener;
        Intent intent = new Intent(request.source.getContext(), PermissionRequestActivity.class);
        intent.putExtra(PermissionRequestActivity.KEY_PERMISSIONS, request.permissions.toArray(new String[0]));
        request.source.launchIntent(intent);
    }
}
