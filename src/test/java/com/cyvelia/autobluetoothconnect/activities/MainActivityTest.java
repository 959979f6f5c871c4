/*
 * Robolectric tests of MainActivity, the home screen. Its cards and switches turn Bluetooth on and
 * off, flip the auto-connect and prioritize-device preferences, and run the location, Bluetooth
 * and GPS checks before a scan; it also opens the other screens and the side drawer. launch sets
 * the adapter state, builds the screen and drains any service starts, so startedService and
 * stoppedService later report only what the test's own taps caused. adapterState sends
 * ACTION_STATE_CHANGED by hand, and serviceRunning makes ActivityManager list ForegroundService as
 * running. The last group of tests pins the rules the card tests rest on: when the service starts
 * or stops, which cards refuse while Bluetooth is off, and how location retries behave.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.services.ForegroundService;
import com.google.android.material.navigation.NavigationView;
import com.module.activitys.ExitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The service's class name, compared with the component of each started or stopped service
     * intent.
     */
    private static final String FOREGROUND_SERVICE = ForegroundService.class.getName();
    /**
     * Both location permissions, in the order the result arrays in the scan tests follow.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;
    private AppPref appPref;
    private BluetoothAdapter bluetooth;

    @Before
    public void setUp() {
        app = TestApp.reset();
        appPref = AppPref.getInstance(app);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        TestApp.goOffline(app);
    }

    /** Opens the main screen with the adapter on or off; services it started on the way are passed over. */
    private MainActivity launch(boolean bluetoothOn) {
        // The adapter state is set before the screen is built, because the switches and the
        // service start are decided while the screen opens.
        shadowOf(bluetooth).setEnabled(bluetoothOn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Each getNextStartedService call consumes one queued start, so the loop empties the
        // queue, idling between calls in case idling posts another start.
        while (shadowOf(app).getNextStartedService() != null) {
            idle();
        }
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife's listener takes one click per main-loop pass, as a user's taps are. */
    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** The broadcast Android sends as the adapter changes state (Robolectric's enable/disable send none). */
    private void adapterState(int state) {
        // Idling after the send runs the screen's receiver before the caller asserts.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        idle();
    }

    /** ForegroundService as ActivityManager would list it while it runs. */
    private void serviceRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ForegroundService.class);
        // Replaces the whole running-services list with this one entry, so any running check sees
        // ForegroundService and nothing else.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** Android draws frames while the drawer slides; nothing draws under Robolectric, so the test does. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms, about one second, let the drawer's scroll settle before the final
        // idle.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        idle();
    }

    private static void select(NavigationView nav, int id) {
        // Runs the menu item's action as a tap on it would, then drains the looper.
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static boolean checked(MainActivity main, int id) {
        return ((Switch) main.findViewById(id)).isChecked();
    }

    private String startedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Consumes one queued start per call and returns null once none remain.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String stoppedService() {
        Intent intent = shadowOf(app).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String nextScreen() {
        Intent intent = TestApp.nextStartedScreen(app);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String stateDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is dismissed, which is how the
        // tests see the state dialog close.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tvBluetoothText)).getText().toString() : null;
    }

    @Test
    public void bluetoothCardTurnsBluetoothOnOpensTheChosenAppAndTurnsItOff() throws Exception {
        // A launchable activity for com.example.player, so the Bluetooth card has an installed app
        // to open.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, launcher);
        // appName picks the app the card opens once Bluetooth is on; autoConnect and
        // prioritizeDevice are stored on so their switches can be seen to follow the adapter.
        appPref.setValue("appName", "com.example.player");
        appPref.setValue("autoConnect", true);
        appPref.setValue("prioritizeDevice", true);
        MainActivity main = launch(false);

        // One tap turns the adapter on and starts the chosen app's launcher activity before any
        // state broadcast arrives.
        click(main, R.id.clBluetooth);
        assertTrue(bluetooth.isEnabled());
        assertEquals(player, shadowOf(app).getNextStartedActivity().getComponent());
        // The state dialog shows turning_on during STATE_TURNING_ON and is dismissed on STATE_ON.
        adapterState(BluetoothAdapter.STATE_TURNING_ON);
        assertEquals(main.getString(R.string.turning_on), stateDialogText());
        adapterState(BluetoothAdapter.STATE_ON);
        assertNull(stateDialogText());
        // Once on, the main switch and the stored switches in both their plain and AdFree forms
        // read on, and ForegroundService is started.
        assertTrue(checked(main, R.id.swMain) && checked(main, R.id.swAutoConnect) && checked(main, R.id.swPrioritizeDeviceAdFree));
        assertEquals(FOREGROUND_SERVICE, startedService());

        click(main, R.id.clBluetooth);
        assertFalse(bluetooth.isEnabled());
        adapterState(BluetoothAdapter.STATE_TURNING_OFF);
        assertEquals(main.getString(R.string.turning_off), stateDialogText());
        adapterState(BluetoothAdapter.STATE_OFF);
        assertNull(stateDialogText());
        // Once off, every switch reads off, whatever is stored.
        assertFalse(checked(main, R.id.swMain) || checked(main, R.id.swAutoConnectAdFree) || checked(main, R.id.swPrioritizeDevice));
    }

    @Test
    public void autoConnectCardFlipsAutoConnectOnlyWhileBluetoothIsOn() {
        MainActivity main = launch(true);
        // While Bluetooth is on, a tap flips autoConnect, updates both forms of its switch and
        // starts ForegroundService; the AdFree card flips it back.
        click(main, R.id.cvAutoConnect);
        assertTrue(appPref.getValue("autoConnect", false));
        assertTrue(checked(main, R.id.swAutoConnect) && checked(main, R.id.swAutoConnectAdFree));
        assertEquals(FOREGROUND_SERVICE, startedService());
        click(main, R.id.cvAutoConnectAdFree);
        assertFalse(appPref.getValue("autoConnect", true));
        assertFalse(checked(main, R.id.swAutoConnect) || checked(main, R.id.swAutoConnectAdFree));

        // With the adapter off, the card only toasts bluetooth_turn_on_msg and changes nothing.
        bluetooth.disable();
        click(main, R.id.cvAutoConnect);
        assertEquals(main.getString(R.string.bluetooth_turn_on_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(appPref.getValue("autoConnect", false) || checked(main, R.id.swAutoConnect));
    }

    @Test
    public void prioritizeSwitchFlipsThePreferenceAndTheCardOpensThePriorityList() {
        MainActivity main = launch(false);
        // With the adapter off, the switch stays off, the preference stays false and the same
        // message is toasted.
        click(main, R.id.swPrioritizeDevice);
        assertFalse(checked(main, R.id.swPrioritizeDevice) || appPref.getValue("prioritizeDevice", false));
        assertEquals(main.getString(R.string.bluetooth_turn_on_msg), ShadowToast.getTextOfLatestToast());

        bluetooth.enable();
        click(main, R.id.swPrioritizeDevice);
        assertTrue(checked(main, R.id.swPrioritizeDevice) && appPref.getValue("prioritizeDevice", false));
        click(main, R.id.swPrioritizeDevice);
        assertFalse(checked(main, R.id.swPrioritizeDevice) || appPref.getValue("prioritizeDevice", true));
        // With Bluetooth on, the card, as opposed to its switch, opens PriorityDevicesActivity.
        click(main, R.id.cvPrioritizeDevice);
        assertEquals(PriorityDevicesActivity.class.getName(), nextScreen());
    }

    @Test
    public void restartTurnsBluetoothOffStoppingTheServiceDespiteTheControlsAndOnASecondLater() {
        // Charge and call controls are both set, which otherwise keep the service alive when
        // Bluetooth goes off; restart stops it anyway.
        appPref.setValue("chargeControls", 1);
        appPref.setValue("callControls", 2);
        MainActivity main = launch(true);
        serviceRunning();

        // Restart disables the adapter at once and turns it back on after one second of looper
        // time.
        click(main, R.id.ivRestart);
        assertFalse(bluetooth.isEnabled());
        adapterState(BluetoothAdapter.STATE_OFF);
        assertEquals(FOREGROUND_SERVICE, stoppedService());
        assertFalse(bluetooth.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bluetooth.isEnabled());
    }

    @Test
    public void scanAsksForLocationThenBluetoothThenGpsThenOpensTheScanner() {
        MainActivity main = launch(false);
        ShadowActivity screen = shadowOf(main);
        click(main, R.id.ivScan);
        // Request code 10 is the one the screen uses for the location request, and the same code
        // is fed back into onRequestPermissionsResult.
        assertEquals(10, screen.getLastRequestedPermission().requestCode);
        // Robolectric records the permission prompt as a started activity for result; consuming it
        // here leaves the settings intent as the next one.
        screen.getNextStartedActivityForResult();
        // Both permissions are denied and no rationale is allowed, so the dialog's Allow sends the
        // user to the app's details settings.
        main.onRequestPermissionsResult(10, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        ShadowActivity.IntentForResult appSettings = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.intent.getAction());

        shadowOf(app).grantPermissions(LOCATION);
        // Returning from settings with the permissions now granted moves on to asking to enable
        // Bluetooth.
        screen.receiveResult(appSettings.intent, 0, null);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, screen.getNextStartedActivity().getAction());

        bluetooth.enable();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the adapter on and GPS off, the next scan opens location-source settings; returning
        // with GPS on opens ScannedDevicesActivity.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(main, R.id.ivScan);
        ShadowActivity.IntentForResult locationSettings = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, locationSettings.intent.getAction());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.receiveResult(locationSettings.intent, 0, null);
        assertEquals(ScannedDevicesActivity.class.getName(), nextScreen());
    }

    @Test
    public void pairedDevicesAndSettingsCardsOpenTheirScreens() {
        MainActivity main = launch(true);
        click(main, R.id.cvPairedDevice);
        assertEquals(PairedDevicesActivity.class.getName(), nextScreen());
        click(main, R.id.cvSetting);
        assertEquals(AppSettingActivity.class.getName(), nextScreen());
    }

    @Test
    public void drawerOpensAndClosesAndItsItemsDoTheirJobs() {
        MainActivity main = launch(false);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        click(main, R.id.ivEnd);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        click(main, R.id.ivEnd);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = main.findViewById(R.id.navView);
        select(nav, R.id.navCheckUpdate);
        // Check update shows a dialog that has an update-now button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdateNow));
        select(nav, R.id.navRateApp);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Rate app's positive button opens a link that ends with the app's own package id.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("id=" + app.getPackageName()));
        select(nav, R.id.navLicenceAndCredits);
        assertEquals(LicenseDetailActivity.class.getName(), nextScreen());
        select(nav, R.id.navShareApp);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Share goes through a chooser that wraps an intent whose text starts with
        // share_app_message.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app_message)));
    }

    @Test
    public void backClosesAnOpenDrawerAndOtherwiseAsksToExitWhoseYesClosesTheApp() {
        MainActivity main = launch(false);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        click(main, R.id.ivEnd);
        slide(drawer);
        // Back with the drawer open only closes the drawer and starts no screen.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(nextScreen());

        // Back with the drawer closed starts ExitActivity, whose Yes finishes it.
        main.onBackPressed();
        Intent exit = TestApp.nextStartedScreen(app);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        ExitActivity exitScreen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        exitScreen.findViewById(com.module.R.id.tvYes).performClick();
        assertTrue(exitScreen.isFinishing());
    }

    // The rules the jobs rest on.

    @Test
    public void theServiceStopsWhenBluetoothGoesOffOnlyIfTheUserTurnedItOffAndNoControlNeedsIt() {
        MainActivity main = launch(true);
        serviceRunning();
        // The adapter goes off without the app turning it off, so the service keeps running.
        adapterState(BluetoothAdapter.STATE_OFF);
        assertNull("turned off from outside after the app had it on", stoppedService());

        adapterState(BluetoothAdapter.STATE_ON);
        // STATE_ON while the service is listed as running starts no second one.
        assertNull("already running", startedService());
        appPref.setValue("chargeControls", 1);
        // The app turns the adapter off through the card, but charge controls set to 1 keep the
        // service running.
        click(main, R.id.clBluetooth);
        adapterState(BluetoothAdapter.STATE_OFF);
        assertNull("charge controls need it", stoppedService());

        // With no controls set, the app turns Bluetooth on and then off again, and only that
        // STATE_OFF stops the service.
        appPref.setValue("chargeControls", 0);
        click(main, R.id.clBluetooth);
        adapterState(BluetoothAdapter.STATE_ON);
        click(main, R.id.clBluetooth);
        adapterState(BluetoothAdapter.STATE_OFF);
        assertEquals(FOREGROUND_SERVICE, stoppedService());
    }

    @Test
    public void theScreenOpensWithTheSwitchesOfTheAdapterAndTheServiceStartedOnlyWhenNotRunning() {
        appPref.setValue("autoConnect", true);
        appPref.setValue("prioritizeDevice", true);
        // The screens are built directly rather than through launch, so a service start made while
        // opening stays queued to be checked.
        shadowOf(bluetooth).setEnabled(false);
        MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the adapter off, all switches read off and no service starts, even though both
        // preferences are stored on.
        assertFalse(checked(off, R.id.swMain) || checked(off, R.id.swAutoConnect) || checked(off, R.id.swPrioritizeDevice));
        assertNull(startedService());

        shadowOf(bluetooth).setEnabled(true);
        MainActivity on = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(checked(on, R.id.swMain) && checked(on, R.id.swAutoConnectAdFree) && checked(on, R.id.swPrioritizeDevice));
        assertEquals(FOREGROUND_SERVICE, startedService());
        serviceRunning();
        // A third screen, built while the service is listed as running, starts nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(startedService());
    }

    @Test
    public void bluetoothCardOpensNoAppWhenNoneIsChosenOrItIsNotInstalled() {
        MainActivity main = launch(false);
        click(main, R.id.clBluetooth);
        assertTrue(bluetooth.isEnabled());
        // With no app stored, Bluetooth turns on and no activity starts.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A stored package with no launchable activity also opens nothing.
        appPref.setValue("appName", "com.example.removed");
        bluetooth.disable();
        click(main, R.id.clBluetooth);
        assertTrue(bluetooth.isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cardsThatNeedBluetoothRefuseWithTheMessageWhileItIsOff() {
        MainActivity main = launch(false);
        for (int card : new int[]{R.id.cvPairedDevice, R.id.cvPrioritizeDevice}) {
            // The toast record is cleared on each pass, so the message checked belongs to this
            // card.
            ShadowToast.reset();
            click(main, card);
            assertEquals(main.getString(R.string.bluetooth_turn_on_msg), ShadowToast.getTextOfLatestToast());
            assertNull(nextScreen());
        }
    }

    @Test
    public void locationRetryAsksAgainWhileAndroidStillMayAskAndGpsLeftOffIsReported() {
        MainActivity main = launch(true);
        ShadowActivity screen = shadowOf(main);
        click(main, R.id.ivScan);
        Object firstRequest = screen.getLastRequestedPermission();
        // Robolectric records the system permission prompt as an activity started for result with
        // this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, screen.getNextStartedActivityForResult().intent.getAction());
        // With a rationale allowed and one permission denied, Allow asks again in-app: a new
        // request with code 10, and no settings screen opened.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        main.onRequestPermissionsResult(10, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        assertNotSame(firstRequest, screen.getLastRequestedPermission());
        assertEquals(10, screen.getLastRequestedPermission().requestCode);
        assertNull(screen.getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(main, R.id.ivScan);
        // Coming back from location settings with GPS still off toasts the location message and
        // opens no scanner.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, 0, null);
        assertEquals("We need Location Permission to scan devices.", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
    }
}
