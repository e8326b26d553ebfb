/*
 * Dials a PPPoE connection through the service engine and can interrupt it, reporting results by
 * callback. pppoe() sends the credentials and arms an 11 s timeout. A PPPOEReply cancels the
 * timeout and reports its success flag and text; otherwise the timeout reports failure. A
 * LanTestReply opens a window in which StringReply chunks are relayed to PPPOECallBack.msg and
 * appended to pppoeResult until one contains Const.END_CHARACTER. stopPPPOE() sends an interrupt
 * and arms a 3 s timer that reports failure unless an InterruptPPPOEReply reports success first.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.constant.Const;
import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.InterruptPPPOEReply;
import com.dalrevex.sdk.service.replys.blue.LanTestReply;
import com.dalrevex.sdk.service.replys.blue.PPPOEReply;
import com.dalrevex.sdk.service.replys.blue.StringReply;
import com.dalrevex.sdk.service.signal.blue.InterruptPPPOESignal;
import com.dalrevex.sdk.service.signal.blue.PPPOESignal;

public class PPPOEOperation extends BaseOperation {
    /**
     * True from a LanTestReply until the chunk holding the end character; StringReply messages
     * outside that window are ignored.
     */
    private boolean isReceive = false;
    private PPPOECallBack pppoeCallBack;
    private StopPPPOECallBack stopPPPOECallBack;
    /**
     * Collects each relayed chunk, including the one that contains the end character.
     */
    private StringBuilder pppoeResult = new StringBuilder();

    public PPPOEOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof PPPOEReply) {
                PPPOEReply pppoeReply = (PPPOEReply) msg.obj;
                // Cancelling first means a reply that arrives within 11 s leads to a single
                // pppoeResult call.
                removeCallbacks(pppoeTimeOutRunnable);
                if (pppoeCallBack != null)
                    pppoeCallBack.pppoeResult(pppoeReply.isSuccess, pppoeReply.getResult());
            } else if (msg.obj instanceof LanTestReply) {
                isReceive = true;
            } else if (msg.obj instanceof StringReply) {
                if (isReceive) {
                    StringReply reply = (StringReply) msg.obj;
                    if (pppoeCallBack != null)
                        pppoeCallBack.msg(reply.getData());
                    // The end-character chunk is still relayed and stored; only the chunks after
                    // it are dropped.
                    if (reply.getData().contains(Const.END_CHARACTER))
                        isReceive = false;
                    pppoeResult.append(reply.getData());
                }
            } else if (msg.obj instanceof InterruptPPPOEReply) {
                if (stopPPPOECallBack != null)
                    stopPPPOECallBack.stopResult(true);
                // Cancels the 3 s timer so stopResult is not also called with false.
                removeCallbacks(runnable);
            }
        }
    };

    private Runnable pppoeTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (pppoeCallBack != null) {
                pppoeCallBack.pppoeResult(false, "拨号失败：超时");
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (stopPPPOECallBack != null)
                stopPPPOECallBack.stopResult(false);
        }
    };

    public void pppoe(String username, String pwd) {
        PPPOESignal pppoeSignal = new PPPOESignal(username, pwd);
        ServiceEngine.getServiceEngine().sendDataToService(pppoeSignal);
        // StringReply chunks do not cancel this timeout; only a PPPOEReply does.
        handler.postDelayed(pppoeTimeOutRunnable, 11000);
    }

    public void stopPPPOE(StopPPPOECallBack stopPPPOECallBack) {
        // Given per call rather than by a setter, so each stop request can use its own listener.
        this.stopPPPOECallBack = stopPPPOECallBack;
        InterruptPPPOESignal ipppoes = new InterruptPPPOESignal();
        ServiceEngine.getServiceEngine().sendDataToService(ipppoes);
        handler.postDelayed(runnable, 3 * 1000);
    }

    @Override
    public void close() {
        // Drops both pending timers, so neither timeout result is reported after close.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setPppoeCallBack(PPPOECallBack pppoeCallBack) {
        this.pppoeCallBack = pppoeCallBack;
    }

    public interface StopPPPOECallBack {
        void stopResult(boolean isSuccess);
    }

    public interface PPPOECallBack {
        void pppoeResult(boolean isSuccess, String msg);

        void msg(String msg);
    }

}
