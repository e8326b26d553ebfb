/*
 * Asks the service to interrupt the device's Wi-Fi connection and reports success or failure once
 * through InterruptWifiCallBack. interruptWifi sends an InterruptWifiSignal and arms a 2.5-second
 * timeout, which resends until three sends have gone unanswered. An InterruptWifiReply reports
 * success and calls close. close cancels pending posts, unregisters the handler, clears the
 * callback and resets count.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptWifiReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptWifiSignal;

/**
 * 中断连接网络的操作
 *
 */

public class InterruptWifiOperation extends BaseOperation {


    public InterruptWifiOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof InterruptWifiReply) {
                if (interruptWifiCallBack != null) interruptWifiCallBack.success();
                removeCallbacks(interruptTimeOut);
                close();
            }
        }
    };

    private int count;

    private Runnable interruptTimeOut = new Runnable() {
        @Override
        public void run() {
            // With 2500 ms spacing, the sends go out at 0, 2.5 and 5 s. When the timeout runs at
            // 7.5 s, count has reached 3 and failure is reported.
            if (count == 3) {
                if (interruptWifiCallBack != null) interruptWifiCallBack.fail();
                close();
            } else {
                interruptWifi();
            }
        }
    };


    public void interruptWifi() {
        count++;
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptWifiSignal());
        handler.postDelayed(interruptTimeOut, 2500);
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        interruptWifiCallBack = null;
        // Resetting count means a later interruptWifi starts counting sends from 1 again.
        count = 0;
    }

    public void setInterruptWifiCallBack(InterruptWifiCallBack interruptWifiCallBack) {
        this.interruptWifiCallBack = interruptWifiCallBack;
    }

    private InterruptWifiCallBack interruptWifiCallBack;

    public interface InterruptWifiCallBack {
        void success();

        void fail();
    }
}
