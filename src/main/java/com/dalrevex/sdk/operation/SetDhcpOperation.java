/*
 * Waits for a high-speed DHCP reply from ServiceEngine, with a 10 s limit. On a reply it closes
 * and calls onResult(null); on timeout it closes and calls end(). start only arms the timer.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.news.SetHighSpeedDhcpReply;

public class SetDhcpOperation extends BaseOperation {
    /**
     * Created at field initialisation, so the object must be built on a Looper thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof SetHighSpeedDhcpReply) {
                // Closing first cancels the timeout, so end() cannot follow a result.
                SetDhcpOperation.this.close();
                SetDhcpOperation.this.listener.onResult(null);
            } else if (msg.what == TIMEOUT) {
                SetDhcpOperation.this.close();
                SetDhcpOperation.this.listener.end();
            }
        }
    };

    private static final int TIMEOUT = 11981;
    public OnResultListener listener;

    public SetDhcpOperation(OnResultListener listener) {
        this.listener = listener;
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void close() {
        handler.removeMessages(TIMEOUT);
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * Call only after the constructor has registered the handler. Each call adds another timeout
     * message.
     */
    public void start() {
        // 设置超时时间为10s
        handler.sendEmptyMessageDelayed(TIMEOUT, 10000);
    }
}
