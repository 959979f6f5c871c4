/*
 * Robolectric tests cover the ad-free purchase from the drawer, the in-app icon, the settings row
 * and the splash, with PlayStore's purchase state deciding what the store answers. setUp stores
 * consent and a store install so the purchase entries are offered, and tearDown returns PlayStore
 * to UNPAID because its state is set statically. buy idles the looper, clicks the positive button
 * of the newest dialog and checks that it closed, so each test opens the dialog first and then
 * calls buy.
 */
package com.cyvelia.autobluetoothconnect.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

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

import standin.PlayStore;
import standin.StandInServers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private AppPref pref;

    @Before
    public void setUp() throws IOException {
        StandInServers.start();
        pref = AppPref.getInstance(TestApp.reset());
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        pref.setValue(AppPref.IS_FROM_PLAY_STORE, true);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
        PlayStore.setPurchaseState(PlayStore.PurchaseState.UNPAID);
    }


    /** Buy on the ad-free dialog the screen has just shown. */
    private static void buy() {
        // Idling first lets the dialog posted by the opening click appear before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void buyingFromTheDrawerTheStoreAnswersUnpaidAndTheAdsStay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.addFreeVersion, 0);
        buy();

        // Both keys are read with default true, so the UNPAID answer must write false to each of
        // them, not just leave them absent.
        assertFalse(pref.getValue(AppPref.REMOVE_ADS_KEY, true));
        assertFalse(pref.getValue(AppPref.IS_PURCHASE_PENDING, true));
        // rlMain and ivInApp stay visible, and the purchase dialog has closed.
        assertTrue(shown(main, R.id.rlMain) && shown(main, R.id.ivInApp));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void whilePendingTheInAppIconsPurchaseShowsThePendingDialog() {
        // PENDING is set before the screen is built; buying then stores IS_PURCHASE_PENDING and
        // shows a second dialog that has tvBuy.
        PlayStore.setPurchaseState(PlayStore.PurchaseState.PENDING);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivInApp).performClick();
        buy();

        assertTrue(pref.getValue(AppPref.IS_PURCHASE_PENDING, false));
        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(pending.isShowing());
        assertNotNull(pending.findViewById(R.id.tvBuy));
    }

    @Test
    public void aPaidAnswerOfTheStoreRemovesTheAdsFromTheSettingsScreen() {
        PlayStore.setPurchaseState(PlayStore.PurchaseState.PAID);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.llInApp).performClick();
        buy();
        assertTrue(pref.getValue(AppPref.REMOVE_ADS_KEY, false));
        // A PAID answer hides both the ad slot and the ad-free row on the screen that was already
        // open.
        assertFalse(shown(settings, R.id.rlAds) || shown(settings, R.id.llInApp));
    }

    @Test
    public void atStartAStoredPurchaseIsCheckedAgainstTheStore() {
        // Both flags start true; after SplashActivity is set up with PlayStore still UNPAID, both
        // read false, so the store's answer at start overrides the stored flags.
        pref.setValue(AppPref.REMOVE_ADS_KEY, true);
        pref.setValue(AppPref.IS_PURCHASE_PENDING, true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertFalse(pref.getValue(AppPref.REMOVE_ADS_KEY, true));
        assertFalse(pref.getValue(AppPref.IS_PURCHASE_PENDING, true));
    }
}
