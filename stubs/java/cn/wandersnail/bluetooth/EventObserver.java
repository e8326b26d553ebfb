package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for cn.wandersnail.bluetooth's observer (the library is not served by any registry
 * here): each chunk read from a connection and each change of its state, on the main thread
 * (the Connection.STATE_ numbers).
 */
public interface EventObserver {

    void onRead(BluetoothDevice device, byte[] value);

    void onConnectionStateChanged(BluetoothDevice device, int state);
}
