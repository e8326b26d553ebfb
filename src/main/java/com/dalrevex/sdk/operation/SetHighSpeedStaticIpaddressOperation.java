/*
 * Registers a handler with ServiceEngine and stores the given address, mask, route and DNS values.
 * It queues MSG_TIMEOUT 15 s after construction, and its handler passes every message to the base
 * Handler. start only stores the listener.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;

public class SetHighSpeedStaticIpaddressOperation extends BaseOperation {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private String ip;
    private String mask;
    private String firstDns;
    private String secondDns;
    private String routing;
    private boolean isSet = false;
    private OnResultListener listener;


    public SetHighSpeedStaticIpaddressOperation(String ip, String mask, String routing,
                                                String firstDns, String secondDns) {
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.ip = ip;
        this.mask = mask;
        this.routing = routing;
        this.firstDns = firstDns;
        this.secondDns = secondDns;
        // The 15 s counts from construction, not from start.
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000);
    }

    private static final int MSG_TIMEOUT = 1245;

    public void start(OnResultListener listener) {
        this.listener = listener;
    }

}
