/*
 * Owns the streams of an already connected socket. run() polls the input stream, copies each read
 * into a fresh array and routes it to one of two parsers. Short or hex chunks without "CMD" or
 * "MCU" go to ByteManager2, and those replies are parsed and delivered on a single-thread
 * executor. Everything else is parsed inline by ByteManager on the read thread. Every parsed reply
 * goes to the listener's readMsg. Read or write errors report disConnect, and cancel() ends the
 * loop by clearing the flag and closing the socket.
 */
package com.dalrevex.sdk_fho5000.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectedThread extends Thread {
    private final BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    private BluetoothEngine.ConnectBluetoothListener connectBluetoothListener;
    /**
     * Loop flag for run(); it is set when run() starts and cleared by cancel() or by a read error.
     */
    private boolean isRead = false;
    /**
     * Created lazily in run() and shut down when the loop exits, so its parse tasks run in
     * submission order.
     */
    private ExecutorService singPool;

    public ConnectedThread(BluetoothSocket socket, BluetoothEngine.ConnectBluetoothListener connectBluetoothListener) {
        this.connectBluetoothListener = connectBluetoothListener;
        mmSocket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the input and output streams, using temp objects because
        // member streams are final
        try {
            // If this fails, the streams stay null. run() then throws on its first poll, which the
            // catch-all handler turns into a disConnect report.
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            LogcatUtil.d(e);
        }

        mmInStream = tmpIn;
        mmOutStream = tmpOut;
    }

    public void run() {
        if (singPool == null)
            singPool = Executors.newSingleThreadExecutor();
        isRead = true;
        int count = 0;
        byte[] buffer = new byte[2048];
        while (isRead) {

            try {
                // Read from the InputStream
                if (mmInStream.available() == 0) {
                    continue;
                }
                // Reads up to 2048 bytes; count is the number actually read and may be smaller.
                count = mmInStream.read(buffer);
            } catch (Exception e) {
                // Any failure, including the socket closing underneath the poll, closes the
                // socket, ends the loop and reports disConnect.
                e.printStackTrace();
                cancel();
                LogcatUtil.d("断开连接");
                isRead = false;
                if (connectBluetoothListener != null)
                    connectBluetoothListener.disConnect();
                break;
            }

            byte[] temps = new byte[count];

            System.arraycopy(buffer, 0, temps, 0, count);
            String str = StringUtils.bytesToString(temps);


            // Routing rule: data containing "CMD" or "MCU" always goes to ByteManager. Otherwise,
            // any chunk of 6 bytes or fewer, or one that passes isHexData, goes to ByteManager2.
            // For example, a 4-byte chunk without those markers goes to ByteManager2 regardless of
            // isHexData.
            if (!str.contains("CMD") && !str.contains("MCU") && (StringUtils.isHexData(temps) || count <= 6)) {
                ByteManager2.getByteManager().putData(temps);

                singPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Drains the parser until paseData returns null, so one queued task can
                        // deliver several replies.
                        while (true) {
                            BlueReplyBase reply = ByteManager2.getByteManager().paseData();
                            if (reply == null)
                                break;
                            if (connectBluetoothListener != null)
                                connectBluetoothListener.readMsg(reply);
                        }

                    }
                });


            } else {
                LogcatUtil.d("----------------------------String-----------------------读取数据\n size：" + count + " " + StringUtils.bytesToString(temps));
                // Parses once before adding the new bytes and once after, so this path delivers at
                // most two replies per chunk.
                IReply reply = ByteManager.getByteManager().paseData();
                if (reply != null) {
                    if (connectBluetoothListener != null)
                        connectBluetoothListener.readMsg(reply);
                }
                ByteManager.getByteManager().putData(temps);
                reply = ByteManager.getByteManager().paseData();
                if (reply != null) {
                    if (connectBluetoothListener != null)
                        connectBluetoothListener.readMsg(reply);
                }
            }
        }
        // Lets queued parse tasks finish but accepts no new ones.
        singPool.shutdown();
    }

    /* Sends data to the remote device */
    public void write(byte[] bytes) {
        // Runs on the caller's thread. A write failure reports disConnect but neither stops the
        // read loop nor closes the socket.
        try {
            mmOutStream.write(bytes);
        } catch (IOException e) {
            LogcatUtil.d("断开连接");
            if (connectBluetoothListener != null)
                connectBluetoothListener.disConnect();
        }
    }

    /* Shuts down the connection */
    public void cancel() {
        // The flag is cleared before the socket is closed, so the loop can end through the flag
        // check.
        isRead = false;
        try {
            mmSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
