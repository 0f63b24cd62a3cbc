/*
 * Keeps one preloaded interstitial for the game screen and shows it on demand, logging each
 * request, load result, show and show failure as analytics events tagged with the current network
 * type. A single lazily created instance holds the cached ad. loadAd fills it asynchronously
 * through the ads SDK callback, and showAd consumes it. Every showAd call, whether or not an ad
 * was ready, starts another load, so the cache is refilled after a show and retried after a miss.
 * The caller's FullScreenContentCallback is wrapped so that analytics and impression bookkeeping
 * run before the caller is notified.
 */
package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.common.context.provider.ContextHolder;
import ads.unitids.AdUnitIds;
import app.game.core.analytics.AdSessionTracker;
import app.game.core.analytics.EventTracker;
import app.update.NetworkUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class GameInterstitialManager {
    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * instance published by another thread.
     */
    public static volatile GameInterstitialManager instance;
    /**
     * The ad ready to show, or null when nothing is cached. onAdLoaded sets it and showAd clears
     * it right after showing, so a loaded ad is shown only once.
     */
    public InterstitialAd interstitialAd;
    /**
     * Reset to false by both load callbacks.
     */
    public boolean loading;

    /**
     * Double-checked locking: the outer check skips the class lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static GameInterstitialManager getInstance(){
        if (instance == null){
            synchronized (GameInterstitialManager.class){
                if (instance == null){
                    instance = new GameInterstitialManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every game interstitial request uses this one unit, with no per-user choice.
     */
    public final String getAdUnitId() {
        return AdUnitIds.getGameInterstitialId();
    }

    public void loadAd() {
        // A cached ad is kept rather than replaced, so calling this while an ad is ready does
        // nothing, not even logging the request event.
        if (interstitialAd != null) return;
        EventTracker tracker = EventTracker.getInstance();
        EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
        event.setName("ad_game_insert_request");
        event.putString("network_type", NetworkUtils.getNetworkType());
        tracker.logEvent(event.build());
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = getAdUnitId();
        // Prefer the current context, fall back to the application context
        InterstitialAd.load(ContextHolder.getCurrentContext() != null ? ContextHolder.getCurrentContext() : ContextHolder.getAppContext(), adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Failure only logs and does not retry here; the next showAd call triggers another
                // load.
                loading = false;
                EventTracker tracker = EventTracker.getInstance();
                EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                event.setName("ad_game_insert_load_failed");
                event.putString("network_type", NetworkUtils.getNetworkType());
                tracker.logEvent(event.build());
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                loading = false;
                // Qualified with the outer class because the callback parameter shadows the field.
                GameInterstitialManager.this.interstitialAd = interstitialAd;
                EventTracker tracker = EventTracker.getInstance();
                EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                event.setName("ad_game_insert_load_success");
                event.putString("network_type", NetworkUtils.getNetworkType());
                tracker.logEvent(event.build());
            }
        });
    }

    public boolean showAd(Activity activity, FullScreenContentCallback fullScreenContentCallback){
        if (interstitialAd != null && activity != null) {
            interstitialAd.show(activity);
            // Each show gets a fresh wrapper that captures this call's callback, which may be
            // null; every forward to it is null-checked.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdDismissedFullScreenContent();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    EventTracker tracker = EventTracker.getInstance();
                    EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                    event.setName("ad_game_insert_failed_show");
                    // The SDK error message and code go into the event before the caller's handler
                    // runs.
                    event.putString("error", adError.getMessage());
                    event.putInt("error_code", adError.getCode());
                    event.putString("network_type", NetworkUtils.getNetworkType());
                    tracker.logEvent(event.build());
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdFailedToShowFullScreenContent(adError);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Records the impression, updates the counters, then persists them, in the
                    // same sequence the other ad managers use.
                    AdSessionTracker.recordImpression();
                    AdSessionTracker.updateImpressionCounters();
                    AdSessionTracker.saveImpressionState();

                    EventTracker tracker = EventTracker.getInstance();
                    EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                    event.setName("ad_game_insert_show");
                    event.putString("network_type", NetworkUtils.getNetworkType());
                    tracker.logEvent(event.build());
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdShowedFullScreenContent();
                    }
                }
            });
            // Cleared before reloading because loadAd returns early while an ad is cached; without
            // this the next ad would never be requested.
            interstitialAd = null;
            loadAd();
            return true;
        }
        // No ad or no activity: start a load so a later call can succeed, and return false so the
        // caller can carry on without an ad.
        loadAd();
        return false;
    }
}
