/*
 * Adapts a main-looper handler's post to the Executor interface, so tasks run in posting order;
 * instance is a volatile shared slot.
 */
package app.permission.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 权限请求任务的执行器, 请求要启动界面, 所以在主线程上依次执行
 */
public class PermissionExecutor {

    public static volatile PermissionExecutor instance;

    public final Executor executor = new Handler(Looper.getMainLooper())::post;
}
