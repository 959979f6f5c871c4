package com.cyvelia.autobluetoothconnect.interfaces;

import androidx.recyclerview.widget.m;

/**
 * Receives the holder whose drag should begin.
 */
public interface DragStartListener {
    void startDrag(m.x xVar);
}
