/*
 * Fetches optical network (XPON) information from the service engine with a timed retry. start()
 * sends the request and arms a two-second failure timer. Each time the timer fires without a
 * usable reply, the request is resent, up to three resends, after which the listener's onFaile()
 * is called. A reply with a non-null XPonInfo whose connect type is set cancels the timer and is
 * passed to onSuccess(). PON type replies are stored in OnuEverionment.ponType, which later
 * attempts read.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.OnuEverionment;
import com.dalrevex.sdk_fho5000.pojo.onutest.XPonInfo;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetPonTypeReply;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetXPonInfoReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetPonTypeSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetXPonInfoSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * 获取光网络信息
 */
public class GetXPonInfoOperation extends BaseOperation {

    private GetXPonInfoListener getXPonInfoListener;

    /**
     * Counts resends since start(). With the limit of three, a device that never answers receives
     * four requests, and failure is reported about 8 seconds after start (2 s times 4).
     */
    private int count = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetPonTypeReply) {
                GetPonTypeReply getPonTypeReply = (GetPonTypeReply) msg.obj;
                // Stored in a shared class-level field, so other operations see it, and later
                // attempts skip the PON type query once it is above zero.
                OnuEverionment.ponType = getPonTypeReply.getPonType();
            } else if (msg.obj instanceof NewGetXPonInfoReply) {
                LogcatUtil.d("获取成功");
                NewGetXPonInfoReply newGetXPonInfoReply = (NewGetXPonInfoReply) msg.obj;
                XPonInfo xPonInfo = newGetXPonInfoReply.getxPonInfo();
                if (xPonInfo != null) {
                    // A reply without a connect type is ignored, which leaves the timer armed so
                    // the request is retried.
                    if (xPonInfo.getConnectType() != null) {
                        if (getXPonInfoListener != null) {
                            getXPonInfoListener.onSuccess(xPonInfo);
                        }
                        // Every qualifying reply calls onSuccess(), so a second matching reply
                        // after success is delivered again.
                        handler.removeCallbacks(failRunnable);
                    }
                }
            }
        }
    };

    public GetXPonInfoOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void start() {
        count = 0;
        // Removing any pending timer first keeps a second start() from running two retry chains at
        // once.
        handler.removeCallbacks(failRunnable);
        doBluetooth();
    }

    private void doBluetooth() {
        LogcatUtil.e(">>>>>>" + count);
        // A value of zero or below means no PON type is known yet.
        if (OnuEverionment.ponType <= 0) {
            ServiceEngine.getServiceEngine().sendDataToService(new GetPonTypeSignal());//获取ponType
        }
        ServiceEngine.getServiceEngine().newSendDataToService(new GetXPonInfoSignal());//获取光网络参数
        //如果失败调用3次后直接失败
        handler.postDelayed(failRunnable, 2000);
    }

    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            // Over three firings, count goes 0 to 1 to 2 to 3, with a resend each time; the fourth
            // firing finds count at 3 and reports failure.
            if (count < 3) {
                count++;
                doBluetooth();
            } else {
                if (getXPonInfoListener != null) {
                    getXPonInfoListener.onFaile();
                }
            }
        }
    };

    @Override
    public void close() {
        super.close();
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
