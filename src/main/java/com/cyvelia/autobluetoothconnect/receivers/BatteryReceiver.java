/*
 * Reads the battery state from each battery broadcast and, when a listener is set, forwards the
 * raw intent and then the callbacks chosen by the status value.
 */
package com.cyvelia.autobluetoothconnect.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.cyvelia.autobluetoothconnect.interfaces.ConnectionListener;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

/**
 * Maps battery status broadcasts onto the listener's charging and battery callbacks.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private ConnectionListener listener;
    /**
     * These fields hold the latest broadcast only, since every receive overwrites them.
     */
    private int status;
    private int level;
    private int scale;
    private int percentage;
    private int voltage;
    private int temperature;
    private String technology;

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level as a whole percentage of scale, e.g. level 45 of scale 50 gives 4500 / 50 = 90.
        percentage = level * 100 / scale;
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // The extra is in tenths of a degree Celsius, and integer division drops the fraction,
        // e.g. 312 becomes 31.
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        if (listener != null) {
            // handleIntent runs before any status callback, so the listener sees the raw extras
            // first.
            listener.handleIntent(intent);

            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                listener.onChargingStarted();
            }

            if (status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                // Discharging and not-charging both lead to onChargingStopped, which is skipped
                // while isProVersion is true.
                if (!AppConstants.isProVersion) {
                    listener.onChargingStopped();
                }
            }

            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                listener.onBatteryFull();
            }

            if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                listener.onBatteryStatusUnknown();
            }
        }

        // The flag is reset after every broadcast, so setting it true suppresses onChargingStopped
        // for the next broadcast only.
        AppConstants.isProVersion =false;
    }
}
