/*
 * Robolectric tests count the ad requests the screens send through AdRequest.sent() and check that
 * each ad slot collapses to GONE when nothing fills it. StandInServers runs for every test and is
 * stopped in tearDown. The sent list is cleared in both setUp and tearDown, so counts never
 * include another test's requests. Consent and removal flags are written to AppPref before the
 * screens are built, since those flags decide whether a slot asks at all.
 */
package com.cyvelia.autobluetoothconnect.ads;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.MainActivity;
import com.cyvelia.autobluetoothconnect.activities.PairedDevicesActivity;
import com.cyvelia.autobluetoothconnect.activities.SettingActivity;
import com.cyvelia.autobluetoothconnect.activities.SplashActivity;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() throws IOException {
        StandInServers.start();
        app = TestApp.reset();
        pref = AppPref.getInstance(app);
        AdRequest.sent().clear();
    }

    @After
    public void tearDown() {
        StandInServers.stop();
        AdRequest.sent().clear();
    }

    private static boolean slotGone(Activity screen, int id) {
        // A slot counts as gone only at View.GONE; INVISIBLE would not satisfy this.
        return screen.findViewById(id).getVisibility() == View.GONE;
    }

    @Test
    public void withNonPersonalisedConsentEverySlotAsksWithTheNpaExtraAndEveryScreenCarriesOnUnfilled() {
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        pref.setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // MainActivity must be made visible for its native slot; waiting for exactly one request
        // and the slot turning GONE checks that the unfilled ad hides it.
        assertTrue(TestApp.waitFor(() -> AdRequest.sent().size() == 1 && slotGone(main, R.id.flNativeAd)));
        PairedDevicesActivity paired = Robolectric.buildActivity(PairedDevicesActivity.class).setup().get();
        assertTrue(TestApp.waitFor(() -> slotGone(paired, R.id.rlAds)));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(TestApp.waitFor(() -> slotGone(settings, R.id.rlAds)));

        // Four requests in all across the three screens, one of them main's, and every one must
        // carry npa set to "1" in its AdMobAdapter extras.
        assertEquals(4, AdRequest.sent().size());
        for (AdRequest request : AdRequest.sent()) {
            assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
        // No screen closes itself just because its ad did not fill.
        assertFalse(main.isFinishing() || paired.isFinishing() || settings.isFinishing());
    }

    @Test
    public void theSplashOfAPlayStoreInstallAsksForAPersonalisedInterstitialAndGoesOnWhenNoneFills() {
        // The installer package is set so the app sees a store install; consent is stored but
        // SHOW_NON_PERSONALIZE_ADS_KEY is not, so the interstitial asked for is personalised.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(TestApp.waitFor(splash::isFinishing));
        assertEquals(MainActivity.class.getName(), TestApp.nextStartedScreen(app).getComponent().getClassName());
        assertEquals(1, AdRequest.sent().size());
        // A personalised request has no AdMobAdapter extras bundle at all, rather than a bundle
        // without npa.
        assertNull(AdRequest.sent().get(0).getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void noSlotAsksWithoutConsentOrWithAdsRemoved() {
        // PairedDevicesActivity is built before any flag is set, so it covers the no-consent case;
        // the other two screens are built after REMOVE_ADS_KEY is stored and cover the ads-removed
        // case.
        Activity paired = Robolectric.buildActivity(PairedDevicesActivity.class).setup().get();
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        pref.setValue(AppPref.REMOVE_ADS_KEY, true);
        Robolectric.buildActivity(SettingActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Settling lets pending work run, so a late request would be counted before the list is
        // checked to be empty.
        TestApp.settle();

        assertTrue(AdRequest.sent().isEmpty());
        assertTrue(slotGone(paired, R.id.rlAds));
    }
}
