/*
 * Switches the device into one of four modes and reports the outcome through SwitchModeCallback,
 * and for h5 also through CheckHighCallBack. switchMode sends a line feed, then the mode command
 * 20 ms later, and arms a timeout that repeats the attempt, up to three attempts in all. The
 * handler, registered with ServiceEngine, reacts to the mode reply according to mode and state. It
 * may finish at once, start the interrupt probe for h5, or hand over to an ONU check for cat9607
 * when it is on. Timeouts and replies both run on the handler's thread and share the counters,
 * mode and state, and close() tears everything down 50 ms later.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.pojo.onutest.DeviceInfo;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk_fho5000.service.servicesend.UnConnectSendMsg;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.LineFeedSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.SwitchModeSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * 设置模式
 * <p>
 * 1.设置模式为 h5 后，调用查询的百兆命令，如果命令执行且有成功返回，判定百兆口可以使用，提示OK，否则提示NO
 * 2.模式设置为idcard后，直接提示OK
 */
public class SwitchModeOperation extends BaseOperation {
    private SwitchModeCallback switchModeCallback;
    public CheckHighCallBack checkHighCallBack;
    private Mode mode;
    private State state;
    private CheckOnuOperation checkOnuOperation;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.obj instanceof SwitchModeReply) {
                    // Cancels the pending retry; the reply counts for whichever attempt produced
                    // it.
                    removeCallbacks(switchTimeOutRunnable);

                    // Modes are compared by their string value.
                    if (mode.mode == Mode.idcard.mode || mode.mode == Mode.otdr.mode) {
                        close();
                        if (switchModeCallback != null) {
                            switchModeCallback.switchResult(true);
                        }
                    } else if (mode.mode == Mode.h5.mode) {
                        // For h5 the switch is reported as successful right away; the interrupt
                        // probe's own result goes only to checkHighCallBack.
                        check();
                        if (switchModeCallback != null) {
                            switchModeCallback.switchResult(true);
                        }
                    } else if (mode.mode == Mode.cat9607.mode) {
                        // With cat9607 turned off the switch result is final here; otherwise the
                        // result waits for the ONU check.
                        if (state.state == State.off.state) {
                            if (switchModeCallback != null) {
                                switchModeCallback.switchResult(true);
                            }
                        } else {
                            checkOnu();
                        }
                    }
                } else if (msg.obj instanceof InterruptReply) {
                    // An interrupt reply ends the probe as a success and stops its retry timer.
                    removeCallbacks(checkTimeOutRunnable);
                    if (checkHighCallBack != null) {
                        checkHighCallBack.checkResult(true);
                    }
                    close();
                } else if (msg.obj instanceof UnConnectSendMsg) {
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
    /**
     * Counts switch attempts across every switchMode call on this instance; it is never reset.
     */
    private int count = 0;
    private Runnable switchTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Attempts are counted before sending. With count starting at 0 the first call makes
            // it 1, two timeouts retry as 2 and 3, and the third timeout reports failure: three
            // attempts in all.
            if (count >= 3) {
                if (switchModeCallback != null) {
                    switchModeCallback.switchResult(false);
                }
                close();
            } else {
                switchMode(mode, state);
            }
        }
    };

    public SwitchModeOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 设置模式
     *
     * @param mode
     * @param state
     */
    public void switchMode(final Mode mode, final State state) {
        if (mode == null || state == null) {
            throw new NullPointerException();
        }
        this.mode = mode;
        this.state = state;
        count++;
        // The line feed goes first and the mode command follows 20 ms later from the handler, so
        // the two reach the service in that order.
        ServiceEngine.getServiceEngine().sendDataToService(new LineFeedSignal());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal(mode.mode, state.state));
            }
        }, 20);

        // A cat9607 switch gets 25 s before a retry; every other mode gets 3 s.
        if (this.mode.mode.equals(Mode.cat9607.mode)) {
            handler.postDelayed(switchTimeOutRunnable, 25 * 1000);
        } else {
            handler.postDelayed(switchTimeOutRunnable, 3 * 1000);
        }
    }


    /**
     * 检测ONU
     */
    private void checkOnu() {
        // The ONU check is created once and reused until either of its results closes and clears
        // it.
        if (checkOnuOperation == null) {
            checkOnuOperation = new CheckOnuOperation();
        }
        checkOnuOperation.setCheckOnuCallBack(new CheckOnuOperation.CheckOnuCallBack() {
            @Override
            public void fail() {
                if (switchModeCallback != null) {
                    switchModeCallback.switchResult(false);
                }
                if (checkOnuOperation != null) {
                    checkOnuOperation.close();
                    checkOnuOperation = null;
                }
            }

            @Override
            public void success(DeviceInfo deviceInfo) {
                if (switchModeCallback != null) {
                    switchModeCallback.switchResult(true);
                }
                if (checkOnuOperation != null) {
                    checkOnuOperation.close();
                    checkOnuOperation = null;
                }
            }
        });
        checkOnuOperation.start();
    }


    /**
     * 测试百兆网口
     */
    private int checkCount = 0;
    private Runnable checkTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // check() increments before sending, so the first probe makes this 1 and failure is
            // reported when the timeout sees 16: sixteen interrupt signals about 1.5 s apart,
            // roughly 24 s in all.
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

    /**
     * Each call sends one interrupt signal and arms the 1.5 s timeout, which either probes again
     * or gives up; an InterruptReply cancels that timeout.
     */
    public void check() {
        checkCount++;
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSignal());
        handler.postDelayed(checkTimeOutRunnable, 1500);
    }

    /**
     * 结束
     */
    @Override
    public void close() {
        // The ONU check is closed at once, while the handler is cleared only 50 ms later.
        if (checkOnuOperation != null) {
            checkOnuOperation.close();
            checkOnuOperation = null;
        }
        if (handler != null) {
            // Until this delayed teardown runs, replies and already scheduled runnables still
            // reach the handler. It then drops all pending runnables and messages, detaches from
            // ServiceEngine and clears the switch callback; checkHighCallBack stays set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    ServiceEngine.getServiceEngine().removeHandler(handler);
                    switchModeCallback = null;
                }
            }, 50);
        }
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

    /**
     * 模式
     */
    public enum Mode {
        /**
         * The cat9607 constant sends "9607" as its mode string.
         */
        h5("h5"), idcard("idcard"), otdr("otdr"), cat9607("9607");

        String mode;

        Mode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * 开关状态
     */
    public enum State {
        /**
         * The integer value, not the constant's name, is what the mode command sends.
         */
        off(0), on(1);

        int state;

        State(int state) {
            this.state = state;
        }
    }
}
