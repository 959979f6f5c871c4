/*
 * Tests the BluetoothWidget provider under Robolectric by stepping through what WidgetActivity and
 * the system would do. setUp takes a fresh app from TestApp.reset() along with its shadow widget
 * manager and AppPref. addWidget creates a widget, stores its device row and its "APP_TEXT" title,
 * then sends the provider's update broadcast. The tests then read the views rendered for a widget
 * id. The stored "deviceAddress" and "percentage" preferences decide whether the connected mark
 * and the battery text show. That is why each test writes them before the update it checks.
 */
package com.cyvelia.autobluetoothconnect.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothWidgetTest {
    private static final String HEADSET = "00:11:22:33:44:55";
    private Application app;
    private ShadowAppWidgetManager widgets;
    private AppPref pref;

    @Before
    public void setUp() {
        // The shadow manager and AppPref below are both taken from this app, so it must be reset
        // first.
        app = TestApp.reset();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        pref = AppPref.getInstance(app);
    }

    /** Adds a widget and stores its device the way WidgetActivity does, ending with its update broadcast. */
    private int addWidget(String name, String address, int deviceType) {
        // Creating the widget binds a new id to the provider with the new_app_widget layout. As
        // WidgetActivityTest shows, this also makes the provider start its setup screen.
        int widgetId = widgets.createWidget(BluetoothWidget.class, R.layout.new_app_widget);
        BluetoothDevicesModel model = new BluetoothDevicesModel(name, address, true, deviceType);
        model.setWidgetId(widgetId);
        BluetoothPairDatabase.getInstance(app).deviceDao().insert(model);
        // The title is keyed by widget id; for example, widget 7 is stored under "APP_TEXT7".
        pref.setValue("APP_TEXT" + widgetId, name);
        update(widgetId);
        return widgetId;
    }

    private void update(int widgetId) {
        // This targets one widget through the app's own appWidgetIdKey extra, not the system's
        // EXTRA_APPWIDGET_IDS array used further down.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BluetoothWidget.class)
                .putExtra(AppConstants.appWidgetIdKey, widgetId));
        // sendBroadcast only queues the intent; idling the main looper runs the provider's
        // receiver before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int widgetId, int id) {
        // Returns the view inflated from the widget's latest RemoteViews, so it reflects only
        // updates that have already run.
        return widgets.getViewFor(widgetId).findViewById(id);
    }

    @Test
    public void theWidgetShowsItsDeviceTheConnectedMarkAndTheReportedBattery() {
        // The stored address equals the widget's device, so the mark shows, and the level 45 is
        // rendered as "45%".
        pref.setValue("deviceAddress", HEADSET);
        pref.setValue("percentage", 45);
        int widgetId = addWidget("Headset", HEADSET, BluetoothClass.Device.Major.AUDIO_VIDEO);

        assertEquals("Headset", ((TextView) view(widgetId, R.id.tvTitle)).getText().toString());
        // getCreatedFromResId shows which drawable resource was set; a device of the AUDIO_VIDEO
        // major class must get ic_headphone02.
        assertEquals(R.drawable.ic_headphone02,
                shadowOf(((ImageView) view(widgetId, R.id.ivIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(widgetId, R.id.ivBluetoothIcon).getVisibility());
        assertEquals(View.VISIBLE, view(widgetId, R.id.tvPercentage).getVisibility());
        assertEquals("45%", ((TextView) view(widgetId, R.id.tvPercentage)).getText().toString());
    }

    @Test
    public void theMarkFollowsTheLastConnectedDeviceAndTheBatteryShowsOnlyWhenAReportedLevelIsStored() {
        // Another device is the stored one, so both the mark and the percentage stay GONE even
        // though a level of 45 is stored.
        pref.setValue("deviceAddress", "66:77:88:99:AA:BB");
        pref.setValue("percentage", 45);
        int widgetId = addWidget("Headset", HEADSET, BluetoothClass.Device.Major.AUDIO_VIDEO);
        assertEquals(View.GONE, view(widgetId, R.id.ivBluetoothIcon).getVisibility());
        assertEquals(View.GONE, view(widgetId, R.id.tvPercentage).getVisibility());

        pref.setValue("deviceAddress", HEADSET);
        // A level of -1 with the matching address shows the mark but hides the percentage text and
        // its battery icon.
        pref.setValue("percentage", -1);
        // The same widget is redrawn from the changed preferences without being added again.
        update(widgetId);
        assertEquals(View.VISIBLE, view(widgetId, R.id.ivBluetoothIcon).getVisibility());
        assertEquals(View.GONE, view(widgetId, R.id.tvPercentage).getVisibility());
        assertEquals(View.GONE, view(widgetId, R.id.ivBatteryIcon).getVisibility());
    }

    @Test
    public void theSystemsUpdateRedrawsEveryWidgetWithAStoredDeviceAndOpensNoSetup() {
        int first = addWidget("Headset", HEADSET, BluetoothClass.Device.Major.AUDIO_VIDEO);
        int second = addWidget("Headset", HEADSET, BluetoothClass.Device.Major.AUDIO_VIDEO);
        // Each createWidget above already started a setup screen; clearing them lets the null
        // check below see only what the system update starts.
        shadowOf(app).clearNextStartedActivities();
        pref.setValue("deviceAddress", HEADSET);

        // This is the system's form of the update, carrying both ids in one EXTRA_APPWIDGET_IDS
        // array.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BluetoothWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{first, second}));
        shadowOf(Looper.getMainLooper()).idle();

        // A stored device for each id means the update starts no activity and only redraws both
        // widgets.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, view(first, R.id.ivBluetoothIcon).getVisibility());
        assertEquals(View.VISIBLE, view(second, R.id.ivBluetoothIcon).getVisibility());
    }

    @Test
    public void deletingAWidgetRemovesItsStoredDeviceOnly() {
        int deleted = addWidget("Headset", HEADSET, BluetoothClass.Device.Major.AUDIO_VIDEO);
        int kept = addWidget("Watch", "66:77:88:99:AA:BB", BluetoothClass.Device.Major.WEARABLE);

        // Deletion names a single widget through EXTRA_APPWIDGET_ID.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, BluetoothWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, deleted));
        shadowOf(Looper.getMainLooper()).idle();

        DeviceDao deviceDao = BluetoothPairDatabase.getInstance(app).deviceDao();
        // Only the deleted widget's rows are gone; the other widget's row and name stay as stored.
        assertTrue(deviceDao.getDataFromWidgetId(deleted).isEmpty());
        assertEquals("Watch", deviceDao.getDataFromWidgetId(kept).get(0).getDeviceName());
    }
}
