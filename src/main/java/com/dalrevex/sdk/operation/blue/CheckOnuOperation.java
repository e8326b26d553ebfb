/*
 * Requests device info repeatedly until a GetDeviceInfoReply arrives, passing its DeviceInfo to
 * success, or calls fail when the retries run out. Replies come through the handler registered
 * with the ServiceEngine. Retries run on a separate timeoutHandler, so retry timing can be
 * cancelled apart from reply handling. start resets the counter and any pending retry before the
 * first request.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.pojo.onutest.DeviceInfo;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetDeviceInfoReply;
import com.dalrevex.sdk.service.signal.cmd.GetDeviceInfoSignal;

public class CheckOnuOperation extends BaseOperation {
    private CheckOnuCallBack checkOnuCallBack;
    private int count = 0;

    public interface CheckOnuCallBack {
        void success(DeviceInfo deviceInfo);

        void fail();
    }

    public CheckOnuOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
        timeoutHandler = new Handler();
    }

    public void start() {
        // Starting again from zero and removing any pending retry keeps two retry chains from
        // running at once.
        count = 0;
        if(timeoutHandler != null){
            timeoutHandler.removeCallbacks(retryRunnable);
        }
        doBluetooth();
    }

    private void doBluetooth() {
        count++;
        ServiceEngine.getServiceEngine().sendDataToService(new GetDeviceInfoSignal());
        // Each request waits 10 s. Since retryRunnable resends only while count is below 20, at
        // most 20 requests are sent and fail comes about 200 s after start.
        timeoutHandler.postDelayed(retryRunnable, 10000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetDeviceInfoReply) {
                GetDeviceInfoReply obj = (GetDeviceInfoReply) msg.obj;
                DeviceInfo deviceInfo = obj.getDeviceInfo();
                if(timeoutHandler != null){
                    timeoutHandler.removeCallbacks(retryRunnable);
                }
                if (checkOnuCallBack != null) {
                    // Success does not close the operation. The handler stays registered until
                    // close is called.
                    checkOnuCallBack.success(deviceInfo);
                }

            }
        }
    };
    private Handler timeoutHandler;
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (count < 20) {
                doBluetooth();
            } else {
                if (checkOnuCallBack != null) {
                    checkOnuCallBack.fail();
                }
            }
        }
    };

    @Override
    public void close() {
        super.close();
        timeoutHandler.removeCallbacks(retryRunnable);
        timeoutHandler = null;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        // With the callback cleared, any reply still in flight reports nothing.
        checkOnuCallBack = null;
    }

    public void setCheckOnuCallBack(CheckOnuCallBack checkOnuCallBack) {
        this.checkOnuCallBack = checkOnuCallBack;
    }

}
