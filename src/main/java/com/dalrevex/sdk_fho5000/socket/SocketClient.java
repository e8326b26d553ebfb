/*
 * Holds one TCP connection that the constructor opens on the caller's thread, so constructing it
 * blocks until the connect succeeds or fails. Once started, run() reads newline-terminated text
 * lines and passes each to the SocketClientListener, then closes the socket when reading ends.
 * sendData writes on whichever thread calls it, beside the reading thread, through the separate
 * output stream. isConnected() reports only whether the constructor got a socket, not its current
 * state.
 */
package com.dalrevex.sdk_fho5000.socket;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.service.serviceread.ISignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class SocketClient extends Thread {

    private String host;
    private int port;
    private Socket socket;
    private BufferedReader bufferedReader;
    private BufferedWriter bufferedWriter;

    /**
     * Set by run() and cancel(), and read on each pass of the loop.
     */
    private boolean isRun;

    private SocketManager.SocketClientListener socketClientListener;

    public SocketClient(String host, int port) {
        this.host = host;
        this.port = port;
        // With an empty host the constructor returns early, leaving socket null, and run() then
        // ends at once.
        if (TextUtils.isEmpty(host)) {
            LogcatUtil.d("没有设置IP地址");
            return;
        }

        // Port 0 is only logged; the connect below is still attempted.
        if (port == 0) {
            LogcatUtil.d("没有设置端口号");
        }

        // A failed connect leaves socket null and the constructor returns early.
        try {
            socket = new Socket(host, port);
        } catch (IOException e) {
            LogcatUtil.d("创建socket失败");
            LogcatUtil.d(e);
            e.printStackTrace();
            return;
        }

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        } catch (IOException e) {
            LogcatUtil.d("创建缓冲输入流失败");
            LogcatUtil.d(e);
            e.printStackTrace();
        }

        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        } catch (IOException e) {
            LogcatUtil.d("创建缓冲输入流失败");
            LogcatUtil.d(e);
            e.printStackTrace();
        }
        LogcatUtil.d("连接成功");
    }

    @Override
    public void run() {
        super.run();
        isRun = true;
        while (isRun) {
            // These checks end the thread before reading when there is no socket, when cancel()
            // has closed it, or when its input was shut down.
            if (socket == null || socket.isClosed()) {
                LogcatUtil.d("服务器已关闭");
                isRun = false;
                return;
            }
            if (!socket.isConnected()) {
                LogcatUtil.d("连接已断开");
                isRun = false;
                return;
            }
            if (socket.isInputShutdown()) {
                LogcatUtil.d("输入流已断开");
                isRun = false;
                return;
            }
            try {
                // Blocks until a full line arrives. At end of stream null is returned and the
                // loop ends.
                String info = bufferedReader.readLine();
                if (info != null) {
                    LogcatUtil.d("receive：" + info);
                    if (socketClientListener != null) {
                        socketClientListener.sendMsg(info);
                    }
                } else {
                    isRun = false;
                }
            } catch (IOException e) {
                LogcatUtil.d("输入流读取异常");
                LogcatUtil.d(e);
                e.printStackTrace();
                isRun = false;
            }
        }
        closeSocket();
    }

    /**
     * Closing the socket also closes the reader and writer built on its streams; closing an
     * already closed socket does nothing, so cancel() and run() may both call this.
     */
    private void closeSocket() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            LogcatUtil.d(e);
        }
    }


    /**
     * Closes the socket, which also ends a blocked readLine().
     */
    public void cancel() {
        isRun = false;
        closeSocket();
    }

    /**
     * The signal text is written as is, with no line terminator added, and flushed at once so it
     * leaves without waiting for the buffer to fill.
     */
    public void sendData(ISignal iSignal) {
        try {
            LogcatUtil.d("send：" + iSignal.getSignal());
            bufferedWriter.write(iSignal.getSignal());
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Whether the constructor made the connection. */
    public boolean isConnected() {
        return socket != null;
    }

    public void setSocketClientListener(SocketManager.SocketClientListener socketClientListener) {
        this.socketClientListener = socketClientListener;
    }
}
