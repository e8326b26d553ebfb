package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for cn.wandersnail.bluetooth's write callback (the library is not served by any
 * registry here): whether {@link Connection#write} put the bytes on the socket, called on the
 * connection's writer thread.
 */
public interface WriteCallback {

    void onWrite(BluetoothDevice device, String tag, byte[] data, boolean success);
}
