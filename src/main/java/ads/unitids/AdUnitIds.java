/*
 * Supplies the ad unit id for each ad placement through static getters that the managers call at
 * request time. Each getter checks the test-build flag first and returns early when it is set. The
 * debug-build check has no body, so debug builds and release builds both fall through to the final
 * return.
 */
package ads.unitids;

import app.game.core.config.flags.AppFlags;

public class AdUnitIds {
    public static String getAltInterstitialId() {
        // Test builds return here before the debug check is reached.
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_1";
        }
        // With nothing inside this branch, debug builds continue to the return below.
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_1";
    }

    /**
     * Read on every game interstitial load.
     */
    public static String getGameInterstitialId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_2";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_2";
    }

    public static String getBannerId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_3";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_3";
    }

    /**
     * Used for every main interstitial request after the first.
     */
    public static String getMainInterstitialId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_4";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_4";
    }

    /**
     * Read only for the first main interstitial request, as chosen by
     * MainInterstitialManager.getAdUnitId.
     */
    public static String getNewUserInterstitialId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_4";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_4";
    }

    public static String getRewardedId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_5";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_5";
    }

    /**
     * Read when NativeAdManager builds its loader.
     */
    public static String getNativeAdId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_6";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_6";
    }

    public static String getNativeAdFallbackId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_6";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_6";
    }

    public static String getNativeAdSecondaryId() {
        if (AppFlags.isTestBuild()) {
            return "YOUR_AD_UNIT_ID_6";
        }
        if (AppFlags.isDebugBuild()) {
        }
        return "YOUR_AD_UNIT_ID_6";
    }
}
