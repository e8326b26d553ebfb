/*
 * Switches the device into mode 1 unless it is already there, through a chain of service requests.
 * start sends GetPonTypeSignal and posts failRunnable 10000 ms ahead. The handler is registered in
 * the constructor; it stores the reply's pon type in OnuEverionment and, unless that is -1, asks
 * for the current mode with GetSwitchModeTypeSignal. A mode other than 1 goes to
 * DoSwitchModeOperation, whose end or fail callback reports the outcome, while mode 1 completes at
 * once. Each reported outcome also cancels failRunnable.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.OnuEverionment;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetPonTypeReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetSwitchModeTypeReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetPonTypeSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetSwitchModeTypeSignal;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

/**
 * 切换ONU模式
 */

public class SwitchONUModeOperation extends BaseOperation {

    private DoSwitchModeOperation doSwitchModeOperation;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetPonTypeReply) {
                // Written to shared static state before the -1 check, so other code also sees -1
                // when the system is not ready.
                OnuEverionment.ponType = ((GetPonTypeReply) msg.obj).getPonType();
                if (OnuEverionment.ponType == -1) {
                    ToastUtil.getInstance().toastShowS("系统还没启动，无法使用!");
                    handler.removeCallbacks(failRunnable);
                    if (switchONUModeListener != null) {
                        switchONUModeListener.fail();
                    }
                } else {
                    ServiceEngine.getServiceEngine().sendDataToService(new GetSwitchModeTypeSignal());
                }
            } else if (msg.obj instanceof GetSwitchModeTypeReply) {
                int type = ((GetSwitchModeTypeReply) msg.obj).getModeType();
                // Mode 1 is the target passed as the second argument below; the switch runs from
                // the current type to it.
                if (1 != type) {
                    doSwitchModeOperation = new DoSwitchModeOperation(new OnResultListener() {
                        @Override
                        public void onResult(Object obj) {

                        }

                        @Override
                        public void end() {
                            // end cancels the timer and closes the inner operation before it
                            // reports completion.
                            handler.removeCallbacks(failRunnable);
                            doSwitchModeOperation.close();
                            if (switchONUModeListener != null) {
                                switchONUModeListener.complete();
                            }
                        }
                    });
                    doSwitchModeOperation.setListener(listener);
                    doSwitchModeOperation.doSwitchModeType(type, 1, null);
                } else {
                    if (switchONUModeListener != null) {
                        switchONUModeListener.complete();
                    }
                    handler.removeCallbacks(failRunnable);
                }
            }
        }
    };

    /**
     * A failure inside the switch cancels failRunnable and goes straight to the caller, so fail
     * is reported only once.
     */
    private DoSwitchModeOperation.OnDoSwitchModeListener listener = new DoSwitchModeOperation.OnDoSwitchModeListener() {
        @Override
        public void fail() {
            handler.removeCallbacks(failRunnable);
            if (switchONUModeListener != null) {
                switchONUModeListener.fail();
            }
        }
    };

    /**
     * Reports fail if no outcome cancels it within 10000 ms of start. That window covers both
     * queries and the whole switch.
     */
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            if (switchONUModeListener != null) {
                switchONUModeListener.fail();
            }
        }
    };

    public SwitchONUModeOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void start() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetPonTypeSignal());
        handler.postDelayed(failRunnable, 10000);
    }

    @Override
    public void close() {
        super.close();
        // Drops the pending failRunnable so no fail reaches the listener after close, then stops
        // receiving replies.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private SwitchONUModeListener switchONUModeListener;

    public void setSwitchONUModeListener(SwitchONUModeListener switchONUModeListener) {
        this.switchONUModeListener = switchONUModeListener;
    }

    public interface SwitchONUModeListener {

        void fail();

        void complete();
    }
}
