/*
 * Declares a single check: whether a context currently holds a named permission.
 */
package app.permission.checker;

import android.content.Context;

/**
 * 权限状态检查
 */
public interface PermissionChecker {

    boolean hasPermission(Context context, String permission);
}
