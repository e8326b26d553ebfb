/*
 * Fetches xPON information from the service and retries on a timer until a usable reply arrives.
 * start() resets the retry count and calls doBluetooth. doBluetooth asks for the PON type while it
 * is still unknown, sends GetXPonInfoSignal and arms failRunnable for 2 s later. A
 * NewGetXPonInfoReply with a connect type reaches onSuccess and cancels the pending timeout.
 * Otherwise failRunnable sends the request again, and after three retries it reports onFaile. The
 * PON type from a GetPonTypeReply is kept in the shared OnuEverionment.ponType, so later attempts
 * and other code skip that query.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.OnuEverionment;
import com.dalrevex.sdk.pojo.onutest.XPonInfo;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetPonTypeReply;
import com.dalrevex.sdk.service.replys.news.NewGetXPonInfoReply;
import com.dalrevex.sdk.service.signal.cmd.GetPonTypeSignal;
import com.dalrevex.sdk.service.signal.cmd.GetXPonInfoSignal;
import com.dalrevex.sdk.util.LogcatUtil;

public class GetXPonInfoOperation extends BaseOperation {
    private GetXPonInfoListener getXPonInfoListener;
    /**
     * Number of retries made since the last start(); failRunnable stops retrying once it reaches
     * 3.
     */
    private int count = 0;

    public GetXPonInfoOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void start() {
        count = 0;
        // Cancels a timeout left by an earlier start(), so only one retry chain runs at a time.
        handler.removeCallbacks(failRunnable);
        doBluetooth();
    }

    private void doBluetooth() {
        LogcatUtil.e(">>>>>>" + count);
        // Zero or a negative value means the type is not yet known, and the type is requested
        // alongside every attempt until a reply sets it.
        if (OnuEverionment.ponType <= 0) {
            ServiceEngine.getServiceEngine().sendDataToService(new GetPonTypeSignal());
        }
        ServiceEngine.getServiceEngine().newSendDataToService(new GetXPonInfoSignal());
        // If no valid reply cancels this within 2 s, failRunnable decides whether to retry.
        handler.postDelayed(failRunnable, 2 * 1000);
    }


    /**
     * Bound to the Looper of the thread that constructs the operation, so that thread needs one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetPonTypeReply) {
                GetPonTypeReply r = (GetPonTypeReply) msg.obj;
                // Written to a static field, so the value is shared by every operation that reads
                // OnuEverionment.ponType.
                OnuEverionment.ponType = r.getPonType();
            } else if (msg.obj instanceof NewGetXPonInfoReply) {
                LogcatUtil.d("获取成功");
                NewGetXPonInfoReply gr = (NewGetXPonInfoReply) msg.obj;
                XPonInfo info = gr.getxPonInfo();
                // A reply without info or without a connect type is ignored and does not cancel
                // the timeout, so retries continue.
                if (info == null || info.getConnectType() == null) return;
                // Later valid replies also reach onSuccess, because nothing here marks the request
                // as done.
                if (getXPonInfoListener != null) getXPonInfoListener.onSuccess(info);
                handler.removeCallbacks(failRunnable);
            }
        }
    };

    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            // With the first attempt plus three retries, four requests go out. When no valid reply
            // comes, onFaile fires about 8 s after start(), once count has reached 3.
            if (count < 3) {
                count++;
                doBluetooth();
            } else {
                if (getXPonInfoListener != null) getXPonInfoListener.onFaile();
            }
        }
    };

    @Override
    public void close() {
        super.close();
        // Removes any pending failRunnable, so no retry or onFaile happens after close().
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setGetXPonInfoListener(GetXPonInfoListener getXPonInfoListener) {
        this.getXPonInfoListener = getXPonInfoListener;
    }

    public interface GetXPonInfoListener {
        void onSuccess(XPonInfo xPonInfo);

        void onFaile();
    }
}
