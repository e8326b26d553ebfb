/*
 * Stores static IP settings and registers a Handler with ServiceEngine. The constructor schedules
 * message 1245 after 15 s, and start only stores the listener.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;

public class SetHighSpeedStaticIpaddressOperation extends BaseOperation {
    private boolean isSet = false;
    private OnResultListener listener;
    private String ip;
    private String mask;
    private String routing;
    private String firstDns;
    private String secondDns;

    public SetHighSpeedStaticIpaddressOperation(String ip, String mask, String routing, String firstDns, String secondDns) {
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.ip = ip;
        this.mask = mask;
        this.routing = routing;
        this.firstDns = firstDns;
        this.secondDns = secondDns;
        handler.sendEmptyMessageDelayed(1245, 15000);
    }

    public void start(OnResultListener onResultListener) {
        this.listener = onResultListener;
    }

    /**
     * Field initializers run before the constructor body, so handler is already set when it is
     * registered; its handleMessage only passes messages on to the superclass.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
