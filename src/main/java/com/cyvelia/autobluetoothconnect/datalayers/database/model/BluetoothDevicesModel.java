/*
 * Mutable holder for one Bluetooth device record, with getters and setters and no logic or
 * validation. Four constructors each fill a different subset of fields, and every field a
 * constructor skips keeps its Java default of 0, false or null. Implementing Serializable lets an
 * instance pass through Java serialization, since every field is a primitive or a String.
 */
package com.cyvelia.autobluetoothconnect.datalayers.database.model;

import java.io.Serializable;

public class BluetoothDevicesModel implements Serializable {


    /**
     * Public and also exposed through getId and setId; the five-argument constructor is the only
     * constructor that sets it, so the others leave it at 0.
     */
    public int id;

    /**
     * No constructor sets it, so it stays 0 until setPairId is called.
     */
    public int pairId;

    public int getPairId() {
        return pairId;
    }

    public void setPairId(int pairId) {
        this.pairId = pairId;
    }

    private String deviceName;

    private String deviceAddress;

    private boolean isPaired;

    /**
     * Separate from deviceType: the (name, address, int, boolean) constructor fills type, while
     * every other constructor that takes an int fills deviceType.
     */
    private int type;

    private int deviceType;

    private long deviceTime;

    private int widgetId;

    /**
     * No constructor sets it, so it is false until setPairingProcessRunning is called.
     */
    private boolean isPairingProcessRunning;

    /**
     * Package-private int with public accessors; no constructor sets it, so it starts at 0.
     */
    int isSelected;


    public boolean isPairingProcessRunning() {
        return isPairingProcessRunning;
    }

    public void setPairingProcessRunning(boolean pairingProcessRunning) {
        isPairingProcessRunning = pairingProcessRunning;
    }



    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
    public int getIsSelected() {
        return isSelected;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public BluetoothDevicesModel() {

    }

    /**
     * Chosen over the next constructor purely by parameter order: (name, address, 3, true) lands
     * here and stores 3 in type, while (name, address, true, 3) stores 3 in deviceType.
     */
    public BluetoothDevicesModel(String deviceName, String deviceAddress, int type, boolean isPaired) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.type = type;
        this.isPaired = isPaired;
    }

    public BluetoothDevicesModel(String deviceName, String deviceAddress, boolean isPaired, int deviceType) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.isPaired = isPaired;
        this.deviceType = deviceType;
    }

    public BluetoothDevicesModel(int id ,String deviceName,String deviceAddress,int deviceType,long time)
    {
        this.id = id;
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
        this.deviceTime = time;
    }
    /**
     * Same as the previous constructor without the id parameter, so id stays 0.
     */
    public BluetoothDevicesModel(String deviceName,String deviceAddress,int deviceType,long time)
    {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
        this.deviceTime = time;
    }
    public long getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPaired() {
        return isPaired;
    }

    public void setPaired(boolean paired) {
        isPaired = paired;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


}
