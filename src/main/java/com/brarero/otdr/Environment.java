/*
 * Holds one process-wide TCP connection to the server endpoint in Const, with a line reader and a
 * data writer over it, plus flags that other threads poll to stop long tests. initSocket calls
 * closeSocket first to drop any earlier connection, then connects. On failure, whichever of the
 * socket and streams exist are closed.
 */
package com.brarero.otdr;

import com.brarero.otdr.constant.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class Environment {
    public static int uniqueId = 1;// 发送报文时的命令序号
    public static Socket socket;
    public static BufferedReader socketIn;
    public static DataOutputStream socketOut;
    /**
     * Volatile, so a stop request written on one thread is seen by a test loop running on another.
     */
    public static volatile boolean iptv_forceStop;
    public static volatile boolean highspeed_forceStop;

    public static void initSocket(int readTimeOut) {
        try {
            closeSocket();
            socket = new Socket();
            SocketAddress add = new InetSocketAddress(Const.SERVERADDRESS, Const.SERVERPORT);
            // Connect waits at most 3000 ms. The read timeout then makes each blocking read throw
            // SocketTimeoutException after readTimeOut ms, for example 8000 via the no-argument
            // overload.
            socket.connect(add, 3000);
            socket.setSoTimeout(readTimeOut);
            socketIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            socketOut = new DataOutputStream(socket.getOutputStream());
        } catch (Exception e) {
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (socketIn != null) {
                try {
                    socketIn.close();
                    socketIn = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (socketOut != null) {
                try {
                    socketOut.close();
                    socketOut = null;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void initSocket() {
        initSocket(8000);
    }

    public static void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socketIn != null) {
            try {
                socketIn.close();
                socketIn = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socketOut != null) {
            try {
                socketOut.close();
                socketOut = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
