/*
 * Polls the device with interrupt signals until it answers. It reports true on the first
 * InterruptReply, or false after repeated 1.5 s waits go unanswered. check sends one signal and
 * schedules checkTimeOutRunnable, which either calls check again or gives up. Both outcomes close
 * the operation, which removes the handler from the ServiceEngine.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.InterruptReply;
import com.dalrevex.sdk.service.signal.blue.InterruptSignal;

public class CheckHighOperation extends BaseOperation {
    private CheckHighCallBack checkHighCallBack;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof InterruptReply) {
                // Cancels the pending retry, so no further signal or false result follows the true
                // one.
                removeCallbacks(checkTimeOutRunnable);
                if (checkHighCallBack != null) {
                    checkHighCallBack.checkResult(true);
                }
                close();
            }
        }
    };
    private int count = 0;
    private Runnable checkTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // count rises once per check and is never reset. The false result therefore comes when
            // the timeout runs after the 16th signal, about 24 s after the first check.
            if (count > 15) {
                if (checkHighCallBack != null) {
                    checkHighCallBack.checkResult(false);
                }
                close();
            } else {
                check();
            }
        }
    };

    public CheckHighOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void check() {
        count++;
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSignal());
        handler.postDelayed(checkTimeOutRunnable, 1500);
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setCheckHighCallBack(CheckHighCallBack checkHighCallBack) {
        this.checkHighCallBack = checkHighCallBack;
    }

    public interface CheckHighCallBack {
        void checkResult(boolean result);
    }

}
