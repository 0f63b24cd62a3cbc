/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
 * Only the members that the app calls.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    public static final int ERROR_CODE_ALREADY_SHOWN = 1;
    public static final int ERROR_CODE_NOT_READY = 3;

    public final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the unit; the result is posted to the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = LoadAdError.check(context, adUnitId);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity; the callback, read when the post runs, hears how it went. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (shown) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_ALREADY_SHOWN, "The ad has already been shown"));
            } else if (activity.isFinishing()) {
                callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_NOT_READY, "The activity is finishing"));
            } else {
                shown = true;
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
