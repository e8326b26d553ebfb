/*
 * Asks the background service to connect its socket and reports the outcome once through a
 * listener. The constructor registers the handler with ServiceEngine, and start sends the connect
 * request and arms a 5 second timeout. The first success or failure reply, or the timeout, calls
 * close, which cancels pending work and unregisters the handler.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.serviceread.ConnectSocketReadMsg;
import com.dalrevex.sdk.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk.service.servicesend.SocketConnectFailSendMsg;

/**
 * 服务连接Socket
 */
public class ConnectSocketOperation extends BaseOperation {
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this object; replies whose obj is neither type are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ConnectSuccessSendMsg) {
                if (connectSocketListener != null) {
                    connectSocketListener.connectSuccess();
                }
                close();
            } else if (msg.obj instanceof SocketConnectFailSendMsg) {
                if (connectSocketListener != null) {
                    connectSocketListener.connectFail();
                }
                close();
            }
        }
    };
    public ConnectSocketListener connectSocketListener;

    public ConnectSocketOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public ConnectSocketOperation(ConnectSocketListener connectSocketListener) {
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.connectSocketListener = connectSocketListener;
    }

    /**
     * 试图连接Socket
     */
    public void start() {
        ServiceEngine.getServiceEngine().sendDataToService(new ConnectSocketReadMsg());
        // If neither reply arrives within 5000 ms, the operation closes without calling either
        // listener method.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 5000);
    }

    public void close() {
        super.close();
        // Drops the pending timeout so it cannot fire after a reply has already closed the
        // operation.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setListener(ConnectSocketListener connectSocketListener) {
        this.connectSocketListener = connectSocketListener;
    }

    //======================================接口回调========================================//

    /**
     * 连接Sokcet时回调
     */
    public interface ConnectSocketListener {
        void connectSuccess();

        void connectFail();
    }
}
