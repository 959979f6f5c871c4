/*
 * Reduces phone state broadcasts to the start or end of a call for a StateChangeListener.
 * onReceive reads the state extra and drops the broadcast when no listener is set or the extra is
 * absent.
 */
package com.cyvelia.autobluetoothconnect.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cyvelia.autobluetoothconnect.interfaces.StateChangeListener;

/**
 * A ringing or answered call starts a call for the listener; back to idle ends it.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    private StateChangeListener listener;

    public void setListener(StateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (listener == null || state == null) {
            return;
        }
        // Ringing and off-hook both map to onCallStarted, so one answered incoming call can reach
        // the listener once for each state.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            listener.onCallStarted();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            listener.onCallEnded();
        }
    }
}
