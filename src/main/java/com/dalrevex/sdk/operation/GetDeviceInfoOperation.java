/*
 * Asks the service for device information once and reports either the result or a timeout. start
 * sends the request and schedules failRunnable for five seconds later. If the reply arrives first,
 * onSuccess is called and the pending failure is cancelled. close removes the pending callback and
 * the handler registration.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.pojo.onutest.DeviceInfo;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetDeviceInfoReply;
import com.dalrevex.sdk.service.signal.cmd.GetDeviceInfoSignal;

public class GetDeviceInfoOperation extends BaseOperation {
    public GetDeviceInfoOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetDeviceInfoReply) {
                GetDeviceInfoReply getDeviceInfoReply = (GetDeviceInfoReply) msg.obj;
                DeviceInfo deviceInfo = getDeviceInfoReply.getDeviceInfo();
                if (getDeviceInfoListener != null) {
                    getDeviceInfoListener.onSuccess(deviceInfo);
                }
                // Cancelled after onSuccess; a reply that arrives after the five seconds follows
                // an onFail that has already been called.
                handler.removeCallbacks(failRunnable);
            }
        }
    };
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            if (getDeviceInfoListener != null) {
                getDeviceInfoListener.onFail();
            }
        }
    };

    public void start() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetDeviceInfoSignal());  //请求设备信息，5秒无返回则失败
        // If no GetDeviceInfoReply arrives within 5000 ms, failRunnable calls onFail.
        handler.postDelayed(failRunnable, 5 * 1000);
    }

    /**
     * 关闭
     */
    @Override
    public void close() {
        super.close();
        // Also removes a pending failRunnable, so onFail is not called after close.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * 获得得设备信息得监听类
     */

    public interface GetDeviceInfoListener {
        void onSuccess(DeviceInfo info);

        void onFail();
    }

    public GetDeviceInfoListener getDeviceInfoListener;

    public void setGetDeviceInfoListener(GetDeviceInfoListener getDeviceInfoListener) {
        this.getDeviceInfoListener = getDeviceInfoListener;
    }

}
