/*
 * Robolectric test that launches the main activity and checks that the bundled game page is loaded
 * into the WebView, the native ad view is shown and filled, both interstitial units report a
 * successful load, and the default notification channel exists.
 */
package com.game.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import ads.interstitial.GameInterstitialManager;
import ads.interstitial.MainInterstitialManager;
import ads.nativead.NativeAdManager;

import com.cybertron.tombrunner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsGamePageNativeAdAndLoadsInterstitials() throws Exception {
        // The managers are singletons: drop what other tests left in them.
        MainInterstitialManager.instance = null;
        GameInterstitialManager.instance = null;
        NativeAdManager.instance = null;
        MainActivity activity = LaunchMain.start();

        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL is passed as the failure message, so a wrong path shows what was loaded.
        assertTrue(url, url.startsWith("file://") && url.endsWith("/game/v1.zip/index.html"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        // The native ad's headline is built from its unit ID, so this checks which unit the game
        // page requested.
        assertEquals("Stand-in ad YOUR_AD_UNIT_ID_6", ((TextView) activity.findViewById(R.id.ad_headline)).getText().toString());
        String events = ShadowLog.getLogsForTag("EventTracker").toString();
        // Each load succeeds only with a non-empty unit ID and a connected active network, so this
        // also needs the test environment to report a connection.
        assertTrue(events, events.contains("ad_main_insert_load_success") && events.contains("ad_game_insert_load_success"));
        // The lookup returns null unless the channel was created during startup.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("fcm_default_channel"));
    }
}
