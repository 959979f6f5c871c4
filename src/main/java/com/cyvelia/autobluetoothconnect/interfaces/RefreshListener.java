/*
 * Single callback with no arguments that the implementer treats as a refresh request.
 */
package com.cyvelia.autobluetoothconnect.interfaces;

public interface RefreshListener {
    void refresh();
}
