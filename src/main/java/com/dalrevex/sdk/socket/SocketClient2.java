/*
 * Connects to a TCP server in the constructor and reads its newline-ended text on a thread of its
 * own, only logging each line. The constructor blocks the calling thread until the connection is
 * made or fails. run() then loops over socket checks and a read loop until end of stream or
 * cancel(). sendData() writes on the same socket from the caller's thread.
 */
package com.dalrevex.sdk.socket;

import android.text.TextUtils;

import com.dalrevex.sdk.service.serviceread.ISignal;
import com.dalrevex.sdk.util.LogcatUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * Socket客户端
 */
public class SocketClient2 extends Thread {
    private boolean isRun;
    private String host;
    private int port;
    private Socket socket;

    private BufferedWriter bufferedWriter;
    private BufferedReader bufferedReader;

    /**
     * socket客户端
     *
     * @param host 服务器IP
     * @param port 服务器端口
     */
    public SocketClient2(String host, int port) {
        this.host = host;
        this.port = port;
        // An empty host leaves socket null, so run() ends on its first check.
        if (TextUtils.isEmpty(host)) {
            LogcatUtil.d("没有设置IP地址");
            return;
        }
        if (port == 0)
            LogcatUtil.d("没有设置端口号");
        try {
            socket = new Socket(host, port);
        } catch (IOException e) {
            LogcatUtil.d("创建socket失败");
            LogcatUtil.d(e);
            e.printStackTrace();
            // On a failed connect, the streams stay null too.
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
            // A null socket means the constructor did not connect, so the thread ends at once.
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
            LogcatUtil.d("读取数据");
            try {
                String line;
                // This inner loop drains lines until end of stream; cancel() ends it by closing
                // the socket.
                while ((line = bufferedReader.readLine()) != null) {
                    LogcatUtil.d("SocketClient：" + line);
                }
                // Reaching end of stream closes the socket and clears isRun, so the outer loop
                // ends.
                cancel();
            } catch (IOException e) {
                LogcatUtil.d("输入流读取异常");
                LogcatUtil.d(e);
                e.printStackTrace();
            }
        }
    }

    /** 关闭Socket客户端 */
    public void cancel() {
        // Closing the socket also ends a blocked read.
        this.isRun = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendData(ISignal iSignal) {
        try {
            // The signal text is written as is, with no line ending added, and flush() pushes it
            // to the socket at once.
            bufferedWriter.write(iSignal.getSignal());
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
