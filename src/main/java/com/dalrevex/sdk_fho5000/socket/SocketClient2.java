/*
 * Same connection setup as SocketClient, but with no listener: run() only logs each line it
 * receives. The constructor connects on the caller's thread; run() reads until end of stream, or
 * until the socket is closed, and then closes it. sendData writes a signal's text without logging
 * it.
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

public class SocketClient2 extends Thread {

    private String host;
    private int port;
    private Socket socket;
    private BufferedReader bufferedReader;
    private BufferedWriter bufferedWriter;

    private boolean isRun;

    /**
     * An empty host or a failed connect leaves socket null, and run() then stops at its first
     * check.
     */
    public SocketClient2(String host, int port) {
        this.host = host;
        this.port = port;
        if (TextUtils.isEmpty(host)) {
            LogcatUtil.d("没有设置IP地址");
            return;
        }

        if (port == 0) {
            LogcatUtil.d("没有设置端口号");
        }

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
        // Each outer pass re-checks the socket state, which is what ends the thread after a read
        // error.
        while (isRun) {
            if (socket == null || socket.isClosed()) {
                LogcatUtil.d("服务器已关闭");
                isRun = false;
                break;
            }
            if (!socket.isConnected()) {
                LogcatUtil.d("连接已断开");
                isRun = false;
                break;
            }
            if (socket.isInputShutdown()) {
                LogcatUtil.d("输入流已断开");
                isRun = false;
                break;
            }

            LogcatUtil.d("读取数据");
            try {
                String info;
                // The inner loop drains until end of stream, or until cancel() closes the
                // socket.
                while ((info = bufferedReader.readLine()) != null) {
                    LogcatUtil.d("SocketClient：" + info);
                }
                isRun = false;
            } catch (IOException e) {
                LogcatUtil.d("输入流读取异常");
                LogcatUtil.d(e);
                e.printStackTrace();
            }
        }
        closeSocket();
    }


    /**
     * Closing the socket makes a blocked readLine() throw, handing control back to the outer
     * loop's checks.
     */
    public void cancel() {
        isRun = false;
        closeSocket();
    }

    private void closeSocket() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            LogcatUtil.d(e);
            e.printStackTrace();
        }
    }

    /**
     * Writes the signal text with no terminator and flushes it at once.
     */
    public void sendData(ISignal iSignal) {
        try {
            bufferedWriter.write(iSignal.getSignal());
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
