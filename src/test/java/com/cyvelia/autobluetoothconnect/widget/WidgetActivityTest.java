/*
 * Tests WidgetActivity, the setup screen that the widget provider opens when a widget is added.
 * setUp registers one bonded headphone device with the shadow default adapter. addWidget creates a
 * widget, takes the intent the provider started, checks that it targets WidgetActivity, and runs
 * that activity from it. The tests then tap a list row or a button and check the stored device,
 * the title preference, the widget's view and the next screen started.
 */
package com.cyvelia.autobluetoothconnect.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.MainActivity;
import com.cyvelia.autobluetoothconnect.activities.WidgetActivity;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * addWidget sets this, and the tests read it afterwards to look up what was stored for the
     * widget.
     */
    private int widgetId;

    @Before
    public void setUp() {
        app = TestApp.reset();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The device gets an address, a name, a bonded state and a class, so that it can appear as
        // a row in the list.
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headset).setName("Headset");
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        // BluetoothClass has no public constructor, so reflection builds one holding
        // AUDIO_VIDEO_HEADPHONES.
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        // This is the adapter's only bonded device, so the list is expected to hold exactly one
        // row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(headset));
    }

    /** Adds a widget as the launcher would; its provider opens the screen for it. */
    private WidgetActivity addWidget() {
        widgetId = widgets.createWidget(BluetoothWidget.class, R.layout.new_app_widget);
        Intent opened = TestApp.nextStartedScreen(app);
        assertEquals(WidgetActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the started intent so the activity gets the widget id extras; setup() takes
        // it through create, start and resume.
        return Robolectric.buildActivity(WidgetActivity.class, opened).setup().get();
    }

    @Test
    public void addingAWidgetWithBluetoothOffTurnsItOnListsTheBondedDevicesAndATapStoresOneForTheWidget() {
        // Bluetooth is switched off before the screen opens, so turning it on must be the screen's
        // own doing.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        WidgetActivity screen = addWidget();
        RecyclerView list = screen.findViewById(R.id.rvBluetoothDevices);
        // The single row is checked through TestApp.waitFor rather than at once, and the adapter
        // must be enabled by the same run.
        assertTrue(TestApp.waitFor(() -> list.getChildCount() == 1));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        list.getChildAt(0).performClick();
        // Lets the work posted by the tap run before the results are checked.
        TestApp.settle();

        assertTrue(screen.isFinishing());
        List<BluetoothDevicesModel> stored = BluetoothPairDatabase.getInstance(app).deviceDao().getDataFromWidgetId(widgetId);
        assertEquals("00:11:22:33:44:55", stored.get(0).getDeviceAddress());
        // The tapped device's name must reach the widget's title, so the widget is redrawn as well
        // as stored.
        assertEquals("Headset", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void theCloseButtonLeavesWithoutStoringAndTheHomeButtonOpensTheMainScreen() {
        WidgetActivity closed = addWidget();
        closed.findViewById(R.id.ivBack).performClick();
        assertTrue(closed.isFinishing());
        assertTrue(BluetoothPairDatabase.getInstance(app).deviceDao().getAll().isEmpty());
        // An empty default here means no title was stored for the widget.
        assertEquals("", AppPref.getInstance(app).getValue("APP_TEXT" + widgetId, ""));

        // Lets the first screen's pending work finish before a second widget is added.
        TestApp.settle();
        WidgetActivity home = addWidget();
        home.findViewById(R.id.ivHome).performClick();
        assertTrue(home.isFinishing());
        // The home button must start MainActivity as well as finishing the screen.
        assertEquals(MainActivity.class.getName(), TestApp.nextStartedScreen(app).getComponent().getClassName());
    }
}
