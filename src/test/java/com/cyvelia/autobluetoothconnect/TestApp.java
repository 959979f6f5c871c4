/*
 * Helpers shared by the Robolectric tests. reset should run first in each test: it clears the
 * static instances of AppPref and BluetoothPairDatabase and the AppConstants flags, then registers
 * androidx startup's InitializationProvider. waitFor and settle advance the main looper in small
 * steps with short real sleeps, so background threads can post back. nextStartedScreen and
 * onA2dpConnect let a test follow navigation and see Bluetooth audio connects.
 */
package com.cyvelia.autobluetoothconnect;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.IBluetoothA2dp;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the app's singletons back to a fresh start, the host's part in starting
 * WorkManager, and waiting on the main looper for work that crosses threads.
 */
public final class TestApp {

    private TestApp() {
    }

    public static Application reset() {
        setStatic(AppPref.class, "instance", null);
        // The old database is closed before its instance is dropped, so its connection does not
        // carry into the next test.
        BluetoothPairDatabase database = (BluetoothPairDatabase) ReflectionHelpers.getStaticField(BluetoothPairDatabase.class, "instance");
        if (database != null) {
            database.close();
        }
        setStatic(BluetoothPairDatabase.class, "instance", null);
        AppConstants.consent = null;
        AppConstants.isProVersion = false;
        AppConstants.introAnimationPlayed = 0;
        // ButterKnife's click debounce is static: a test that ends right after a click leaves it shut.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Application app = RuntimeEnvironment.getApplication();
        // The authority is the package name plus .androidx-startup, which is the one the startup
        // provider is declared under.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        return app;
    }

    /** The device without a network, as Android reports it. */
    public static void goOffline(Application app) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, a second of its clock at a time, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 100 steps of 100 ms is 10 seconds of looper time and at least 2 seconds of real time.
        return waitFor(condition, 100);
    }

    /** Lets a few seconds of the main looper's clock, and some real time, pass. */
    public static void settle() {
        // A condition that is never true runs all 20 steps, which is 2 seconds of looper time and
        // 0.4 seconds of real time.
        waitFor(() -> false, 20);
    }

    private static boolean waitFor(BooleanSupplier condition, int steps) {
        // The condition is checked before each step, so one that already holds costs no time.
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep gives background threads time to post to the main looper before
                // the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more, so a condition met on the last step still returns true.
        return condition.getAsBoolean();
    }

    /** The next activity the app started for one of its own screens, passing over system ones. */
    public static Intent nextStartedScreen(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents without a component, such as choosers or settings actions, are skipped.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Gives the default adapter an A2DP proxy whose Bluetooth service hands each device it is asked
     * to connect to onConnect.
     */
    public static void onA2dpConnect(Application app, Consumer<BluetoothDevice> onConnect) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A dynamic proxy implements every IBluetoothA2dp method: connect passes its device on,
        // methods returning boolean answer true and the rest return null.
        IBluetoothA2dp service = (IBluetoothA2dp) Proxy.newProxyInstance(IBluetoothA2dp.class.getClassLoader(),
                new Class<?>[]{IBluetoothA2dp.class}, (proxy, method, args) -> {
                    if (method.getName().equals("connect")) {
                        onConnect.accept((BluetoothDevice) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // The constructor is called by reflection, and mService is swapped for the proxy so the
        // service calls reach it.
        BluetoothA2dp a2dp = ReflectionHelpers.callConstructor(BluetoothA2dp.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter));
        ReflectionHelpers.setField(a2dp, "mService", service);
        // The shadow adapter then hands this object to the app when it asks for the A2DP profile
        // proxy.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of leaving the singleton set.
            throw new AssertionError(e);
        }
    }
}
