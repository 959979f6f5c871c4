package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Asks the implementer to remove the entry at index i.
 */
public interface IndexCallback {
    void removeAt(int i);
}
