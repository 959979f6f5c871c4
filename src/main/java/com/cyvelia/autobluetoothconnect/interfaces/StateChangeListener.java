package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Three signals the implementer reacts to: a call starting, a call ending, and complete.
 */
public interface StateChangeListener {
    void complete();

    void onCallEnded();

    void onCallStarted();
}
