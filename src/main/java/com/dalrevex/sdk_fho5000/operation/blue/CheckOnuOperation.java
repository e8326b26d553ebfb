/*
 * Asks the device for its info and resends every 10 s until a GetDeviceInfoReply arrives or 20
 * requests have gone unanswered. It then reports success with the DeviceInfo, or fail. Replies
 * come through the handler registered with ServiceEngine, while the retry timer runs on the
 * separate timeoutHandler. Neither outcome closes the operation, so the handler stays registered
 * until close().
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.pojo.onutest.DeviceInfo;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetDeviceInfoReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetDeviceInfoSignal;

public class CheckOnuOperation extends BaseOperation {

    private CheckOnuCallBack checkOnuCallBack;

    /**
     * The number of requests sent since the last start().
     */
    private int count = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetDeviceInfoReply) {
                GetDeviceInfoReply deviceInfoReply = (GetDeviceInfoReply) msg.obj;
                DeviceInfo deviceInfo = deviceInfoReply.getDeviceInfo();
                // timeoutHandler is null once close() has run.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(retryRunnable);
                }
                if (checkOnuCallBack != null) {
                    checkOnuCallBack.success(deviceInfo);
                }
            }
        }
    };

    /**
     * For example, start() sends request 1. Each 10 s timeout resends until the 20th request, and
     * if that one's timeout also passes, fail() is called about 200 s after start.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (count >= 20) {
                if (checkOnuCallBack != null) {
                    checkOnuCallBack.fail();
                }
                return;
            }
            doBluetooth();
        }
    };
    private Handler timeoutHandler;

    public CheckOnuOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
        timeoutHandler = new Handler();
    }

    public void start() {
        // Resetting count and removing any pending retry lets start() be called again without
        // running two retry chains.
        count = 0;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(retryRunnable);
        }
        doBluetooth();
    }

    private void doBluetooth() {
        count++;
        ServiceEngine.getServiceEngine().sendDataToService(new GetDeviceInfoSignal());
        timeoutHandler.postDelayed(retryRunnable, 10 * 1000);
    }

    @Override
    public void close() {
        // The retry is removed before timeoutHandler is nulled, and the callback is cleared last,
        // so no success or fail is reported after close.
        super.close();
        timeoutHandler.removeCallbacks(retryRunnable);
        timeoutHandler = null;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        checkOnuCallBack = null;
    }

    public void setCheckOnuCallBack(CheckOnuCallBack checkOnuCallBack) {
        this.checkOnuCallBack = checkOnuCallBack;
    }

    public interface CheckOnuCallBack {
        void success(DeviceInfo deviceInfo);

        void fail();
    }
}
