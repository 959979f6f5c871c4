/*
 * Verifies that the main screen schedules reminder work through WorkManager and that the work
 * stays enqueued until twelve hours of the main looper's clock have passed. It then checks that
 * one notification is posted, titled with app_name, whose tap opens SplashActivity. The test first
 * gives the active network internet and validated capabilities, then launches MainActivity twice
 * and checks that only one unique NotificationWorkManager work results. get unwraps WorkInfo
 * futures for use inside waitFor lambdas, and all reports whether a non-empty list is entirely in
 * one state.
 */
package com.cyvelia.autobluetoothconnect.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.MainActivity;
import com.cyvelia.autobluetoothconnect.activities.SplashActivity;
import com.cyvelia.autobluetoothconnect.notification.workmanager.NotificationWorkManager;
import com.cyvelia.autobluetoothconnect.notification.workmanager.NotificationWorkStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WorkManager 2.7 checks its delays against System.currentTimeMillis; instrumenting androidx.work
 * lets Robolectric answer that from the main looper's clock, so the 12 hours can pass here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class NotificationWorkTest {

    private static List<WorkInfo> get(Future<List<WorkInfo>> infos) {
        try {
            // Blocks until WorkManager answers. Any failure, interruption included, becomes an
            // AssertionError, so lambdas passed to TestApp.waitFor need no checked exceptions.
            return infos.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean all(List<WorkInfo> infos, WorkInfo.State state) {
        // An empty list yields false, so work that is not yet enqueued can never pass as all
        // SUCCEEDED.
        return !infos.isEmpty() && infos.stream().allMatch(info -> info.getState() == state);
    }

    @Test
    public void theMainScreenSchedulesOneTwelveHourReminderThatPostsANotificationOpeningTheSplash() {
        Application app = TestApp.reset();
        // The active network is given INTERNET and VALIDATED, so a connectivity requirement on the
        // work, if it has one, does not hold it back.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        WorkManager workManager = WorkManager.getInstance(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Two launches of the main screen must give two NotificationWorkStart entries, counted
        // below.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        String start = NotificationWorkStart.class.getName();
        assertTrue(TestApp.waitFor(() -> get(workManager.getWorkInfosByTag(start)).size() == 2));
        // After 11 hours every start entry must still be ENQUEUED, so a delay shorter than twelve
        // hours would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(11));
        assertTrue(all(get(workManager.getWorkInfosByTag(start)), WorkInfo.State.ENQUEUED));

        // The final hour brings the total to 12 hours, after which every start entry must reach
        // SUCCEEDED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertTrue(TestApp.waitFor(() -> all(get(workManager.getWorkInfosByTag(start)), WorkInfo.State.SUCCEEDED)));
        // Despite the two start entries, exactly one unique NotificationWorkManager work exists,
        // so the second launch does not add another.
        assertEquals(1, get(workManager.getWorkInfosForUniqueWork(NotificationWorkManager.class.getName())).size());
        assertTrue(TestApp.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        // The notification's content intent must target SplashActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
