/*
 * Runs a caller-supplied command through the service engine and streams its text output to a
 * listener. ping() sends its argument unchanged as a LanTestSignal and sets isShow. The
 * main-looper handler then forwards each StringReply chunk, with the exit marker removed, to
 * PingBackCall. stop() clears isShow and sends "killall ping", and close() also purges queued
 * messages and unregisters the handler.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.LanTestReply;
import com.dalrevex.sdk.service.replys.blue.StringReply;
import com.dalrevex.sdk.service.signal.blue.LanTestSignal;
import com.dalrevex.sdk.util.LogcatUtil;

public class PingOperation extends BaseOperation {
    public PingOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * StringReply chunks that arrive while this is false are dropped before reaching the callback.
     */
    private boolean isShow = false;
    private PingBackCall pingBackCall;
    /**
     * Bound to the main looper, so backMsg is invoked on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof LanTestReply) {
                LogcatUtil.d("开始Lan测试");
            } else if (msg.obj instanceof StringReply) {
                if (isShow) {
                    String msgS = ((StringReply) msg.obj).getData();
                    // Only the marker text is removed; isShow stays true, so later chunks still
                    // flow until stop().
                    if (msgS.contains("LINUX COMMAND EXIT")) {
                        msgS = msgS.replaceAll("LINUX COMMAND EXIT", "");
                    }
                    if (pingBackCall != null)
                        pingBackCall.backMsg(msgS);
                    else
                        LogcatUtil.d("没有设置监听");
                }
            }
        }
    };

    public void ping(String ip) {
        // The argument is sent as the whole command text, just as the other operations send
        // "route" or "ifconfig"; a bare address is not given a ping prefix here.
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(ip));
        isShow = true;
    }

    public void stop() {
        isShow = false;
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall ping"));
    }

    @Override
    public void close() {
        // stop() runs first so the kill signal goes out while the handler is still registered;
        // removing callbacks then discards queued replies.
        stop();
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setPingBackCall(PingBackCall pingBackCall) {
        this.pingBackCall = pingBackCall;
    }

    public interface PingBackCall {
        void backMsg(String msg);
    }
}
