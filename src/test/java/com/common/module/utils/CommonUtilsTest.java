/*
 * Checks under Robolectric the dialog that CommonUtils shows before it sends the user to the store
 * for an advertised app. show opens the dialog on a bare AppCompatActivity, records each click
 * into clicks and returns the newest dialog. The test checks that No only closes the dialog, and
 * that Yes closes it and passes the clicked view to the listener. The logo check reads Glide's
 * pending request from the image view's tag, through its private fields.
 */
package com.common.module.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.R;
import com.common.module.model.AdsOfThisCategory;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    /**
     * Built from JSON with Gson, so only the two fields the dialog reads are set.
     */
    private final AdsOfThisCategory ad = new Gson().fromJson(
            "{\"appLogo\": \"http://ads.example/logo.png\", \"appName\": \"Wifi Finder\"}", AdsOfThisCategory.class);
    private final List<View> clicks = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Clears app singletons left by earlier tests before the activity starts.
        TestApp.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Dialog show() {
        CommonUtils.showNavigateToPlaystoreDialog(activity, ad, clicks::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Reflection searches only the owner's own class, not its superclasses.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theDialogShowsTheAppNoClosesItAndYesClosesItAndCallsTheListener() throws ReflectiveOperationException {
        Dialog dialog = show();
        dialog.findViewById(R.id.tvNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(clicks.isEmpty());

        // A second dialog is shown for the Yes path, because the first one is closed.
        dialog = show();
        assertEquals("Wifi Finder", ((TextView) dialog.findViewById(R.id.tvAdvAppName)).getText().toString());
        assertEquals("Are you sure you want to open Wifi Finder in Play Store?",
                ((TextView) dialog.findViewById(R.id.tvAdvDescription)).getText().toString());
        Object logoRequest = dialog.findViewById(R.id.ivAdvAppLogo).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Follows the request's full and then model fields to the address handed to Glide.
        assertEquals("http://ads.example/logo.png", field(field(logoRequest, "full"), "model"));
        View yes = dialog.findViewById(R.id.tvYes);
        yes.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(yes), clicks);
    }
}
