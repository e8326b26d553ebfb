/*
 * Sends an interrupt-Wi-Fi signal and retries until a reply arrives. Each interruptWifi() call
 * increments count, sends the signal and schedules interruptTimeOut 2.5 s later. An
 * InterruptWifiReply cancels that timer, reports success and closes. If the timer fires instead it
 * resends, until count reaches 3, when it reports failure and closes. close() unregisters the
 * handler, clears the callback and resets count.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.InterruptWifiReply;
import com.dalrevex.sdk.service.signal.blue.InterruptWifiSignal;

public class InterruptWifiOperation extends BaseOperation {
    /**
     * Number of signals sent so far in the current attempt; reset to zero by close().
     */
    private int count = 0;

    public InterruptWifiOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private InterruptWifiCallBack interruptWifiCallBack;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof InterruptWifiReply) {
                if (interruptWifiCallBack != null)
                    interruptWifiCallBack.success();
                // Cancelling the pending timeout keeps fail() or a resend from following the
                // success report.
                removeCallbacks(interruptTimeOut);
                close();
            }
        }
    };

    private Runnable interruptTimeOut = new Runnable() {
        @Override
        public void run() {
            // Trace: the first call sets count to 1; timeouts at 2.5 s and 5 s resend (count 2,
            // then 3); the timeout at 7.5 s sees 3 and reports failure, so at most three signals
            // are sent.
            if (count == 3) {
                if (interruptWifiCallBack != null)
                    interruptWifiCallBack.fail();
                close();
                return;
            }
            interruptWifi();
        }
    };

    public void interruptWifi() {
        count++;
        InterruptWifiSignal interruptWifiSignal = new InterruptWifiSignal();
        ServiceEngine.getServiceEngine().sendDataToService(interruptWifiSignal);
        handler.postDelayed(interruptTimeOut, 2500);
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        // Clearing the callback after close means any later reply or timeout reports nothing.
        interruptWifiCallBack = null;
        count = 0;
    }

    public void setInterruptWifiCallBack(InterruptWifiCallBack interruptWifiCallBack) {
        this.interruptWifiCallBack = interruptWifiCallBack;
    }

    public interface InterruptWifiCallBack {
        void success();

        void fail();
    }
}
