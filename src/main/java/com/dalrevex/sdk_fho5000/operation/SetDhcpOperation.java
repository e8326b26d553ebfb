/*
 * Waits up to 10 s for a SetHighSpeedDhcpReply from ServiceEngine. The reply leads to
 * onResult(null) and the timeout to end; both call close first, which removes the other pending
 * message and unregisters the Handler, so only one outcome is reported.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.news.SetHighSpeedDhcpReply;

public class SetDhcpOperation extends BaseOperation {
    public OnResultListener listener;


    public SetDhcpOperation(OnResultListener onResultListener) {
        this.listener = onResultListener;
        // The handler field initializer runs before this body, so the Handler exists when
        // registered; the 10 s timer is armed only when start is called.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void close() {
        handler.removeMessages(11981);
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof SetHighSpeedDhcpReply) {
                close();
                listener.onResult(null);
            } else if (msg.what == 11981) {
                close();
                listener.end();
            }
        }
    };

    public void start() {
        handler.sendEmptyMessageDelayed(11981, 10000);
    }
}
