/*
 * Tells the device to disconnect Wi-Fi and resends every 2 s until a WifiDissconnectReply arrives.
 * It reports true on that reply, or false after three unanswered attempts. dissconnect sends the
 * signal and schedules runnable, which either resends or gives up. Both outcomes close the
 * operation and clear the callback.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.WifiDissconnectReply;
import com.dalrevex.sdk.service.signal.blue.WifiDisconnectSignal;

public class DisconnectWifiOperation extends BaseOperation {
    private DissCallBack dissCallBack;

    public DisconnectWifiOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private int count;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof WifiDissconnectReply) {
                if (dissCallBack != null) {
                    dissCallBack.dissConnectResult(true);
                }
                close();
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // count rises once per send and is never reset. The false result comes 2 s after the
            // third send, 6 s after the first.
            if (count == 3) {
                if (dissCallBack != null) {
                    dissCallBack.dissConnectResult(false);
                }
                close();
            } else {
                dissconnect();
            }
        }
    };

    public void dissconnect() {
        count++;
        ServiceEngine.getServiceEngine().sendDataToService(new WifiDisconnectSignal());
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        // With the callback cleared, later replies or timeouts report nothing.
        dissCallBack = null;
    }

    public void setDissCallBack(DissCallBack dissCallBack) {
        this.dissCallBack = dissCallBack;
    }

    public interface DissCallBack {
        void dissConnectResult(boolean result);
    }
}
