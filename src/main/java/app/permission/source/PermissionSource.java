/*
 * Abstract request source that supplies a Context, answers rationale checks and launches intents;
 * ActivityContextProvider and ContextSource implement it for an Activity and a plain Context.
 */
package app.permission.source;

import android.content.Context;
import android.content.Intent;

/**
 * 权限请求源抽象类
 */
public abstract class PermissionSource {

    public abstract Context getContext();

    public abstract boolean shouldShowRationale(String permission);

    public abstract void launchIntent(Intent intent);

    /**
     * @param intent      启动的intent
     * @param requestCode 若需要响应结果需要传入相应的请求码
     */
    public abstract void launchIntentForResult(Intent intent, int requestCode);

}
