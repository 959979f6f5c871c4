/*
 * Obtains the system's A2DP profile proxy and hands it to a callback: connect requests the proxy,
 * and the system later calls onServiceConnected, which passes it on as a BluetoothA2dp.
 */
package com.cyvelia.autobluetoothconnect.receivers;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.cyvelia.autobluetoothconnect.utils.Logger.AppLogger;

public class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    private A2dpCallback listener;

    public A2dpServiceListener(A2dpCallback listener) {
        this.listener = listener;
    }

    public void connect(Context context, BluetoothAdapter bluetoothAdapter) {
        // The request returns before the proxy exists, and the callback fires only once the system
        // has bound the profile service.
        bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
    }


    @Override
    public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
        AppLogger.printLog("onServiceConnected", "profile:" + profile);

        if (listener != null) {
            // The cast holds because connect asks only for the A2DP profile.
            listener.onA2dpReady((BluetoothA2dp) bluetoothProfile);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        // Disconnection is only logged, and the callback is not told about it.
        AppLogger.printLog("onServiceDisconnected", "profile:" + profile);
    }

    public interface A2dpCallback {
        void onA2dpReady(BluetoothA2dp proxy);
    }


}
