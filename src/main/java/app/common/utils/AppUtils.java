package app.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norveza.jsy.AppApplication;

import app.core.helpers.ToastObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class AppUtils {

    /** The one toast that every message reuses. */
    public static Toast toast;
    /** The ROM's name and version, found once. */
    public static String romType;
    public static String romVersion;

    private AppUtils() {
    }

    /**
     * Shows the message on the main thread, from any thread.
     */
    public static void showToast(Context context, String message, int duration) {
        // A null message shows as empty. Observing on the main thread lets background threads call
        // this.
        Observable.just(message == null ? "" : message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver(context, duration));
    }

    /**
     * The object as JSON.
     */
    public static String toStringOf(Object object) {
        return JSON.toJSONString(object);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier answers 0 when the resource is missing, which gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A system property of the ROM, or null when it cannot be read.
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // along the way answers null.
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the server's version is newer than the local one, comparing the dotted numbers in
     * order; a missing part counts as 0.
     */
    public static boolean isNewerVersion(String serverVersion, String localVersion) {
        // The dot is escaped because split takes a regex. "1.10" against "1.9" compares 10 with 9
        // and answers true. "1.0" against "1" is equal and answers false. A part that is not a
        // number throws NumberFormatException.
        String[] server = serverVersion.split("\\.");
        String[] local = localVersion.split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int serverPart = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
            int localPart = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
            if (serverPart != localPart) return serverPart > localPart;
        }
        return false;
    }

    /**
     * Opens this app's page in an app market, or in a browser when no market is installed.
     */
    public static void openAppMarket(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a non-Activity context start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused with the web address. If nothing handles it either, the
            // second ActivityNotFoundException leaves this method.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network.
        return info != null && info.isConnected();
    }
}
