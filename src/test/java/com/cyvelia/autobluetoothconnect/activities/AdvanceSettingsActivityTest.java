package com.cyvelia.autobluetoothconnect.activities;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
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
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Activity activity, int valueId, int unitId) {
        return ((TextView) activity.findViewById(valueId)).getText() + " " + ((TextView) activity.findViewById(unitId)).getText();
    }

    private static boolean highlighted(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.drawable_gradient_bg;
    }

    private static boolean open(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theRowsStoreShowAndHighlightTheChosenValues() {
        AdvanceSettingsActivity screen = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
        tap(screen, R.id.rlRetryCount);
        assertTrue(open(screen, R.id.llRetryCount));
        tap(screen, R.id.ll4);
        assertEquals(4, appPref.getValue(AppPref.RETRY_COUNT, 0));
        assertEquals("4", ((TextView) screen.findViewById(R.id.tvRetryCount)).getText().toString());
        assertTrue(highlighted(screen, R.id.ll4));
        assertFalse(highlighted(screen, R.id.ll2));
        tap(screen, R.id.rlRetryCount);
        assertFalse(open(screen, R.id.llRetryCount));

        tap(screen, R.id.rlRetryAfter);
        assertTrue(open(screen, R.id.llRetryAfter));
        tap(screen, R.id.ll2Min);
        assertEquals(120000, appPref.getValue(AppPref.RETRY_AFTER, 0));
        assertEquals("2 min", shown(screen, R.id.tvRetryAfter, R.id.tvSecOrMin));
        assertTrue(highlighted(screen, R.id.ll2Min));
        assertFalse(highlighted(screen, R.id.ll15Sec));

        tap(screen, R.id.rlDeviceTimeout);
        assertTrue(open(screen, R.id.llDeviceTimeout));
        tap(screen, R.id.ll30SecDT);
        assertEquals(30000, appPref.getValue(AppPref.DEVICE_TIMEOUT, 0));
        assertEquals("30 sec", shown(screen, R.id.tvDeviceTimeout, R.id.tvSecOrMinDT));
        assertTrue(highlighted(screen, R.id.ll30SecDT));
        assertFalse(highlighted(screen, R.id.ll15SecDT));
    }

    @Test
    public void theStoredValuesShowWhenTheScreenOpens() {
        appPref.setValue(AppPref.RETRY_COUNT, 5);
        appPref.setValue(AppPref.RETRY_AFTER, 300000);
        appPref.setValue(AppPref.DEVICE_TIMEOUT, 60000);
        appPref.setValue(AppPref.NOTIFICATION_ICON, false);

        AdvanceSettingsActivity screen = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
        assertEquals("5", ((TextView) screen.findViewById(R.id.tvRetryCount)).getText().toString());
        assertTrue(highlighted(screen, R.id.ll5));
        assertEquals("5 min", shown(screen, R.id.tvRetryAfter, R.id.tvSecOrMin));
        assertTrue(highlighted(screen, R.id.ll5Min));
        assertEquals("1 min", shown(screen, R.id.tvDeviceTimeout, R.id.tvSecOrMinDT));
        assertTrue(highlighted(screen, R.id.ll1MinDT));
        assertFalse(((Switch) screen.findViewById(R.id.swNotificationIcon)).isChecked());
    }

    @Test
    public void theNotificationIconRowFlipsTheSettingAndRepostsTheStatusNotification() {
        AdvanceSettingsActivity screen = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(((Switch) screen.findViewById(R.id.swNotificationIcon)).isChecked());

        tap(screen, R.id.rlNotificationIcon);
        assertFalse(appPref.getValue(AppPref.NOTIFICATION_ICON, true));
        assertFalse(((Switch) screen.findViewById(R.id.swNotificationIcon)).isChecked());
        assertEquals(R.drawable.ic_blank, shadowOf(manager).getNotification(AppConstants.permissionRequestCode).getSmallIcon().getResId());

        tap(screen, R.id.rlNotificationIcon);
        assertTrue(appPref.getValue(AppPref.NOTIFICATION_ICON, false));
        assertEquals(R.drawable.ic_notification, shadowOf(manager).getNotification(AppConstants.permissionRequestCode).getSmallIcon().getResId());
        assertEquals(1, shadowOf(manager).size());
    }
}
