package app.permission;

/**
 * 权限请求结果的回调
 */
public interface PermissionCallback {

    /**
     * @param result 授予时为请求的全部权限, 拒绝时为未授予的权限
     */
    void onResult(Object result);
}
