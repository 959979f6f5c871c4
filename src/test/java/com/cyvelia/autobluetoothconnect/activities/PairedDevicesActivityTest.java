/*
 * Robolectric tests of PairedDevicesActivity, the screen that lists bonded devices with a Connect
 * or Unpair label. setUp enables the shadow adapter, builds three bonded devices of different
 * major classes and stores the watch's address under "deviceAddress". Each test passes the devices
 * it wants bonded to open, which installs them as the adapter's bonded set before the activity is
 * built. rows and tapLabel then read or click the laid-out rows after idling the main looper. The
 * expected labels show the rule under test: an AUDIO_VIDEO device not stored as connected gets
 * Connect, and every other device gets Unpair.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothClass.Device.Major;
import android.bluetooth.BluetoothDevice;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PairedDevicesActivityTest {
    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Built in setUp with addresses ending 01 to 03 and the classes AUDIO_VIDEO, WEARABLE and
     * PERIPHERAL, which decide each row's expected label and icon.
     */
    private BluetoothDevice headphones;
    private BluetoothDevice watch;
    private BluetoothDevice keyboard;

    @Before
    public void setUp() {
        app = TestApp.reset();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        headphones = bonded("00:11:22:33:44:01", "Headphones", Major.AUDIO_VIDEO);
        watch = bonded("00:11:22:33:44:02", "Watch", Major.WEARABLE);
        keyboard = bonded("00:11:22:33:44:03", "Keyboard", Major.PERIPHERAL);
        // The watch is the device the app stored as connected.
        AppPref.getInstance(app).setValue("deviceAddress", watch.getAddress());
    }

    /**
     * Only prepares the device; it joins the adapter's bonded set only when passed to open.
     * setCreatedBond(true) gives the shadow a bond to remove, so a later removeBond returning
     * false shows that the app already removed it.
     */
    private BluetoothDevice bonded(String address, String name, int major) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(major));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        return device;
    }

    private PairedDevicesActivity open(BluetoothDevice... bonded) {
        // A HashSet has no fixed order, so the list order is unspecified; this is why rows
        // collects into a TreeSet.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(bonded)));
        PairedDevicesActivity activity = Robolectric.buildActivity(PairedDevicesActivity.class).setup().get();
        // setup() runs create, start and resume; the test then fails unless the most recent dialog
        // closes within TestApp.waitFor's limit.
        assertTrue(TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    /** The rows as "name: label", in name order (the bonded set has none). */
    private static TreeSet<String> rows(PairedDevicesActivity activity) {
        // Two seconds of idling runs posted work and lets the list settle before its children are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.rvBluetoothDevices);
        TreeSet<String> rows = new TreeSet<>();
        // If the list is not visible, the condition is false at once and the result is empty.
        // Otherwise only children currently laid out are read.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvDeviceName)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tvBluetoothPairUnpair)).getText());
        }
        return rows;
    }

    /** Taps a row's label a moment later, as a user would (taps within a second are dropped). */
    private static void tapLabel(PairedDevicesActivity activity, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = activity.findViewById(R.id.rvBluetoothDevices);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString().equals(name)) {
                row.findViewById(R.id.tvBluetoothPairUnpair).performClick();
                return;
            }
        }
        // Fails the test when no row has that name, rather than passing silently without a tap.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theBondedDevicesAreListedAndALabelConnectsAnAudioDeviceNotStoredAsConnectedOrElseUnpairs() {
        // Collects every device TestApp reports as connected over A2DP while this test runs.
        List<BluetoothDevice> connects = new ArrayList<>();
        TestApp.onA2dpConnect(app, connects::add);
        PairedDevicesActivity activity = open(headphones, watch, keyboard);
        // Headphones is AUDIO_VIDEO and not the stored watch, so it gets Connect. The watch is
        // stored, and the keyboard is not audio, so both get Unpair.
        assertEquals(new TreeSet<>(Arrays.asList("Headphones: Connect", "Keyboard: Unpair", "Watch: Unpair")), rows(activity));

        tapLabel(activity, "Keyboard");
        tapLabel(activity, "Watch");
        // Robolectric's removeBond answers whether a bond was left to remove.
        assertFalse(keyboard.removeBond());
        assertFalse(watch.removeBond());
        // After both bonds are removed, only the headphones remain listed, and neither Unpair tap
        // connected anything.
        assertEquals(new TreeSet<>(Arrays.asList("Headphones: Connect")), rows(activity));
        assertTrue(connects.isEmpty());

        tapLabel(activity, "Headphones");
        assertEquals(Arrays.asList(headphones), connects);
        assertTrue(activity.isFinishing());
        // Connecting finishes the screen but leaves the headphones' bond in place, so removeBond
        // still finds one.
        assertTrue(headphones.removeBond());
    }

    @Test
    public void aDeviceOfAClassWithoutItsOwnIconShowsTheUnknownOne() {
        // IMAGING has no icon of its own and is not audio, so the row shows the unknown icon with
        // an Unpair label.
        PairedDevicesActivity activity = open(bonded("00:11:22:33:44:04", "Camera", Major.IMAGING));
        assertEquals(new TreeSet<>(Arrays.asList("Camera: Unpair")), rows(activity));
        ImageView icon = ((RecyclerView) activity.findViewById(R.id.rvBluetoothDevices)).getChildAt(0).findViewById(R.id.ivDeviceType);
        assertEquals(R.drawable.ic_unknown, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withNoBondedDevicesTheListSaysDeviceNotFound() {
        // With no arguments, the bonded set is empty, and the empty-state view replaces the list.
        PairedDevicesActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals("Device Not Found", ((TextView) activity.findViewById(R.id.tvEmptyTitle)).getText().toString());
    }
}
