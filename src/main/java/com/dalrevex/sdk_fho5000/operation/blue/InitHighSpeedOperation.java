/*
 * Requests a mode switch on the device by sending a SwitchModeSignal with the arguments "h5" and 1
 * through the shared ServiceEngine. The constructor registers the handler with ServiceEngine
 * before any call, so replies can reach it. The handler tells a SwitchModeReply apart from an
 * InterruptReply.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.SwitchModeSignal;

/**
 * 初始化高速
 *
 */

public class InitHighSpeedOperation extends BaseOperation {

    public InitHighSpeedOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof SwitchModeReply) {
            } else if (msg.obj instanceof InterruptReply) {

            }
        }
    };

    private void test() {
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSignal());
    }

    /**
     * 初始化
     */
    public void init() {
        // Only sends the signal. No timeout or retry is posted, so a missing reply produces no
        // result from this call.
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("h5", 1));
    }

    public interface InitSpeedTestCallBack {
        void success();

        void fail();
    }
}
