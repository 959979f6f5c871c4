/*
 * Robolectric tests drive SettingActivity's rows by clicking them, then check which dialog shows,
 * which intent gets started and which rows are visible for a given mix of stored preferences. Each
 * test starts from TestApp.reset(), and preferences are written through appPref before a screen is
 * built, so each freshly built screen reflects them. The tap helper clicks, drains the main looper
 * and returns the newest dialog, so assertions see the dialog that this click produced. tearDown
 * puts PlayStore back to UNPAID because its purchase state is set through a static call and would
 * otherwise carry into later tests.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PlayStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;
    private AppPref appPref;

    @Before
    public void setUp() {
        app = TestApp.reset();
        // AppPref is fetched after reset so it is bound to the application that reset returned.
        appPref = AppPref.getInstance(app);
    }

    @After
    public void tearDown() {
        PlayStore.setPurchaseState(PlayStore.PurchaseState.UNPAID);
    }

    private static Dialog tap(SettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        // A click may post its dialog to the main looper; idling runs those tasks so
        // getLatestDialog returns the new dialog rather than an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void assertOpensTheStorePage() {
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected store link is built from the package name, so the check follows whatever
        // application id the build uses.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }

    /**
     * Marks the install as coming from the store and sets the EEA flag; both are stored before the
     * next SettingActivity is built.
     */
    private void playStoreInstall(boolean eeaUser) {
        appPref.setValue(AppPref.IS_FROM_PLAY_STORE, true);
        appPref.setValue(AppPref.EEA_USER_KEY, eeaUser);
    }

    @Test
    public void checkUpdateRateLicencesAndShareDoWhatTheDrawerItemsDo() {
        // The network is switched off before the screen is built; the update dialog must still
        // show and still lead to the store page.
        TestApp.goOffline(app);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog update = tap(screen, R.id.llCheckUpdate);
        assertTrue(update.isShowing());
        // Tapping tvUpdateNow must close the dialog as well as start the store intent.
        update.findViewById(R.id.tvUpdateNow).performClick();
        assertFalse(update.isShowing());
        assertOpensTheStorePage();

        AlertDialog rate = (AlertDialog) tap(screen, R.id.llRateApp);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(rate.isShowing());
        assertOpensTheStorePage();

        tap(screen, R.id.llLicenses);
        // Building LicenseDetailActivity from the started intent proves the intent carries what
        // that screen needs to start.
        Intent licences = TestApp.nextStartedScreen(app);
        assertEquals(LicenseDetailActivity.class.getName(), licences.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(LicenseDetailActivity.class, licences).setup().get());

        tap(screen, R.id.llShareApp);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the ACTION_SEND intent sits in the chooser's
        // EXTRA_INTENT; its text only has to begin with share_app_message.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_app_message)));
    }

    /**
     * Builds a fresh screen and asserts the consent row and ad-free row visibility against
     * View.GONE or View.VISIBLE.
     */
    private SettingActivity open(int consent, int adFree) {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(consent, screen.llConsent.getVisibility());
        assertEquals(adFree, screen.llInApp.getVisibility());
        return screen;
    }

    @Test
    public void consentShowsForEeaPlayStoreInstallsAdFreeForPlayStoreInstallsAndOfflineBothAskForAConnection() {
        TestApp.goOffline(app);
        // Not from the store, neither row shows; a non-EEA store install shows only ad-free;
        // REMOVE_ADS_KEY hides it again; an EEA store install shows both.
        open(View.GONE, View.GONE);
        playStoreInstall(false);
        open(View.GONE, View.VISIBLE);
        appPref.setValue(AppPref.REMOVE_ADS_KEY, true);
        open(View.GONE, View.GONE);
        appPref.setValue(AppPref.REMOVE_ADS_KEY, false);
        playStoreInstall(true);
        SettingActivity screen = open(View.VISIBLE, View.VISIBLE);
        // Offline, each of the privacy, consent and ad-free rows opens a dialog with ivClose
        // instead of its usual action, and the final check confirms no activity was started.
        for (int row : new int[]{R.id.llPrivacy, R.id.llConsent, R.id.llInApp}) {
            Dialog dialog = tap(screen, row);
            assertTrue(dialog.isShowing());
            assertNotNull(dialog.findViewById(R.id.ivClose));
            dialog.dismiss();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void buyingAdFreeAsksTheStoreAndOnlyAPaidPurchaseHidesTheRows() {
        playStoreInstall(true);
        appPref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((AlertDialog) tap(screen, R.id.llInApp)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Read with default true, so this passes only if the UNPAID answer wrote false; leaving
        // the key absent would fail it.
        assertFalse(appPref.getValue(AppPref.REMOVE_ADS_KEY, true));
        assertEquals(View.VISIBLE, screen.llInApp.getVisibility());

        // Switching to PAID and buying again on the same screen stores REMOVE_ADS_KEY true and
        // hides both the ad-free and consent rows without rebuilding the screen.
        PlayStore.setPurchaseState(PlayStore.PurchaseState.PAID);
        ((AlertDialog) tap(screen, R.id.llInApp)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(appPref.getValue(AppPref.REMOVE_ADS_KEY, false));
        assertEquals(View.GONE, screen.llInApp.getVisibility());
        assertEquals(View.GONE, screen.llConsent.getVisibility());
    }
}
