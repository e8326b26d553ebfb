/*
 * Sends the given text as a command over the service's LanTestSignal channel and streams the
 * output chunks to PingBackCall on the main thread. ping sends its argument and then sets isShow
 * so that chunks are forwarded. stop clears isShow before sending killall ping, so output that is
 * still arriving gets dropped. close calls stop, cancels pending messages and unregisters the
 * handler from ServiceEngine.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.LanTestReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StringReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.LanTestSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * PING操作
 *
 */

public class PingOperation extends BaseOperation {


    public PingOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * ping
     */
    public void ping(String address) {
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(address));
        isShow = true;
    }

    /**
     * 停止本地测试
     */
    public void stop() {
        isShow = false;
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall ping"));
    }

    @Override
    public void close() {
        stop();
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private boolean isShow = false;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof LanTestReply) {
                LogcatUtil.d("开始Lan测试");
            } else if (msg.obj instanceof StringReply) {
                if (!isShow) return;
                String str = ((StringReply) msg.obj).getData();
                if (str.contains("LINUX COMMAND EXIT")) {
                    str = str.replaceAll("LINUX COMMAND EXIT", "");
                }
                if (pingBackCall != null)
                    pingBackCall.backMsg(str);
                else LogcatUtil.d("没有设置监听");
            }
        }
    };

    private PingBackCall pingBackCall;

    public void setPingBackCall(PingBackCall pingBackCall) {
        this.pingBackCall = pingBackCall;
    }

    public interface PingBackCall {
        void backMsg(String str);
    }
}
