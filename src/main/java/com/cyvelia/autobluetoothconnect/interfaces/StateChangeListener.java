package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Three signals the implementer reacts to: pause, resume and complete.
 */
public interface StateChangeListener {
    void complete();

    void pause();

    void resume();
}
