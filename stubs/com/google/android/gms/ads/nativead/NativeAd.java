/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
 * Only the members that the app calls.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/** A stand-in ad's text is made from its unit ID; it has no icon and no store. */
public class NativeAd {
    private final String adUnitId;
    private final AdListener adListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Stand-in ad " + adUnitId;
    }

    public String getBody() {
        return "Served for the ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return "Stand-in ad service";
    }

    public Drawable getIcon() {
        return null;
    }

    void recordImpression() {
        adListener.onAdImpression();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
