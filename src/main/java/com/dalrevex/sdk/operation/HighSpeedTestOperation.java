/*
 * Runs the setup steps of a network speed test and reports each outcome through
 * HighSpeedTestListener. start() connects a socket through a new ConnectSocketOperation and relays
 * its success or failure to the listener. startSpeed stores the trimmed test addresses and buffer
 * sizes, calls netOff and arms speedFail to fire 60 s later. update() arms a runnable that logs a
 * failure after 10 s. Every timer runs on the handler, so close() cancels all of them.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.util.LogcatUtil;

/**
 * Registers its handler with ServiceEngine on construction; close() unregisters it.
 */
public class HighSpeedTestOperation extends BaseOperation {

    private HighSpeedTestListener highSpeedTestListener;

    /**
     * Set by startSpeed with surrounding whitespace trimmed.
     */
    private String upAddress;
    private String downAddresss;
    private String downBufferSize;
    private String upBufferSize;
    private String mIpAddress;
    private String mDdns;

    public HighSpeedTestOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void start() {
        // 必须先连接上socket
        ConnectSocketOperation connectSocketOperation = new ConnectSocketOperation();
        // highSpeedTestListener is checked when each result arrives, so setting it after start()
        // still catches a late result.
        connectSocketOperation.setListener(new ConnectSocketOperation.ConnectSocketListener() {
            @Override
            public void connectSuccess() {
                if (highSpeedTestListener != null) {
                    highSpeedTestListener.connectSocketSuccess();
                }
            }

            @Override
            public void connectFail() {
                if (highSpeedTestListener != null) {
                    highSpeedTestListener.connectSocketFail();
                }
            }
        });
        // The connection result arrives asynchronously through the listener set above.
        connectSocketOperation.start();
    }

    /**
     * Messages from ServiceEngine reach this handler; it must be built on a thread with a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * trim() throws NullPointerException on a null argument; " 1024 " is stored as "1024".
     */
    public void startSpeed(final String downAddresss, final String upAddress, final String downBufferSize, final String upBufferSize) {
        isUp = false;
        this.downAddresss = downAddresss.trim();
        this.upAddress = upAddress.trim();
        this.downBufferSize = downBufferSize.trim();
        this.upBufferSize = upBufferSize.trim();

        netOff();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
        // The timeout is not cleared first, so each call to startSpeed adds another speedFail 60 s
        // out; only close() removes them.
        handler.postDelayed(speedFail, 60 * 1000);
    }

    public void setHighSpeedTestListener(HighSpeedTestListener highSpeedTestListener) {
        this.highSpeedTestListener = highSpeedTestListener;
    }

    public void remove() {
    }

    private boolean isUp = false;
    private int count = 0;

    public void netOff() {
    }

    public void netOn() {
    }

    public void update() {
        // After 10 s the runnable logs a download failure message at debug level unless close()
        // ran first.
        handler.postDelayed(runnable, 10 * 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2 * 1000);
    }

    /**
     * Runs on the handler's thread when the 60 s timeout armed by startSpeed expires.
     */
    private Runnable speedFail = new Runnable() {
        @Override
        public void run() {
            if (highSpeedTestListener != null) {
                highSpeedTestListener.speedFail();
            }
        }
    };
    private boolean isPPPOE = false;
    /**
     * 获取ip地址 超时
     */
    private int TIME_OUT_DHCP = 5;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogcatUtil.d("下载测速程序失败");
        }
    };

    public interface HighSpeedTestListener {

        /**
         * 连接socket
         */
        void connectSocketSuccess();

        /**
         * 连接socket失败
         */
        void connectSocketFail();

        /**
         * telnet登陆成功
         */
        void connectTelnetSuccess();

        /**
         * telnet登陆失败
         */
        void connectTelnetFail();

        /**
         * 断开连接
         */
        void disconnection();

        /**
         * 获取边缘ip 获取成功回调
         *
         * @param iPaddress 出口ip地址
         * @param ddns      ddns地址
         */
        void getIPAddressSuccess(String iPaddress, String ddns);

        /**
         * 获取边缘ip 获取 失败
         */
        void getIPAddressFail(int errorCode, String who);

        /**
         * Interface fields are implicitly public, static and final, so callers read these as
         * HighSpeedTestListener.TYPE_PPPOE and the modifiers add nothing.
         */
        static final int TYPE_GET_IP_TIME_OUT = 1;
        static final int TYPE_PPPOE = 2;

        void netOff();

        void netOn();

        void showSpeed(String byteTocKm);

        void closeSuccess();

        void speedFail();

    }

}
