/*
 * Read message that carries the Bluetooth device to connect to, kept in a public field exactly as
 * given.
 */
package com.dalrevex.sdk_fho5000.service.serviceread;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothDeviceDTO;

public class ConnectBluetoothReadMsg implements IServiceReadMsg {
    public BluetoothDeviceDTO bluetoothDeviceDTO;
    public ConnectBluetoothReadMsg(BluetoothDeviceDTO bluetoothDeviceDTO){
        this.bluetoothDeviceDTO = bluetoothDeviceDTO;
    }
}
