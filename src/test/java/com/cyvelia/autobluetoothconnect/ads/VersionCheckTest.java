/*
 * Checks under Robolectric that launching MainActivity shows an update dialog only when the
 * version given to PlayStore.setPublishedVersion is newer than the app's, and that the dialog's
 * button opens the store listing and closes the screen. setUp starts StandInServers, resets the
 * app through TestApp.reset and records ads consent before any activity is built. tearDown stops
 * the servers and clears the published version, so one test's version never reaches the next.
 * updateDialog is the one place that decides whether the update dialog is up.
 */
package com.cyvelia.autobluetoothconnect.ads;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import standin.PlayStore;
import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private Application app;

    @Before
    public void setUp() throws IOException {
        StandInServers.start();
        app = TestApp.reset();
        // Written after the reset, so every MainActivity built in these tests finds ads consent
        // already set.
        AppPref.getInstance(app).setValue(AppPref.ADS_CONSENT_SET_KEY, true);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
        PlayStore.setPublishedVersion(null, "");
    }

    private static Dialog updateDialog() {
        // Only the most recent dialog is inspected. It counts as the update dialog only while it
        // is showing and holds tvUpdateNow, so any other dialog the screen opens reads as null
        // here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvUpdateNow) != null ? dialog : null;
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialogWhoseButtonOpensTheStorePage() {
        // The published version is set before the activity exists, so the check made at launch
        // already sees it.
        PlayStore.setPublishedVersion("1.0.10", "2024-05-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polled through TestApp.waitFor, since nothing requires the dialog to be up by the time
        // setup() returns.
        assertTrue(TestApp.waitFor(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        // The dialog text carries the published version verbatim after "New version available: ".
        assertEquals("New version available: 1.0.10", ((TextView) dialog.findViewById(R.id.tvAppVersion)).getText().toString());

        // Clicking tvUpdateNow must start an ACTION_VIEW intent whose data holds "id=" plus this
        // package name, and must also finish MainActivity.
        dialog.findViewById(R.id.tvUpdateNow).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=" + app.getPackageName()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void noUpdateDialogWhenTheStoreVersionIsTheSameOrOlder() {
        // The test treats both a null version and "1.0.0" as not newer. Each pass builds a fresh
        // MainActivity and expects no dialog and a screen that stays open.
        for (String version : new String[]{null, "1.0.0"}) {
            PlayStore.setPublishedVersion(version, "");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Pending work is settled before absence is asserted, so a dialog that would appear
            // late is not missed. The version is the assertion message, which tells the two cases
            // apart.
            TestApp.settle();
            assertNull(version, updateDialog());
            assertFalse(main.isFinishing());
        }
    }
}
