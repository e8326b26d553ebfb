/*
 * Runs the route command on the device through the service's LanTestSignal channel and streams its
 * output to RouteCallBack on the main thread. route sends the command and then sets isShow. stop
 * clears isShow before sending killall route, so chunks that arrive afterwards are ignored. close
 * calls stop, cancels pending messages and unregisters the handler from ServiceEngine, so close
 * sends the kill command even if route was never called.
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
 * 网络测试中的route操作
 */

public class RouteOperation extends BaseOperation {

    public RouteOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 本地测试的开始
     */
    public void route() {
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("route"));
        isShow = true;
    }

    /**
     * 停止本地测试
     */
    public void stop() {
        isShow = false;
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall route"));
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
                LogcatUtil.d("开始Route测试");
            } else if (msg.obj instanceof StringReply) {
                if (!isShow) return;
                String str = ((StringReply) msg.obj).getData();
                // contains is checked first so that chunks without the exit marker skip the regex
                // replacement. A chunk made up only of the marker reaches the callback as an empty
                // string.
                if (str.contains("LINUX COMMAND EXIT")) {
                    str = str.replaceAll("LINUX COMMAND EXIT", "");
                }
                if (routeCallBack != null)
                    routeCallBack.backMsg(str);
                else LogcatUtil.d("没有设置监听");
            }
        }
    };

    private RouteCallBack routeCallBack;

    public void setRouteCallBack(RouteCallBack routeCallBack) {
        this.routeCallBack = routeCallBack;
    }

    public interface RouteCallBack {
        void backMsg(String str);
    }
}
