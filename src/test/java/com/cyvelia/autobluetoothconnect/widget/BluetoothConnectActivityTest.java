/*
 * Checks what a tap on a BluetoothWidget does: the widget's click starts BluetoothConnectActivity,
 * which acts on the device stored for that widget id and finishes at once. A bonded device is
 * handed to the A2DP proxy's connect, and an unbonded one is bonded. When the stored deviceAddress
 * matches the device, the tap turns Bluetooth off, and the next tap after STATE_OFF turns it on
 * again. addWidget stores a row and sends the update broadcast so the widget's views carry the
 * click, and tapWidget performs the click and builds the started screen.
 */
package com.cyvelia.autobluetoothconnect.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.BluetoothConnectActivity;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectActivityTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    private BluetoothAdapter adapter;
    private ShadowBluetoothAdapter shadowAdapter;
    private BluetoothDevice headset;

    @Before
    public void setUp() {
        app = TestApp.reset();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        headset = adapter.getRemoteDevice("00:11:22:33:44:55");
    }

    /** Adds a widget and stores its device the way WidgetActivity does, ending with its update broadcast. */
    private int addWidget() {
        // Activities started while the widget was created are cleared, so the next started
        // activity tapWidget reads is the one the tap starts.
        int widgetId = widgets.createWidget(BluetoothWidget.class, R.layout.new_app_widget);
        shadowOf(app).clearNextStartedActivities();
        BluetoothDevicesModel model = new BluetoothDevicesModel("Headset", headset.getAddress(), true, BluetoothClass.Device.Major.AUDIO_VIDEO);
        model.setWidgetId(widgetId);
        BluetoothPairDatabase.getInstance(app).deviceDao().insert(model);
        // The update broadcast carries the widget id under appWidgetIdKey. Idling lets the widget
        // apply its views, including the click on rlGradient, before any tap.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BluetoothWidget.class)
                .putExtra(AppConstants.appWidgetIdKey, widgetId));
        shadowOf(Looper.getMainLooper()).idle();
        return widgetId;
    }

    /** Taps the widget; its pending intent starts the screen, which does its work and closes. */
    private void tapWidget(int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.rlGradient).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothConnectActivity.class.getName(), tap.getComponent().getClassName());
        // The screen is built from the tap's own intent and must already be finishing once setup
        // returns.
        assertTrue(Robolectric.buildActivity(BluetoothConnectActivity.class, tap).setup().get().isFinishing());
    }

    @Test
    public void aTapWithBluetoothOnHandsTheBondedDeviceToTheA2dpProxysConnectAndWithoutAStoredDeviceNothing() {
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        List<BluetoothDevice> connects = new ArrayList<>();
        // Connect requests to the A2DP proxy are collected here so the test can count them.
        TestApp.onA2dpConnect(app, connects::add);
        int widgetId = addWidget();

        tapWidget(widgetId);

        // Exactly one request is made, for the headset, and the adapter stays on.
        assertEquals(Collections.singletonList(headset), connects);
        assertTrue(adapter.isEnabled());

        // With the widget's row deleted, a tap still opens and closes the screen but asks for no
        // further connect.
        BluetoothPairDatabase.getInstance(app).deviceDao().deleteWidgetId(widgetId);
        tapWidget(widgetId);
        assertEquals(Collections.singletonList(headset), connects);
    }

    @Test
    public void aTapOnAnUnbondedDeviceBondsIt() {
        shadowOf(headset).setBondState(BluetoothDevice.BOND_NONE);
        // setCreatedBond(true) lets the shadow's bonding succeed. After the tap the headset is
        // BONDED and no connect was requested.
        shadowOf(headset).setCreatedBond(true);
        List<BluetoothDevice> connects = new ArrayList<>();
        TestApp.onA2dpConnect(app, connects::add);

        tapWidget(addWidget());

        assertEquals(BluetoothDevice.BOND_BONDED, headset.getBondState());
        assertTrue(connects.isEmpty());
    }

    @Test
    public void aTapWhileConnectedTurnsBluetoothOffAndTheNextTapTurnsItBackOn() {
        // Storing the headset's address in deviceAddress before the widget exists marks it as the
        // connected device.
        AppPref.getInstance(app).setValue("deviceAddress", headset.getAddress());
        int widgetId = addWidget();

        tapWidget(widgetId);
        assertFalse(adapter.isEnabled());

        // STATE_OFF resets the stored deviceAddress, so the next tap no longer finds the headset
        // connected and turns Bluetooth on instead.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        tapWidget(widgetId);
        assertTrue(adapter.isEnabled());
    }
}
