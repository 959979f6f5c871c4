package com.cyvelia.autobluetoothconnect.interfaces;

import com.cyvelia.autobluetoothconnect.model.BluetoothDeviceModel;

import java.util.List;

/**
 * Receives the loaded list of device models.
 */
public interface DevicesListener {
    void onDevicesLoaded(List<BluetoothDeviceModel> list);
}
