/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
 * Only the members that the app calls, under the short names it calls.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(AdError adError) {
    }

    /** The ad made an impression. */
    public void d() {
    }
}
