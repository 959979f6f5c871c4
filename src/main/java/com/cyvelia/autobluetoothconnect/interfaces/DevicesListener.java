package com.cyvelia.autobluetoothconnect.interfaces;

import com.cyvelia.autobluetoothconnect.model.BluetoothDeviceModel;

import java.util.List;

/**
 * Receives the device models in their new order after a move.
 */
public interface DevicesListener {
    void onDevicesReordered(List<BluetoothDeviceModel> devices);
}
