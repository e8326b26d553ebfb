/*
 * Requests a DHCP address for the device's Wi-Fi and retries on failed replies until success or a
 * retry limit. dhcp() resets the failure count and sends the request. The handler registered with
 * ServiceEngine resends on each failure, and on success or the final failure it calls the callback
 * and detaches through closse() and close().
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiDHCPReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiDHCPSignal;

/**
 * 检测WIFI 动态dhcp
 */
public class WifiDhcpOperation extends BaseOperation {
    private WifiDhcpCallBack wifiDhcpCallBack;
    /**
     * Failed replies since the last dhcp() call.
     */
    private int count = 0;

    public WifiDhcpOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof WifiDHCPReply) {
                WifiDHCPReply reply = (WifiDHCPReply) msg.obj;
                // 成功
                if (reply.isSuccess) {
                    if (wifiDhcpCallBack != null) {
                        wifiDhcpCallBack.success(reply.address);
                    }
                    closse();
                    close();
                } else {
                    //失败超过重试次数
                    count++;
                    // With count reset to 0 by dhcp(), failures 1 to 5 each resend the request and
                    // the sixth reports failure: six requests in all.
                    if (count > 5) {
                        if (wifiDhcpCallBack != null) {
                            wifiDhcpCallBack.fail();
                        }
                        closse();
                        close();
                    } else {
                        ServiceEngine.getServiceEngine().sendDataToService(new WifiDHCPSignal());
                    }
                }
            }
        }
    };

    public void dhcp() {
        // Resetting here gives a new dhcp() call its full set of retries, though replies are
        // handled only while the handler is still attached.
        count = 0;
        ServiceEngine.getServiceEngine().sendDataToService(new WifiDHCPSignal());
    }


    /**
     * This is a separate method from close(); the handler calls both after success or final
     * failure. Detaching the handler here stops further replies from being handled.
     */
    public void closse() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setWifiDhcpCallBack(WifiDhcpCallBack wifiDhcpCallBack) {
        this.wifiDhcpCallBack = wifiDhcpCallBack;
    }

    public interface WifiDhcpCallBack {
        void success(String address);

        void fail();
    }
}
