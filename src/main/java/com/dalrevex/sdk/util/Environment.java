/*
 * Keeps one process-wide socket to the Wi-Fi gateway at Const.SERVERPORT, with its reader and data
 * writer in static fields. initSocket() closes any earlier connection before making a new one. On
 * any failure it closes and clears all three fields, so callers can test socket for null to see
 * whether it connected.
 */
package com.dalrevex.sdk.util;

import com.dalrevex.sdk.constant.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Environment {
    public static int uniqueId = 1;
    public static Socket socket;
    public static BufferedReader socketIn;
    public static DataOutputStream socketOut;

    /**
     * volatile so that a value set on one thread is seen by another thread that polls it.
     */
    public static volatile boolean highspeed_forceStop = false;
    public static volatile boolean iptv_forceStop = false;

    public static void initSocket(int timeout) {
        try {
            closeSocket();
            socket = new Socket();
            InetSocketAddress remoteAddr = new InetSocketAddress(WifiManagerUtil.getInstance().getGateWay(), Const.SERVERPORT);


            // The connect waits at most 3000 ms; after that, the timeout argument limits each
            // blocking read, and a read that runs past it throws SocketTimeoutException.
            socket.connect(remoteAddr, 3000);
            socket.setSoTimeout(timeout);
            socketIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            socketOut = new DataOutputStream(socket.getOutputStream());
        } catch (Exception e) {
            if (socket != null) try {
                socket.close();
                socket = null;
            } catch (IOException ioErr) {
                ioErr.printStackTrace();
            }
            if (socketIn != null) try {
                socketIn.close();
                socketIn = null;
            } catch (IOException ioErr) {
                ioErr.printStackTrace();
            }
            if (socketOut != null) try {
                socketOut.close();
                socketOut = null;
            } catch (IOException ioErr) {
                ioErr.printStackTrace();
            }
        }
    }

    public static void initSocket() {
        // The default read timeout is 8000 ms.
        initSocket(8000);
    }

    public static void closeSocket() {
        if (socket != null) try {
            socket.close();
            // Each field is set to null only after its close() succeeds; if close() throws, the
            // field keeps the old object.
            socket = null;
        } catch (IOException ioErr) {
            ioErr.printStackTrace();
        }
        if (socketIn != null) try {
            socketIn.close();
            socketIn = null;
        } catch (IOException ioErr) {
            ioErr.printStackTrace();
        }
        if (socketOut != null) try {
            socketOut.close();
            socketOut = null;
        } catch (IOException ioErr) {
            ioErr.printStackTrace();
        }
    }
}
