/*
 * Manages the preloaded interstitial for the main flow. One lazily created instance caches a
 * single ad; loadAd fetches it asynchronously, and showAd consumes it and immediately requests the
 * next. The first request uses a separate new-user ad unit, tracked by a persisted preference
 * flag, and every later request uses the main unit. Full-screen handling is attached when the ad
 * finishes loading rather than at show time. It logs show failures and records impressions, and
 * the caller gets nothing back beyond showAd's boolean.
 */
package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.common.context.provider.ContextHolder;
import ads.unitids.AdUnitIds;
import app.game.core.analytics.AdSessionTracker;
import app.game.core.analytics.EventTracker;
import app.game.core.config.prefs.PrefsHelper;
import app.update.NetworkUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainInterstitialManager {
    /**
     * Volatile so that the unlocked null check in getInstance never sees a partly constructed
     * instance.
     */
    public static volatile MainInterstitialManager instance;
    public InterstitialAd interstitialAd;
    public boolean loading;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from each creating one.
     */
    public static MainInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (MainInterstitialManager.class) {
                if (instance == null) {
                    instance = new MainInterstitialManager();
                }
            }
        }
        return instance;
    }

    public final String getAdUnitId() {
        // The very first request uses the new-user ad unit
        boolean hasInsertNewUserFetch = PrefsHelper.getBoolean("has_insert_new_user_fetch", false);
        if (!hasInsertNewUserFetch) {
            // The flag is written when the id is chosen, before any load result is known, so even
            // a failed first load moves all later requests to the main unit.
            PrefsHelper.putBoolean("has_insert_new_user_fetch", true);
            return AdUnitIds.getNewUserInterstitialId();
        } else {
            return AdUnitIds.getMainInterstitialId();
        }
    }

    public void loadAd() {
        // Returns early while an ad is cached, without logging a request or touching the new-user
        // flag.
        if (interstitialAd != null) return;
        EventTracker tracker = EventTracker.getInstance();
        EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
        event.setName("ad_main_insert_request");
        event.putString("network_type", NetworkUtils.getNetworkType());
        tracker.logEvent(event.build());
        AdRequest adRequest = new AdRequest.Builder().build();
        // getAdUnitId has a side effect on the first request, so it is called exactly once per
        // load here.
        String adUnitId = getAdUnitId();
        // Prefer the current context, fall back to the application context
        InterstitialAd.load(ContextHolder.getCurrentContext() != null ? ContextHolder.getCurrentContext() : ContextHolder.getAppContext(), adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loading = false;
                EventTracker tracker = EventTracker.getInstance();
                EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                event.setName("ad_main_insert_load_failed");
                event.putString("network_type", NetworkUtils.getNetworkType());
                tracker.logEvent(event.build());
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                loading = false;
                // The shadowing parameter is stored into the field through the outer-class
                // qualifier.
                MainInterstitialManager.this.interstitialAd = interstitialAd;
                EventTracker tracker = EventTracker.getInstance();
                EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                event.setName("ad_main_insert_load_success");
                event.putString("network_type", NetworkUtils.getNetworkType());
                tracker.logEvent(event.build());
                // Attached once per loaded ad, so the handlers are already in place when showAd
                // runs; they log and record impressions but report to no caller.
                MainInterstitialManager.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        EventTracker tracker = EventTracker.getInstance();
                        EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                        event.setName("ad_main_insert_failed_show");
                        event.putString("error", adError.getMessage());
                        event.putInt("error_code", adError.getCode());
                        event.putString("network_type", NetworkUtils.getNetworkType());
                        tracker.logEvent(event.build());
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdSessionTracker.recordImpression();
                        AdSessionTracker.updateImpressionCounters();
                        AdSessionTracker.saveImpressionState();

                        EventTracker tracker = EventTracker.getInstance();
                        EventTracker.Event.EventBuilder event = new EventTracker.Event.EventBuilder();
                        event.setName("ad_main_insert_show");
                        event.putString("network_type", NetworkUtils.getNetworkType());
                        tracker.logEvent(event.build());
                    }
                });
            }
        });
    }

    public boolean showAd(Activity activity) {
        if (interstitialAd != null && activity != null) {
            interstitialAd.show(activity);
            // Cleared so that loadAd's early return does not block fetching the next ad; the ad
            // being shown keeps the callback set when it loaded.
            interstitialAd = null;
            loadAd();
            return true;
        }
        // Nothing was shown, but a load still starts so that the next call may find an ad.
        loadAd();
        return false;
    }
}
