/*
 * Copies each text asset and the icon of a loaded native ad into the child views whose ids the
 * shared view binder holds, hiding any view whose asset is null, and then hands the ad to its
 * NativeAdView. The binder is static state, so setViewBinder must run before bindAd, which reads
 * it with no check.
 */
package app.game.core.ads.render;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Puts a native ad's assets into the views that the view binder names, then registers the ad
 * with its view.
 */
public class NativeAdBinder {
    private static NativeAdViewBinder viewBinder;

    public static void setViewBinder(NativeAdViewBinder binder) {
        viewBinder = binder;
    }

    public static void bindAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        bindText(nativeAdView, viewBinder.headlineViewId, nativeAd.getHeadline());
        bindText(nativeAdView, viewBinder.bodyViewId, nativeAd.getBody());
        bindText(nativeAdView, viewBinder.callToActionViewId, nativeAd.getCallToAction());
        bindText(nativeAdView, viewBinder.storeViewId, nativeAd.getStore());
        bindText(nativeAdView, viewBinder.advertiserViewId, nativeAd.getAdvertiser());
        ImageView iconView = nativeAdView.findViewById(viewBinder.iconViewId);
        Drawable icon = nativeAd.getIcon();
        iconView.setImageDrawable(icon);
        // A null icon hides the view, and the drawable is still set first, which clears any icon
        // left from an earlier ad.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        nativeAdView.setNativeAd(nativeAd);
    }

    /** A missing asset hides its view. */
    private static void bindText(View root, int viewId, String text) {
        TextView view = root.findViewById(viewId);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
