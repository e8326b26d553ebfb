/*
 * Starts a speed test by sending a StartPingSignal for the given URL through ServiceEngine. The
 * constructor registers a handler so that the StartPingReply reaches this class, where it is only
 * logged.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.StartPingReply;
import com.dalrevex.sdk.service.signal.cmd.StartPingSignal;
import com.dalrevex.sdk.util.LogcatUtil;

/**
 * description ：测网速
 */
public class PingOperation extends BaseOperation {

    public PingOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StartPingReply) {
                LogcatUtil.d("开始测速");
            }

        }
    };


    public void start(String url) {
        // The second argument is fixed at 10 for every request.
        ServiceEngine.getServiceEngine().sendDataToService(new StartPingSignal(url, 10));
    }



}
