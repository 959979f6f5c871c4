package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Notified when the screen turns on and when it turns off.
 */
public interface ScanStateListener {
    void onScreenOn();

    void onScreenOff();
}
