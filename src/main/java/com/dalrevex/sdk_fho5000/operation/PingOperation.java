/*
 * Starts a ping by sending a StartPingSignal with the given address and a fixed second argument of
 * 10 through ServiceEngine. The handler registered in the constructor only logs when a
 * StartPingReply arrives and passes no result back to the caller.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.StartPingReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.StartPingSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class PingOperation extends BaseOperation {

    public PingOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void start(String ip) {
        ServiceEngine.getServiceEngine().sendDataToService(new StartPingSignal(ip, 10));
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StartPingReply) {
                LogcatUtil.d("开始测速");
            }
        }
    };

}
