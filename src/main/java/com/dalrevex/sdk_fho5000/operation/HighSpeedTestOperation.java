/*
 * Drives a speed test session. start() opens a socket connection through a ConnectSocketOperation
 * and reports the outcome to the HighSpeedTestListener. startSpeed() records trimmed download and
 * upload addresses and buffer sizes, then arms a 60-second timeout that reports speedFail(). The
 * constructor registers the handler with ServiceEngine, and close() releases both.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class HighSpeedTestOperation extends BaseOperation {

    private String downAddresss;
    private String upAddress;

    private String downBufferSize;
    private String upBufferSize;

    /**
     * Bound to the Looper of the constructing thread; every delayed runnable in this class runs
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private HighSpeedTestListener highSpeedTestListener;

    private String mIpAddress;
    private String mDdns;

    private boolean isUp = false;

    private int count = 0;

    public HighSpeedTestOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void start() {
        // A new ConnectSocketOperation is created on every call and is not kept in a field.
        ConnectSocketOperation connectSocketOperation = new ConnectSocketOperation();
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
        connectSocketOperation.start();
    }

    private Runnable speedFail = new Runnable() {
        @Override
        public void run() {
            if (highSpeedTestListener != null) {
                highSpeedTestListener.speedFail();
            }
        }
    };

    private boolean isPPPOE = false;

    public void startSpeed(String down, String up, String downBufferSize, String upBufferSize) {
        isUp = false;
        // Each argument is trimmed, so none of the four arguments may be null.
        downAddresss = down.trim();
        upAddress = up.trim();
        this.downBufferSize = downBufferSize.trim();
        this.upBufferSize = upBufferSize.trim();
        netOff();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
        // In this class only close() removes this timeout, so speedFail() fires 60 seconds after
        // each startSpeed() call unless close() runs first; two calls arm two separate timeouts.
        handler.postDelayed(speedFail, 60000);
    }

    private int TIME_OUT_DHCP = 5;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogcatUtil.d("下载测速程序失败");
        }
    };

    /**
     * Arms a 10-second timer whose runnable only logs; close() is the only place in this class
     * that cancels it.
     */
    public void update() {
        //超时时间10秒
        handler.postDelayed(runnable, 10000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
    }

    public void netOn() {
    }

    public void remove() {
    }

    public void netOff() {
    }

    @Override
    public void close() {
        // Dropping every pending callback keeps speedFail() and the logging runnable from firing
        // after close.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setHighSpeedTestListener(HighSpeedTestListener highSpeedTestListener) {
        this.highSpeedTestListener = highSpeedTestListener;
    }

    public interface HighSpeedTestListener {

        public static final int TYPE_GET_IP_TIME_OUT = 1;

        public static final int TYPE_PPPOE = 2;

        void showSpeed(String speed);

        void speedFail();

        void getIPAddressFail(int errorCode, String msg);

        void getIPAddressSuccess(String ipAddress, String ddns);

        void closeSuccess();

        void connectSocketSuccess();

        void connectSocketFail();

        void connectTelnetSuccess();

        void connectTelnetFail();

        void disconnection();

        void netOn();

        void netOff();
    }
}
