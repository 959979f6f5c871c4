/*
 * Robolectric tests of DeviceConnectedActivity, the screen shown when a Bluetooth device connects.
 * open builds it from an intent carrying a device name and a BluetoothClass major class, and the
 * tests check the type text and picture chosen for each class, the music volume and the battery
 * level. sendBatteryLevel gives a remote device that major class, sends a BATTERY_LEVEL_CHANGED
 * broadcast, and lets a second of main-looper time pass so the screen can react.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectedActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.reset();
        // The service that opens this screen has the settings open already.
        AppPref.getInstance(app);
    }

    /** Opened as ForegroundService opens it when a device connects. */
    private DeviceConnectedActivity open(int majorClass) {
        Intent intent = new Intent(app, DeviceConnectedActivity.class)
                .putExtra(AppConstants.deviceNameKey, "Buds")
                .putExtra(AppConstants.deviceTypeKey, majorClass)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(DeviceConnectedActivity.class, intent).setup().get();
    }

    private void sendBatteryLevel(int majorClass, int level) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        // BluetoothClass has no public constructor taking a class value, so it is built by
        // reflection from the major-class int.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, majorClass)));
        // The action and extra names are written as strings; the broadcast reaches whatever
        // receiver the open screen registered.
        app.sendBroadcast(new Intent("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.device.extra.BATTERY_LEVEL", level));
        // One second of main-looper time lets anything the receiver posted or delayed run before
        // the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private String text(DeviceConnectedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int picture(DeviceConnectedActivity activity) {
        // The resource id the device image's drawable was inflated from.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivDeviceImage)).getDrawable()).getCreatedFromResId();
    }

    // Job 4
    @Test
    public void showsTheDeviceVolumeAndFirstBatteryLevelAndDoneClosesIt() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        DeviceConnectedActivity activity = open(BluetoothClass.Device.Major.AUDIO_VIDEO);
        assertEquals("Buds", text(activity, R.id.tvDeviceName));
        assertEquals(activity.getString(R.string.wireless_headphone), text(activity, R.id.tvDeviceType));
        // AUDIO_VIDEO maps to the wireless-headphone text and the ic_headphone3 picture.
        assertEquals(R.drawable.ic_headphone3, picture(activity));
        assertEquals("60%", text(activity, R.id.tvVolume));

        sendBatteryLevel(BluetoothClass.Device.Major.AUDIO_VIDEO, 80);
        assertEquals("80%", text(activity, R.id.tvBatteryPercentage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBatteryPercentage).getVisibility());
        // The same level drives both the percentage text and the progress bar.
        assertEquals(80, ((ProgressBar) activity.findViewById(R.id.pbBattery)).getProgress());

        activity.findViewById(R.id.tvDone).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachKindHasItsTypeAndPictureOnlyTheFirstLevelShowsAndATapOutsideCloses() {
        DeviceConnectedActivity watch = open(BluetoothClass.Device.Major.WEARABLE);
        assertEquals(watch.getString(R.string.smart_watch), text(watch, R.id.tvDeviceType));
        assertEquals(R.drawable.ic_watch, picture(watch));
        sendBatteryLevel(BluetoothClass.Device.Major.WEARABLE, 40);
        // A second level of 30 arrives, but the text keeps 40, so only the first level received is
        // shown.
        sendBatteryLevel(BluetoothClass.Device.Major.WEARABLE, 30);
        assertEquals("40%", text(watch, R.id.tvBatteryPercentage));
        // Tapping rlEmptySpace finishes the screen, just as Done does.
        watch.findViewById(R.id.rlEmptySpace).performClick();
        assertTrue(watch.isFinishing());

        // A fresh screen per kind: HEALTH gets its own type string and picture.
        DeviceConnectedActivity health = open(BluetoothClass.Device.Major.HEALTH);
        assertEquals(health.getString(R.string.health_device), text(health, R.id.tvDeviceType));
        assertEquals(R.drawable.ic_health, picture(health));
    }
}
