package com.cyvelia.autobluetoothconnect.interfaces;

import android.content.Intent;

/**
 * Battery broadcasts: charging started or stopped, battery full, status unknown, and every intent.
 */
public interface ConnectionListener {
    void onBatteryFull();

    void onBatteryStatusUnknown();

    void handleIntent(Intent intent);

    void onChargingStarted();

    void onChargingStopped();
}
