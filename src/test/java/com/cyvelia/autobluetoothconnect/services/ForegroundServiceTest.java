/*
 * Drives ForegroundService under Robolectric through its preference-driven jobs: the foreground
 * notification, the auto-connect loop over bonded devices, and stopping that loop when a device
 * connects. It also covers restarts on screen events, switching Bluetooth with charging and call
 * state, and the off timer. Each test writes settings through AppPref, sets bonded devices on the
 * shadow adapter, starts the service, then moves the main looper's clock with idle or delivers
 * broadcasts with send. Every connect the service asks of the A2DP proxy is logged in asked with
 * its offset from start, which startService resets.
 */
package com.cyvelia.autobluetoothconnect.services;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.DeviceConnectedActivity;
import com.cyvelia.autobluetoothconnect.activities.MainActivity;
import com.cyvelia.autobluetoothconnect.activities.SplashActivity;
import com.cyvelia.autobluetoothconnect.receivers.BatteryReceiver;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    /**
     * The three addresses differ only in the last byte. device names each one "Device " plus the
     * text from index 15, so A becomes "Device 01".
     */
    private static final String A = "00:11:22:33:44:01";
    private static final String B = "00:11:22:33:44:02";
    private static final String C = "00:11:22:33:44:03";

    private Application app;
    private AppPref pref;
    private BluetoothAdapter adapter;
    /** "address@ms since the service started" for each connect the service asked the A2DP proxy for. */
    private final List<String> asked = new ArrayList<>();
    private long start;

    @Before
    public void setUp() {
        app = TestApp.reset();
        pref = AppPref.getInstance(app);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Every test starts with the adapter on. The charge and call tests switch it off after
        // starting the service, so any enable they see comes from the broadcast.
        shadowOf(adapter).setEnabled(true);
        // Registered before any service exists, so every connect the service requests, from the
        // first one on, lands in asked with its offset.
        TestApp.onA2dpConnect(app, device -> asked.add(device.getAddress() + "@" + (SystemClock.uptimeMillis() - start)));
    }

    private BluetoothDevice device(String address, int majorClass) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("Device " + address.substring(15));
        // The class is built by reflection from the given int, so each test chooses the major
        // class the service sees: audio, computer or wearable.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, majorClass)));
        return device;
    }

    private void bond(String... addresses) {
        // LinkedHashSet keeps the arguments' order, and the unprioritized loop test relies on it:
        // A is tried before B.
        LinkedHashSet<BluetoothDevice> devices = new LinkedHashSet<>();
        for (String address : addresses) {
            devices.add(device(address, BluetoothClass.Device.Major.AUDIO_VIDEO));
        }
        shadowOf(adapter).setBondedDevices(devices);
    }

    /** Created and started as the host does after BaseActivity.startBluetoothService. */
    private ForegroundService startService() {
        // Reset on every call, so a second start within one test measures offsets afresh.
        start = SystemClock.uptimeMillis();
        // create followed by startCommand runs both onCreate and onStartCommand before the test
        // acts.
        return Robolectric.buildService(ForegroundService.class, new Intent(app, ForegroundService.class))
                .create().startCommand(0, 1).get();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling right after the broadcast runs the receivers, and anything they post for now,
        // before the test asserts. The clock does not advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 1
    @Test
    public void startedByTheMainScreenTheServiceRunsInTheForegroundWithItsNotification() {
        TestApp.goOffline(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The service is built from the very intent MainActivity started, so the test covers what
        // the screen actually requests.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // With notificationIcon left at its default, the foreground notification uses
        // ic_notification and its tap opens SplashActivity.
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void withTheNotificationIconOffTheSmallIconIsBlank() {
        // Setting notificationIcon to false swaps the small icon for ic_blank.
        pref.setValue("notificationIcon", false);
        Notification notification = shadowOf(startService()).getLastForegroundNotification();
        assertEquals(R.drawable.ic_blank, notification.getSmallIcon().getResId());
    }

    // Job 2
    @Test
    public void theLoopTriesEachBondedDeviceRetryCountTimesThenStopsPastTheLast() {
        // Trace with retryCount 2, intervalOfConnection 1000 and deviceTimeout 3000. A is asked at
        // 0 and again 1000 later. The next device starts deviceTimeout after the previous device's
        // last attempt, so B is asked at 1000+3000=4000 and again at 5000. Past the last bonded
        // device, nothing more is asked in the rest of the minute.
        pref.setValue("autoConnect", true);
        pref.setValue("retryCount", 2);
        pref.setValue("intervalOfConnection", 1000);
        pref.setValue("deviceTimeout", 3000);
        bond(A, B);
        startService();
        idle(60000);
        assertEquals(Arrays.asList(A + "@0", A + "@1000", B + "@4000", B + "@5000"), asked);
    }

    @Test
    public void prioritizedOrderComesFirstAndAutoConnectOffTriesNothing() {
        pref.setValue("autoConnect", true);
        pref.setValue("prioritizeDevice", true);
        // sortedList is a JSON array of addresses: C, an address that is not bonded, then A.
        // Listed devices go first in that order, the unbonded entry is skipped, and bonded B,
        // absent from the list, comes last. With one try each and deviceTimeout 1000 that gives
        // C@0, A@1000, B@2000.
        pref.setValue("sortedList", "[\"" + C + "\",\"00:11:22:33:44:09\",\"" + A + "\"]");
        pref.setValue("retryCount", 1);
        pref.setValue("intervalOfConnection", 1000);
        pref.setValue("deviceTimeout", 1000);
        bond(A, B, C);
        startService();
        idle(60000);
        assertEquals(Arrays.asList(C + "@0", A + "@1000", B + "@2000"), asked);

        asked.clear();
        // With autoConnect off, a fresh start asks for nothing in a full minute.
        pref.setValue("autoConnect", false);
        startService();
        idle(60000);
        assertEquals(new ArrayList<String>(), asked);
    }

    // Job 3
    @Test
    public void anAudioDeviceConnectingStopsTheLoopAndOpensItsDetails() {
        pref.setValue("autoConnect", true);
        // deviceDetails on allows the details screen to open; retryCount keeps its default here.
        pref.setValue("deviceDetails", true);
        pref.setValue("intervalOfConnection", 1000);
        bond(A, B);
        startService();
        // An audio/video ACL connection right after start leaves only the first attempt, A@0, even
        // though B is bonded and a minute passes.
        send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device(A, BluetoothClass.Device.Major.AUDIO_VIDEO)));
        idle(60000);
        assertEquals(Arrays.asList(A + "@0"), asked);

        Intent details = TestApp.nextStartedScreen(app);
        assertEquals(DeviceConnectedActivity.class.getName(), details.getComponent().getClassName());
        // The extras carry the name set by device(), "Device 01", and the major class.
        assertEquals("Device 01", details.getStringExtra(AppConstants.deviceNameKey));
        assertEquals(BluetoothClass.Device.Major.AUDIO_VIDEO, details.getIntExtra(AppConstants.deviceTypeKey, 0));
    }

    @Test
    public void otherDevicesDoNotStopTheLoopAndDetailsOffOpensNothing() {
        pref.setValue("autoConnect", true);
        pref.setValue("retryCount", 3);
        pref.setValue("intervalOfConnection", 1000);
        bond(A);
        startService();
        // A computer connection at 0 leaves the loop running, so A is retried at 1000. After the
        // wearable connection at 1000 nothing further is asked, although retryCount is 3. With
        // deviceDetails unset, no screen opens for either connection.
        send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device(B, BluetoothClass.Device.Major.COMPUTER)));
        idle(1000);
        send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device(B, BluetoothClass.Device.Major.WEARABLE)));
        idle(60000);
        assertEquals(Arrays.asList(A + "@0", A + "@1000"), asked);
        assertNull(TestApp.nextStartedScreen(app));
    }

    // Job 5
    @Test
    public void screenOnRestartsTheLoop() {
        pref.setValue("autoConnect", true);
        // The loop has already finished after the first minute, so the cleared list holds only
        // what the screen event starts.
        pref.setValue("screenTurnedOnBluetooth", true);
        pref.setValue("retryCount", 1);
        bond(A);
        startService();
        idle(60000);
        asked.clear();
        // SCREEN_ON restarts the loop with its first attempt made at once, without the clock
        // advancing, so exactly one request appears.
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(1, asked.size());
    }

    @Test
    public void screenOffRestartsOnlyWithBothSettingsOn() {
        pref.setValue("autoConnect", true);
        pref.setValue("retryCount", 1);
        bond(A);
        startService();
        idle(60000);
        asked.clear();
        // SCREEN_OFF restarts the loop only when screenTurnedOnBluetooth is on as well as
        // autoConnect: zero requests before that setting is written, one after.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(0, asked.size());
        pref.setValue("screenTurnedOnBluetooth", true);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(1, asked.size());
    }

    private void battery(int status) {
        // Only the status changes between calls; the level is fixed at 50 of scale 100.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    // Job 6
    @Test
    public void chargingTurnsBluetoothOnAndUnpluggingTurnsItOffInModeTwo() {
        // In mode 2, chargeControls turns Bluetooth on when charging starts and off when it stops.
        pref.setValue("chargeControls", 2);
        // A broadcast that reaches the receiver before it has a listener is passed over.
        new BatteryReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        startService();
        // Switched off after start, so the enable observed next can only come from the charging
        // broadcast.
        shadowOf(adapter).setEnabled(false);
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(adapter.isEnabled());
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void chargeControlsActOncePerChangeAndModeOneNeverTurnsOff() {
        pref.setValue("chargeControls", 1);
        startService();
        shadowOf(adapter).setEnabled(false);
        // The first CHARGING report turns Bluetooth on. A repeated CHARGING report with the same
        // status leaves it off after it was switched off by hand, so the service acts on changes
        // of status, not on every report.
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(adapter.isEnabled());
        shadowOf(adapter).setEnabled(false);
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertFalse(adapter.isEnabled());

        shadowOf(adapter).setEnabled(true);
        // In mode 1, NOT_CHARGING leaves Bluetooth on.
        battery(BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        assertTrue(adapter.isEnabled());
    }

    private void call(String state) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    // Job 7
    @Test
    public void aCallTurnsBluetoothOnAndIdleTurnsItOffInModeTwo() {
        // With callControls 2, RINGING turns Bluetooth on and IDLE turns it off.
        pref.setValue("callControls", 2);
        startService();
        shadowOf(adapter).setEnabled(false);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(adapter.isEnabled());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void inModeOneAnOffHookCallTurnsOnAndIdleLeavesItOn() {
        // With callControls 1, OFFHOOK also turns Bluetooth on, but IDLE leaves it on.
        pref.setValue("callControls", 1);
        startService();
        shadowOf(adapter).setEnabled(false);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(adapter.isEnabled());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(adapter.isEnabled());
    }

    // Job 8
    @Test
    public void theOffTimerTurnsBluetoothOffWhenItRunsOutAndClearsItsSettings() {
        pref.setValue("bluetoothAutoOff", 1);
        // The 300000 ms is five minutes. The timer runs only once startOffTimer is called, not at
        // service start.
        pref.setValue("bluetoothOffTimer", 300000L);
        ForegroundService service = startService();
        service.startOffTimer();
        // At 299000 ms Bluetooth is still on. The remaining 1000 ms reaches the full 300000 and
        // turns it off.
        idle(299000);
        assertTrue(adapter.isEnabled());
        idle(1000);
        assertFalse(adapter.isEnabled());
        // Both settings are read with -1 defaults, so the 0 values prove the timer wrote them back
        // when it fired.
        assertEquals(0, pref.getValue("bluetoothAutoOff", -1));
        assertEquals(0L, pref.getValue("bluetoothOffTimer", -1L));
    }

    @Test
    public void aCancelledOffTimerLeavesBluetoothOn() {
        pref.setValue("bluetoothAutoOff", 1);
        pref.setValue("bluetoothOffTimer", 300000L);
        ForegroundService service = startService();
        service.startOffTimer();
        // Cancelled right after starting, so even at twice the timer length Bluetooth stays on.
        service.cancelOffTimer();
        idle(600000);
        assertTrue(adapter.isEnabled());
    }
}
