/*
 * Sends interrupt signals to the device one at a time on a worker thread and reports when the
 * device confirms the stop. The worker holds lock and waits up to 2 s after each send, and the
 * handler registered with ServiceEngine in the constructor wakes it with notify when any interrupt
 * reply arrives. An InterruptSpeedReply ends the operation with onFinish, while the 10 s runnable
 * posted by start reports onError if that reply never comes. Whichever fires first clears
 * closeCallBack, so the caller gets at most one of the two callbacks.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptDHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptGetSpeedAddressReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptPPPOEReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptSpeedReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptUploadReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:
 * 结束指令(监听回复需要用全局监听)
 */
public class CloseOperation extends BaseOperation {
    private MyThread myThread;
    private Object lock = new Object();
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this object, and that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Holding lock is required for notify; the worker releases lock only inside wait, so a
            // reply that arrives while the worker is sending blocks here until the worker starts
            // waiting.
            synchronized (lock) {
                if (msg.obj instanceof InterruptDHCPReply) {
                    lock.notify();
                } else if (msg.obj instanceof InterruptPPPOEReply) {
                    lock.notify();
                } else if (msg.obj instanceof InterruptUploadReply) {
                    lock.notify();
                } else if (msg.obj instanceof InterruptGetSpeedAddressReply) {
                    lock.notify();
                } else if (msg.obj instanceof InterruptSpeedReply) {
                    lock.notify();
                    // Cancelling the 10 s timeout before onFinish keeps the error callback from
                    // firing after success.
                    handler.removeCallbacks(runnable);
                    handler.removeCallbacksAndMessages(null);
                    if (closeCallBack != null) {
                        closeCallBack.onFinish();
                    }
                    closeCallBack = null;
                }
            }
        }
    };

    /**
     * Each start call appends another InterruptSignal, so repeated starts make the worker send all
     * of them again; the copy-on-write list lets the worker iterate while start adds.
     */
    public List<BlueBaseSignal> signals = new CopyOnWriteArrayList<>();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (closeCallBack != null) {
                closeCallBack.onError("设备还没准备好，请稍后再试");
            }
            closeCallBack = null;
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
        if (myThread != null) {
            myThread.interrupt();
        }
        myThread = new MyThread();
        myThread.start();
        // The 10 s limit is measured from this call and covers the 2 s wait after every signal in
        // the list.
        handler.postDelayed(runnable, 10000);
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public interface CloseCallBack {
        void onFinish();

        void onError(String msg);
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            synchronized (lock) {
                for (BlueBaseSignal signal : signals) {
                    ServiceEngine.getServiceEngine().sendDataToService(signal);
                    try {
                        // wait(2000) releases lock so the handler can enter and notify; with no
                        // reply after 2 s the loop just sends the next signal.
                        lock.wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // A later start interrupts this worker, which then stops without sending
                        // the remaining signals.
                        return;
                    }
                }
            }
        }
    }
}
