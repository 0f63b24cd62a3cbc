/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
 * Only the members that the app calls, under the short names it calls.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /** Failed to load. */
    public abstract void a(LoadAdError loadAdError);

    /** Loaded. */
    public abstract void b(InterstitialAd interstitialAd);
}
