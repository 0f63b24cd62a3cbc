/*
 * Reads and writes single values in the private preferences file app_prefs, fetched again through
 * AppContext on each call, so AppContext.set must have run first.
 */
package app.game.core.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.common.app.AppContext;

/**
 * The app's one preferences file.
 */
public class PrefsHelper {
    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply stores the value in memory at once and writes the file in the background, so a get
        // right after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
