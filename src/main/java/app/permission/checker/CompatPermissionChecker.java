/*
 * Narrows the standard grant check: a granted permission also needs its app operation, where one
 * exists, to be allowed for this uid and package. Below Android 6.0, or for a permission without
 * an operation, the grant alone decides.
 */
package app.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * 兼容检查, 授权状态之外还要看权限对应的AppOps是否允许
 */
public class CompatPermissionChecker extends StandardPermissionChecker {

    @Override
    public boolean hasPermission(Context context, String permission) {
        if (!super.hasPermission(context, permission))
            return false;
        // 6.0以下没有权限对应的AppOps
        String op = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? null : AppOpsManager.permissionToOp(permission);
        if (op == null)
            return true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
