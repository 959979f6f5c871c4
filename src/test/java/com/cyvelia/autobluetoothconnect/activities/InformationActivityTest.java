/*
 * Robolectric tests of InformationActivity, a five-page ViewPager guide with Previous and Next
 * buttons and a row of dots. assertShows checks one page at a time: the pager position, that page
 * fragment's main and sub texts, its Lottie asset, both buttons, and which dot carries the active
 * colour. Pages are found by the tag the pager's fragment adapter gives them. The asset name is
 * read by reflection, and only after the composition has loaded.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.TestApp;

import java.lang.reflect.Field;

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
public class InformationActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestApp.reset();
        TestApp.goOffline(app);
    }

    private static void tap(InformationActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(InformationActivity screen, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds only pages the adapter has already created; any other position gives null and the
        // call throws.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The asset the view was last given (Lottie keeps no other trace of it). */
    private static String animationName(LottieAnimationView view) {
        try {
            // animationName is a private Lottie field; if it is missing, the reflection failure is
            // rethrown as an assertion failure.
            Field field = LottieAnimationView.class.getDeclaredField("animationName");
            field.setAccessible(true);
            return (String) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown page: its texts, its animation, the buttons and the highlighted dot. */
    private void assertShows(InformationActivity screen, int position, String mainText, String subText) {
        assertEquals(position, screen.viewPager.getCurrentItem());
        View page = page(screen, position);
        assertEquals(mainText, text(page, R.id.tvMainText));
        assertEquals(subText, text(page, R.id.tvSubText));
        LottieAnimationView animation = page.findViewById(R.id.lottieAnimationWidgetInfo);
        // Lottie loads compositions asynchronously, so the test waits until one is set before
        // reading the asset name.
        assertTrue(TestApp.waitFor(() -> animation.getComposition() != null));
        // The page at position n plays widget<n+1>.json, e.g. position 2 plays widget3.json.
        assertEquals("widget" + (position + 1) + ".json", animationName(animation));

        // Previous is GONE only on the first page, and Next reads "Finish" only on the last page,
        // position 4.
        assertEquals(position == 0 ? View.GONE : View.VISIBLE, screen.tvPrevious.getVisibility());
        assertEquals(position == 4 ? "Finish" : "Next", screen.tvNext.getText().toString());
        LinearLayout dots = screen.llDots;
        assertEquals(5, dots.getChildCount());
        // Exactly one dot, the one at the current position, has the active colour; the other four
        // are inactive.
        for (int i = 0; i < 5; i++) {
            int color = ContextCompat.getColor(app, i == position ? R.color.dot_active : R.color.dot_inactive);
            assertEquals(color, ((TextView) dots.getChildAt(i)).getCurrentTextColor());
        }
    }

    @Test
    public void nextWalksTheFivePagesAndFinishOnTheLastClosesTheGuide() {
        InformationActivity screen = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // The first page has no sub text.
        assertShows(screen, 0, app.getString(R.string.msg1), "");
        tap(screen, R.id.tvNext);
        assertShows(screen, 1, app.getString(R.string.msg2), app.getString(R.string.sub_msg2));
        tap(screen, R.id.tvNext);
        // The third page's main text puts the app name between two strings, with no spaces added.
        assertShows(screen, 2, app.getString(R.string.msg3) + "Auto Bluetooth Connect." + app.getString(R.string.msg3_2), app.getString(R.string.sub_msg3));
        tap(screen, R.id.tvNext);
        assertShows(screen, 3, app.getString(R.string.msg4), app.getString(R.string.sub_msg4));
        tap(screen, R.id.tvNext);
        assertShows(screen, 4, app.getString(R.string.msg5), app.getString(R.string.sub_msg5));
        assertFalse(screen.isFinishing());
        // Next on the last page finishes the guide instead of moving on.
        tap(screen, R.id.tvNext);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void previousGoesBackAPageAndTheGuideOpenedAgainAnimatesItsFirstPage() {
        InformationActivity screen = Robolectric.buildActivity(InformationActivity.class).setup().get();
        tap(screen, R.id.tvNext);
        tap(screen, R.id.tvNext);
        // Two Nexts and then two Previous taps return to position 0.
        tap(screen, R.id.tvPrevious);
        tap(screen, R.id.tvPrevious);
        assertShows(screen, 0, app.getString(R.string.msg1), "");

        // A second guide, opened afresh, must load the first page's animation again.
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertShows(again, 0, app.getString(R.string.msg1), "");
    }
}
