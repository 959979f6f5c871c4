/*
 * Declares the storage contract for BluetoothDevicesModel records: write one record at a time,
 * read lists filtered by widget, selection flag or address, and bulk-delete by widget or address,
 * all of which DeviceDao_Impl runs as SQL.
 */
package com.cyvelia.autobluetoothconnect.datalayers.database.dao;

import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;

import java.util.List;

public interface DeviceDao {
    void insert(BluetoothDevicesModel device);

    void delete(BluetoothDevicesModel device);

    void update(BluetoothDevicesModel device);

    List<BluetoothDevicesModel> getAll();

    List<BluetoothDevicesModel> getDataFromWidgetId(int widgetId);

    List<BluetoothDevicesModel> getData(int isSelected);

    List<BluetoothDevicesModel> getDataFromDeviceId(String deviceAddress);

    void deleteWidgetId(int widgetId);

    void deleteDeviceAddredd(String deviceAddress);

}
