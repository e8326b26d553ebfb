/*
 * Sends the device interrupt signals to stop whatever the saved SpeedState says is running, then a
 * general interrupt. It reports complete when that interrupt's reply arrives, or fail after 10 s.
 * A worker thread sends the signals in order and waits on lock up to 1.5 s after each one. The
 * handler calls notify when an interrupt reply arrives, so a quick reply moves the worker on
 * early. The final InterruptReply also cancels the timeout and clears the callback, so only one
 * result is delivered.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.InterruptDHCPReply;
import com.dalrevex.sdk.service.replys.blue.InterruptGetSpeedAddressReply;
import com.dalrevex.sdk.service.replys.blue.InterruptPPPOEReply;
import com.dalrevex.sdk.service.replys.blue.InterruptReply;
import com.dalrevex.sdk.service.replys.blue.InterruptSpeedReply;
import com.dalrevex.sdk.service.replys.blue.InterruptUploadReply;
import com.dalrevex.sdk.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptGetSpeedAddressSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptSpeedSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptUploadSignal;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class CloseOperation extends BaseOperation {

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // notify needs the monitor. The worker holds lock except while inside wait, so the
            // handler blocks until the worker is waiting or finished.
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
                } else if (msg.obj instanceof InterruptReply) {
                    lock.notify();
                    removeCallbacks(runnable);
                    // This also removes any other queued messages and callbacks on the handler.
                    removeCallbacksAndMessages(null);
                    if (closeCallBack != null) {
                        closeCallBack.complete();
                    }
                    // Cleared so later replies and a later start's timeout report nothing unless a
                    // callback is set again.
                    closeCallBack = null;
                }
            }
        }
    };

    private MyThread myThread;
    private Object lock = new Object();

    public CloseOperation(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * A new list is assigned on each start. A running for-each keeps iterating the list it began
     * with.
     */
    public List<BlueBaseSignal> signals = new ArrayList<>();

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        closeCallBack = null;
    }

    /**
     * Each start sends a new set of signals; a worker of an earlier start stops.
     */
    public void start() {
        signals = new ArrayList<>();
        // Without a preferences instance the state is unknown, so all three stop signals are
        // queued.
        if (PreferenceManager.getInstance() == null) {
            signals.add(new InterruptGetSpeedAddressSignal());
            signals.add(new InterruptSpeedSignal());
            signals.add(new InterruptUploadSignal());
        } else {
            String value = PreferenceManager.getInstance().getValue("SpeedState");
            LogcatUtil.d("当前状态：" + value);
            // Example: SpeedState "2" or "3" queues InterruptSpeedSignal and then InterruptSignal.
            // Any unlisted value queues only InterruptSignal.
            if (value.equals("1")) {
                signals.add(new InterruptGetSpeedAddressSignal());
            } else if (value.equals("2")) {
                signals.add(new InterruptSpeedSignal());
            } else if (value.equals("3")) {
                signals.add(new InterruptSpeedSignal());
            } else if (value.equals("4")) {
                signals.add(new InterruptUploadSignal());
            }
        }
        signals.add(new InterruptSignal());
        if (myThread != null) {
            // If the earlier worker is waiting on lock, interrupting it makes wait throw, and that
            // worker returns.
            myThread.interrupt();
        }
        myThread = new MyThread();
        myThread.start();
        // If no general interrupt reply comes within 10 s, fail is reported.
        handler.postDelayed(runnable, 10000);
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            synchronized (lock) {
                for (BlueBaseSignal signal : signals) {
                    ServiceEngine.getServiceEngine().sendDataToService(signal);
                    try {
                        // wait returns early on notify. With no replies each signal still takes
                        // 1.5 s, so four signals take up to 6 s, inside the 10 s window.
                        lock.wait(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (closeCallBack != null) {
                // Reports fail with a fixed message. The handler stays registered and the callback
                // is kept.
                closeCallBack.fail("设备还没准备好，请稍后再试");
            }
        }
    };

    private CloseCallBack closeCallBack;

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public interface CloseCallBack {
        void complete();

        void fail(String msg);
    }
}
