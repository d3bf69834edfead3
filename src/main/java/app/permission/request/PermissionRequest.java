/*
 * Shared base for permission requests. It holds the source that supplies a Context and rationale
 * checks, plus the granted and denied callbacks, and offers two static list helpers. Subclasses
 * first strip permissions the running Android version lacks, then keep only those the checker
 * reports as not granted.
 */
package app.permission.request;

import android.Manifest;
import android.os.Build;

import app.permission.RationaleHandler;
import app.permission.PermissionCallback;
import app.permission.checker.PermissionChecker;
import app.permission.source.PermissionSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 权限请求的基类, 处理请求独立的内容, 包括响应回调和判断权限状态等
 */
public abstract class PermissionRequest {

    // 权限需要源
    public PermissionSource source;
    // 授予权限的回调
    public PermissionCallback grantedCallback;
    // 拒绝权限的回调
    public PermissionCallback deniedCallback;

    public PermissionRequest(PermissionSource source) {
        this.source = source;
    }

    public RationaleHandler<List<String>> rationaleHandler = new RationaleHandler<List<String>>() {
    };

    /**
     * 删除当前版本不支持的权限
     *
     * @param permissions 已校验的权限
     * @return 返回最终需要的权限
     */
    public static List<String> removeUnsupportedPermissions(List<String> permissions) {
        // Copying through a HashSet drops duplicates but does not keep the caller's order; e.g.
        // [CAMERA, CAMERA, ACTIVITY_RECOGNITION] on API 28 becomes [CAMERA], while on API 29 it
        // keeps both distinct entries.
        List<String> finalPermissions = new ArrayList<>(new HashSet<>(permissions));
        // 处理运动权限和后台定位权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            finalPermissions.remove(Manifest.permission.ACTIVITY_RECOGNITION);
            finalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return finalPermissions;
    }

    /**
     * 筛选出未授予的权限
     *
     * @return 返回筛选后的列表
     */
    public static List<String> filterUngrantedPermissions(PermissionChecker checker, PermissionSource source, List<String> permissions) {
        // The result is a new list that keeps the input order; an empty input gives an empty list.
        List<String> pending = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.hasPermission(source.getContext(), permission))
                pending.add(permission);
        }
        return pending;
    }
}
