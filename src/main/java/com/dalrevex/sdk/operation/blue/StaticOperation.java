/*
 * Applies a static IP setup on the connected device by sending command signals one at a time:
 * interface address and netmask, then default route, then up to two DNS servers. staticIp builds
 * the list and starts a worker thread. The worker sends each signal and waits on lock o until the
 * handler sees a StringReply carrying the command-exit marker, which sets exited and wakes it. At
 * the end the worker posts 101 or 102, which the handler turns into success or fail on
 * StaticCallBack.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.StringReply;
import com.dalrevex.sdk.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk.service.serviceread.ISignal;
import com.dalrevex.sdk.service.signal.blue.AddDefaultRouteSignal;
import com.dalrevex.sdk.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk.service.signal.blue.IfconfigSignal;
import com.dalrevex.sdk.service.signal.blue.SetDnsSignal;

import java.util.ArrayList;
import java.util.List;

public class StaticOperation extends BaseOperation {
    /**
     * Lock shared by the worker and the handler; exited is only written while holding it, and the
     * handler's notify wakes the worker's wait.
     */
    private Object o = new Object();
    private MyThread thread;
    private StaticCallBack staticCallBack;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and the exit notifications arrive on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StringReply) {
                String data = ((StringReply) msg.obj).getData();
                if (data.contains("LINUX COMMAND EXIT")) {
                    synchronized (o) {
                        exited = true;
                        o.notify();
                    }
                }
            }
            // Message 101 is posted by the worker after the signal loop ends when every step
            // reported exit; 102 when a step timed out. A cancelled sequence posts neither.
            if (msg.what == 101) {
                if (staticCallBack != null) {
                    staticCallBack.success();
                }
            }
            if (msg.what == 102) {
                if (staticCallBack != null) {
                    staticCallBack.fail();
                }
            }

        }
    };
    /**
     * Signals of the current staticIp call; each worker thread sends its own copy.
     */
    private List<BlueBaseSignal> iSignals = new ArrayList<>();
    /**
     * Set true by the handler when the exit marker arrives; the worker clears it before each send.
     */
    private boolean exited;

    public StaticOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void staticIp(String ip, String netmask, final String gateway, String DNS1, String DNS2) {
        iSignals.clear();
        iSignals.add(new IfconfigSignal(ip, netmask));
        iSignals.add(new AddDefaultRouteSignal(gateway));
        if (!TextUtils.isEmpty(DNS1) && !DNS1.equals("0.0.0.0")) {
            iSignals.add(new SetDnsSignal(DNS1));
        }
        if (!TextUtils.isEmpty(DNS2) && !DNS2.equals("0.0.0.0")) {
            iSignals.add(new SetDnsSignal(DNS2));
        }
        // Only flags the old thread to stop after its current wait; it then posts no result.
        if (thread != null) {
            thread.cancel();
        }
        thread = new MyThread();
        thread.start();
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setStaticCallBack(StaticCallBack staticCallBack) {
        this.staticCallBack = staticCallBack;
    }

    private class MyThread extends Thread {
        private volatile boolean isRun;
        /**
         * Copied when the thread object is built, right after staticIp refills iSignals, so a
         * later staticIp clearing that list does not change what this thread sends.
         */
        private final List<BlueBaseSignal> signals = new ArrayList<>(iSignals);

        @Override
        public void run() {
            super.run();
            synchronized (o) {
                isRun=true;
                boolean ok = true;
                for (ISignal signal : signals) {
                    // Cleared before each send so an exit marker from the previous step cannot
                    // count for this one.
                    exited = false;
                    ServiceEngine.getServiceEngine().sendDataToService((IServiceReadMsg) signal);
                    try {
                        // wait releases o, letting the handler enter its synchronized block; it
                        // returns on notify or after 5000 ms, so four steps with no replies take
                        // about 20 s.
                        o.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A step that timed out marks the whole run failed, but the remaining steps
                    // are still sent.
                    if (!exited) {
                        ok = false;
                    }
                    //取消当前任务时中断
                    if (!isRun){
                        break;
                    }
                }
                if (isRun) {
                    handler.sendEmptyMessage(ok ? 101 : 102);
                }
            }
        }


        public void cancel() {
            isRun=false;
        }
    }

    public interface StaticCallBack {
        void success();

        void fail();
    }
}
