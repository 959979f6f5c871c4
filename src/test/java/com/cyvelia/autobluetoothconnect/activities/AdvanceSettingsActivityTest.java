/*
 * Robolectric tests of AdvanceSettingsActivity. Each test writes preferences through the shared
 * AppPref before the screen is built, taps rows, and then checks both the stored value and what
 * the screen shows. The helpers do the reading: tap clicks and drains the main looper, shown joins
 * texts, highlighted checks for the gradient background, and open checks visibility. setUp resets
 * the app and fetches AppPref before every test, and it calls TestApp.goOffline before any screen
 * is built.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSettingsActivityTest {
    private Application app;
    private AppPref appPref;

    @Before
    public void setUp() {
        app = TestApp.reset();
        appPref = AppPref.getInstance(app);
        TestApp.goOffline(app);
    }

    /**
     * Idling the main looper after the click runs any work the click posted, so the caller's next
     * assertion sees its effect.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the given views' texts with single spaces and trims the last one, so a value view and
     * a unit view read as one string, e.g. "5" and "min" give "5 min".
     */
    private static String shown(Activity screen, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) screen.findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    private static boolean highlighted(Activity screen, int id) {
        // A row counts as selected only when Robolectric records its background as created from
        // drawable_gradient_bg; any other background reads false.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.drawable_gradient_bg;
    }

    private static boolean open(Activity screen, int id) {
        // Only VISIBLE counts as open; INVISIBLE and GONE both read as closed.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theStoredValuesShowAndATappedRowIsStoredShownAndHighlighted() {
        // The two time keys hold milliseconds: 300000 ms shows as "5 min" and 60000 ms as "1 min",
        // while the retry count is shown as the bare number.
        appPref.setValue(AppPref.RETRY_COUNT, 5);
        appPref.setValue(AppPref.RETRY_AFTER, 300000);
        appPref.setValue(AppPref.DEVICE_TIMEOUT, 60000);
        // setup() runs create, start and resume, so the stored values are read while the screen
        // opens.
        AdvanceSettingsActivity screen = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
        assertEquals("5", shown(screen, R.id.tvRetryCount));
        assertEquals("5 min", shown(screen, R.id.tvRetryAfter, R.id.tvSecOrMin));
        assertEquals("1 min", shown(screen, R.id.tvDeviceTimeout, R.id.tvSecOrMinDT));
        assertTrue(highlighted(screen, R.id.ll5) && highlighted(screen, R.id.ll5Min) && highlighted(screen, R.id.ll1MinDT));

        // Tapping a row header opens its option list, and tapping the header again after a choice
        // closes it.
        tap(screen, R.id.rlRetryCount);
        assertTrue(open(screen, R.id.llRetryCount));
        tap(screen, R.id.ll4);
        tap(screen, R.id.rlRetryCount);
        assertFalse(open(screen, R.id.llRetryCount));
        // Choosing ll4 stores 4 and moves the highlight off the row that matched the earlier
        // stored value.
        assertEquals(4, appPref.getValue(AppPref.RETRY_COUNT, 0));
        assertEquals("4", shown(screen, R.id.tvRetryCount));
        assertTrue(highlighted(screen, R.id.ll4) && !highlighted(screen, R.id.ll5));

        tap(screen, R.id.rlRetryAfter);
        assertTrue(open(screen, R.id.llRetryAfter));
        tap(screen, R.id.ll30Sec);
        // 30 seconds is stored as 30000 ms and shown with the "sec" unit, so the unit view follows
        // the chosen value.
        assertEquals(30000, appPref.getValue(AppPref.RETRY_AFTER, 0));
        assertEquals("30 sec", shown(screen, R.id.tvRetryAfter, R.id.tvSecOrMin));
        assertTrue(highlighted(screen, R.id.ll30Sec) && !highlighted(screen, R.id.ll5Min));

        tap(screen, R.id.rlDeviceTimeout);
        assertTrue(open(screen, R.id.llDeviceTimeout));
        tap(screen, R.id.ll2MinDT);
        // 2 minutes is 120000 ms, shown in the device-timeout pair as "2 min".
        assertEquals(120000, appPref.getValue(AppPref.DEVICE_TIMEOUT, 0));
        assertEquals("2 min", shown(screen, R.id.tvDeviceTimeout, R.id.tvSecOrMinDT));
        assertTrue(highlighted(screen, R.id.ll2MinDT) && !highlighted(screen, R.id.ll1MinDT));
    }

    @Test
    public void theNotificationIconRowFlipsTheSettingAndRepostsTheStatusNotification() {
        // The icon setting starts off, so the first tap turns it on and the second turns it off.
        appPref.setValue(AppPref.NOTIFICATION_ICON, false);
        AdvanceSettingsActivity screen = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
        Switch icon = screen.findViewById(R.id.swNotificationIcon);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(icon.isChecked());

        tap(screen, R.id.rlNotificationIcon);
        assertTrue(appPref.getValue(AppPref.NOTIFICATION_ICON, false) && icon.isChecked());
        // The status notification posted under AppConstants.notificationId uses ic_notification
        // when the setting is on and ic_blank when it is off.
        assertEquals(R.drawable.ic_notification, shadowOf(manager).getNotification(AppConstants.notificationId).getSmallIcon().getResId());
        tap(screen, R.id.rlNotificationIcon);
        assertFalse(appPref.getValue(AppPref.NOTIFICATION_ICON, true) || icon.isChecked());
        assertEquals(R.drawable.ic_blank, shadowOf(manager).getNotification(AppConstants.notificationId).getSmallIcon().getResId());
        // Each flip replaces the notification under the same id rather than adding another, so
        // exactly one stays posted.
        assertEquals(1, shadowOf(manager).size());
    }
}
