package com.cyvelia.autobluetoothconnect.interfaces;

/**
 * Receives list positions as they are selected or deselected.
 */
public interface SelectionListener {
    void onPositionDeselected(int i);

    void onPositionSelected(int i);
}
