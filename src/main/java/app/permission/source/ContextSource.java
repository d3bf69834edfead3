/*
 * Permission source for a plain Context. Rationale checks go through PackageManager by reflection,
 * and activities start in a new task.
 */
package app.permission.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * Context请求源
 */
public class ContextSource extends PermissionSource {

    public Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        // 反射调用隐藏方法
        PackageManager pm = context.getPackageManager();
        Class<? extends PackageManager> clazz = pm.getClass();
        try {
            // getMethod finds only public methods, declared or inherited, on the runtime
            // PackageManager class; a missing method throws and falls to the catch, giving false.
            Method method = clazz.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible())
                method.setAccessible(true);
            // A null result fails unboxing inside the try, and that also yields false.
            return (Boolean) method.invoke(pm, permission);
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void launchIntent(Intent intent) {
        // 非Activity的Context启动需要添加新的栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void launchIntentForResult(Intent intent, int requestCode) {
        // Context has no startActivityForResult, so this source always throws.
        throw new UnsupportedOperationException("Unsupported operation.");
    }
}
