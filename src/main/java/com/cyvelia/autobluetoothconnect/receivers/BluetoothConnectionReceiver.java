/*
 * Keeps the shared current-device preferences (deviceType, deviceName, deviceAddress, percentage)
 * in step with Bluetooth broadcasts and redraws the widgets bound to the affected device. ACL
 * connect and battery-level broadcasts make the device current. ACL disconnect clears the values
 * only for the device stored as current, and the adapter turning off clears them all.
 * BluetoothWidget.updateWidget reads these preferences, so each branch writes them before it
 * redraws.
 */
package com.cyvelia.autobluetoothconnect.receivers;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.widget.BluetoothWidget;

import java.util.List;

public class BluetoothConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // All branches use this DAO, whose rows link a device address to the widget ids showing
        // it, so one address can yield several widgets.
        DeviceDao deviceDao = BluetoothPairDatabase.getInstance(context).deviceDao();
        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothClass deviceClass = device.getBluetoothClass();

            String deviceId = device.getAddress();
            String deviceName = device.getName();
             
            // The device class can be null, and then the previous deviceType stays stored.
            if (deviceClass != null) {
                int deviceType = deviceClass.getMajorDeviceClass();
                AppPref.getInstance(context).setValue("deviceType",deviceType);
            }
            AppPref.getInstance(context).setValue("deviceName",deviceName);
            AppPref.getInstance(context).setValue("deviceAddress",device.getAddress());
            // The shared battery level was the last reported device's. It becomes the level stored
            // under this device's address, or -1 when none is.
            AppPref.getInstance(context).setValue("percentage",AppPref.getInstance(context).getValue(device.getAddress(),-1));
            // Each widget bound to this address is redrawn. The true argument is only a fallback,
            // because updateWidget recomputes the state from the stored address.
            List<BluetoothDevicesModel> data = deviceDao.getDataFromDeviceId(deviceId);
            if (!data.isEmpty()) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
                for (BluetoothDevicesModel item : data) {
                    BluetoothWidget.updateWidget(context, appWidgetManager, item.getWidgetId(), true);
                }
            }

        } else if (action.equals("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothClass deviceClass = device.getBluetoothClass();
            String deviceName = device.getName();
            String deviceId = device.getAddress();
            if (deviceClass != null) {
                int deviceType = deviceClass.getMajorDeviceClass();
                AppPref.getInstance(context).setValue("deviceType",deviceType);
            }
           // The level defaults to 0 when the extra is absent, and unlike -1 the widget shows 0 as
           // "0%".
           int percentage = intent.getIntExtra("android.bluetooth.device.extra.BATTERY_LEVEL",0);

            AppPref.getInstance(context).setValue("percentage",percentage);
            AppPref.getInstance(context).setValue("deviceName",deviceName);
            // Writing deviceAddress here makes this device current even if another device
            // connected later, e.g. a second headset reporting its level takes over the stored
            // address.
            AppPref.getInstance(context).setValue("deviceAddress",device.getAddress());

            List<BluetoothDevicesModel> data = deviceDao.getDataFromDeviceId(deviceId);
            if (!data.isEmpty()) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
                for (BluetoothDevicesModel item : data) {
                    BluetoothWidget.updateWidget(context, appWidgetManager, item.getWidgetId(), true);
                }
            }
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
             String deviceId = device.getAddress();
            List<BluetoothDevicesModel> data = deviceDao.getDataFromDeviceId(deviceId);

            // -1 means "no battery level", which makes the widget hide its percentage. The empty
            // address makes the widget's address comparison fail, so it shows as disconnected.
            // Only the device stored as connected clears them.
            if (deviceId.equals(AppPref.getInstance(context).getValue("deviceAddress",""))) {
                AppPref.getInstance(context).setValue("percentage",-1);
                AppPref.getInstance(context).setValue("deviceName","");
                AppPref.getInstance(context).setValue("deviceAddress","");
            }
            // These widgets are redrawn after the clear, so their address comparison fails and
            // they show as disconnected. It also fails when another device is current, because
            // that address differs from theirs.
            if (!data.isEmpty()) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
                for (BluetoothDevicesModel item : data) {
                    BluetoothWidget.updateWidget(context, appWidgetManager, item.getWidgetId(), false);
                }
            }

            //true for widget connected and false for disconnected
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // Only STATE_OFF is handled, so turning on and the transitional states leave the
            // preferences untouched.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                AppPref.getInstance(context).setValue("percentage",-1);
                AppPref.getInstance(context).setValue("deviceName","");
                AppPref.getInstance(context).setValue("deviceAddress","");
                // deviceType is reset only here, because the other branches keep the last value
                // when no device class is known.
                AppPref.getInstance(context).setValue("deviceType",0);
                // Every stored widget is redrawn, not only the current device's, since all devices
                // are now disconnected.
                List<BluetoothDevicesModel> data = deviceDao.getAll();
                if (!data.isEmpty()) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
                    for (BluetoothDevicesModel item : data) {
                        BluetoothWidget.updateWidget(context, appWidgetManager, item.getWidgetId(), false);
                    }
                }
            }
        }
    }
}
