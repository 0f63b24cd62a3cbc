/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
 * Only the members that the app calls, under the short names it calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Loads one native ad; the result is posted to the main looper. */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = LoadAdError.check(builder.context, builder.adUnitId);
            if (error != null) {
                builder.adListener.j(error);
            } else {
                builder.onLoaded.a(new NativeAd(builder.adUnitId, builder.adListener));
            }
        });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener onLoaded;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder c(NativeAd.OnNativeAdLoadedListener listener) {
            onLoaded = listener;
            return this;
        }

        public Builder e(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
