/*
 * Drives one permission request. requestPermissions deduplicates and version-filters the
 * permission list, then finds ungranted ones with the standard checker. If any are ungranted it
 * hands them to the shared PermissionExecutor as a PermissionTask; otherwise it goes straight to a
 * RationaleTask. The task reports back through onTaskFinished, which also starts a RationaleTask,
 * so both paths end in a recheck that fires the granted or denied callback. The permissions field
 * must be set before requestPermissions is called.
 */
package app.permission.request;

import app.permission.checker.CompatPermissionChecker;
import app.permission.checker.PermissionChecker;
import app.permission.checker.StandardPermissionChecker;
import app.permission.source.PermissionSource;
import app.permission.task.PermissionExecutor;
import app.permission.task.PermissionTask;
import app.permission.task.PermissionTaskRequest;
import app.permission.ui.LoadingTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 权限请求, 筛选未授予的权限并分发请求
 */
public class PermissionRequestBuilder extends PermissionRequest implements PermissionTaskRequest.PermissionTaskListener {

    public PermissionSource requestSource;
    public List<String> permissions;
    /**
     * Set by requestPermissions and read by dispatchRequest, so dispatchRequest relies on that
     * call having run first.
     */
    public List<String> ungrantedPermissions;
    public static final PermissionChecker DEFAULT_CHECKER = new StandardPermissionChecker();
    public static final PermissionChecker COMPAT_CHECKER = new CompatPermissionChecker();

    public PermissionRequestBuilder(PermissionSource source) {
        super(source);
        this.requestSource = source;
    }

    /**
     * 分发权限请求任务
     */
    public void dispatchRequest() {
        PermissionTaskRequest request = new PermissionTaskRequest(requestSource);
        request.type = 2;
        request.permissions = ungrantedPermissions;
        request.listener = this;
        // The executor is created lazily and checked again under the class lock, so a caller that
        // waited on the lock does not replace one already made.
        if (PermissionExecutor.instance == null) {
            synchronized (PermissionExecutor.class) {
                if (PermissionExecutor.instance == null) {
                    PermissionExecutor.instance = new PermissionExecutor();
                }
            }
        }
        PermissionExecutor.instance.executor.execute(new PermissionTask(request));
    }

    /**
     * 请求实体内容获取
     */
    public void requestPermissions() {
        // 处理版本不支持的权限
        permissions = removeUnsupportedPermissions(permissions);
        // 首先需要筛选出未授予的权限
        ungrantedPermissions = filterUngrantedPermissions(DEFAULT_CHECKER, requestSource, permissions);
        if (ungrantedPermissions.size() > 0) {
            List<String> pending = new ArrayList<>(1);
            for (String permission : ungrantedPermissions) {
                if (requestSource.shouldShowRationale(permission)) pending.add(permission);
            }
            // Both branches dispatch the same request; this one first requires rationaleHandler to
            // be non-null and throws NullPointerException if it is null.
            if (pending.size() > 0) {
                // 默认的原因处理直接进行请求
                source.getContext();
                Objects.requireNonNull(rationaleHandler);
                dispatchRequest();
            } else {
                // 直接进行请求
                dispatchRequest();
            }
        } else {
            // Nothing is left to ask for, but the recheck still runs, so callbacks are always
            // delivered through RationaleTask.
            new RationaleTask(this, requestSource.getContext()).executeOnExecutor(LoadingTask.EXECUTOR);
        }
    }

    /**
     * 系统已回应请求, 同样在等待对话框后重新检查, 决定运行哪个回调
     */
    @Override
    public void onTaskFinished() {
        new RationaleTask(this, requestSource.getContext()).executeOnExecutor(LoadingTask.EXECUTOR);
    }
}
