/*
 * Robolectric test that PriorityDevicesActivity lists bonded devices in the order saved as a JSON
 * array of addresses under "sortedList", and that dragging a row by its handle reorders the list
 * and saves the new order. setUp takes the app offline through TestApp and bonds three AUDIO_VIDEO
 * devices, A, B and C, in that order. open builds the activity and returns its list. rows reads
 * names by adapter position. touch sends synthetic touch events straight to the RecyclerView,
 * idling after each so drag callbacks run.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothClass.Device.Major;
import android.bluetooth.BluetoothDevice;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PriorityDevicesActivityTest {
    private static final String A = "00:11:22:33:44:0A";
    private static final String B = "00:11:22:33:44:0B";
    private static final String C = "00:11:22:33:44:0C";
    private AppPref pref;

    @Before
    public void setUp() {
        Application app = TestApp.reset();
        TestApp.goOffline(app);
        pref = AppPref.getInstance(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A LinkedHashSet keeps the bonded set in insertion order A, B, C, so devices absent from
        // the saved order have a known order.
        LinkedHashSet<BluetoothDevice> bonded = new LinkedHashSet<>();
        for (String address : new String[]{A, B, C}) {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // The name ends with the address's last character, so A becomes "Device A".
            shadowOf(device).setName("Device " + address.charAt(address.length() - 1));
            shadowOf(device).setBluetoothClass(new BluetoothClass(Major.AUDIO_VIDEO));
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
    }

    private static RecyclerView open() {
        PriorityDevicesActivity activity = Robolectric.buildActivity(PriorityDevicesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.rvPairedDevices);
    }

    /** The device names in list order. */
    private static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Walks adapter positions rather than child views, so names come back in list order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvDeviceName)).getText().toString());
        }
        return rows;
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with no meta state. The event is
        // recycled once dispatched because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListFollowsTheSavedOrderAndDraggingARowByItsHandleSavesTheNewOrder() {
        // The saved order is C, then an address that is not bonded, then A. Trace: C and A are
        // placed in that order, the unknown address produces no row, and B, which is not saved,
        // comes last, giving C, A, B.
        pref.setValue("sortedList", "[\"" + C + "\",\"00:11:22:33:44:99\",\"" + A + "\"]");
        RecyclerView list = open();
        assertEquals(Arrays.asList("Device C", "Device A", "Device B"), rows(list));

        // Press the first row's handle, drag it down by a row and a half, let go.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = first.findViewById(R.id.ivPrioritizeDevice);
        Rect bounds = new Rect();
        handle.getDrawingRect(bounds);
        // Maps the handle's rectangle into the list's coordinates, so the centre point below lands
        // on the handle when dispatched to the list.
        list.offsetDescendantRectToMyCoords(handle, bounds);
        float x = bounds.centerX();
        float y = bounds.centerY();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row height each, reaching 1.5 rows, carry the first row past the
        // middle of the second row step by step instead of in one jump.
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * step / 4f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);

        // C moved down one place past A, so the list becomes A, C, B. The same order is written as
        // addresses, and a freshly opened screen reads it back.
        assertEquals(Arrays.asList("Device A", "Device C", "Device B"), rows(list));
        assertEquals("[\"" + A + "\",\"" + C + "\",\"" + B + "\"]", pref.getValue("sortedList", ""));
        assertEquals(Arrays.asList("Device A", "Device C", "Device B"), rows(open()));
    }
}
