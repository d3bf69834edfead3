/*
 * Takes the permission names from an intent extra and reports only completion, not the grant
 * results, through a static listener that PermissionTask sets before launching it.
 */
package app.permission.task;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明界面, 向系统请求权限, 系统回应后通知监听并关闭
 */
public class PermissionRequestActivity extends Activity {

    public static final String KEY_PERMISSIONS = "permissions";
    public static PermissionTaskRequest.PermissionTaskListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时系统仍保留着原来的请求
        if (savedInstanceState == null)
            requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionTaskRequest.PermissionTaskListener callback = listener;
        // Cleared before the call, so one system answer notifies the listener once and the static
        // field no longer holds it.
        listener = null;
        finish();
        if (callback != null)
            callback.onTaskFinished();
    }
}
