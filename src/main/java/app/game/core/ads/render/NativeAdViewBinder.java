/*
 * Holds a NativeAdView and the resource ids of its parts, which NativeAdBinder looks up with
 * findViewById when it binds an ad. The builder fills one binder in place: each setter writes a
 * field of it and build returns that same object, so setters called after build still change it
 * and a second build returns the same binder.
 */
package app.game.core.ads.render;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The native ad view and the ids of its child views.
 */
public class NativeAdViewBinder {
    public final NativeAdView nativeAdView;
    /**
     * Any id the builder doesn't set stays 0.
     */
    public int adViewId;
    public int mediaViewId;
    public int headlineViewId;
    public int bodyViewId;
    public int callToActionViewId;
    public int iconViewId;
    public int storeViewId;
    public int advertiserViewId;

    /**
     * Package-private, so code outside this package has to go through NativeAdViewBuilder.
     */
    NativeAdViewBinder(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public static class NativeAdViewBuilder {
        private final NativeAdViewBinder binder;

        public NativeAdViewBuilder(NativeAdView nativeAdView) {
            binder = new NativeAdViewBinder(nativeAdView);
        }

        public void setAdViewId(int id) {
            binder.adViewId = id;
        }

        public void setMediaViewId(int id) {
            binder.mediaViewId = id;
        }

        public void setHeadlineViewId(int id) {
            binder.headlineViewId = id;
        }

        public void setBodyViewId(int id) {
            binder.bodyViewId = id;
        }

        public void setCallToActionViewId(int id) {
            binder.callToActionViewId = id;
        }

        public void setIconViewId(int id) {
            binder.iconViewId = id;
        }

        public void setStoreViewId(int id) {
            binder.storeViewId = id;
        }

        public void setAdvertiserViewId(int id) {
            binder.advertiserViewId = id;
        }

        public NativeAdViewBinder build() {
            return binder;
        }
    }
}
