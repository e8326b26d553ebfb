/*
 * Ties one SocketClient to the CommandManager queue and a service Handler. init() stores host,
 * port and handler and must come before start(), which connects, reports the result to the handler
 * and starts the command worker. Each received line goes through ResponseManager.putData and is
 * posted to the handler with what 1100; each outgoing signal is queued in CommandManager and
 * written by its worker thread through socketClient.
 */
package com.dalrevex.sdk_fho5000.socket;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.netty.ResponseManager;
import com.dalrevex.sdk_fho5000.service.serviceread.ISignal;
import com.dalrevex.sdk_fho5000.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.SocketConnectFailSendMsg;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class SocketManager {

    private static SocketManager socketManager = new SocketManager();

    public static SocketManager getInstance() {
        if (socketManager == null) {
            synchronized (SocketManager.class) {
                if (socketManager == null) {
                    socketManager = new SocketManager();
                }
            }
        }
        return socketManager;
    }

    private String host;
    private int port;

    private SocketClient socketClient;
    private Handler mServiceHandler;
    private ResponseManager responseManager;

    /**
     * Runs on the SocketClient thread; the Handler carries the data over to its own thread.
     */
    public SocketClientListener socketClientListener = new SocketClientListener() {
        @Override
        public void sendMsg(String receiveMsg) {
            Message message = Message.obtain(null, 1100,
                    responseManager.putData(receiveMsg));
            mServiceHandler.sendMessage(message);
        }
    };


    private CommandManager.CommandListener commandListener = new CommandManager.CommandListener() {
        @Override
        public void sendData(ISignal iSignal) {
            // Checked again at send time, since the client may have ended after the signal was
            // queued.
            if (socketClient != null && socketClient.isAlive()) {
                socketClient.sendData(iSignal);
            }
        }
    };


    private SocketManager() {
        responseManager = new ResponseManager();
    }

    public interface SocketClientListener {
        void sendMsg(String mag);
    }

    public SocketManager init(String host, int port, Handler mServiceHandler) {
        this.host = host;
        this.port = port;
        this.mServiceHandler = mServiceHandler;
        return this;
    }

    public void start() {
        if (socketClient == null || !socketClient.isAlive()) {
            // The constructor connects before returning, so this call blocks the caller until the
            // connection succeeds or fails.
            socketClient = new SocketClient(host, port);
            socketClient.setSocketClientListener(socketClientListener);
            socketClient.start();

            // Posted with what 0; a failed connect inside the constructor is posted as a failure.
            ConnectSuccessSendMsg sendMsg = new ConnectSuccessSendMsg();
            Message message = Message.obtain(null, 0, socketClient.isConnected() ? sendMsg : new SocketConnectFailSendMsg(null));
            mServiceHandler.sendMessage(message);

            CommandManager.getInstance()
                    .setCommandListener(commandListener)
                    .start();
        } else {
            LogcatUtil.d("客户端已存在");
        }
    }

    public void sendData(ISignal iSignal) {
        if (socketClient != null && socketClient.isAlive()) {
            // Only queued here; the write happens later on the CommandManager worker.
            CommandManager.getInstance().addSignal(iSignal);
        } else {
            LogcatUtil.d("客户端不存在");
        }
    }

    public void cancel() {
        // Stops the reader first, then the command worker; signals still queued stay for the next
        // start().
        if (socketClient != null && socketClient.isAlive()) {
            socketClient.cancel();
        }
        CommandManager.getInstance().cancel();
    }
}
