/*
 * Robolectric tests of NativeAdManager: a loaded ad is bound into the registered native_ad view, a
 * load with no loader or no live view changes nothing, and each placement has its ad unit id. Each
 * test clears the singleton and inflates a new view with no parent.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ads.unitids.AdUnitIds;
import app.game.core.analytics.AdSessionTracker;
import app.game.core.config.prefs.PrefsHelper;

import com.base.common.app.AppContext;
import com.cybertron.tombrunner.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private NativeAdView view;

    @Before
    public void setUp() {
        AppContext.set(RuntimeEnvironment.getApplication());
        NativeAdManager.instance = null;
        view = (NativeAdView) LayoutInflater.from(AppContext.get()).inflate(R.layout.native_ad, null);
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loadedAdIsBoundIntoRegisteredView() {
        NativeAdManager manager = NativeAdManager.getInstance();
        manager.registerAdView(view);
        manager.loadAd();
        manager.loadAdWithExtras();
        // Lets the ad callbacks posted to the main looper run before the view is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Stand-in ad YOUR_AD_UNIT_ID_6", text(R.id.ad_headline));
        assertEquals("Served for the ad unit YOUR_AD_UNIT_ID_6", text(R.id.ad_body));
        assertEquals("Open", text(R.id.ad_call_to_action));
        // The served ad has no store or icon, so both views are hidden.
        assertEquals(View.GONE, view.findViewById(R.id.ad_store).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_icon).getVisibility());
        // The bound ad counted as one impression in the stored total.
        assertEquals("1", PrefsHelper.getString(AdSessionTracker.KEY_TOTAL, null));
    }

    @Test
    public void errorPaths() {
        NativeAdManager manager = NativeAdManager.getInstance();
        // Before loadAd there is no loader, so nothing is requested.
        manager.registerAdView(view);
        manager.loadAdWithExtras();
        shadowOf(Looper.getMainLooper()).idle();
        // The view stays GONE, as no ad has been bound.
        assertEquals(View.GONE, view.getVisibility());

        manager.loadAd();
        AdLoader loader = manager.adLoader;
        manager.loadAd();
        // A second loadAd keeps the existing loader instead of building another.
        assertSame(loader, manager.adLoader);

        // An ad that arrives with no live view is dropped.
        manager.nativeAdView = null;
        manager.loadAdWithExtras();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
        // No impression was recorded, so the total was never written.
        assertNull(PrefsHelper.getString(AdSessionTracker.KEY_TOTAL, null));
    }

    @Test
    public void adUnitIdsPerPlacement() {
        assertEquals("YOUR_AD_UNIT_ID_2", AdUnitIds.getGameInterstitialId());
        assertEquals("YOUR_AD_UNIT_ID_4", AdUnitIds.getMainInterstitialId());
        // The main and new-user placements share one ad unit id.
        assertEquals("YOUR_AD_UNIT_ID_4", AdUnitIds.getNewUserInterstitialId());
        assertEquals("YOUR_AD_UNIT_ID_6", AdUnitIds.getNativeAdId());
    }
}
