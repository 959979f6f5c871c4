/*
 * Tests how Bluetooth broadcasts update the connected device and battery level kept in AppPref and
 * the views of every BluetoothWidget. setUp creates three widgets, two for the headset and one for
 * WATCH, each stored the way the widget screen stores them. send delivers a broadcast and idles
 * the main looper, and sendFor and sendBatteryLevel build the device broadcasts on top of it.
 * assertShown reads a widget's icon visibility together with its battery text.
 */
package com.cyvelia.autobluetoothconnect.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothDevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionReceiverTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    private AppPref pref;
    private BluetoothDevice headset;
    private int first;
    private int second;
    private int watch;
    private static final String WATCH = "66:77:88:99:AA:BB";

    @Before
    public void setUp() {
        app = TestApp.reset();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        pref = AppPref.getInstance(app);
        // The headset is created through ShadowBluetoothDevice, not the adapter, and named so the
        // broadcasts carry a name.
        headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headset).setName("Headset");
        // Two widgets share the headset's address, so each test can show that updates reach every
        // widget of one device and no other.
        first = addWidget(headset.getAddress());
        second = addWidget(headset.getAddress());
        watch = addWidget(WATCH);
    }

    /** Adds a widget and stores its device the way WidgetActivity does, ending with its update broadcast. */
    private int addWidget(String address) {
        int widgetId = widgets.createWidget(BluetoothWidget.class, R.layout.new_app_widget);
        // Each row is stored under the name "Device". The update broadcast goes through send, so
        // the widget's views are ready when addWidget returns.
        BluetoothDevicesModel model = new BluetoothDevicesModel("Device", address, true, BluetoothClass.Device.Major.AUDIO_VIDEO);
        model.setWidgetId(widgetId);
        BluetoothPairDatabase.getInstance(app).deviceDao().insert(model);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BluetoothWidget.class)
                .putExtra(AppConstants.appWidgetIdKey, widgetId));
        return widgetId;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendFor(BluetoothDevice device, String action) {
        send(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private void sendBatteryLevel(int level) {
        // The action and extra are given as literal strings, and the level is the only value that
        // varies between calls.
        send(new Intent("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED").putExtra(BluetoothDevice.EXTRA_DEVICE, headset)
                .putExtra("android.bluetooth.device.extra.BATTERY_LEVEL", level));
    }

    private void assertShown(int widgetId, int mark, String battery) {
        // The icon's visibility is compared as given. The battery text counts only while
        // tvPercentage is visible and is otherwise taken as null, so a hidden, stale "80%" still
        // reads as null.
        assertEquals(mark, widgets.getViewFor(widgetId).findViewById(R.id.ivBluetoothIcon).getVisibility());
        TextView percentage = widgets.getViewFor(widgetId).findViewById(R.id.tvPercentage);
        assertEquals(battery, percentage.getVisibility() == View.VISIBLE ? percentage.getText().toString() : null);
    }

    @Test
    public void connectingReportingBatteryAndDisconnectingUpdateEveryWidgetOfThatDevice() {
        sendFor(headset, BluetoothDevice.ACTION_ACL_CONNECTED);
        // A connect stores the address in deviceAddress and shows the icon on both headset
        // widgets, with no battery text yet, but not on the watch's widget.
        assertEquals(headset.getAddress(), pref.getValue("deviceAddress", ""));
        assertShown(first, View.VISIBLE, null);
        assertShown(second, View.VISIBLE, null);
        assertShown(watch, View.GONE, null);

        sendBatteryLevel(80);
        // A level of 80 is stored in percentage and shown as "80%" on both headset widgets.
        assertEquals(80, pref.getValue("percentage", -1));
        assertShown(first, View.VISIBLE, "80%");
        assertShown(second, View.VISIBLE, "80%");

        sendFor(headset, BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Disconnecting writes "" to deviceAddress and -1 to percentage, and both headset widgets
        // hide the icon. Reading percentage with default 0 shows the -1 was really written.
        assertEquals("", pref.getValue("deviceAddress", ""));
        assertEquals(-1, pref.getValue("percentage", 0));
        assertShown(first, View.GONE, null);
        assertShown(second, View.GONE, null);
    }

    @Test
    public void anotherDeviceConnectingDropsTheOldBatteryAndTheFirstDevicesDisconnectLeavesItConnected() {
        sendFor(headset, BluetoothDevice.ACTION_ACL_CONNECTED);
        sendBatteryLevel(80);
        // The watch connecting after the headset's battery report shows on its widget with no
        // battery text, so the old 80 is not carried over.
        sendFor(ShadowBluetoothDevice.newInstance(WATCH), BluetoothDevice.ACTION_ACL_CONNECTED);
        assertShown(watch, View.VISIBLE, null);

        // The headset's later disconnect does not clear the state. After a fresh update for the
        // watch widget, deviceAddress is still WATCH, the watch still shows connected, and the
        // headset widget stays hidden.
        sendFor(headset, BluetoothDevice.ACTION_ACL_DISCONNECTED);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BluetoothWidget.class)
                .putExtra(AppConstants.appWidgetIdKey, watch));
        assertEquals(WATCH, pref.getValue("deviceAddress", ""));
        assertShown(watch, View.VISIBLE, null);
        assertShown(first, View.GONE, null);
    }

    @Test
    public void onlyTheAdapterTurnedFullyOffResetsTheStoredStateAndAllWidgets() {
        sendFor(ShadowBluetoothDevice.newInstance(WATCH), BluetoothDevice.ACTION_ACL_CONNECTED);
        // The battery report names the headset, so afterwards the headset is the stored device
        // even though the watch connected last, as the assertions below show.
        sendBatteryLevel(80);
        // TURNING_OFF changes nothing: the stored address, the headset's "80%" and the watch's
        // icon all remain.
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        assertEquals(headset.getAddress(), pref.getValue("deviceAddress", ""));
        assertShown(first, View.VISIBLE, "80%");
        assertShown(watch, View.VISIBLE, null);

        // Only STATE_OFF resets deviceAddress to "" and percentage to -1, and it hides the icon on
        // all three widgets.
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals("", pref.getValue("deviceAddress", ""));
        assertEquals(-1, pref.getValue("percentage", 0));
        assertShown(first, View.GONE, null);
        assertShown(second, View.GONE, null);
        assertShown(watch, View.GONE, null);
    }
}
