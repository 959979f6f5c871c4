/*
 * Turns Bluetooth adapter state broadcasts into calls on the one PairingCallback set through
 * setConnectionListener. onReceive ignores everything until a listener is set, and it ignores any
 * action other than an adapter state change; otherwise it picks the callback from the new state.
 */
package com.cyvelia.autobluetoothconnect.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvelia.autobluetoothconnect.interfaces.PairingCallback;

/**
 * Maps adapter state changes onto the listener: on, off, turning on and turning off.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    /**
     * May stay null, and broadcasts that arrive before setConnectionListener are dropped, not
     * queued.
     */
    private PairingCallback listener;

    public void setConnectionListener(PairingCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing state extra yields ERROR, which matches no case, so no callback runs.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_ON:
                listener.onBluetoothOn();
                break;
            case BluetoothAdapter.STATE_OFF:
                listener.onBluetoothOff();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                listener.onBluetoothTurningOn();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                listener.onBluetoothTurningOff();
                break;
        }
    }
}
