/*
 * Asks the service to drop the device's Wi-Fi link and reports the outcome once through
 * DissCallBack. The constructor registers the handler with the shared ServiceEngine so replies can
 * reach it. dissconnect sends a WifiDisconnectSignal and arms a 2-second retry runnable. A
 * WifiDissconnectReply reports success and calls close, which cancels pending posts, unregisters
 * the handler and drops the callback.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiDissconnectReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiDisconnectSignal;

/**
 * 断开连接Wifi的操作
 *
 */
public class DisconnectWifiOperation extends BaseOperation {

    public DisconnectWifiOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof WifiDissconnectReply) {
                if (dissCallBack != null) dissCallBack.dissConnectResult(true);
                close();
            }
        }
    };


    private int count;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // count goes up once per send, so failure is reported after three sends go unanswered.
            // The first send is at 0 s and retries follow at 2 s and 4 s; at 6 s count equals 3
            // and the failure is reported.
            if (count == 3) {
                if (dissCallBack != null) dissCallBack.dissConnectResult(false);
                close();
            } else {
                dissconnect();
            }
        }
    };

    /**
     * 断开Wifi连接
     */
    public void dissconnect() {
        count++;
        ServiceEngine.getServiceEngine().sendDataToService(new WifiDisconnectSignal());
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public void close() {
        // Clearing every callback with a null token also cancels the pending retry, so no failure
        // report follows a success.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        dissCallBack = null;
    }

    public void setDissCallBack(DissCallBack dissCallBack) {
        this.dissCallBack = dissCallBack;
    }

    private DissCallBack dissCallBack;

    public interface DissCallBack {
        void dissConnectResult(boolean isSuccess);
    }
}
