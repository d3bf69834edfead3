/*
 * Lazily creates one holder for the app's default-named SharedPreferences file, plus an editor
 * made once at construction. Reads go through getBoolean with a caller-supplied default.
 */
package app.core.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    //单例
    public static volatile PrefsHelper instance = null;
    /**
     * Only the first context passed is used; contexts passed to later calls are ignored.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public PrefsHelper(Context context) {
        // The file name is the package name plus "_preferences".
        String prefsName = context.getPackageName() + "_preferences";
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The one editor is kept and shared by every user of the singleton.
        editor = prefs.edit();
        editor.apply();
    }

    public Boolean getBoolean(final String key, final Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

}
