/*
 * Opens an RFCOMM Bluetooth socket to one device and, once it connects, hands the socket to a
 * ConnectedThread that does the reading and writing. The constructor only creates the socket.
 * run() blocks in connect() and then reports connectFail or connectSuccess through the listener
 * before starting the ConnectedThread. The two write methods do nothing until run() has connected.
 * They split a signal's bytes into chunks of at most 20 bytes and pause between chunks. close()
 * closes the socket, cancels the ConnectedThread and clears the socket reference, so isConnected()
 * then returns false and a later run() returns at once.
 */
package com.dalrevex.sdk_fho5000.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.BaseSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConnectThread extends Thread {
    /**
     * Null when socket creation failed or after close(); run(), isConnected() and close() all
     * check for that.
     */
    private BluetoothSocket mmSocket;
    private BluetoothDevice device;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Assigned only after a successful connect, so both write methods send nothing while it is
     * null.
     */
    private ConnectedThread connectedThread;
    private BluetoothEngine.ConnectBluetoothListener connectBluetoothListener;

    public ConnectThread(BluetoothDevice device, BluetoothAdapter mBluetoothAdapter, final BluetoothEngine.ConnectBluetoothListener connectBluetoothListener) {
        this.mBluetoothAdapter = mBluetoothAdapter;
        this.connectBluetoothListener = connectBluetoothListener;

        BluetoothSocket tmp = null;
        // The socket is created against this fixed service UUID, so the remote device must offer a
        // service record with the same UUID.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        // Get a BluetoothSocket to connect with the given BluetoothDevice
        try {
            // Only creates the socket; nothing is sent over the air until connect() in run().
            tmp = device.createRfcommSocketToServiceRecord(uuid);

        } catch (IOException e) {
            LogcatUtil.d(e);
            // On failure the constructor returns early, leaving device and mmSocket null; run()
            // then sees the null socket and returns without reporting connectFail again.
            connectBluetoothListener.connectFail();
            return;
        }
        this.device = device;
        mmSocket = tmp;
    }

    public void run() {
        // A null socket here means the constructor already failed and already called connectFail,
        // so the thread just ends.
        if (mmSocket == null) {
            return;
        }
        // Cancel discovery because it will slow down the connection
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        try {
            // Connect the device through the socket. This will block
            // until it succeeds or throws an exception
            mmSocket.connect();
        } catch (IOException connectException) {
            // Unable to connect; close the socket and get out
            LogcatUtil.d(connectException);
            connectException.printStackTrace();
            connectBluetoothListener.connectFail();
            // connectedThread is still null at this point, so close() only closes the socket and
            // clears the fields.
            close();
            return;
        } catch (NullPointerException e) {
            LogcatUtil.d(e);
            connectBluetoothListener.connectFail();
            close();
            return;
        }
        // If close() ran on another thread after connect() returned, the field is null and failure
        // is reported instead of success.
        if (mmSocket == null) {
            connectBluetoothListener.connectFail();
        } else {
            // Do work to manage the connection (in a separate thread)
            //连接成功
            LogcatUtil.d("连接成功");
            // connectSuccess fires before connectedThread is assigned, so write() calls made
            // inside this callback find it null and send nothing.
            connectBluetoothListener.connectSuccess();
            connectedThread = new ConnectedThread(mmSocket, connectBluetoothListener);
            connectedThread.start();
        }
    }

    /**
     * Reports the socket's own state; it is false after a failed creation or after close().
     */
    public boolean isConnected() {
        if (mmSocket != null) {
            return mmSocket.isConnected();
        }
        return false;
    }


    /**
     * The socket is closed before the connected thread is cancelled, which ends a blocking
     * connect() with an IOException. cancel() then closes the same socket again and stops the read
     * loop.
     */
    public void close() {
        // Cancel any thread currently running a connection

        if (mmSocket != null) {
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connectedThread != null) {
            connectedThread.cancel();
        }
        device = null;
        mmSocket = null;
    }


    /**
     * Runs on the caller's thread and blocks it for about 20 ms per chunk. For example, a 45-byte
     * signal goes out as writes of 20, 20 and 5 bytes, taking about 60 ms. getBytes() uses the
     * platform default charset, so the 20-byte limit counts encoded bytes, not characters.
     */
    public void write(BlueBaseSignal signal) {
        if (connectedThread != null) {
            LogcatUtil.d(signal.getSignalValue());
            byte[] bytes = (signal.getSignalValue()).getBytes();
            LogcatUtil.d(bytes.length);
            // Only payloads longer than 20 bytes are split, so an exactly 20-byte payload goes out
            // in a single write.
            if (bytes.length > 20) {
                Object[] objects = splitAry(bytes, 20);
                for (Object object : objects) {
                    byte[] objects_b = (byte[]) object;
                    connectedThread.write(objects_b);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                connectedThread.write(bytes);
            }
        }
    }


    /**
     * Same chunking as the BlueBaseSignal overload, for the other signal type. The two overloads
     * must be kept in step.
     */
    public void write(BaseSignal signal) {
        if (connectedThread != null) {
            LogcatUtil.d(signal.getSignalValue());
            byte[] bytes = (signal.getSignalValue()).getBytes();
            LogcatUtil.d(bytes.length);
            if (bytes.length > 20) {
                Object[] objects = splitAry(bytes, 20);
                for (Object object : objects) {
                    byte[] objects_b = (byte[]) object;
                    connectedThread.write(objects_b);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                connectedThread.write(bytes);
            }
        }
    }


    /**
     * 将byte数组按照指定长度分割
     */
    private static Object[] splitAry(byte[] ary, int subSize) {
        // Ceiling division. For 45 bytes: 45 % 20 = 5, so count = 2 + 1 = 3. For 40 bytes, count =
        // 2. An empty array gives 0 chunks and an empty result.
        int count = ary.length % subSize == 0 ? ary.length / subSize : ary.length / subSize + 1;
        List<List<Byte>> subAryList = new ArrayList<>();

        for (int i = 0; i < count; i++) {

            int index = i * subSize;
            List<Byte> list = new ArrayList<Byte>();
            int j = 0;
            // The index check stops the last chunk early, so only the final chunk can be shorter
            // than subSize.
            while (j < subSize && index < ary.length) {
                list.add(Byte.valueOf(ary[index++]));
                j++;
            }
            subAryList.add(list);
        }
        // The boxed lists are copied into plain byte arrays. The array type is Object[], so
        // callers must cast each element to byte[].
        Object[] subAry = new Object[subAryList.size()];
        for (int i = 0; i < subAryList.size(); i++) {
            List<Byte> subList = subAryList.get(i);
            byte[] subAryItem = new byte[subList.size()];
            for (int j = 0; j < subList.size(); j++) {
                subAryItem[j] = subList.get(j).byteValue();
            }
            subAry[i] = subAryItem;
        }
        return subAry;

    }


}
