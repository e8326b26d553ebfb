/*
 * Runs traceroute on the device for a given address and streams its output text to
 * TracerouteCallBack. tracerouteOperation sends the quoted command and opens the isShow gate. The
 * main-thread handler forwards StringReply text only while the gate is open, and stop() closes the
 * gate before sending a killall. close() stops the run and detaches the handler.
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

public class TracerouteOperation extends BaseOperation {
    private boolean isShow=false;
    private TracerouteCallBack tracerouteCallBack;

    public TracerouteOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void tracerouteOperation(String ipAddress) {
        // The address is shell-quoted so spaces or other shell characters stay part of a single
        // argument.
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("traceroute " + quoteArgument(ipAddress)));
        isShow=true;
    }

    private static String quoteArgument(String value) {
        // Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
        // quote, reopen), so a'b becomes 'a'\''b'. A null address becomes the text null inside
        // quotes.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }


    public void stop() {
        // The gate is closed before the kill command is sent, so the kill's output is not
        // forwarded.
        isShow=false;
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall traceroute"));
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof LanTestReply) {
                LogcatUtil.d("开始Lan测试");
            } else if (msg.obj instanceof StringReply) {
                if(isShow){
                    String data = ((StringReply) msg.obj).getData();
                    // The end marker is stripped, but the remaining text, possibly empty, is still
                    // passed on.
                    if(data.contains("LINUX COMMAND EXIT")){
                        data=data.replaceAll("LINUX COMMAND EXIT","");
                    }

                    if(tracerouteCallBack!=null){
                        tracerouteCallBack.backMsg(data);
                    }else{
                        LogcatUtil.d("没有设置监听");
                    }
                }
            }
        }
    };

    @Override
    public void close() {
        // Sends the kill command even if no traceroute was started.
        stop();
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setTracerouteCallBack(TracerouteCallBack tracerouteCallBack) {
        this.tracerouteCallBack = tracerouteCallBack;
    }

    public interface TracerouteCallBack {

        void backMsg(String msg);
    }
}
