/*
 * Runs traceroute on the connected device through a LanTestSignal and streams its text output to
 * TracerouteCallBack. The main-thread handler forwards a StringReply only while isShow is true,
 * and strips the command-exit marker first. stop clears isShow and sends a killall for traceroute,
 * and close also unregisters the handler.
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

public class TracerouteOperation extends BaseOperation {
    private boolean isShow=false;
    private TracerouteCallBack tracerouteCallBack;
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof LanTestReply){
                LogcatUtil.d("开始Lan测试");
            }else if (msg.obj instanceof StringReply){
                // Output that arrives before tracerouteOperation or after stop is dropped.
                if (isShow){
                    String data = ((StringReply) msg.obj).getData();
                    if (data.contains("LINUX COMMAND EXIT")){
                        data=data.replaceAll("LINUX COMMAND EXIT","");
                    }
                    if (tracerouteCallBack!=null){
                        tracerouteCallBack.backMsg(data);
                    }else {
                        LogcatUtil.d("没有设置监听");
                    }
                }
            }
        }
    };

    public TracerouteOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void tracerouteOperation(String url){
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("traceroute "+shellQuote(url)));
        // Set after sending; when this is called on the main thread, no reply can be handled
        // before this line, since the handler runs on the main Looper.
        isShow=true;
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\''; for example a'b
     * becomes 'a'\''b', and null becomes ''.
     */
    private static String shellQuote(String arg) {
        if (arg == null) {
            arg = "";
        }
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    public void stop(){
        isShow=false;
        ServiceEngine.getServiceEngine().sendDataToService(new LanTestSignal("killall traceroute"));
    }

    @Override
    public void close() {
        stop();
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setTracerouteCallBack(TracerouteCallBack tracerouteCallBack) {
        this.tracerouteCallBack = tracerouteCallBack;
    }

    public interface TracerouteCallBack{
        void backMsg(String msg);
    }
}
