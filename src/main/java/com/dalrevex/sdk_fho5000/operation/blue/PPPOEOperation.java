/*
 * Starts and stops a PPPoE dial through the shared ServiceEngine and reports through two
 * callbacks. pppoe sends a PPPOESignal with the name and password and arms an 11-second timeout. A
 * PPPOEReply cancels that timeout before passing its flag and text to PPPOECallBack. Between a
 * LanTestReply and a chunk containing Const.END_CHARACTER, each StringReply goes to
 * PPPOECallBack.msg and is appended to pppoeResult. stopPPPOE sends an InterruptPPPOESignal and
 * reports false unless an InterruptPPPOEReply arrives within 3 seconds.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.constant.Const;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptPPPOEReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.LanTestReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.PPPOEReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StringReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptPPPOESignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.PPPOESignal;

/**
 * 拨号的操作
 *
 */

public class PPPOEOperation extends BaseOperation {

    public PPPOEOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private boolean isReceive = false;
    private StringBuilder pppoeResult = new StringBuilder();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof PPPOEReply) {
                PPPOEReply pppoeReply = (PPPOEReply) msg.obj;
                // Cancelling the timeout first keeps a failure report from following the real
                // result. A reply that comes after 11 seconds still reaches the callback, after
                // the timeout's failure report.
                removeCallbacks(pppoeTimeOutRunnable);
                if (pppoeCallBack != null)
                    pppoeCallBack.pppoeResult(pppoeReply.isSuccess, pppoeReply.getResult());
            } else if (msg.obj instanceof LanTestReply) {
                isReceive = true;
            } else if (msg.obj instanceof StringReply) {
                if (isReceive) {
                    StringReply stringReply = (StringReply) msg.obj;
                    if (pppoeCallBack != null) pppoeCallBack.msg(stringReply.getData());
                    // The chunk that carries the end marker is still forwarded and appended.
                    // Clearing isReceive only gates the chunks that come after it.
                    if (stringReply.getData().contains(Const.END_CHARACTER))
                        isReceive = false;
                    pppoeResult.append(stringReply.getData());
                }
            } else if (msg.obj instanceof InterruptPPPOEReply) {
                if (stopPPPOECallBack != null) stopPPPOECallBack.stopResult(true);
                // Removing the stop timeout means that a reply within 3 seconds reports stopResult
                // once, as true.
                removeCallbacks(runnable);
            }
        }
    };

    private Runnable pppoeTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (pppoeCallBack != null) pppoeCallBack.pppoeResult(false, "拨号失败：超时");
        }
    };


    /**
     * pppoe 操作
     *
     * @param name
     * @param pw
     */
    public void pppoe(String name, String pw) {
        ServiceEngine.getServiceEngine().sendDataToService(new PPPOESignal(name, pw));
        handler.postDelayed(pppoeTimeOutRunnable, 11000);
    }


    /**
     * 停止拨号操作
     */
    public void stopPPPOE(StopPPPOECallBack stopPPPOECallBack) {
        this.stopPPPOECallBack = stopPPPOECallBack;
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void close() {
        // Clears both pending timeouts and unregisters the handler, so neither runnable posted by
        // this instance fires afterwards.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private StopPPPOECallBack stopPPPOECallBack;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (stopPPPOECallBack != null) stopPPPOECallBack.stopResult(false);
        }
    };

    public void setPppoeCallBack(PPPOECallBack pppoeCallBack) {
        this.pppoeCallBack = pppoeCallBack;
    }

    private PPPOECallBack pppoeCallBack;

    public interface PPPOECallBack {
        void pppoeResult(boolean isSuccess, String str);

        void msg(String msg);
    }

    public interface StopPPPOECallBack {
        void stopResult(boolean stopResult);
    }
}
