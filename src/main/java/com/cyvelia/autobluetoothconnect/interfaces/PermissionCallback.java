package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Asks the implementer to request the permissions it needs.
 */
public interface PermissionCallback {
    void requestPermissions();
}
