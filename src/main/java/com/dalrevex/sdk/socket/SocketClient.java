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
public class SocketClient extends Thread {
    private boolean isRun;
    private String host;
    private int port;
    private Socket socket;
    private SocketManager.SocketClientListener socketClientListener;
    private BufferedWriter bufferedWriter;
    private BufferedReader bufferedReader;

    /**
     * socket客户端
     *
     * @param host 服务器IP
     * @param port 服务器端口
     */
    public SocketClient(String host, int port) {
        this.host = host;
        this.port = port;
        // With an empty host no socket is created, so run() and sendData() do nothing.
        if (TextUtils.isEmpty(host)) {
            LogcatUtil.d("没有设置IP地址");
            return;
        }
        if (port == 0)
            LogcatUtil.d("没有设置端口号");
        // A failed connect logs and returns, leaving socket null.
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
        // Logged unconditionally, including after the failures above.
        LogcatUtil.d("连接成功");
    }

    @Override
    public void run() {
        super.run();
        if (socket == null) {
            LogcatUtil.d("socket未创建");
            return;
        }
        isRun = true;
        // Each pass checks the socket state before blocking in readLine, so the loop ends on
        // a closed, unconnected or input-shutdown socket, end of stream, a read error, or cancel().
        while (isRun) {
            if (socket.isClosed()) {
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
            try {
                String line = bufferedReader.readLine();
                // readLine returns null at end of stream; the loop then ends, since
                // isInputShutdown is not set by the peer closing.
                if (line != null) {
                    LogcatUtil.d("receive：" + line);
                    if (socketClientListener != null) socketClientListener.sendMsg(line);
                } else {
                    LogcatUtil.d("连接已断开");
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

    /** 关闭Socket客户端 */
    public void cancel() {
        // Clears the flag and closes the socket, which also ends a readLine that is blocked.
        isRun = false;
        closeSocket();
    }

    private void closeSocket() {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException e) {
            LogcatUtil.d(e);
        }
    }

    /**
     * 发送socket信息
     *
     * @param iSignal
     */
    public void sendData(ISignal iSignal) {
        if (bufferedWriter == null) {
            LogcatUtil.d("socket未创建");
            return;
        }
        try {
            LogcatUtil.d("send：" + iSignal.getSignal());
            // getSignal() is written as is with no line terminator added, so any framing must
            // already be in the signal.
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
