package com.cyvelia.autobluetoothconnect.datalayers.database.dao;

import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;

import java.util.List;

public interface DeviceDao {
    void insert(BluetoothDevicesModel deviceType);

    void delete(BluetoothDevicesModel deviceType);

    void update(BluetoothDevicesModel deviceType);

    List<BluetoothDevicesModel> getAll();

    List<BluetoothDevicesModel> getDataFromWidgetId(int widgetId);

    List<BluetoothDevicesModel> getData(int isSelected);

    /**
     * Implemented as a match on deviceAddress; the integer id column of the model is never
     * consulted.
     */
    List<BluetoothDevicesModel> getDataFromDeviceId(String id);

    void deleteWidgetId(int widgetId);

    void deleteDeviceAddredd(String deviceAddress);

}
