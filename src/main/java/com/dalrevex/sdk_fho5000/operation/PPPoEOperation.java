/*
 * Sets up a PPPoE dial operation around a handler registered with ServiceEngine. start resets the
 * buffer sb, schedules a message with code 3254564 after 40 s and starts a thread. The handler
 * acts only on messages with code 1890: it unregisters itself from ServiceEngine and then calls
 * the dialer listener. close drops the listener and all pending messages, then unregisters.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;

public class PPPoEOperation extends BaseOperation {
    private Context mContext;
    private DialerListener listener;
    private StringBuffer sb;
    private int index = 0;

    public PPPoEOperation(Context context, DialerListener dialerListener) {
        this.mContext = context;
        ServiceEngine.getServiceEngine().addHandler(handler);
        listener = dialerListener;
        index = 0;

    }

    public void interrupt() {

    }

    public void start(String userName, String psw) {
        sb = new StringBuffer();
        handler.sendEmptyMessageDelayed(3254564, 40000);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }


    @Override
    public void close() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1890) {
                ServiceEngine.getServiceEngine().removeHandler(handler);
                listener.OnDialerListener();
            }
        }
    };

    public interface DialerListener {
        void OnDialerListener();
    }
}
