/*
 * Forwards screen on and screen off broadcasts to a ScanStateListener set through setListener.
 * Other actions, and broadcasts that arrive before a listener is set, do nothing.
 */
package com.cyvelia.autobluetoothconnect.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvelia.autobluetoothconnect.interfaces.ScanStateListener;

/**
 * Tells the listener when the screen turns on and off.
 */
public class ScreenReceiver extends BroadcastReceiver {
    private ScanStateListener listener;

    public void setListener(ScanStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first, so broadcasts before setListener are dropped rather than kept.
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenOff();
        }
    }
}
