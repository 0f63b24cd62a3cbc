/*
 * Registers a high-importance notification channel, named after the app, on Android 8.0 and later,
 * and returns its fixed ID.
 */
package app.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.cybertron.tombrunner.R;

public class NotificationChannelHelper {

    @NonNull
    public static String createNotificationChannel(Context context) {
        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel ID
            String channelId = "fcm_default_channel";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
            }
        }
        // The same ID is returned when context is null or the SDK is older, so callers can always
        // pass it to a notification builder.
        return "fcm_default_channel";
    }

}
