/*
 * Carries what a permission task needs: the source that gives the context and launches intents,
 * the permissions to ask for, and the listener told when the system has answered.
 */
package app.permission.task;

import app.permission.source.PermissionSource;

import java.util.List;

/**
 * 交给PermissionTask执行的请求
 */
public class PermissionTaskRequest {

    public final PermissionSource source;
    // 2: 请求运行时权限
    public int type;
    public List<String> permissions;
    public PermissionTaskListener listener;

    public PermissionTaskRequest(PermissionSource source) {
        this.source = source;
    }

    public interface PermissionTaskListener {
        /**
         * 系统已回应请求, 授权结果需要重新检查
         */
        void onTaskFinished();
    }
}
