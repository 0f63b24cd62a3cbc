/*
 * Sets up the game screen: it records the application context, builds the web layout with a native
 * ad view added, starts the native and both interstitial loads, then prepares the game packs on an
 * IO thread and loads the installed pack's index.html into the WebView on the main thread. While
 * resumed it is ContextHolder's current context.
 */
package com.game.app;

import android.app.Activity;
import android.os.Bundle;

import ads.interstitial.GameInterstitialManager;
import ads.interstitial.MainInterstitialManager;
import ads.nativead.NativeAdManager;
import app.common.context.provider.ContextHolder;
import app.update.GameResources;
import app.update.NotificationChannelHelper;

import com.base.common.app.AppContext;
import com.base.common.log.Logger;
import com.cybertron.tombrunner.R;
import com.game.app.web.WebLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.reactivex.schedulers.Schedulers;

/**
 * The launcher: the game page in the web layout, a native ad below it, both interstitials loading.
 */
public class MainActivity extends Activity {
    public static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First, because preferences and network checks read AppContext.
        AppContext.set(this);
        NotificationChannelHelper.createNotificationChannel(this);

        WebLayout webLayout = new WebLayout(this);
        // Inflating against the layout without attaching gives the ad view layout params for that
        // parent; addView then attaches it.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad, webLayout.getLayout(), false);
        webLayout.getLayout().addView(adView);
        setContentView(webLayout.getLayout());
        // Registered before loading so a loaded ad has a view to go into; loadAdWithExtras needs
        // the loader that loadAd builds.
        NativeAdManager.getInstance().registerAdView(adView);
        NativeAdManager.getInstance().loadAd();
        NativeAdManager.getInstance().loadAdWithExtras();

        MainInterstitialManager.getInstance().loadAd();
        GameInterstitialManager.getInstance().loadAd();

        // Only completion matters, so items are dropped; the observer scheduler runs on
        // runOnUiThread because the WebView must be touched on the main thread. The path is the
        // version folder, e.g. .../game/v1.zip/index.html.
        GameResources.loadGames().ignoreElements()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(this::runOnUiThread))
                .subscribe(() -> webLayout.getWebView().loadUrl("file://" + GameResources.getLocalVersionFile("game") + "/index.html"),
                        error -> Logger.log(TAG, "loadGames failed: " + error));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextHolder.setCurrentContext(this);
    }

    @Override
    protected void onPause() {
        ContextHolder.setCurrentContext(null);
        super.onPause();
    }
}
