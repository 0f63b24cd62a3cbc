/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network, no real ads.
 * Only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error that a load for this unit meets, or null when an ad can be served. */
    public static LoadAdError check(Context context, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Empty ad unit ID");
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No network connection");
        }
        return null;
    }
}
