/*
 * Renders one native ad into a view that the screen registers, using a loader built once and
 * reused for every request. registerAdView comes first: it keeps the view only through a weak
 * reference and installs a shared binder that maps the layout's asset view ids. loadAd then builds
 * the loader with its listeners, and loadAdWithExtras sends the actual request, which does nothing
 * until loadAd has run. A loaded ad is bound into whichever view is registered at that moment, and
 * each reported impression updates the ad session counters.
 */
package ads.nativead;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import ads.unitids.AdUnitIds;
import app.common.context.provider.ContextHolder;
import app.game.core.ads.render.NativeAdBinder;
import app.game.core.ads.render.NativeAdViewBinder;
import app.game.core.analytics.AdSessionTracker;

import com.cybertron.tombrunner.R;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;

public class NativeAdManager {
    public static volatile NativeAdManager instance;
    /**
     * Weak, so this long-lived singleton does not keep a discarded screen's view alive; get() may
     * return null once the view is collected.
     */
    public WeakReference<NativeAdView> nativeAdView;
    /**
     * Null until loadAd builds it; its presence both blocks a rebuild and allows loadAdWithExtras
     * to send requests.
     */
    public AdLoader adLoader;

    public static NativeAdManager getInstance(){
        if (instance == null){
            synchronized (NativeAdManager.class){
                if (instance == null){
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calling this again replaces both the target view and the global binder, so later ads go to
     * the newest view.
     */
    public void registerAdView(@NonNull NativeAdView nativeAdView){
        this.nativeAdView = new WeakReference<>(nativeAdView);
        NativeAdViewBinder.NativeAdViewBuilder builder = new NativeAdViewBinder.NativeAdViewBuilder(nativeAdView);
        builder.setAdViewId(R.id.ad_view);
        builder.setMediaViewId(R.id.ad_media);
        builder.setHeadlineViewId(R.id.ad_headline);
        builder.setBodyViewId(R.id.ad_body);
        builder.setCallToActionViewId(R.id.ad_call_to_action);
        builder.setIconViewId(R.id.ad_icon);
        builder.setStoreViewId(R.id.ad_store);
        builder.setAdvertiserViewId(R.id.ad_advertiser);
        NativeAdBinder.setViewBinder(builder.build());
    }

    public void loadAd(){
        // Built only once; repeat calls keep the existing loader and its listeners.
        if (adLoader != null) return;
        // The application context is used, so the stored loader holds no reference to an activity.
        AdLoader.Builder builder = new AdLoader.Builder(ContextHolder.getAppContext(), AdUnitIds.getNativeAdId());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // An ad that arrives when no view is registered, or after the view was collected,
                // is dropped without binding.
                if (nativeAdView == null || nativeAdView.get() == null) return;
                // The view becomes visible just before the ad is bound into it.
                nativeAdView.get().setVisibility(View.VISIBLE);
                NativeAdBinder.bindAd(nativeAd, nativeAdView.get());
            }
        });
        // Apart from onAdImpression, these overrides only defer to the default listener behavior.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                // Uses the same three-step impression bookkeeping as the interstitial managers.
                AdSessionTracker.recordImpression();
                AdSessionTracker.updateImpressionCounters();
                AdSessionTracker.saveImpressionState();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        this.adLoader = builder.build();
    }

    public void loadAdWithExtras(){
        // Does nothing if loadAd has not built the loader yet.
        if (adLoader != null){
            FacebookExtras extrasBuilder = new FacebookExtras();
            // Asks the Facebook mediation adapter for a full native ad rather than its native
            // banner variant.
            extrasBuilder.setNativeBanner(false);
            Bundle extras = extrasBuilder.build();
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(FacebookAdapter.class, extras);
            AdRequest request = builder.build();
            // Each call sends a new request on the same loader, and the result is bound into the
            // currently registered view.
            adLoader.loadAd(request);
        }
    }
}
