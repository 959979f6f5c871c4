/*
 * Robolectric tests of AppSettingActivity. Each test writes preferences through AppPref, builds
 * the screen, taps rows, and checks the stored value, the shown state and any screen or service
 * started. The helpers read what the screen did: tap clicks and drains the main looper, text reads
 * a label, and on reads a Switch's checked state or a row's gradient highlight. nextScreen
 * consumes the next activity started through the app. The theme test also relies on AppCompat's
 * static night mode and its static list of delegates, which outlive a single test, so it trims
 * that list before tapping the theme row.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.application.BaseApplication;
import com.cyvelia.autobluetoothconnect.services.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {
    private Application app;
    private AppPref appPref;

    @Before
    public void setUp() {
        app = TestApp.reset();
        appPref = AppPref.getInstance(app);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A switch checked, or an option row highlighted. */
    private static boolean on(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Switches are read by isChecked; every other view is read by whether its background
        // drawable came from drawable_gradient_bg.
        return view instanceof Switch ? ((Switch) view).isChecked()
                : shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.drawable_gradient_bg;
    }

    private String nextScreen() {
        // Consumes the next started activity from the app's queue, so calls return screens in
        // start order; if nothing was started, getComponent on null throws.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRowsShowWhatIsStoredAndATapStoresTheOtherChoiceOrOpensTheRowsScreen() {
        // Storing the app's own package makes the apps-to-run row show the app's own label,
        // app_name.
        appPref.setValue(AppPref.APP_NAME, app.getPackageName());
        appPref.setValue(AppPref.DEVICE_DETAILS, true);
        appPref.setValue(AppPref.BLUETOOTH_AUTO_OFF, 1);
        // 15 minutes in milliseconds, stored as a long, which shows as "15 min" and highlights
        // ll15Min rather than llOff.
        appPref.setValue(AppPref.BLUETOOTH_OFF_TIMER, 15 * 60000L);
        appPref.setValue(AppPref.CALL, false);
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name), text(screen, R.id.tvAppsToRun));
        assertEquals("15 min", text(screen, R.id.tvBluetoothTimer));
        assertTrue(on(screen, R.id.ll15Min) && !on(screen, R.id.llOff));
        assertTrue(on(screen, R.id.llHealth) && !on(screen, R.id.llCall));
        assertTrue(on(screen, R.id.swDeviceDetails) && !on(screen, R.id.swDeviceConnected));

        // Each tap flips one setting: the two switches that were off go on, device details goes
        // off, the profile drop-down opens and the Call option is chosen.
        for (int row : new int[]{R.id.rlDeviceConnected, R.id.rlBluetoothOn, R.id.rlDeviceDetails, R.id.llProfileDropDown, R.id.llCall}) {
            tap(screen, row);
        }
        assertTrue(appPref.getValue(AppPref.AUTO_CONNECT_WHEN_PAIRED, false) && on(screen, R.id.swDeviceConnected));
        assertTrue(appPref.getValue(AppPref.SCREEN_TURNED_ON_BLUETOOTH_ON, false) && on(screen, R.id.swBluetoothOn));
        assertFalse(appPref.getValue(AppPref.DEVICE_DETAILS, true) || on(screen, R.id.swDeviceDetails));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llProfiles).getVisibility());
        assertTrue(appPref.getValue(AppPref.CALL, false) && on(screen, R.id.llCall));

        // Each navigation tap is checked right after it by consuming the next started activity, so
        // the taps and the started screens pair up one to one.
        tap(screen, R.id.tvAdvanceSettings);
        assertEquals(AdvanceSettingsActivity.class.getName(), nextScreen());
        tap(screen, R.id.rlAddWidget);
        assertEquals(InformationActivity.class.getName(), nextScreen());
        tap(screen, R.id.rlAppsToRun);
        assertEquals(AllApplicationsActivity.class.getName(), nextScreen());
        tap(screen, R.id.rlChooseNotification);
        // The notification row opens the system's per-app notification settings, naming this app
        // by package extra.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void theTimerRowsStartAndCancelTheRunningServicesOffTimer() {
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts enabled so the test can watch an off timer turn it off.
        shadowOf(adapter).setEnabled(true);
        // Only create() is run on the service; the timer rows act on this instance.
        Robolectric.buildService(ForegroundService.class).create();
        tap(screen, R.id.llBluetoothTimer);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llTimerOptions).getVisibility());
        // Choosing 5 min and then Off must cancel the 5-minute timer, so six idle minutes later
        // the adapter is still on.
        tap(screen, R.id.ll5Min);
        tap(screen, R.id.llOff);
        assertEquals("Off", text(screen, R.id.tvBluetoothTimer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(adapter.isEnabled());
        tap(screen, R.id.ll10Min);
        assertEquals("10 min", text(screen, R.id.tvBluetoothTimer));
        // With the 10-minute timer, 9 minutes leave the adapter on and 2 more (11 in all) turn it
        // off, so the timer fires between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(adapter.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void aControlModeIsStoredAndShownAndOnlyAModeOtherThanNoneStartsTheService() {
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // The charge-controls row opens a dialog; choosing Enable closes it, stores 1, shows
        // "Enable" and starts ForegroundService.
        tap(screen, R.id.rlChargeControls);
        Dialog charge = ShadowDialog.getLatestDialog();
        charge.findViewById(R.id.rbEnable).performClick();
        assertFalse(charge.isShowing());
        assertEquals(1, appPref.getValue(AppPref.CHARGE_CONTROLS, 0));
        assertEquals("Enable", text(screen, R.id.tvChargeControls));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Starting from a stored 2, choosing None stores 0 and shows "None".
        appPref.setValue(AppPref.CALL_CONTROLS, 2);
        tap(screen, R.id.rlCallControls);
        ShadowDialog.getLatestDialog().findViewById(R.id.rbNone).performClick();
        assertEquals(0, appPref.getValue(AppPref.CALL_CONTROLS, 2));
        assertEquals("None", text(screen, R.id.tvCallControls));
        // The start queue was consumed for the charge-controls start, so null here means None
        // started nothing new.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Earlier tests' screens are never destroyed; AppCompat would recreate them on a night-mode change too. */
    @SuppressWarnings("unchecked")
    private static void forgetOtherTestsScreens(AppSettingActivity screen) throws ReflectiveOperationException {
        // AppCompatDelegate keeps a static list of weak references to active delegates; every
        // entry except this screen's is dropped, so the night-mode change recreates only this
        // screen.
        Field field = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        field.setAccessible(true);
        ((Collection<WeakReference<AppCompatDelegate>>) field.get(null)).removeIf(ref -> ref.get() != screen.getDelegate());
    }

    @Test
    public void theThemeRowRecreatesTheScreenOnceInDarkAndTheNextStartKeepsDark() throws ReflectiveOperationException {
        // The controller is kept so the first screen can be paused, stopped and destroyed after
        // the theme change.
        ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        forgetOtherTestsScreens(controller.get());
        List<Activity> created = new ArrayList<>();
        // Records every activity created after this point; only onActivityCreated does anything.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        tap(controller.get(), R.id.rlTheme);
        // The theme tap recreates the screen exactly once.
        assertEquals(1, created.size());
        // The recreated screen, not the original, shows the theme switch on, and the choice is
        // stored under APP_THEME.
        assertTrue(on(created.get(0), R.id.swTheme) && appPref.getValue(AppPref.APP_THEME, false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The screen is closed and the default mode is forced back to NO, so the mode can only
        // return to YES if BaseApplication.onCreate reads the stored theme.
        controller.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((BaseApplication) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
