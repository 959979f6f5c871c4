package com.cyvelia.autobluetoothconnect.interfaces;

import android.content.Intent;

/**
 * Asks the implementer to connect, disconnect, control scanning or handle an intent.
 */
public interface ConnectionListener {
    void connect();

    void disconnect();

    void handleIntent(Intent intent);

    void startScan();

    void stopScan();
}
