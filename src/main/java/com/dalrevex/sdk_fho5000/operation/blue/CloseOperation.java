/*
 * Stops device activity by sending a chain of interrupt signals, one at a time, on a worker
 * thread. The chain ends with InterruptSignal, whose reply reports onClosed. The stored
 * "SpeedState" preference decides which interrupts come before the final one. The worker and the
 * handler share the lock o. The worker sends a signal and waits up to 1.5 s on o, and the
 * handler's notify on any interrupt reply moves the chain on early. A 10 s timer started with the
 * thread reports onNotReady if the final reply has not arrived.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptDHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptGetSpeedAddressReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptPPPOEReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptSpeedReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptUploadReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptGetSpeedAddressSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSpeedSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptUploadSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class CloseOperation extends BaseOperation {

    private Object o = new Object();
    private MyThread myThread;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker holds o for its whole loop except inside wait(), so this block runs only
            // while the worker is waiting or finished, and each notify wakes it to send the next
            // signal.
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
                } else if (msg.obj instanceof InterruptReply) {
                    // Only the final reply ends the operation. It cancels the 10 s timer, reports
                    // onClosed, and clears the callback so that neither callback fires again.
                    o.notify();
                    removeCallbacks(runnable);
                    removeCallbacksAndMessages(null);
                    if (closeCallBack != null) {
                        closeCallBack.onClosed();
                    }
                    closeCallBack = null;
                }
            }
        }
    };

    /**
     * Rebuilt by each start() call.
     */
    public List<BlueBaseSignal> signals = new ArrayList<>();

    /**
     * Reports onNotReady with the fixed message if the final reply has not arrived 10 s after
     * start().
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (closeCallBack != null) {
                closeCallBack.onNotReady("设备还没准备好，请稍后再试");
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
        signals = new ArrayList<>();


        // With no preference instance, all three interrupts are queued. Otherwise the state picks
        // one: "1" gives GetSpeedAddress, "2" or "3" gives Speed, "4" gives Upload, and any other
        // value queues only the final InterruptSignal. For example, state "3" yields
        // [InterruptSpeedSignal, InterruptSignal].
        if (PreferenceManager.getInstance() == null) {
            signals.add(new InterruptGetSpeedAddressSignal());
            signals.add(new InterruptSpeedSignal());
            signals.add(new InterruptUploadSignal());
        } else {
            String state = PreferenceManager.getInstance().getValue("SpeedState");
            LogcatUtil.d("当前状态：" + state);
            if (state.equals("1")) {
                signals.add(new InterruptGetSpeedAddressSignal());
            } else if (state.equals("2")) {
                signals.add(new InterruptSpeedSignal());
            } else if (state.equals("3")) {
                signals.add(new InterruptSpeedSignal());
            } else if (state.equals("4")) {
                signals.add(new InterruptUploadSignal());
            }
        }
        signals.add(new InterruptSignal());
        // Interrupting the earlier worker makes its current or next wait() throw
        // InterruptedException, so it stops sending and only the new chain runs.
        if (myThread != null) {
            myThread.interrupt();
        }
        myThread = new MyThread();
        myThread.start();
        // The timer covers the whole chain. Four signals with no replies take about 6 s of waits,
        // which is still inside the 10 s.
        handler.postDelayed(runnable, 10 * 1000);

    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();

            // send each signal and wait for its reply (or 1.5 s) before the next one
            synchronized (o) {
                for (BlueBaseSignal signal : signals) {
                    ServiceEngine.getServiceEngine().sendDataToService(signal);
                    try {
                        // The wait ends on a notify or after 1.5 s; either way the next signal is
                        // sent, so an unanswered signal delays the chain but does not stop it.
                        o.wait(1500);
                    } catch (InterruptedException e) {
                        // An interrupt drops the signals that have not been sent yet.
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    public interface CloseCallBack {
        void onNotReady(String message);

        void onClosed();
    }
}
