/*
 * Asks the device to run DHCP and reports the address it gets, falling back to polling for an IP
 * when DHCP reports failure. dhcp sends the DHCP signal with a 10 s timeout. A failed DHCPReply
 * starts getIP, which sends a query and schedules getIpTimeOutRunnable to count and retry after 5
 * s. An unsuccessful GetIpReply retries at once, and fail is reported once more than 10 retries
 * have run. Every success and fail path closes the operation and unregisters the handler.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.DHCPReply;
import com.dalrevex.sdk.service.replys.blue.GetIpReply;
import com.dalrevex.sdk.service.signal.blue.DHCP102Signal;
import com.dalrevex.sdk.service.signal.blue.GetIp104Signal;

public class DHCPOperation extends BaseOperation {
    public DhcpCallBack dhcpCallBack;
    private int getIpCount = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof DHCPReply) {
                // A DHCP reply resets the retry count for any IP polling that follows.
                getIpCount = 0;
                DHCPReply obj = (DHCPReply) msg.obj;
                removeCallbacks(dhcpTimeOutRunnable);
                if (obj.isSuccess) {
                    if (dhcpCallBack != null) {
                        dhcpCallBack.success(obj.getAddress());
                    }
                    close();
                } else {
                    getIP();
                }
            } else if (msg.obj instanceof GetIpReply) {
                GetIpReply obj = (GetIpReply) msg.obj;
                if (obj.isSuccess) {
                    removeCallbacks(getIpTimeOutRunnable);
                    if (dhcpCallBack != null) {
                        dhcpCallBack.success(obj.address);
                    }
                    close();
                } else {
                    // getIpCount rises only in getIpTimeOutRunnable. Fail therefore comes on the
                    // first unsuccessful reply after 11 retries.
                    if (getIpCount > 10) {
                        if (dhcpCallBack != null) {
                            dhcpCallBack.fail();
                        }
                        close();
                        return;
                    }
                    // The retry already pending from getIP is removed first, so only one retry
                    // chain runs at a time.
                    removeCallbacks(getIpTimeOutRunnable);
                    post(getIpTimeOutRunnable);
                }
            }
        }
    };

    /**
     * Serves both as the 5 s timeout and, through post, as the immediate retry. Each run counts
     * once.
     */
    private Runnable getIpTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            getIpCount++;
            getIP();
        }
    };


    public DHCPOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void close() {
        // Removes both timeouts and any queued retry, so closing stops all further sends.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private void getIP() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetIp104Signal());
        // Each query gets its own 5 s retry. A reply either cancels it or replaces it with an
        // immediate retry.
        handler.postDelayed(getIpTimeOutRunnable, 5000);
    }

    /**
     * 自动DHCP
     */
    public void dhcp() {
        ServiceEngine.getServiceEngine().sendDataToService(new DHCP102Signal());
        // If no DHCP reply comes within 10 s, fail is reported and the operation is closed.
        handler.postDelayed(dhcpTimeOutRunnable, 10000);
    }

    private Runnable dhcpTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (dhcpCallBack != null) {
                dhcpCallBack.fail();
            }
            close();
        }
    };

    public void setDhcpCallBack(DhcpCallBack dhcpCallBack) {
        this.dhcpCallBack = dhcpCallBack;
    }

    public interface DhcpCallBack {
        void success(String address);

        void fail();
    }

}
