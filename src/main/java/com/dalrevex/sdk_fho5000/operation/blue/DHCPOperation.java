/*
 * Runs DHCP on the device and obtains its IP address. dhcp() sends the DHCP request with a 10 s
 * timeout. A failed DHCP reply switches to asking for the IP with GetIp, using a 5 s timeout, and
 * each timeout or failed reply resends until the retry budget runs out. A success on either path
 * reports the address, and a timeout or exhausted retries report fail; every outcome closes the
 * operation.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.DHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetIpReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.DHCP102Signal;
import com.dalrevex.sdk_fho5000.service.signal.blue.GetIp104Signal;

public class DHCPOperation extends BaseOperation {

    /**
     * Public, so it can be set directly as well as through setDhcpCallBack().
     */
    public DhcpCallBack dhcpCallBack;

    private int getIpCount = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof DHCPReply) {
                // Resetting here gives the GetIp retries that follow a failed DHCP reply their
                // full budget.
                getIpCount = 0;
                DHCPReply dhcpReply = (DHCPReply) msg.obj;
                removeCallbacks(dhcpTimeOutRunnable);
                if (dhcpReply.isSuccess) {
                    if (dhcpCallBack != null) {
                        dhcpCallBack.success(dhcpReply.getAddress());
                    }
                    close();
                } else {
                    getIP();
                }
            } else if (msg.obj instanceof GetIpReply) {
                GetIpReply getIpReply = (GetIpReply) msg.obj;
                if (getIpReply.isSuccess) {
                    removeCallbacks(getIpTimeOutRunnable);
                    if (dhcpCallBack != null) {
                        dhcpCallBack.success(getIpReply.address);
                    }
                    close();
                } else {
                    // For example, request 1 goes out with count 0, and each retry raises count by
                    // one before resending. Request 12 goes out with count 11, and its failed
                    // reply or timeout then reports fail.
                    if (getIpCount > 10) {
                        if (dhcpCallBack != null) {
                            dhcpCallBack.fail();
                        }
                        close();
                        return;
                    }
                    // Posting the timeout runnable bumps the count and resends right away; the
                    // earlier 5 s timeout is removed first so only one attempt stays pending.
                    removeCallbacks(getIpTimeOutRunnable);
                    post(getIpTimeOutRunnable);
                }
            }
        }
    };


    /**
     * Serves both as the 5 s GetIp timeout and as the immediate retry posted after a failed reply.
     */
    private Runnable getIpTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (getIpCount > 10) {
                if (dhcpCallBack != null) {
                    dhcpCallBack.fail();
                }
                close();
                return;
            }
            getIpCount++;
            getIP();
        }
    };

    /**
     * A DHCP request with no reply within 10 s reports fail without trying GetIp.
     */
    private Runnable dhcpTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (dhcpCallBack != null) {
                dhcpCallBack.fail();
            }
            close();
        }
    };

    public DHCPOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }


    @Override
    public void close() {
        // Removing every pending timeout and unregistering the handler means no callback fires
        // after close and later replies are ignored.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private void getIP() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetIp104Signal());
        handler.postDelayed(getIpTimeOutRunnable, 5 * 1000);
    }

    public void dhcp() {
        ServiceEngine.getServiceEngine().sendDataToService(new DHCP102Signal());
        // 5 * 1000 * 2 is a 10 s timeout, twice the GetIp timeout.
        handler.postDelayed(dhcpTimeOutRunnable, 5 * 1000 * 2);
    }

    public void setDhcpCallBack(DhcpCallBack dhcpCallBack) {
        this.dhcpCallBack = dhcpCallBack;
    }

    public interface DhcpCallBack {
        void success(String ipAddress);

        void fail();
    }
}
