package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Receives the position of the device chosen from the list.
 */
public interface IndexCallback {
    void onDeviceSelected(int position);
}
