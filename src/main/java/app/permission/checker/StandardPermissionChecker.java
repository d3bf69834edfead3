/*
 * Answers a permission check from the system's grant state alone, for this process's pid and uid;
 * CompatPermissionChecker adds its AppOps test on top of this result.
 */
package app.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 标准检查, 只看系统的授权状态
 */
public class StandardPermissionChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
