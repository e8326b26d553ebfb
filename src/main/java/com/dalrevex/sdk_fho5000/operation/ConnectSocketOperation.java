/*
 * Asks the service to connect its socket and reports the outcome once through
 * ConnectSocketListener. start sends ConnectSocketReadMsg and arms a 5 s timer, and the handler
 * registered in the constructor waits for a success or failure message, calls the matching
 * listener method, then close unregisters it. If neither message arrives within 5 s, close runs
 * with no listener call at all.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.serviceread.ConnectSocketReadMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.SocketConnectFailSendMsg;

public class ConnectSocketOperation extends BaseOperation {

    public ConnectSocketOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public ConnectSocketOperation(ConnectSocketListener connectSocketListener) {
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.connectSocketListener = connectSocketListener;
    }

    public void start() {
        ServiceEngine.getServiceEngine().sendDataToService(new ConnectSocketReadMsg());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 5000);
    }

    @Override
    public void close() {
        super.close();
        // Removing pending messages also cancels the 5 s timer after a reply has been handled, so
        // close does not run a second time from the timer.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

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

    public void setListener(ConnectSocketListener connectSocketListener) {
        this.connectSocketListener = connectSocketListener;
    }

    public interface ConnectSocketListener {
        //连接成功
        void connectSuccess();

        //连接失败
        void connectFail();
    }
}
