/*
 * Robolectric tests of AllApplicationsActivity, the picker that lists non-system apps and stores
 * the chosen package name under AppPref.APP_NAME. setUp flags both the test app itself and a fake
 * dialer as system apps, so only packages a test installs with flags 0 are expected in the list.
 * openLoaded waits for the progress overlay to go GONE before anything is read. rows forces a
 * measure and layout pass so the RecyclerView has child rows to look up by package name.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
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
    public void setUp() {
        app = TestApp.reset();
        appPref = AppPref.getInstance(app);
        TestApp.goOffline(app);
        // The test package must not appear in the list, so it is flagged as a system app; this is
        // also why the second test sees only system apps.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        // A second system package, which must also be left out of the list.
        install("android.system.dialer", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Registers a package whose label is the last dotted segment of its name, e.g.
     * org.example.music is labelled "music"; flags 0 makes it a user app.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private AllApplicationsActivity openLoaded() {
        AllApplicationsActivity screen = Robolectric.buildActivity(AllApplicationsActivity.class).setup().get();
        // waitFor polls until the progress overlay is GONE, which marks the list as loaded; if it
        // gives up, the assertTrue fails the test.
        assertTrue(TestApp.waitFor(() -> screen.findViewById(R.id.rlProgressDialog).getVisibility() == View.GONE));
        return screen;
    }

    /** The listed rows by package name, laid out as shown. */
    private static Map<String, View> rows(AllApplicationsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rvAppList);
        // Robolectric does no layout on its own, so without this explicit 1080x1920 measure and
        // layout the RecyclerView would have no child rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are keyed by their shown package name, so two rows with the same package would
            // keep only the last one.
            rows.put(text(list.getChildAt(i), R.id.tvPackageName), list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean ticked(View row) {
        // A row is ticked when its selection image was inflated from ic_checked.
        return shadowOf(((ImageView) row.findViewById(R.id.ivAppSelected)).getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    @Test
    public void theUsersAppsAreListedWithTheStoredOneTickedAndATapStoresTheChoice() {
        install("org.example.music", 0);
        install("org.example.maps", 0);
        appPref.setValue(AppPref.APP_NAME, "org.example.maps");
        AllApplicationsActivity screen = openLoaded();
        Map<String, View> rows = rows(screen);
        // Only the two user apps appear; both system packages are filtered out.
        assertEquals(2, rows.size());
        View music = rows.get("org.example.music");
        assertEquals("music", text(music, R.id.tvAppName));
        // The icon arrives later than the row text, so the test waits for the drawable before
        // going on.
        assertTrue(TestApp.waitFor(() -> ((ImageView) music.findViewById(R.id.appIcon)).getDrawable() != null));
        assertTrue(ticked(rows.get("org.example.maps")) && !ticked(music));

        // Tapping a row stores its package and finishes the picker.
        music.performClick();
        assertEquals("org.example.music", appPref.getValue(AppPref.APP_NAME, ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withOnlySystemAppsTheListSaysNoAppsFoundAndClearStoresThatNoAppIsSelected() {
        appPref.setValue(AppPref.APP_NAME, "org.example.maps");
        AllApplicationsActivity screen = openLoaded();
        // With no user apps, the empty view is shown with the "No Apps Found" title and the picker
        // stays open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals("No Apps Found", text(screen.findViewById(R.id.llEmptyViewMain), R.id.tvEmptyTitle));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tvClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear stores the no_app_is_selected string itself, not an empty value, replacing the
        // stored maps package, and then closes the picker.
        assertEquals(app.getString(R.string.no_app_is_selected), appPref.getValue(AppPref.APP_NAME, ""));
        assertTrue(screen.isFinishing());
    }
}
