/*
 * Wraps a BluetoothDevice and its signal strength as a list row, or stands alone as a header row
 * that carries only a title.
 */
package com.dalrevex.sdk_fho5000.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 带有item头的蓝牙对象类
 */

public class BluetoothDeviceDTO {

    /**
     * Signal strength. The one-argument and empty constructors leave it at 0.
     */
    public short rssi;
    
    public BluetoothDevice bluetoothDevice;
    
    /***
     * {@link BluetoothEngine#ITEM_HEADER}
     */
    public int itemType;
    
    /***
     * 内容，或者头部title
     */
    public String itemTitle;

    public BluetoothDeviceDTO(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDeviceDTO(BluetoothDevice device, short rssi) {
        this.bluetoothDevice = device;
        this.rssi = rssi;
    }

    public BluetoothDeviceDTO() {
    }

    /**
     * A row with no device and an unset itemType counts as a header, so new BluetoothDeviceDTO()
     * is a header by default. Any itemType other than ITEM_HEADER gives ITEM_CONTENT, including 0
     * when a device is set.
     */
    public int getItemType() {
        if (bluetoothDevice == null && itemType == 0) {
            return BluetoothEngine.ITEM_HEADER;
        }
        if (itemType == BluetoothEngine.ITEM_HEADER) {
            return BluetoothEngine.ITEM_HEADER;
        } else {
            return BluetoothEngine.ITEM_CONTENT;
        }

    }
}
