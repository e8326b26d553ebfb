/*
 * Owns one socket client and wires it to the command queue and to a service Handler. init() must
 * come before start(). start() connects, starts the reading thread, posts a connect success or
 * failure message and starts the command worker. Outgoing signals go through CommandManager's
 * queue to the client. Each received line is turned by ResponseManager into a message for the
 * Handler, and cancel() stops both threads.
 */
package com.dalrevex.sdk.socket;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.netty.ResponseManager;
import com.dalrevex.sdk.service.serviceread.ISignal;
import com.dalrevex.sdk.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk.service.servicesend.SocketConnectFailSendMsg;
import com.dalrevex.sdk.util.LogcatUtil;

/**
 * 创建socket客户端，并启动数据请求。
 */
public class SocketManager {
    private static SocketManager socketManager = new SocketManager();
    private SocketClient socketClient;
    private String host;
    private int port;
    private Handler mServiceHandler;
    private ResponseManager responseManager;

    /**
     * 获取单例
     */
    public static SocketManager getInstance() {
        // The field is created when the class loads, so this returns that instance.
        if (socketManager == null) {
            synchronized (SocketManager.class) {
                if (socketManager == null) {
                    socketManager = new SocketManager();
                }
            }
        }
        return socketManager;
    }

    private SocketManager() {
        responseManager = new ResponseManager();
    }


    /**
     * 初始化socket连接参数
     *
     * @param host           IP
     * @param port           端口号
     * @param serviceHandler Handler(接收返回消息，并分发广播)
     */
    public SocketManager init(String host, int port, Handler serviceHandler) {
        this.host = host;
        this.port = port;
        this.mServiceHandler = serviceHandler;
        return this;
    }

    /**
     * 启动Socket客户端
     */
    public void start() {
        // A client whose thread has ended is replaced by a new connection, for example after a
        // failed connect where run() returns at once.
        if (socketClient != null && socketClient.isAlive()) {
            LogcatUtil.d("客户端已存在");
            return;
        }
        // The SocketClient constructor connects on the calling thread, so start() blocks until the
        // connect succeeds or fails.
        this.socketClient = new SocketClient(host, port);
        socketClient.setSocketClientListener(socketClientListener);
        socketClient.start();
        ConnectSuccessSendMsg connectSuccessSendMsg = new ConnectSuccessSendMsg();
        // A failed connect is posted as a connect failure; mServiceHandler must be set by init()
        // first or this throws.
        mServiceHandler.sendMessage(Message.obtain(null, 0, socketClient.isConnected() ? connectSuccessSendMsg : new SocketConnectFailSendMsg(null)));
        // If the command worker is still alive, CommandManager.start() keeps it and only the
        // listener is replaced.
        CommandManager.getInstance().setCommandListener(commandListener).start();
    }

    //监听socket接受到的信息
    public SocketClientListener socketClientListener = new SocketClientListener() {
        @Override
        public void sendMsg(String msg) {
            // Runs on the client's reading thread, and mServiceHandler must already have been set
            // by init().
            Message message = Message.obtain(null,
                    1100, responseManager.putData(msg));
            mServiceHandler.sendMessage(message);
        }
    };

    public interface SocketClientListener {
        /**
         * 设置监听socket接收到的信息
         *
         * @param msg
         */
        void sendMsg(String msg);
    }

    /**
     * 请求监听命令
     */
    private CommandManager.CommandListener commandListener = new CommandManager.CommandListener() {
        @Override
        public void sendData(ISignal iSignal) {
            // Signals taken after the client thread has ended are dropped here.
            if (socketClient != null && socketClient.isAlive())
                socketClient.sendData(iSignal);
        }
    };

    public void sendData(ISignal iSignal) {
        if (socketClient != null && socketClient.isAlive())
            CommandManager.getInstance().addSignal(iSignal);
        else LogcatUtil.d("客户端不存在");
    }

    public void cancel() {
        if (socketClient != null && socketClient.isAlive())
            socketClient.cancel();

        CommandManager.getInstance().cancel();
    }
}
