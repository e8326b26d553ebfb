/*
 * Switches the connected device into a named mode and then confirms the switch in a way that
 * depends on the mode. switchMode sends a line feed, then 20 ms later a SwitchModeSignal with the
 * mode string and state number, and arms a timeout that resends the request until three attempts
 * have been made. A SwitchModeReply cancels that timeout and picks the follow-up: idcard and otdr
 * finish at once, h5 also starts a repeated InterruptSignal check reported through
 * CheckHighCallBack, and cat9607 switched on defers its result to a CheckOnuOperation. close tears
 * down pending timeouts and the handler registration.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.pojo.onutest.DeviceInfo;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.InterruptReply;
import com.dalrevex.sdk.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk.service.servicesend.UnConnectSendMsg;
import com.dalrevex.sdk.service.signal.blue.InterruptSignal;
import com.dalrevex.sdk.service.signal.blue.LineFeedSignal;
import com.dalrevex.sdk.service.signal.blue.SwitchModeSignal;
import com.dalrevex.sdk.util.LogcatUtil;

/**
 * 模式切换
 */
public class SwitchModeOperation extends BaseOperation {

    private Mode mode;
    private State state;
    private SwitchModeCallback switchModeCallback;
    public CheckHighCallBack checkHighCallBack;
    private CheckOnuOperation checkOnuOperation;

    /**
     * Each constant's string is the value sent in SwitchModeSignal; cat9607 sends "9607".
     */
    public enum Mode {
        h5("h5"),
        idcard("idcard"),
        otdr("otdr"),
        cat9607("9607"),
        ;
        String mode;

        Mode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * The int is the state number sent with the signal; the cat9607 branch treats 0 as a switch to
     * off.
     */
    public enum State {
        off(0),
        on(1);

        int state;

        State(int state) {
            this.state = state;
        }
    }

    /**
     * handler is declared below, but field initializers run before this body, so a non-null
     * Handler is registered.
     */
    public SwitchModeOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception thrown while handling a reply, including one from a callback, is only
            // logged and ends the processing of that message.
            try {

                if (msg.obj instanceof SwitchModeReply) {
                    // A reply means the device answered, so the pending resend or failure timeout
                    // must not fire.
                    removeCallbacks(switchTimeOutRunnable);
                    if (mode.mode == Mode.idcard.mode || mode.mode == Mode.otdr.mode) {
                        // Ends the operation before reporting; close defers clearing the callback,
                        // so it is still reachable below.
                        close();
                        if (switchModeCallback != null) {
                            switchModeCallback.switchResult(true);
                        }
                    } else if (mode.mode == Mode.h5.mode) {
                        check();
                        if (switchModeCallback != null) {
                            switchModeCallback.switchResult(true);
                        }
                    } else if (mode.mode == Mode.cat9607.mode) {
                        //如果要切换到off
                        if (state.state == 0) {
                            if (switchModeCallback != null) {
                                switchModeCallback.switchResult(true);
                            }
                        } else {
                            //切换到on
                            checkOnu();
                        }
                    }
                } else if (msg.obj instanceof InterruptReply) {
                    // An InterruptReply answers the check loop started for h5; cancelling its
                    // timeout stops further InterruptSignal sends.
                    removeCallbacks(checkTimeOutRunnable);
                    if (checkHighCallBack != null) {
                        checkHighCallBack.checkResult(true);
                    }
                    close();
                } else if (msg.obj instanceof UnConnectSendMsg) {
                    //未连接
                    if (switchModeCallback != null) {
                        switchModeCallback.unConnect();
                    }
                    close();
                }
            } catch (Exception e) {
                LogcatUtil.e(e.getMessage());
            }
        }
    };

    //切换模式
    public void switchMode(final Mode mode, final State state) {
        if (mode == null || state == null) {
            throw null;
        }
        this.mode = mode;
        this.state = state;

        // Not reset anywhere in this class, so it counts every attempt on this instance, retries
        // included.
        count++;
        //发起模式切换
        ServiceEngine.getServiceEngine().sendDataToService(new LineFeedSignal());
        // The switch command follows the line feed after a 20 ms delay rather than in the same
        // call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal(mode.mode, state.state));
            }
        }, 20);

        // Retries run until count reaches 3. For a mode other than cat9607, the first call makes
        // count 1, and the next two 3000 ms timeouts each resend (count 2, then 3). The third
        // timeout reports failure about 9 s after the first send; cat9607 waits 25000 ms per
        // attempt.
        if (this.mode.mode.equals(Mode.cat9607.mode)) {
            //Onu 模式切换，给25s超时时间
            handler.postDelayed(switchTimeOutRunnable, 25000);
        }else {
            handler.postDelayed(switchTimeOutRunnable, 3000);
        }

    }

    /**
     * Reuses one CheckOnuOperation while a check is pending; whichever way it ends, the callback
     * reports the switch result, closes it and drops the reference so the next call builds a new
     * one.
     */
    private void checkOnu() {
        if (checkOnuOperation == null) {
            checkOnuOperation = new CheckOnuOperation();
        }
        checkOnuOperation.setCheckOnuCallBack(new CheckOnuOperation.CheckOnuCallBack() {
            @Override
            public void fail() {
                if (switchModeCallback != null) {
                    switchModeCallback.switchResult(false);
                }
                if (checkOnuOperation != null) checkOnuOperation.close();
                checkOnuOperation = null;
            }

            @Override
            public void success(DeviceInfo deviceInfo) {
                if (switchModeCallback != null) {
                    switchModeCallback.switchResult(true);
                }
                if (checkOnuOperation != null) checkOnuOperation.close();
                checkOnuOperation = null;
            }
        });
        checkOnuOperation.start();
    }

    private int count = 0;
    private Runnable switchTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (count >= 3) {
                //超时
                if (switchModeCallback != null) {
                    switchModeCallback.switchResult(false);
                }
                close();
            } else {
                switchMode(mode, state);
            }
        }
    };

    //检查高级模式是否开启
    private int checkCount = 0;

    /**
     * Each call sends one InterruptSignal and arms a 1500 ms timeout; checkCount, like count, is
     * not reset in this class.
     */
    public void check() {
        checkCount++;
        //高级模式检查
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSignal());
        handler.postDelayed(checkTimeOutRunnable, 1500);
    }

    private Runnable checkTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Retries until checkCount exceeds 15: calls 1 through 16 each send a signal, so
            // failure is reported after 16 unanswered sends, roughly 24 s.
            if (checkCount > 15) {
                if (checkHighCallBack != null) {
                    checkHighCallBack.checkResult(false);
                }
                close();
            } else {
                check();
            }
        }
    };

    @Override
    public void close() {
        if (checkOnuOperation != null) {
            checkOnuOperation.close();
            checkOnuOperation = null;
        }
        // Pending timeouts and the handler registration are removed 50 ms later rather than at
        // once, so a handler branch that calls close before its callback can still reach
        // switchModeCallback.
        if (handler != null)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    ServiceEngine.getServiceEngine().removeHandler(handler);
                    switchModeCallback = null;
                }
            }, 50);
    }

    public void setSwitchModeCallback(SwitchModeCallback switchModeCallback) {
        this.switchModeCallback = switchModeCallback;
    }

    public void setCheckHighCallBack(CheckHighCallBack checkHighCallBack) {
        this.checkHighCallBack = checkHighCallBack;
    }

    public interface SwitchModeCallback {
        void switchResult(boolean isSuccess);

        void unConnect();
    }

    public interface CheckHighCallBack {
        void checkResult(boolean isSuccess);
    }

}
