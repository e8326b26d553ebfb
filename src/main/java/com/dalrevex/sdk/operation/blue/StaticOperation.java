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

/**
 * Sends a static IP setup to the device as a sequence of signals, one at a time, each waiting for
 * its command to exit.
 */
public class StaticOperation extends BaseOperation {
    private Object o = new Object();
    private MyThread thread;
    private StaticCallBack staticCallBack;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StringReply) {
                String data = ((StringReply) msg.obj).getData();
                if (data.contains("LINUX COMMAND EXIT")) {
                    // Wakes the worker thread blocked in o.wait so the next signal is sent as soon
                    // as the current command reports exit.
                    synchronized (o) {
                        o.notify();
                    }
                }
            }
            // Message 101 is posted by the worker after the signal loop ends, so success is
            // reported even when steps timed out or were cancelled.
            if (msg.what == 101) {
                if (staticCallBack != null) {
                    staticCallBack.success();
                }
            }

        }
    };
    /**
     * Signals are appended on every staticIp call and never removed, so a second call resends the
     * earlier list too.
     */
    private List<BlueBaseSignal> iSignals = new ArrayList<>();

    public StaticOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void staticIp(String ip, String netmask, final String gateway, String DNS1, String DNS2) {
        iSignals.add(new IfconfigSignal(ip, netmask));
        iSignals.add(new AddDefaultRouteSignal(gateway));
        if (!TextUtils.isEmpty(DNS1) && !DNS1.equals("0.0.0.0")) {
            iSignals.add(new SetDnsSignal(DNS1));
        }
        if (!TextUtils.isEmpty(DNS2) && !DNS2.equals("0.0.0.0")) {
            iSignals.add(new SetDnsSignal(DNS2));
        }
        // Only flags the old thread to stop after its current wait; it can still post 101 once
        // more.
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
        private boolean isRun;

        @Override
        public void run() {
            super.run();
            // Holding o for the whole loop lets wait release it so the handler's notify can get
            // in; each step waits at most 5000 ms.
            synchronized (o) {
                isRun=true;
                for (ISignal signal : iSignals) {
                    ServiceEngine.getServiceEngine().sendDataToService((IServiceReadMsg) signal);
                    try {
                        o.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //取消当前任务时中断
                    if (!isRun){
                        break;
                    }
                }
                handler.sendEmptyMessage(101);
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
