/*
 * Counts ad impressions in memory and stores them in preferences as decimal strings. The session
 * count exists only in this process and starts at 0; updateImpressionCounters must run before
 * saveImpressionState, or the total written is the old in-memory value.
 */
package app.game.core.analytics;

import app.game.core.config.prefs.PrefsHelper;

import com.base.common.log.Logger;

/**
 * Counts ad impressions in this session and in all, and keeps the counts in the preferences.
 */
public class AdSessionTracker {
    public static final String KEY_SESSION = "ad_impressions_session";
    public static final String KEY_TOTAL = "ad_impressions_total";
    private static int sessionImpressions;
    private static int totalImpressions;

    public static void recordImpression() {
        sessionImpressions++;
    }

    public static void updateImpressionCounters() {
        // Each call starts from the stored total, so two calls without a save give the same value:
        // stored "4" gives 5 both times. A stored value that isn't a whole number makes parseInt
        // throw.
        totalImpressions = Integer.parseInt(PrefsHelper.getString(KEY_TOTAL, "0")) + 1;
    }

    public static void saveImpressionState() {
        PrefsHelper.putString(KEY_SESSION, String.valueOf(sessionImpressions));
        PrefsHelper.putString(KEY_TOTAL, String.valueOf(totalImpressions));
        Logger.log("AdSessionTracker", "impressions: session " + sessionImpressions + ", total " + totalImpressions);
    }
}
