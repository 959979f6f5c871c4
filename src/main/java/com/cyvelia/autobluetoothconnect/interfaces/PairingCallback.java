package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Reports each Bluetooth adapter state: turning off, turning on, off and on.
 */
public interface PairingCallback {
    void onBluetoothTurningOff();

    void onBluetoothTurningOn();

    void onBluetoothOff();

    void onBluetoothOn();
}
