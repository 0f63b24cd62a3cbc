/*
 * Robolectric tests of the game and main interstitial managers, checked through EventTracker log
 * lines, the stored impression total and the ad each manager caches. In these runs a shown ad
 * reports showed and then dismissed within one looper idle, and the dismissal starts a reload.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.game.core.analytics.AdSessionTracker;
import app.game.core.config.prefs.PrefsHelper;

import com.base.common.app.AppContext;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagersTest {
    /**
     * Records the callback order as words, e.g. "showed dismissed ".
     */
    private final StringBuilder calls = new StringBuilder();
    private final FullScreenContentCallback callback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            calls.append("dismissed ");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            calls.append("failed ");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            calls.append("showed ");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        AppContext.set(RuntimeEnvironment.getApplication());
        // Clears the package-visible singletons so no cached ad carries over from an earlier test.
        GameInterstitialManager.instance = null;
        MainInterstitialManager.instance = null;
        // setup() takes the activity through create, start and resume, so it is live for showAd.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String events() {
        // Runs queued main-thread tasks first, since the ad callbacks arrive there. The result
        // holds every EventTracker line since the test began, not only new ones, which is why
        // later checks count matches or use endsWith.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("EventTracker").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end counts: "a x b x" split
        // on "x" gives three pieces, hence 2. The part is a regex, which is fine for the plain
        // names passed here.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void gameInterstitialLoadsShowsAndReloads() {
        GameInterstitialManager manager = GameInterstitialManager.getInstance();
        manager.loadAd();
        events();
        // A cached ad is kept: a second load logs nothing.
        manager.loadAd();
        assertEquals("ad_game_insert_request {network_type=mobile}\nad_game_insert_load_success {network_type=mobile}", events());

        // The dismissal after the show starts a new load, hence the second load_success and the
        // cached ad.
        assertTrue(manager.showAd(activity, callback));
        String events = events();
        assertEquals("showed dismissed ", calls.toString());
        assertTrue(events.contains("ad_game_insert_show {network_type=mobile}"));
        // Preferences start empty in each test, so "1" means this show was counted and saved.
        assertEquals("1", PrefsHelper.getString(AdSessionTracker.KEY_TOTAL, null));
        assertEquals(2, count(events, "ad_game_insert_load_success"));
        assertNotNull(manager.interstitialAd);
    }

    @Test
    public void mainInterstitialLoadsShowsAndReloads() {
        MainInterstitialManager manager = MainInterstitialManager.getInstance();
        manager.loadAd();
        assertEquals("ad_main_insert_request {network_type=mobile}\nad_main_insert_load_success {network_type=mobile}", events());
        // The main manager's load sets this flag in preferences.
        assertTrue(PrefsHelper.getBoolean("has_insert_new_user_fetch", false));

        assertTrue(manager.showAd(activity));
        String events = events();
        assertTrue(events.contains("ad_main_insert_show {network_type=mobile}"));
        assertEquals("1", PrefsHelper.getString(AdSessionTracker.KEY_TOTAL, null));
        assertEquals(2, count(events, "ad_main_insert_load_success"));
        assertNotNull(manager.interstitialAd);
    }

    @Test
    public void errorPaths() {
        GameInterstitialManager game = GameInterstitialManager.getInstance();
        MainInterstitialManager main = MainInterstitialManager.getInstance();
        // No ad yet: nothing shows, and a load starts.
        assertFalse(game.showAd(activity, callback));
        assertFalse(main.showAd(activity));
        events();
        assertNotNull(game.interstitialAd);
        assertNotNull(main.interstitialAd);
        // No activity: the cached ad stays.
        assertFalse(game.showAd(null, callback));
        assertNotNull(game.interstitialAd);

        activity.finish();
        // On a finishing activity showAd still returns true; the failure comes back through the
        // callback with error code 3.
        assertTrue(game.showAd(activity, callback));
        assertTrue(main.showAd(activity));
        String events = events();
        // Only the game manager had a callback, so there is one "failed".
        assertEquals("failed ", calls.toString());
        assertTrue(events.contains("ad_game_insert_failed_show {error=The activity is finishing, error_code=3, network_type=mobile}"));
        assertTrue(events.contains("ad_main_insert_failed_show {error=The activity is finishing, error_code=3, network_type=mobile}"));
        // A caller may pass no callback.
        assertTrue(game.showAd(Robolectric.buildActivity(Activity.class).setup().get(), null));
        assertTrue(events().contains("ad_game_insert_show"));

        // No network: the load fails, nothing is cached, and the next show loads again.
        Context context = RuntimeEnvironment.getApplication();
        // With no active network NetworkUtils reports none and the load fails.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A fresh instance, so the ad cached earlier doesn't cover up the failed load.
        GameInterstitialManager.instance = null;
        game = GameInterstitialManager.getInstance();
        game.loadAd();
        assertTrue(events().endsWith("ad_game_insert_request {network_type=none}\nad_game_insert_load_failed {network_type=none}"));
        assertNull(game.interstitialAd);
        // Nothing is cached, so the show returns false and starts another load, whose failure is
        // the last line.
        assertFalse(game.showAd(activity, callback));
        assertTrue(events().endsWith("ad_game_insert_load_failed {network_type=none}"));
    }
}
