/*
 * Runs the route command through the service engine and streams its text output to a listener.
 * route() sends the command and sets isShow. The main-looper handler then forwards each
 * StringReply chunk, with the exit marker removed, to RouteCallBack, and only logs when a
 * LanTestReply arrives. stop() clears isShow and sends "killall route", and close() also purges
 * queued messages and unregisters the handler.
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

public class RouteOperation extends BaseOperation {
    public RouteOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * StringReply chunks that arrive while this is false are dropped before reaching the callback.
     */
    private boolean isShow = false;
    private RouteCallBack routeCallBack;
    /**
     * Bound to the main looper, so backMsg is invoked on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof LanTestReply) {
                LogcatUtil.d("开始Route测试");
            } else if (msg.obj instanceof StringReply) {
                if (isShow) {
                    String msgS = ((StringReply) msg.obj).getData();
                    // Only the marker text is removed; isShow stays true, so later chunks still
                    // flow until stop().
                    if (msgS.contains("LINUX COMMAND EXIT")) {
                        msgS = msgS.replaceAll("LINUX COMMAND EXIT", "");
                    }
                    if (routeCallBack != null)
                        routeCallBack.backMsg(msgS);
                    else
                        LogcatUtil.d("没有设置监听");
                }
            }
        }
    };

    public void route() {
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("route"));
        // Set after sending; when route() runs on the main thread, no reply can be handled between
        // these two lines because the handler uses the same looper.
        isShow = true;
    }

    public void stop() {
        isShow = false;
        // isShow is cleared before the kill is sent, so any output produced while the command ends
        // is not forwarded.
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall route"));
    }

    @Override
    public void close() {
        // stop() runs first so the kill signal goes out while the handler is still registered;
        // removing callbacks then discards queued replies.
        stop();
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setRouteCallBack(RouteCallBack routeCallBack) {
        this.routeCallBack = routeCallBack;
    }

    public interface RouteCallBack {
        void backMsg(String msg);
    }
}
