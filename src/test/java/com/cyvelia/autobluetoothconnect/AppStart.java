/*
 * Drives one cold start and reports it as text. start finds the launcher activity through the
 * launch intent and runs the main looper through TestApp.waitFor until that first screen finishes,
 * granting at most one permission request on the way. It then builds whichever screen was started
 * and prints every visible, non-empty text in its window. The servers are stopped in finally, so a
 * failing start still stops them.
 */
package com.cyvelia.autobluetoothconnect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import standin.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the launcher activity from the manifest,
 * the stand-in servers up, the splash left to run out (the phone-state permission allowed when it
 * is asked for), then prints the screen it lands on. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = TestApp.reset();
        StandInServers.start();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // A one-element array lets the lambda set the flag, so only the first permission
            // request is answered.
            boolean[] asked = {false};
            TestApp.waitFor(() -> {
                PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                if (request != null && !asked[0]) {
                    asked[0] = true;
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    // A new int array is all zeros, which equals PERMISSION_GRANTED for every
                    // permission.
                    int[] granted = new int[request.requestedPermissions.length];
                    screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
                // Waiting ends when the screen finishes or the steps run out, and the result is
                // not checked.
                return screen.isFinishing();
            });
            Intent next = TestApp.nextStartedScreen(app);
            // If none of the app's own screens was started, the first screen itself is printed.
            Activity landed = next == null ? screen
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestApp.settle();
            System.out.println("Landed on " + landed.getClass().getName());
            printTexts(landed.getWindow().getDecorView());
        } finally {
            StandInServers.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
