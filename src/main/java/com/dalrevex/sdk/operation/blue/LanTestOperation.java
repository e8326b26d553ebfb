/*
 * Runs one of several shell network tools through the service engine and streams the output to a
 * listener. The caller builds a LanTestBase subclass (Ping, Route, TraceRoute or Ifconfig) whose
 * toString() yields the command line. start() sends that text in a LanTestSignal and sets isShow.
 * The main-looper handler then forwards each StringReply chunk, with the exit marker removed, to
 * LanTestBackCall. close() calls stop() and then purges queued messages and unregisters the
 * handler.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.LanTestReply;
import com.dalrevex.sdk.service.replys.blue.StringReply;
import com.dalrevex.sdk.service.signal.blue.LanTestSignal;
import com.dalrevex.sdk.util.LogcatUtil;

public class LanTestOperation extends BaseOperation {
    public LanTestOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private LanTestBase lanTestBase;
    private LanTestBackCall lanTestBackCall;
    /**
     * StringReply chunks that arrive while this is false are ignored.
     */
    private boolean isShow = false;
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
                    // The raw chunk is logged with the marker still in it, before trimming.
                    LogcatUtil.d(msgS);
                    if (msgS.contains("LINUX COMMAND EXIT")) {
                        msgS = msgS.replaceAll("LINUX COMMAND EXIT", "");
                    }
                    if (lanTestBackCall != null)
                        lanTestBackCall.backMsg(msgS);
                    else
                        LogcatUtil.d("没有设置监听");
                }
            }
        }
    };

    /**
     * isShow is set before dispatching, so output is forwarded as soon as replies arrive.
     */
    public void start(LanTestBase lanTest) {
        lanTestBase = lanTest;
        isShow = true;
        // Dispatch by concrete type; an object that is none of these four types sends no signal.
        if (lanTest instanceof Ping) {
            Ping ping = (Ping) lanTest;
            // A ping request needs an address; without one nothing is sent, and toString() would
            // have produced only "ping ".
            if (TextUtils.isEmpty(ping.address)) {
                LogcatUtil.d("必须填写地址");
                return;
            }
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(ping.toString()));
        } else if (lanTest instanceof Route) {
            Route route = (Route) lanTest;
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(route.toString()));
        } else if (lanTest instanceof TraceRoute) {
            TraceRoute tr = (TraceRoute) lanTest;
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(tr.toString()));
        } else if (lanTest instanceof Ifconfig) {
            Ifconfig ic = (Ifconfig) lanTest;
            ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal(ic.toString()));
        }
    }

    public void stop() {
        isShow = false;
        // The kill command sent here targets ping processes.
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall ping"));
    }

    @Override
    public void close() {
        stop();
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setLanTestBackCall(LanTestBackCall lanTestBackCall) {
        this.lanTestBackCall = lanTestBackCall;
    }

    public interface LanTestBackCall {
        void backMsg(String msg);
    }

    /**
     * Common base type for the request objects start() accepts; it carries no state.
     */
    public static class LanTestBase {
    }

    public static final class Ping extends LanTestBase {
        public String address;
        /**
         * A value of zero or less leaves out the -c option.
         */
        public int count;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ping ");
            if (!TextUtils.isEmpty(address)) {
                if (count > 0) {
                    sb.append("-c ").append(count).append(" ");
                }
                sb.append(address);
            } else {
                // A null or empty address returns "ping " and logs a note.
                LogcatUtil.d("必须填写地址");
                return sb.toString();
            }
            return sb.toString();
        }

    }

    public static final class TraceRoute extends LanTestBase {
        public String address;

        @Override
        public String toString() {
            return TextUtils.isEmpty(address) ? "traceroute" : "traceroute " + address;
        }
    }

    public static final class Route extends LanTestBase {

        @Override
        public String toString() {
            // Fixed command with no options.
            return "route";
        }
    }

    public static final class Ifconfig extends LanTestBase {

        @Override
        public String toString() {
            // Fixed command with no options.
            return "ifconfig";
        }
    }
}
