package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Notified when a scan starts and when it stops.
 */
public interface ScanStateListener {
    void onScanStarted();

    void onScanStopped();
}
