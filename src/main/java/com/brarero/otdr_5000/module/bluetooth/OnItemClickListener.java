/*
 * Receives a clicked row's tag; in MainBluetoothAdapter that tag is a BluetoothDeviceDTO.
 */
package com.brarero.otdr_5000.module.bluetooth;

public interface OnItemClickListener {
    void onClick(Object obj);
}
