/*
 * Robolectric tests follow the changed-status path: when the ads reply, or its stored copy,
 * carries a changeStatus object, the app leaves MainActivity or the splash for DemoActivity. That
 * screen shows the object's logo, description and button, and links to another store listing. The
 * first test feeds the reply through StandInServers at /app/getAds; the second writes it with
 * AdDataFileStorage and sets IS_STATUS_CHANGED so the offline splash decides from stored data
 * alone. setUp stores consent for every test.
 */
package com.cyvelia.autobluetoothconnect.ads;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.activities.DemoActivity;
import com.cyvelia.autobluetoothconnect.activities.MainActivity;
import com.cyvelia.autobluetoothconnect.activities.SplashActivity;
import com.cyvelia.autobluetoothconnect.utils.AdDataFileStorage;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    /**
     * buttonText holds two parts split on "##": the first, New Connect, becomes tvName and the
     * second, Get it, becomes the button label.
     */
    private static final String CHANGED = "{\"changeStatus\": {\"appLogo\": \"http://ads.example/logo.png\", "
            + "\"description\": \"We moved\", \"buttonText\": \"New Connect##Get it\", "
            + "\"playStoreUrl\": \"market://details?id=new.connect\"}}";
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() throws IOException {
        StandInServers.start();
        app = TestApp.reset();
        pref = AppPref.getInstance(app);
        pref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }


    private static String text(DemoActivity demo, int id) {
        return ((TextView) demo.findViewById(id)).getText().toString();
    }

    /** What Glide was asked to load into the view. */
    private static Object requestedImage(View view) throws ReflectiveOperationException {
        // Glide keeps its request in the view tag under glide_custom_view_target_tag; the
        // request's private model field holds the URL it was asked to load, read here by
        // reflection.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void whenTheStatusChangedMainOpensTheDemoWhoseButtonOpensTheStoreAndSkipReturns() throws ReflectiveOperationException {
        StandInServers.answer("/app/getAds", CHANGED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity finishes itself once the reply marks a status change, and it stores
        // IS_STATUS_CHANGED for later starts.
        assertTrue(TestApp.waitFor(main::isFinishing));
        assertTrue(pref.getValue(AppPref.IS_STATUS_CHANGED, false));

        Intent next = TestApp.nextStartedScreen(app);
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, next).setup().get();
        assertEquals("New Connect", text(demo, R.id.tvName));
        assertEquals("We moved", text(demo, R.id.tvDescription));
        assertEquals("Get it", text(demo, R.id.tvNavigate));
        // The logo is checked by the URL handed to Glide, not by the drawn image.
        assertEquals("http://ads.example/logo.png", requestedImage(demo.findViewById(R.id.ivLogo)));

        demo.findViewById(R.id.tvNavigate).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=new.connect", store.getDataString());

        // Settling lets work started by the store click finish before Skip is tapped.
        TestApp.settle();
        demo.findViewById(R.id.tvSkip).performClick();
        assertTrue(demo.isFinishing());
        Intent back = TestApp.nextStartedScreen(app);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        TestApp.settle();
        // The MainActivity reached through Skip must stay open after settling, so coming back from
        // the demo does not send the user to it again.
        assertFalse(again.isFinishing());
    }

    @Test
    public void offlineTheSplashGoesToTheDemoWhenAChangedStatusWasStored() {
        AdDataFileStorage.writeAdData(app, CHANGED);
        pref.setValue(AppPref.IS_STATUS_CHANGED, true);
        // Offline and with the permission granted, only the stored reply and flag can send the
        // splash to DemoActivity.
        TestApp.goOffline(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(TestApp.waitFor(splash::isFinishing));
        Intent next = TestApp.nextStartedScreen(app);
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
    }
}
