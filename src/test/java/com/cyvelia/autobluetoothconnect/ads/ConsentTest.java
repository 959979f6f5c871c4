/*
 * Robolectric tests cover how the consent flow stores the user's choice in AppPref and posts it to
 * a server, at the splash and from the drawer and settings rows of later screens. StandInServers
 * answers HTTP calls: answer registers a reply for a path, posted records request bodies, and
 * stopping it makes the consent server unreachable. setUp grants READ_PHONE_STATE in every test so
 * the splash does not stop at the permission step. shownAlert waits for an AlertDialog on screen,
 * choose clicks one of its buttons and idles the looper, and assertChoicePosted checks both the
 * stored flags and the posted body.
 */
package com.cyvelia.autobluetoothconnect.ads;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.MainActivity;
import com.cyvelia.autobluetoothconnect.activities.SettingActivity;
import com.cyvelia.autobluetoothconnect.activities.SplashActivity;
import com.google.android.material.navigation.NavigationView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Reply body marking the user as in the EEA, registered on the privacy-policy path in the
     * tests that need the consent dialog.
     */
    private static final String EEA = "{\"data\": {\"isEea\": true}}";
    /**
     * Address the app must open as the privacy policy; it is compared both with the WebView's last
     * loaded URL and with the url extra.
     */
    private static final String POLICY = "http://consent.example:8081/consent/privacy-policy.html";
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() throws IOException {
        StandInServers.start();
        app = TestApp.reset();
        pref = AppPref.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }


    private void assertSplashGoesOn(SplashActivity splash) {
        assertTrue(TestApp.waitFor(splash::isFinishing));
        assertEquals(MainActivity.class.getName(), TestApp.nextStartedScreen(app).getComponent().getClassName());
    }

    private static AlertDialog shownAlert() {
        // Waits until the newest dialog is an AlertDialog that is showing, because the consent
        // dialog appears only after the server reply has been handled.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int button) {
        shownAlert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertChoicePosted(boolean personalised) {
        assertTrue(pref.getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        // The expected value is also the default, so a missing key passes here too;
        // ADS_CONSENT_SET_KEY and the posted body carry the proof that a choice was made.
        assertEquals(!personalised, pref.getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, !personalised));
        assertTrue(TestApp.waitFor(() -> !StandInServers.posted().isEmpty()));
        // The body is compared as text, so "personalised" must be followed directly by the colon
        // and the boolean, with no space between them.
        assertTrue(StandInServers.posted().get(0).contains("\"personalised\":" + personalised));
    }

    @Test
    public void atStartAnEeaUserChoosesTheKindOfAdsWhichIsStoredAndPostedThenTheSplashGoesOn() {
        StandInServers.answer("/consent/privacy-policy", EEA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(shownAlert().isShowing());
        assertFalse(splash.isFinishing());

        // BUTTON_NEGATIVE picks non-personalised ads; the splash must have waited for this choice
        // before going on.
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertChoicePosted(false);
        assertSplashGoesOn(splash);
    }

    @Test
    public void atStartAnyOtherUserHasConsentStoredAtOnce() {
        // No EEA reply is registered, so consent is stored at once and nothing is posted.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertSplashGoesOn(splash);
        assertTrue(pref.getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        assertTrue(StandInServers.posted().isEmpty());
    }

    @Test
    public void atStartWithTheConsentServerUnreachableTheSplashGoesOn() {
        // With the server stopped the splash still reaches MainActivity, but ADS_CONSENT_SET_KEY
        // stays unset.
        StandInServers.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertSplashGoesOn(splash);
        assertFalse(pref.getValue(AppPref.ADS_CONSENT_SET_KEY, false));
    }

    private Intent openedPolicy() {
        // The policy address is fetched before the screen opens, so the test waits for a started
        // activity before taking it.
        assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent policy = TestApp.nextStartedScreen(app);
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        return policy;
    }

    @Test
    public void privacyPolicyFromTheDrawerFetchesItsAddressAndOpensIt() {
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        Menu drawer = ((NavigationView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.navView)).getMenu();
        // Consent is already stored and no EEA flag is set, so the drawer hides navUserConsent.
        assertFalse(drawer.findItem(R.id.navUserConsent).isVisible());
        drawer.performIdentifierAction(R.id.navPrivacyPolicy, 0);

        WebView webView = Robolectric.buildActivity(PrivacyPolicyActivity.class, openedPolicy()).setup().get().findViewById(R.id.webView);
        assertEquals(POLICY, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void privacyRowOfTheSettingsOfflineShowsTheNoInternetDialogAndOnlineOpensThePolicy() {
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is kept, then cleared to go offline, so it can be restored later on
        // the same screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.llPrivacy).performClick();
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertNotNull(noInternet.findViewById(R.id.ivClose));
        // The dialog's whole visible text is exactly the no-internet message, and no screen is
        // started.
        assertEquals("No internet connection", shadowOf(noInternet.getWindow().getDecorView()).innerText().trim());
        assertNull(TestApp.nextStartedScreen(app));

        // Idling first lets any task posted by the offline click run before the network comes
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        settings.findViewById(R.id.llPrivacy).performClick();
        // Online, the settings row hands the fetched address to PrivacyPolicyActivity in its url
        // extra, whereas the drawer test checks what the WebView loaded.
        assertEquals(POLICY, openedPolicy().getStringExtra("url"));
    }

    @Test
    public void userConsentInTheDrawerOfAnEeaUserShowsTheDialogAgainAndStoresTheChoice() {
        StandInServers.answer("/consent/privacy-policy", EEA);
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        pref.setValue(AppPref.EEA_USER_KEY, true);
        Menu drawer = ((NavigationView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.navView)).getMenu();
        // With EEA_USER_KEY stored, the drawer shows navUserConsent even though consent is already
        // set.
        assertTrue(drawer.findItem(R.id.navUserConsent).isVisible());

        drawer.performIdentifierAction(R.id.navUserConsent, 0);
        // BUTTON_POSITIVE picks personalised ads, so the post must carry true and the
        // non-personalised flag must read false.
        choose(DialogInterface.BUTTON_POSITIVE);
        assertChoicePosted(true);
    }
}
