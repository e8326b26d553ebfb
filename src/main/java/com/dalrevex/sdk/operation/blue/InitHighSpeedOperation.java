/*
 * Asks the service to switch mode by sending a SwitchModeSignal built from "h5" and 1 through the
 * shared ServiceEngine. The constructor registers a Handler with the engine that checks incoming
 * messages for SwitchModeReply and InterruptReply objects. The Handler uses the default
 * constructor, so it binds to the looper of the thread that creates the operation.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.InterruptReply;
import com.dalrevex.sdk.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk.service.signal.blue.InterruptSignal;
import com.dalrevex.sdk.service.signal.blue.SwitchModeSignal;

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
        InterruptSignal interruptSignal = new InterruptSignal();
        ServiceEngine.getServiceEngine().sendDataToService(interruptSignal);
    }

    public void init() {
        SwitchModeSignal switchModeSignal = new SwitchModeSignal("h5", 1);
        ServiceEngine.getServiceEngine().sendDataToService(switchModeSignal);
    }

    public interface InitSpeedTestCallBack {
        void success();

        void fail();
    }
}
