/*
 * Registers a handler with ServiceEngine on construction and removes it in close. start runs the
 * printEnter hook and then queues message 1001 on that handler after two seconds.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;

public class EnterOperation extends BaseOperation {
    private OnEnterResultListener listener;
    private int index = 0;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public EnterOperation(OnEnterResultListener listener) {
        this.listener = listener;
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void start() {
        printEnter();
        handler.sendEmptyMessageDelayed(1001, 2000);
    }

    /**
     * Empty here; a subclass can override it to do its work before the delayed message is queued.
     */
    protected void printEnter() {
    }

    public interface OnEnterResultListener {
        void onResultListener();
    }
}
