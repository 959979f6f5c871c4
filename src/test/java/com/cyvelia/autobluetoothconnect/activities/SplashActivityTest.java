/*
 * Robolectric tests check that SplashActivity ends by starting MainActivity, both when
 * READ_PHONE_STATE is granted and when it is denied and the user skips the follow-up dialog. setUp
 * resets the app and goes offline so no network step holds up the splash. assertOpensMainScreen
 * waits for the splash to finish, takes the next started intent and builds MainActivity from it to
 * prove the intent is usable.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.reset();
        TestApp.goOffline(app);
    }

    private void assertOpensMainScreen(SplashActivity splash) {
        assertTrue(TestApp.waitFor(splash::isFinishing));
        Intent next = TestApp.nextStartedScreen(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    @Test
    public void withThePermissionGrantedAndNoNetworkTheSplashGoesOnToTheMainScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertOpensMainScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void withThePermissionDeniedSkipOnThePermissionDialogGoesOnToTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash has actually asked for a permission, then delivers a denial by
        // calling onRequestPermissionsResult directly with request code 1210, because the shadow
        // records the request but does not answer it.
        assertTrue(TestApp.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null));
        splash.onRequestPermissionsResult(1210, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The denial must raise a dialog whose tvSkip leads on to the main screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvSkip).performClick();
        assertOpensMainScreen(splash);
    }
}
