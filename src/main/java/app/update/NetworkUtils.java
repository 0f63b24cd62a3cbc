/*
 * Names the active network's kind for analytics parameters, reading the connectivity service
 * through the application context.
 */
package app.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.common.app.AppContext;

import java.util.Locale;

public class NetworkUtils {
    /** "wifi", "mobile", another type's lower-case name, or "none" when nothing is connected. */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null covers having no active network at all, which the tests get by clearing the
        // shadow's network info.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Locale.ROOT keeps the lower-casing the same under every device locale; a type
                // named ETHERNET gives ethernet.
                return info.getTypeName().toLowerCase(Locale.ROOT);
        }
    }
}
