/*
 * Sends a queue of interrupt signals one at a time from a worker thread, waiting up to 2 s on the
 * shared lock o for each reply before sending the next. The handler wakes the worker on any of
 * five interrupt replies, and an InterruptSpeedReply also cancels the 10 s timeout and reports
 * success through CloseCallBack.c. If that reply does not come within 10 s, the timeout calls f
 * with a not-ready message.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.InterruptDHCPReply;
import com.dalrevex.sdk.service.replys.blue.InterruptGetSpeedAddressReply;
import com.dalrevex.sdk.service.replys.blue.InterruptPPPOEReply;
import com.dalrevex.sdk.service.replys.blue.InterruptSpeedReply;
import com.dalrevex.sdk.service.replys.blue.InterruptUploadReply;
import com.dalrevex.sdk.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptSignal;

import java.util.ArrayList;
import java.util.List;

public class CloseOperation extends BaseOperation {
    public interface CloseCallBack {
        void c();
        void f(String msg);
    }

    /**
     * Lock shared by the worker and the handler; the worker holds it while sending, so a reply
     * cannot notify before the worker is waiting.
     */
    private Object o=new Object();
    private MyThread myThread;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (o) {
                if (msg.obj instanceof InterruptDHCPReply) {
                    o.notify();
                } else if (msg.obj instanceof InterruptPPPOEReply) {
                    o.notify();
                } else if (msg.obj instanceof InterruptUploadReply) {
                    o.notify();
                } else if (msg.obj instanceof InterruptGetSpeedAddressReply) {
                    o.notify();
                } else if (msg.obj instanceof InterruptSpeedReply) {
                    o.notify();
                    // The callback is cleared after c, so it is called once per run; a new one
                    // must be set through setCloseCallBack before the next run.
                    removeCallbacks(runnable);
                    removeCallbacksAndMessages(null);
                    if (closeCallBack != null) {
                        closeCallBack.c();
                    }
                    closeCallBack = null;
                }
            }
        }
    };

    /**
     * Public and never cleared here, so each start appends another InterruptSignal: the second run
     * sends two.
     */
    public List<BlueBaseSignal> signals = new ArrayList<>();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (closeCallBack != null) {
                closeCallBack.f("设备还没准备好，请稍后再试");
            }
        }
    };
    private CloseCallBack closeCallBack;

    public CloseOperation(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        closeCallBack = null;
    }

    public void start() {
        signals.add(new InterruptSignal());
        // A previous worker is interrupted; if it is waiting it returns, otherwise its next wait
        // throws and it returns then.
        if (myThread != null) {
            myThread.interrupt();
        }
        myThread = new MyThread();
        myThread.start();
        // The timeout is posted after the worker starts and is cancelled only by an
        // InterruptSpeedReply or by close.
        handler.postDelayed(runnable, 10000);
    }

    private class MyThread extends Thread {
        /**
         * Copied when the worker is constructed, so later additions to signals do not affect this
         * run.
         */
        private final List<BlueBaseSignal> toSend = new ArrayList<>(signals);

        @Override
        public void run() {
            super.run();
            synchronized (o) {
                // send each signal and wait up to 2s for its reply before the next
                for (BlueBaseSignal signal : toSend) {
                    ServiceEngine.getServiceEngine().sendDataToService(signal);
                    try {
                        // wait releases o, letting the handler enter its synchronized block and
                        // notify; after 2 s the loop moves on even without a reply.
                        o.wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }
}
