package com.cyvelia.autobluetoothconnect;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        setStatic(BluetoothPairDatabase.class, "instance", null);
        AppConstants.consent = null;
        AppConstants.isProVersion = false;
        AppConstants.screenHeight = 0;
        // ButterKnife's click debounce is static: a test that ends right after a click leaves it shut.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        return app;
    }

    /** Runs the main looper, a second of its clock at a time, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 100);
    }

    /** Lets a few seconds of the main looper's clock, and some real time, pass. */
    public static void settle() {
        waitFor(() -> false, 20);
    }

    private static boolean waitFor(BooleanSupplier condition, int steps) {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** The next activity the app started for one of its own screens, passing over system ones. */
    public static Intent nextStartedScreen(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
