/*
 * Waits for a dial-success notice from ServiceEngine. The handler is registered at construction.
 * When message code 1890 arrives, it unregisters itself before calling the listener, so the
 * listener fires at most once. start() resets the buffer and queues a delayed message that takes
 * the handler's other branch. close() drops the listener and any pending messages and unregisters
 * the handler.
 */
package com.dalrevex.sdk.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;

/**
 * description ：PPPoE 操作
 */
public class PPPoEOperation extends BaseOperation {

    private Context mContext;
    private int index = 0;
    private StringBuffer sb;


    private DialerListener listener;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1890) {
                // Unregistering first means no later engine message reaches this handler after the
                // callback.
                ServiceEngine.getServiceEngine().removeHandler(handler);
                listener.OnDialerListener();
            } else {
                int i = msg.what;
            }
        }
    };

    public PPPoEOperation(Context mContext, DialerListener listener) {
        this.mContext = mContext;
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.listener = listener;
        index = 0;
    }

    @Override
    public void close() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void start(final String userName, final String password) {
        sb = new StringBuffer();
        // Arrives 40 s later through the handler's else branch. close() removes it if it is still
        // queued.
        handler.sendEmptyMessageDelayed(3254564, 40000);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }


    public void interrupt() {
    }


    /**
     * 拨号成功
     */
    public interface DialerListener {
        void OnDialerListener();
    }


}
