package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllApplicationsActivityTest {
    private Application app;
    private AppPref appPref;

    @Before
    public void setUp() throws PackageManager.NameNotFoundException {
        app = TestApp.reset();
        appPref = AppPref.getInstance(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        install(app.getPackageManager().getPackageInfo(app.getPackageName(), 0), null, true);
    }

    private PackageInfo install(PackageInfo info, String label, boolean system) {
        if (info.applicationInfo == null) {
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
        }
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    private void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        install(info, label, system);
    }

    private AllApplicationsActivity openLoaded() {
        AllApplicationsActivity screen = Robolectric.buildActivity(AllApplicationsActivity.class).setup().get();
        assertTrue(TestApp.waitFor(() -> screen.findViewById(R.id.rlProgressDialog).getVisibility() == View.GONE));
        return screen;
    }

    /** Each listed row by its package name, laid out as the user sees it. */
    private static Map<String, View> rows(AllApplicationsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rvAppList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tvPackageName)).getText().toString(), row);
        }
        return rows;
    }

    private static boolean ticked(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivAppSelected)).getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    @Test
    public void theUsersAppsAreListedWithTheStoredOneTickedAndATapStoresTheChoice() {
        install("org.example.music", "Music", false);
        install("org.example.maps", "Maps", false);
        install("android.system.dialer", "Dialer", true);
        appPref.setValue(AppPref.APP_NAME, "org.example.maps");

        AllApplicationsActivity screen = openLoaded();
        Map<String, View> rows = rows(screen);
        assertEquals(2, rows.size());
        View music = rows.get("org.example.music");
        assertEquals("Music", ((TextView) music.findViewById(R.id.tvAppName)).getText().toString());
        assertTrue(TestApp.waitFor(() -> ((ImageView) music.findViewById(R.id.appIcon)).getDrawable() != null));
        assertFalse(ticked(music));
        assertTrue(ticked(rows.get("org.example.maps")));

        music.performClick();
        assertEquals("org.example.music", appPref.getValue(AppPref.APP_NAME, ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clearStoresThatNoAppIsSelected() {
        appPref.setValue(AppPref.APP_NAME, "org.example.maps");
        AllApplicationsActivity screen = openLoaded();
        screen.findViewById(R.id.tvClear).performClick();
        assertEquals(app.getString(R.string.no_app_is_selected), appPref.getValue(AppPref.APP_NAME, ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withOnlySystemAppsTheEmptyViewSaysNoAppsFound() {
        install("android.system.dialer", "Dialer", true);
        AllApplicationsActivity screen = openLoaded();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals("No Apps Found", ((TextView) screen.findViewById(R.id.tvEmptyTitle)).getText().toString());
    }
}
