/*
 * Acts on a widget or notification launch. onCreate either turns Bluetooth off or tries to connect
 * the device stored for the widget, and then calls finishAffinity. Connecting follows a chain: the
 * DAO maps the widget id to a stored address, and bondOrConnect checks the bond state. For a
 * bonded device, the A2DP proxy callback onA2dpReady then calls BluetoothA2dp's connect method,
 * which is found by reflection. pendingDevice carries the device from bondOrConnect into that
 * callback.
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.receivers.A2dpServiceListener;
import com.cyvelia.autobluetoothconnect.utils.Logger.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BluetoothConnectActivity extends BaseActivity implements A2dpServiceListener.A2dpCallback {

    String deviceAddress;
    BluetoothAdapter bluetoothAdapter;
    BluetoothManager bluetoothManager;
    DeviceDao deviceDao;
    int widgetId;
    private BluetoothDevice pendingDevice;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_restart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        deviceDao = BluetoothPairDatabase.getInstance(this).deviceDao();

        // Replaces the adapter obtained from the manager above. This default adapter is the one
        // used by every later call in this class.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Only the presence of the iSNotification extra is checked, not its value. Any such intent
        // switches Bluetooth off.
        if (getIntent().hasExtra("iSNotification")) {
            bluetoothAdapter.disable();
        } else {
            connectWidgetDevice();
        }
        // Reached on both branches as soon as the requests above are issued. It does not wait for
        // the A2DP callback.
        finishAffinity();
    }

    private void connectWidgetDevice() {
        // isConnected works as a toggle. true switches Bluetooth off. false with Bluetooth off
        // only switches it on and connects nothing on this launch. false with Bluetooth on looks
        // up and connects the stored device. A missing widgetId extra becomes -1 and is looked up
        // like any other id.
        boolean isConnected = getIntent().getBooleanExtra("isConnected", false);
        widgetId = getIntent().getIntExtra("widgetId", -1);
        if (isConnected) {
            bluetoothAdapter.disable();
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            } else {
                // When several rows share the widget id, the first one supplies the address. With
                // no row there is no device to connect.
                List<BluetoothDevicesModel> bluetoothDevicesModelList = deviceDao.getDataFromWidgetId(widgetId);
                if (!bluetoothDevicesModelList.isEmpty()) {
                    deviceAddress = bluetoothDevicesModelList.get(0).getDeviceAddress();
                    bondOrConnect();
                }
            }
        }
    }

    private void bondOrConnect() {
        if (!bluetoothAdapter.isEnabled()) {
            // When the adapter is off, the system enable request is started from this UI-less flow
            // with FLAG_ACTIVITY_NEW_TASK. The code then continues without waiting for the user's
            // answer.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(enableIntent);
        }
        // getRemoteDevice throws IllegalArgumentException if deviceAddress is not a valid
        // Bluetooth address string.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
        // Bonded devices are connected through the A2DP proxy. Any other device is only bonded in
        // this pass.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            pendingDevice = device;
            // This activity is handed to the listener as its A2dpCallback. The proxy is used in
            // onA2dpReady, which reads the pendingDevice staged just above.
            A2dpServiceListener a2dpServiceListener = new A2dpServiceListener(this);
            a2dpServiceListener.connect(this, bluetoothAdapter);
        } else {
            device.createBond();
        }
    }

    @Override
    public void onA2dpReady(BluetoothA2dp bluetoothA2dp) {
        Method connectMethod = findConnectMethod();
        // With no connect method or no staged device, it returns without connecting and without
        // calling finish().
        if (connectMethod == null || pendingDevice == null) {
            return;
        }

        try {
            connectMethod.setAccessible(true);
            // invoke returns the method's boxed boolean result. A false result is simply not
            // logged. Exceptions other than the two caught below propagate out of this callback.
            boolean connected = (Boolean) connectMethod.invoke(bluetoothA2dp, pendingDevice);
            if (connected) {
                AppLogger.log("tag", "connected");
            }
        } catch (InvocationTargetException e) {
            AppLogger.log("tag", "Unable to invoke connect(BluetoothDevice) method on proxy. " + e.toString());
        } catch (IllegalAccessException e) {
            AppLogger.log("tag", "Illegal Access! " + e.toString());
        }
        // Runs after a successful call and after either caught failure.
        finish();
    }

    // connect(BluetoothDevice) is hidden API, so it is looked up by reflection
    private Method findConnectMethod() {
        try {
            return  BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
        } catch (NoSuchMethodException e) {
            AppLogger.log("tag", "Unable to find connect(BluetoothDevice) method in BluetoothA2dp proxy.");
            return null;
        }
    }

    @Override
    protected RefreshListener createPresenter() {
        return null;
    }
}
