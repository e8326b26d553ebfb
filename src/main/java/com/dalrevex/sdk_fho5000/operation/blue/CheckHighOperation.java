/*
 * Sends an interrupt signal every 1.5 s until an InterruptReply arrives or the attempts run out,
 * then reports true or false through the callback and unregisters itself.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSignal;

public class CheckHighOperation extends BaseOperation {

    private CheckHighCallBack checkHighCallBack;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof InterruptReply) {
                // The retry timer is cancelled before reporting, so no further signal is sent
                // after success.
                removeCallbacks(checkTimeOutRunnable);
                if (checkHighCallBack != null) {
                    checkHighCallBack.checkResult(true);
                }
                close();
            }
        }
    };


    public CheckHighOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }


    /**
     * count is never reset, so it counts attempts over the life of the instance. For example,
     * after 16 calls to check(), count is 16, the next timeout sees 16 > 15 and reports false,
     * about 24 s after the first signal.
     */
    private int count = 0;

    public void check() {
        count++;
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSignal());
        handler.postDelayed(checkTimeOutRunnable, 1500);
    }

    /**
     * Acts both as a 1.5 s reply timeout and as the retry: each run sends another check() until
     * the limit is passed.
     */
    private Runnable checkTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 15) {
                if (checkHighCallBack != null) {
                    checkHighCallBack.checkResult(false);
                }
                close();
                return;
            }
            check();
        }
    };

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setCheckHighCallBack(CheckHighCallBack checkHighCallBack) {
        this.checkHighCallBack = checkHighCallBack;
    }

    public interface CheckHighCallBack {
        void checkResult(boolean success);
    }
}
