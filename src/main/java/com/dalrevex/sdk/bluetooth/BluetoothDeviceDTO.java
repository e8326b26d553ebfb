/*
 * Wraps a BluetoothDevice with its signal strength and the fields a device list needs; getItemType
 * decides whether an entry shows as a header or as a device row.
 */
package com.dalrevex.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 经过重新封装的bluetoothDevice
 * 把bluetoothDevice封装成对象类
 */
public class BluetoothDeviceDTO {
    public BluetoothDeviceDTO(BluetoothDevice bluetoothDevice, short rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
    }

    public BluetoothDeviceDTO(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDeviceDTO() {
    }

    public BluetoothDevice bluetoothDevice;

    /**
     * Stays 0 when the one-argument or no-argument constructor is used.
     */
    public short rssi;

    /**
     * 标题
     */
    public String itemTitle;
    /**
     * 表示标题还是内容展示
     * 1标题，2内容
     */
    public int itemType;

    /**
     * With ITEM_HEADER 1 and ITEM_CONTENT 2, an entry with no device and itemType 0 is a header,
     * and so is itemType 1. Anything else, for example a device with itemType 0, or itemType 2, is
     * content.
     */
    public int getItemType() {
        if(null==bluetoothDevice&&itemType==0){
            return BluetoothEngine.ITEM_HEADER;
        }else if(itemType==BluetoothEngine.ITEM_HEADER){
            return BluetoothEngine.ITEM_HEADER;
        }else{
            return BluetoothEngine.ITEM_CONTENT;
        }
    }
}
