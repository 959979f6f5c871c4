/*
 * Robolectric tests of ScannedDevicesActivity, the discovery screen. They cover the finding
 * dialog, the list of found devices, the saved category filter, and pairing and unpairing from a
 * row's label. Broadcasts are delivered by send straight to the receivers the app registered, with
 * the activity as their context. BondRecorder replaces Robolectric's BluetoothDevice shadow for
 * this class, so tests can see which devices the app asked to bond. Found devices arrive in a
 * known order, so rows returns a List in row order. Filter categories are read back from AppPref
 * keys such as "media" and "call".
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.bluetooth.BluetoothClass.Device.Major.AUDIO_VIDEO;
import static android.bluetooth.BluetoothClass.Device.Major.NETWORKING;
import static android.bluetooth.BluetoothClass.Device.Major.PHONE;
import static android.bluetooth.BluetoothClass.Device.Major.WEARABLE;
import static android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED;
import static android.bluetooth.BluetoothDevice.ACTION_FOUND;
import static android.bluetooth.BluetoothDevice.BOND_BONDED;
import static android.bluetooth.BluetoothDevice.BOND_BONDING;
import static android.bluetooth.BluetoothDevice.BOND_NONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannedDevicesActivityTest.BondRecorder.class)
public class ScannedDevicesActivityTest {
    private Application app;
    private AppPref pref;
    private BluetoothAdapter adapter;
    private ScannedDevicesActivity activity;

    /** BluetoothDevice as Robolectric shadows it, noting which devices the app asks to bond. */
    @Implements(BluetoothDevice.class)
    public static class BondRecorder extends ShadowBluetoothDevice {
        /**
         * Static, so it is shared by every device and every test; setUp clears it before each
         * test.
         */
        static final List<String> bonding = new ArrayList<>();
        @RealObject
        BluetoothDevice real;

        @Implementation
        protected boolean createBond() {
            // Records the name before delegating, so the call is noted even if the bond request
            // fails.
            bonding.add(real.getName());
            return super.createBond();
        }
    }

    @Before
    public void setUp() {
        app = TestApp.reset();
        pref = AppPref.getInstance(app);
        // Must run before open, or names recorded by a previous test would remain.
        BondRecorder.bonding.clear();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    private BluetoothDevice device(int n, String name, int major, int bondState) {
        // n must be a single digit for the address to keep its six two-digit groups;
        // getRemoteDevice rejects a malformed address.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:0" + n);
        // The name may be null; one test uses this to check that unnamed devices are left out.
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(major));
        shadowOf(device).setBondState(bondState);
        return device;
    }

    /**
     * Delivers a broadcast to the receivers registered for it with the context Android hands them:
     * the activity that registered them (Robolectric would hand the app's ContextImpl, whose theme
     * is no AppCompat one, so the screen's dialogs could not show).
     */
    private void send(String action, BluetoothDevice device) {
        // device may be null, as for the discovery-started broadcast, which carries no device.
        Intent intent = new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(action)) {
                // Receivers that do not list this action are skipped. Each matching one is called
                // directly and synchronously, so the idle below then runs whatever they posted.
                receiver.broadcastReceiver.onReceive(activity, intent);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        activity = Robolectric.buildActivity(ScannedDevicesActivity.class).setup().get();
        // The screen must start discovery during setup. The test then delivers the started
        // broadcast itself, after which the finding dialog is expected to show.
        assertTrue(adapter.isDiscovering());
        send(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null);
    }

    /** The rows as "name: label", a moment later (taps within a second of the last are dropped). */
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.rvBluetoothDevices);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvDeviceName)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tvBluetoothPairUnpair)).getText());
        }
        return rows;
    }

    private View row(int position) {
        // Indexes laid-out children, which matches list positions only while every row fits on
        // screen.
        return ((RecyclerView) activity.findViewById(R.id.rvBluetoothDevices)).getChildAt(position);
    }

    private static int iconOf(View view, int id) {
        // Returns the resource id the drawable was inflated from. It works on any view, including
        // a dialog's decor view.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Dialog openFilterDialog() {
        // Runs pending work so the click reaches the screen, then assumes the newest dialog is the
        // filter dialog.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ivAppCenter).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void discoveryShowsTheFindingDialogAndListsEachNamedDeviceFoundOnceWithItsIconAndLabel() {
        open();
        Dialog finding = ShadowDialog.getLatestDialog();
        assertTrue(finding.isShowing());

        BluetoothDevice watch = device(1, "Watch", WEARABLE, BOND_BONDED);
        send(ACTION_FOUND, device(2, "Phone", PHONE, BOND_NONE));
        send(ACTION_FOUND, watch);
        send(ACTION_FOUND, watch);
        send(ACTION_FOUND, device(3, null, PHONE, BOND_NONE));
        // The watch, found twice, appears once, and the unnamed phone does not appear at all. A
        // bonded device gets Connect and an unbonded one gets Pair. The watch is row 1 because it
        // was found second.
        assertEquals(Arrays.asList("Phone: Pair", "Watch: Connect"), rows());
        assertEquals(R.drawable.ic_watch, iconOf(row(1), R.id.ivDeviceType));

        // Cancelling from the finding dialog both stops discovery and closes the dialog.
        finding.findViewById(R.id.rlCancelSearch).performClick();
        assertFalse(adapter.isDiscovering());
        assertFalse(finding.isShowing());
    }

    @Test
    public void theSavedFilterAppliesAsSoonAsTheScreenOpens() {
        pref.setValue("media", false);
        pref.setValue("call", false);
        open();
        send(ACTION_FOUND, device(1, "Headphones", AUDIO_VIDEO, BOND_NONE));
        send(ACTION_FOUND, device(2, "Phone", PHONE, BOND_NONE));
        send(ACTION_FOUND, device(3, "Router", NETWORKING, BOND_NONE));
        // With media and call saved as off, AUDIO_VIDEO and PHONE devices are hidden from the
        // start, so only the NETWORKING device remains.
        assertEquals(Arrays.asList("Router: Pair"), rows());
    }

    @Test
    public void theFilterDialogKeepsTheSavedFilterOnCancelAndOnSaveStoresItAndRestartsDiscovery() {
        open();
        send(ACTION_FOUND, device(1, "Headphones", AUDIO_VIDEO, BOND_NONE));
        ShadowDialog.getLatestDialog().findViewById(R.id.rlCancelSearch).performClick();

        Dialog filter = openFilterDialog();
        View media = filter.findViewById(R.id.llMedia);
        media.performClick();
        // One tap changes the media category's background at once, before anything is saved.
        assertEquals(R.drawable.drawable_drop_down_bg, shadowOf(media.getBackground()).getCreatedFromResId());
        filter.findViewById(R.id.tvCancel).performClick();
        assertFalse(filter.isShowing());
        // Cancel discards the toggle: "media" still reads true even with true as the fallback.
        assertTrue(pref.getValue("media", true));

        filter = openFilterDialog();
        filter.findViewById(R.id.llMedia).performClick();
        filter.findViewById(R.id.tvDelete).performClick();
        assertFalse(pref.getValue("media", true));
        assertTrue(pref.getValue("call", false));
        // Saving writes media off, leaves call on, restarts discovery and empties the list, so
        // only devices found afterwards and passing the new filter are listed.
        assertTrue(adapter.isDiscovering());
        assertEquals(Collections.emptyList(), rows());
        send(ACTION_FOUND, device(1, "Headphones", AUDIO_VIDEO, BOND_NONE));
        send(ACTION_FOUND, device(2, "Phone", PHONE, BOND_NONE));
        assertEquals(Arrays.asList("Phone: Pair"), rows());
    }

    @Test
    public void savingEveryCategoryOffStoresThemAllOn() {
        pref.setValue("media", false);
        open();
        Dialog filter = openFilterDialog();
        // Media was already off; these six taps turn the remaining categories off, leaving all
        // seven off when saved.
        for (int id : new int[]{R.id.llCall, R.id.llHealth, R.id.llComputer, R.id.llUnknown, R.id.llWearable, R.id.llInputDevice}) {
            filter.findViewById(id).performClick();
        }
        filter.findViewById(R.id.tvDelete).performClick();
        // An all-off filter is stored as all seven categories on, so the headphones found next are
        // listed.
        for (String key : new String[]{"media", "call", "health", "computer", "unknown", "wearable", "inputDevice"}) {
            assertTrue(key, pref.getValue(key, false));
        }
        send(ACTION_FOUND, device(1, "Headphones", AUDIO_VIDEO, BOND_NONE));
        assertEquals(Arrays.asList("Headphones: Pair"), rows());
    }

    @Test
    public void tappingPairBondsTheDeviceAndWithAutoConnectWhenPairedConnectsItOverA2dp() {
        pref.setValue("autoConnectWhenPaired", true);
        List<BluetoothDevice> connects = new ArrayList<>();
        TestApp.onA2dpConnect(app, connects::add);
        open();
        // Closes the finding dialog so the pairing dialog below becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlCancelSearch).performClick();
        BluetoothDevice headphones = device(1, "Headphones", AUDIO_VIDEO, BOND_NONE);
        send(ACTION_FOUND, headphones);
        assertEquals(Arrays.asList("Headphones: Pair"), rows());

        row(0).findViewById(R.id.tvBluetoothPairUnpair).performClick();
        // Idles two seconds so the second tap is not dropped; both taps reach createBond, as the
        // recorded list shows.
        rows();
        row(0).findViewById(R.id.tvBluetoothPairUnpair).performClick();
        assertEquals(Arrays.asList("Headphones", "Headphones"), BondRecorder.bonding);
        shadowOf(headphones).setBondState(BOND_BONDING);
        send(ACTION_BOND_STATE_CHANGED, headphones);
        Dialog pairing = ShadowDialog.getLatestDialog();
        assertTrue(pairing.isShowing());
        // The pairing dialog shows an audio-class icon for the device being bonded.
        assertEquals(R.drawable.ic_headphone3, iconOf(pairing.getWindow().getDecorView(), R.id.ivDeviceConnecting));

        shadowOf(headphones).setBondState(BOND_BONDED);
        send(ACTION_BOND_STATE_CHANGED, headphones);
        // Once bonded, a toast names the device, every dialog is closed, the label turns to
        // Connect, and with autoConnectWhenPaired set, the device is connected over A2DP.
        assertEquals("Headphones Paired", ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("Headphones: Connect"), rows());
        assertEquals(Arrays.asList(headphones), connects);
    }

    @Test
    public void tappingUnpairRemovesTheBondAndWithBluetoothOffNothingStarts() {
        open();
        BluetoothDevice phone = device(2, "Phone", PHONE, BOND_BONDED);
        // Gives the shadow a bond to remove, so the removeBond check below can tell whether the
        // app already removed it.
        shadowOf(phone).setCreatedBond(true);
        send(ACTION_FOUND, phone);
        assertEquals(Arrays.asList("Phone: Unpair"), rows());

        row(0).findViewById(R.id.tvBluetoothPairUnpair).performClick();
        assertFalse(phone.removeBond()); // Robolectric's removeBond: false once the bond is gone
        // The test sends the bond change itself, and the screen answers with a toast and the Pair
        // label.
        shadowOf(phone).setBondState(BOND_NONE);
        send(ACTION_BOND_STATE_CHANGED, phone);
        assertEquals("Phone Not Paired", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Phone: Pair"), rows());

        shadowOf(adapter).setEnabled(false);
        // With Bluetooth off, tapping Pair only shows a toast and never asks to bond.
        row(0).findViewById(R.id.tvBluetoothPairUnpair).performClick();
        assertEquals("Please turn on your Bluetooth.", ShadowToast.getTextOfLatestToast());
        assertTrue(BondRecorder.bonding.isEmpty());
    }
}
