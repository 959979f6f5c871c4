/*
 * Exercises the DeviceDao of BluetoothPairDatabase end to end on the app returned by
 * TestApp.reset. Rows are inserted, read back by widget id and by device address, updated in
 * place, then removed by widget id and finally by address. The device helper builds each row as
 * paired with type 1024 and tags it with a widget id before insertion. The single test asserts row
 * contents or counts after every step.
 */
package com.cyvelia.autobluetoothconnect.datalayers;

import com.cyvelia.autobluetoothconnect.TestApp;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceDaoTest {
    private DeviceDao deviceDao;

    @Before
    public void setUp() {
        deviceDao = BluetoothPairDatabase.getInstance(TestApp.reset()).deviceDao();
    }

    private static BluetoothDevicesModel device(int widgetId, String name, String address) {
        // Paired true and type 1024 give the read-back checks below non-default values to compare.
        BluetoothDevicesModel model = new BluetoothDevicesModel(name, address, true, 1024);
        model.setWidgetId(widgetId);
        return model;
    }

    @Test
    public void storesWidgetDevicesAndFindsUpdatesAndDeletesThem() {
        // Distinct widget ids and addresses mean each lookup below must return exactly one row.
        deviceDao.insert(device(7, "Headset", "00:11:22:33:44:55"));
        deviceDao.insert(device(8, "Watch", "66:77:88:99:AA:BB"));

        List<BluetoothDevicesModel> forWidget = deviceDao.getDataFromWidgetId(7);
        assertEquals(1, forWidget.size());
        assertEquals("Headset", forWidget.get(0).getDeviceName());
        assertTrue(forWidget.get(0).isPaired());
        assertEquals(1024, forWidget.get(0).getDeviceType());
        // getDataFromDeviceId is queried with the MAC address, and the watch row comes back
        // carrying its widget id 8.
        assertEquals(8, deviceDao.getDataFromDeviceId("66:77:88:99:AA:BB").get(0).getWidgetId());

        BluetoothDevicesModel stored = forWidget.get(0);
        // The row read back is changed and passed to update. The total still being 2 afterwards
        // shows that update replaced the stored row instead of adding one.
        stored.setDeviceName("Car kit");
        deviceDao.update(stored);
        assertEquals("Car kit", deviceDao.getDataFromWidgetId(7).get(0).getDeviceName());
        assertEquals(2, deviceDao.getAll().size());

        // deleteWidgetId(7) removes only the headset row. deleteDeviceAddredd then removes the
        // watch by its address, leaving the table empty.
        deviceDao.deleteWidgetId(7);
        assertTrue(deviceDao.getDataFromWidgetId(7).isEmpty());
        deviceDao.deleteDeviceAddredd("66:77:88:99:AA:BB");
        assertTrue(deviceDao.getAll().isEmpty());
    }
}
