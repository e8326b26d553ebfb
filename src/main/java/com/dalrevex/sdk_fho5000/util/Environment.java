/*
 * Keeps one shared connection to the network gateway's address at Const.SERVERPORT in public
 * static fields that any caller can read. initSocket() closes any previous connection, connects
 * with a 3 s limit, sets the read timeout and wraps the streams; on any failure the socket and
 * streams are closed and left null. Two volatile boolean flags are kept for reads and writes
 * across threads.
 */
package com.dalrevex.sdk_fho5000.util;

import com.dalrevex.sdk_fho5000.constant.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Environment {
    public static Socket socket;

    public static BufferedReader socketIn;

    public static DataOutputStream socketOut;

    public static int uniqueId = 1;


    public static volatile boolean iptv_forceStop = false;

    public static volatile boolean highspeed_forceStop = false;

    /**
     * 初始化socket
     *
     * @param milliseconds 超时时间
     */
    public static void initSocket(int milliseconds) {
        try {
            closeSocket();
            socket = new Socket();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(WifiManagerUtil.getInstance().getGateWay(), Const.SERVERPORT);
            socket.connect(inetSocketAddress, 3000); // 连接超时3s
            // Reads on socketIn that wait this long with no data throw SocketTimeoutException; 0
            // waits without limit.
            socket.setSoTimeout(milliseconds);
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

    /**
     * 初始化socket，默认超时时间8s
     */
    public static void initSocket() {
        initSocket(8000);
    }


    /**
     * 关闭socket
     */
    public static void closeSocket() {
        // Each field is set to null only after its close succeeds; on an IOException it keeps its
        // reference. Closing the socket also closes its streams.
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
