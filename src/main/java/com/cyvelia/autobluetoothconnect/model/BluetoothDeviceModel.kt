/*
 * Data holder for one device; the adapter matches deviceType against BluetoothClass.Device.Major
 * values.
 */
package com.cyvelia.autobluetoothconnect.model

data class BluetoothDeviceModel(
    val deviceName: String,
    val deviceAddress: String,
    val deviceType: Int,
)
