package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Called once the consent data has loaded.
 */
public interface PermissionCallback {
    void onConsentLoaded();
}
