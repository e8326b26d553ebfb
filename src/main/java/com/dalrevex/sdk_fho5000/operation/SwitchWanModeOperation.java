/*
 * Switches the device into mode 2; if it is already in mode 2, it confirms by fetching the WAN
 * configuration. start sends GetSwitchModeTypeSignal and posts failRunnable 10000 ms ahead. For
 * any other mode, the handler starts DoSwitchModeOperation from that mode to 2 and clears isWan,
 * and the switch's end or fail callback reports the outcome. For mode 2 it sets isWan and
 * completes when a GetWanConfigInfoReply arrives. close releases the inner operation and the
 * handler.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetSwitchModeTypeReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetWanConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetSwitchModeTypeSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetWanConfigInfoSignal;

public class SwitchWanModeOperation extends BaseOperation {

    private DoSwitchModeOperation doSwitchModeOperation;

    /**
     * True only while completion waits on the WAN config reply. A GetWanConfigInfoReply that
     * arrives while it is false cancels the timer without reporting complete.
     */
    private boolean isWan = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetSwitchModeTypeReply) {
                GetSwitchModeTypeReply reply = (GetSwitchModeTypeReply) msg.obj;
                if (reply.getModeType() != 2) {
                    doSwitchModeOperation = new DoSwitchModeOperation(new OnResultListener() {
                        @Override
                        public void onResult(Object obj) {

                        }

                        @Override
                        public void end() {
                            if (switchWanModeListener != null) {
                                switchWanModeListener.complete();
                            }
                            handler.removeCallbacks(failRunnable);
                        }
                    });
                    doSwitchModeOperation.setListener(listener);
                    doSwitchModeOperation.doSwitchModeType(reply.getModeType(), 2, null);
                    isWan = false;
                } else {
                    isWan = true;
                    ServiceEngine.getServiceEngine().sendDataToService(new GetWanConfigInfoSignal());
                }
            } else if (msg.obj instanceof GetWanConfigInfoReply) {
                GetWanConfigInfoReply reply = (GetWanConfigInfoReply) msg.obj;
                if (switchWanModeListener != null) {
                    if (isWan) {
                        switchWanModeListener.complete();
                    }
                }
                // Removed even when isWan is false or no listener is set, so any config reply
                // stops the timeout.
                handler.removeCallbacks(failRunnable);
            }
        }
    };

    private DoSwitchModeOperation.OnDoSwitchModeListener listener = new DoSwitchModeOperation.OnDoSwitchModeListener() {
        @Override
        public void fail() {
            handler.removeCallbacks(failRunnable);
            if (switchWanModeListener != null) {
                switchWanModeListener.fail();
            }
        }
    };

    /**
     * Reports fail if neither path finishes within 10000 ms of start.
     */
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            if (switchWanModeListener != null) {
                switchWanModeListener.fail();
            }
        }
    };

    public SwitchWanModeOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void start() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetSwitchModeTypeSignal());
        handler.postDelayed(failRunnable, 10000);
    }

    @Override
    public void close() {
        super.close();
        if (doSwitchModeOperation != null) {
            // Closed and dropped here, because end does not close it.
            doSwitchModeOperation.close();
            doSwitchModeOperation = null;
        }
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private SwitchWanModeListener switchWanModeListener;

    /**
     * Sets the listener for every outcome; it is read when each reply arrives, so set it before
     * start.
     */
    public void setSwitchONUModeListener(SwitchWanModeListener switchWanModeListener) {
        this.switchWanModeListener = switchWanModeListener;
    }

    public interface SwitchWanModeListener {

        void fail();

        void complete();
    }
}
