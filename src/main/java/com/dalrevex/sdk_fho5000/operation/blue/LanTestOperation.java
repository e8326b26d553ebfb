/*
 * Runs a network diagnostic command on the device through the service's LanTestSignal channel and
 * streams its text output to LanTestBackCall on the main thread. start records the request, sets
 * isShow and sends the command text that the request's toString produces. The handler forwards
 * each StringReply chunk, with the exit marker removed, only while isShow is true. stop clears
 * isShow and sends killall ping, and close also cancels pending messages and unregisters the
 * handler.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.LanTestReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StringReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.LanTestSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * 本地网络测试操作
 *
 */
public class LanTestOperation extends BaseOperation {

    public LanTestOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 本地测试的开始
     */
    public void start(LanTestBase lanTestBase) {
        this.lanTestBase = lanTestBase;
        isShow = true;
        // Ping builds its own command text in toString, while Route, TraceRoute and Ifconfig
        // inherit toString from Object. A request of any other LanTestBase class matches no
        // branch, so nothing is sent even though isShow is already set.
        if (lanTestBase instanceof Ping) {
            Ping ping = (Ping) lanTestBase;
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(ping.toString()));
        } else if (lanTestBase instanceof LanTestOperation.Route) {
            Route route = (Route) lanTestBase;
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(route.toString()));
        } else if (lanTestBase instanceof TraceRoute) {
            TraceRoute traceRoute = (TraceRoute) lanTestBase;
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(traceRoute.toString()));
        } else if (lanTestBase instanceof Ifconfig) {
            Ifconfig ifconfig = (Ifconfig) lanTestBase;
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(ifconfig.toString()));
        }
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

    private LanTestBase lanTestBase;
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
                LogcatUtil.d(str);
                if (str.contains("LINUX COMMAND EXIT")) {
                    str = str.replaceAll("LINUX COMMAND EXIT", "");
                }
                if (lanTestBackCall != null)
                    lanTestBackCall.backMsg(str);
                else LogcatUtil.d("没有设置监听");
            }
        }
    };

    private LanTestBackCall lanTestBackCall;

    public void setLanTestBackCall(LanTestBackCall lanTestBackCall) {
        this.lanTestBackCall = lanTestBackCall;
    }

    public interface LanTestBackCall {
        void backMsg(String str);
    }


    public static class LanTestBase {

    }

    public static final class Ping extends LanTestBase {
        public String address;

        public int count;

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ping ");
            if (count > 0) {
                stringBuilder.append("-c ").append(count).append(' ');
            }
            if (!TextUtils.isEmpty(address)) {
                if (isHostAddress(address)) {
                    stringBuilder.append(address);
                } else {
                    LogcatUtil.d("地址格式不正确");
                }
            } else {
                LogcatUtil.d("必须填写地址");
            }
            return stringBuilder.toString();
        }

        /**
         * The first character must be a letter, digit, '.', '_', ':' or '%', and later characters
         * may also be '-'. matches needs the whole string to fit, so "-c" or any value with a
         * space is rejected, while "fe80::1%wlan0" is accepted.
         */
        private static boolean isHostAddress(String value) {
            return value.matches("[A-Za-z0-9._:%][A-Za-z0-9._:%-]*");
        }
    }

    public static final class Route extends LanTestBase {

    }

    public static final class TraceRoute extends LanTestBase {

    }

    public static final class Ifconfig extends LanTestBase {

    }
}
