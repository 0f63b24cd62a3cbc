/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
 * Only the members that the app calls, under the short names it calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Closed. */
    public void g() {
    }

    /** Failed to load. */
    public void j(LoadAdError loadAdError) {
    }

    /** Impression. */
    public void l() {
    }

    /** Loaded. */
    public void n() {
    }

    public void onAdClicked() {
    }

    /** Opened. */
    public void u() {
    }
}
