/*
 * Configures a static IP on the device by sending an interface address command, a default-route
 * command and up to two DNS commands, in that order, and reports one success or failure for the
 * whole sequence. staticIp builds the command list and starts a worker thread. The worker sends
 * one command at a time and waits on the shared lock until the handler sees that command's exit
 * marker or five seconds pass. The handler, registered with ServiceEngine in the constructor,
 * wakes the worker through the shared flag and lock, and later delivers the worker's result
 * message to the callback.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.StringReply;
import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.ISignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.AddDefaultRouteSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.IfconfigSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.SetDnsSignal;

import java.util.ArrayList;
import java.util.List;

public class StaticOperation extends BaseOperation {

    private List<BlueBaseSignal> iSignals;
    private MyThread thread;
    /**
     * Lock shared by the worker and the handler; exited is only read or written while holding it.
     */
    private Object o = new Object();
    private StaticCallBack staticCallBack;
    /**
     * The worker sets this false before each command and the handler sets it true when that
     * command's exit marker arrives, so after the wait it tells a reply from a timeout.
     */
    private boolean exited;

    public StaticOperation() {
        iSignals = new ArrayList<>();
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 设置静态地址
     *
     * @param address
     * @param mask
     * @param gw
     * @param dns1
     * @param dns2
     */
    public void staticIp(String address, String mask, String gw, String dns1, String dns2) {
        // Each call builds a fresh list, so only the new commands are sent.
        iSignals = new ArrayList<>();
        iSignals.add(new IfconfigSignal(address, mask));
        iSignals.add(new AddDefaultRouteSignal(gw));
        if (!TextUtils.isEmpty(dns1) && !dns1.equals("0.0.0.0")) {
            iSignals.add(new SetDnsSignal(dns1));
        }
        if (!TextUtils.isEmpty(dns2) && !dns2.equals("0.0.0.0")) {
            iSignals.add(new SetDnsSignal(dns2));
        }

        // Cancelling only clears the old worker's run flag; the new worker blocks on the lock
        // until the old one leaves its loop, so two sequences never interleave.
        if (thread != null) {
            thread.cancel();
        }

        thread = new MyThread();
        thread.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StringReply) {
                if (((StringReply) msg.obj).getData().contains("LINUX COMMAND EXIT")) {
                    synchronized (o) {
                        exited = true;
                        o.notify();
                    }
                }
            }
            // Message 101 is posted by the worker when every command of the sequence reported its
            // end; 102 when a command timed out.
            if(msg.what==101){
                if(staticCallBack!=null){
                    staticCallBack.success();
                }
            }
            if(msg.what==102){
                if(staticCallBack!=null){
                    staticCallBack.fail();
                }
            }
        }
    };

    private class MyThread extends Thread {
        private volatile boolean isRun;
        /**
         * Captures the list at construction, so a later staticIp that replaces iSignals does not
         * change what this worker sends.
         */
        private final List<BlueBaseSignal> signals = iSignals;

        @Override
        public void run() {
            super.run();
            // Because the command is sent while the lock is held, the handler cannot set exited
            // and notify until wait releases the lock, so a fast reply is not lost.
            synchronized (o) {
                isRun = true;
                boolean ok = true;
                for (ISignal signal : signals) {
                    exited = false;
                    ServiceEngine.getServiceEngine().sendDataToService((IServiceReadMsg) signal);
                    try {
                        // Each command gets up to five seconds, so a sequence of four commands
                        // takes at most about twenty seconds.
                        o.wait(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A timeout marks the sequence as failed, but the loop still sends the
                    // remaining commands.
                    if (!exited) {
                        ok = false;
                    }

                    // Cancellation is noticed only after the current command's reply or timeout.
                    if (!isRun) {
                        break;
                    }

                }
                // A cancelled worker posts no result, so only the newest sequence reaches the
                // callback.
                if (isRun) {
                    handler.sendEmptyMessage(ok ? 101 : 102);
                }
            }
        }

        public void cancel() {
            isRun = false;
        }
    }


    @Override
    public void close() {
        // Drops result messages already queued and stops receiving replies from ServiceEngine.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public interface StaticCallBack{
        void success();
        void fail();
    }

    public void setStaticCallBack(StaticCallBack staticCallBack) {
        this.staticCallBack = staticCallBack;
    }
}
