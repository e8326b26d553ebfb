/*
 * Runs the ifconfig command through the service engine and streams its text output to a listener.
 * The constructor registers a main-looper Handler with the shared ServiceEngine. ifconfig() sends
 * the command and sets isShow, after which each StringReply the handler receives is passed to
 * IfconfigCallBack with the exit marker removed. stop() clears isShow and sends a killall, and
 * close() also purges queued messages and unregisters the handler.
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

public class IfconfigOperation extends BaseOperation {
    public IfconfigOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * StringReply messages that arrive while this is false are dropped before reaching the
     * callback.
     */
    private boolean isShow = false;
    private IfconfigCallBack ifconfigCallBack;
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
                    // The marker text is cut out of the chunk before delivery, but isShow stays
                    // true, so later chunks keep flowing until stop().
                    if (msgS.contains("LINUX COMMAND EXIT")) {
                        msgS = msgS.replaceAll("LINUX COMMAND EXIT", "");
                    }
                    if (ifconfigCallBack != null)
                        ifconfigCallBack.backMsg(msgS);
                    else
                        LogcatUtil.d("没有设置监听");
                }
            }
        }
    };

    public void ifconfig() {
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("ifconfig"));
        // Set after sending; when ifconfig() runs on the main thread, no reply can be handled
        // between these two lines because the handler uses the same looper.
        isShow = true;
    }

    public void stop() {
        isShow = false;
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall ifconfig"));
    }

    @Override
    public void close() {
        // stop() runs first so the killall signal goes out while the handler is still registered;
        // removing callbacks then discards any queued replies.
        stop();
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setIfconfigCallBack(IfconfigCallBack ifconfigCallBack) {
        this.ifconfigCallBack = ifconfigCallBack;
    }

    public interface IfconfigCallBack {
        void backMsg(String msg);
    }
}
