package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Reports each outcome of a pairing attempt: started, finished, failed or cancelled.
 */
public interface PairingCallback {
    void onPairingCancelled();

    void onPairingFailed();

    void onPairingFinished();

    void onPairingStarted();
}
