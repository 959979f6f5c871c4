package com.cyvelia.autobluetoothconnect.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    private static boolean highlighted(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.drawable_gradient_bg;
    }

    private String nextScreen() {
        return TestApp.nextStartedScreen(app).getComponent().getClassName();
    }

    @Test
    public void eachRowStoresItsChoiceOrOpensItsScreen() {
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        tap(screen, R.id.rlDeviceConnected);
        tap(screen, R.id.rlBluetoothOn);
        tap(screen, R.id.rlDeviceDetails);
        assertTrue(appPref.getValue(AppPref.AUTO_CONNECT_WHEN_PAIRED, false) && checked(screen, R.id.swDeviceConnected));
        assertTrue(appPref.getValue(AppPref.SCREEN_TURNED_ON_BLUETOOTH_ON, false) && checked(screen, R.id.swBluetoothOn));
        assertTrue(appPref.getValue(AppPref.DEVICE_DETAILS, false) && checked(screen, R.id.swDeviceDetails));

        tap(screen, R.id.llProfileDropDown);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llProfiles).getVisibility());
        tap(screen, R.id.llWearable);
        assertFalse(appPref.getValue(AppPref.WEARABLE, true));
        assertFalse(highlighted(screen, R.id.llWearable));
        assertTrue(highlighted(screen, R.id.llMedia));

        tap(screen, R.id.tvAdvanceSettings);
        assertEquals(AdvanceSettingsActivity.class.getName(), nextScreen());
        tap(screen, R.id.rlAddWidget);
        assertEquals(InformationActivity.class.getName(), nextScreen());
        tap(screen, R.id.rlAppsToRun);
        assertEquals(AllApplicationsActivity.class.getName(), nextScreen());
        tap(screen, R.id.rlChooseNotification);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void theScreenShowsWhatIsStoredWhenItOpens() {
        PackageInfo music = new PackageInfo();
        music.packageName = "org.example.music";
        music.applicationInfo = new ApplicationInfo();
        music.applicationInfo.packageName = music.packageName;
        music.applicationInfo.nonLocalizedLabel = "Music";
        shadowOf(app.getPackageManager()).installPackage(music);
        appPref.setValue(AppPref.APP_NAME, music.packageName);
        appPref.setValue(AppPref.DEVICE_DETAILS, true);
        appPref.setValue(AppPref.BLUETOOTH_AUTO_OFF, 1);
        appPref.setValue(AppPref.BLUETOOTH_OFF_TIMER, 15 * 60000L);
        appPref.setValue(AppPref.CALL, false);
        appPref.setValue(AppPref.CHARGE_CONTROLS, 2);

        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertTrue(checked(screen, R.id.swDeviceDetails));
        assertFalse(checked(screen, R.id.swDeviceConnected));
        assertEquals("Music", text(screen, R.id.tvAppsToRun));
        assertEquals("15 min", text(screen, R.id.tvBluetoothTimer));
        assertTrue(highlighted(screen, R.id.ll15Min));
        assertFalse(highlighted(screen, R.id.llOff));
        assertFalse(highlighted(screen, R.id.llCall));
        assertTrue(highlighted(screen, R.id.llHealth));
        assertEquals("Enable and disable", text(screen, R.id.tvChargeControls));
        assertEquals("None", text(screen, R.id.tvCallControls));
    }

    @Test
    public void theTimerRowsStartAndCancelTheRunningServicesOffTimer() {
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildService(ForegroundService.class).create();
        tap(screen, R.id.llBluetoothTimer);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llTimerOptions).getVisibility());

        tap(screen, R.id.ll5Min);
        tap(screen, R.id.llOff);
        assertEquals("Off", text(screen, R.id.tvBluetoothTimer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        tap(screen, R.id.ll10Min);
        assertEquals("10 min", text(screen, R.id.tvBluetoothTimer));
        assertEquals(10 * 60000L, appPref.getValue(AppPref.BLUETOOTH_OFF_TIMER, 0L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void aControlModeIsStoredAndShownAndOnlyAModeOtherThanNoneStartsTheService() {
        AppSettingActivity screen = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        tap(screen, R.id.rlChargeControls);
        Dialog charge = ShadowDialog.getLatestDialog();
        charge.findViewById(R.id.rbEnable).performClick();
        assertFalse(charge.isShowing());
        assertEquals(1, appPref.getValue(AppPref.CHARGE_CONTROLS, 0));
        assertEquals("Enable", text(screen, R.id.tvChargeControls));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        appPref.setValue(AppPref.CALL_CONTROLS, 2);
        tap(screen, R.id.rlCallControls);
        ShadowDialog.getLatestDialog().findViewById(R.id.rbNone).performClick();
        assertEquals(0, appPref.getValue(AppPref.CALL_CONTROLS, 2));
        assertEquals("None", text(screen, R.id.tvCallControls));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Screens of earlier tests are never destroyed, so AppCompat's static list of active screens
     * still holds them, and a night-mode change would recreate them too.
     */
    @SuppressWarnings("unchecked")
    private static void forgetOtherTestsScreens(AppCompatActivity screen) {
        try {
            Field field = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            field.setAccessible(true);
            ((Collection<WeakReference<AppCompatDelegate>>) field.get(null)).removeIf(ref -> ref.get() != screen.getDelegate());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theThemeRowRecreatesTheScreenOnceInDarkAndTheNextStartKeepsDark() {
        ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        forgetOtherTestsScreens(controller.get());
        List<Activity> created = new ArrayList<>();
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

        assertEquals(1, created.size());
        assertTrue(appPref.getValue(AppPref.APP_THEME, false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(checked(created.get(0), R.id.swTheme));

        controller.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((BaseApplication) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
