/*
 * Runs an FTP speed test by polling. startFtpSpeedTest registers the handler and sends the start
 * signal. The start reply sets isRunning, and every speed reply is passed to the listener and
 * schedules the next request 900 ms later. stop() clears the flag, so the next speed reply sends
 * the stop signal, and exit() also makes the stop reply call listener.end().
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetFtpSpeedTestReply;
import com.dalrevex.sdk.service.replys.cmd.StartFtpSpeedTestReply;
import com.dalrevex.sdk.service.replys.cmd.StopFtpSpeedTestReply;
import com.dalrevex.sdk.service.signal.cmd.GetFtpSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.StartFtpSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.StopFtpSpeedTestSignal;

/**
 * @Desc FTP测试
 */
public class FtpSpeedTestOperation extends BaseOperation {
    /**
     * Called without a null check, so it must be set through setOnResultListener before replies
     * arrive.
     */
    private OnResultListener listener;
    private boolean isRunning = false;
    private boolean isExit = false;
    private int ignoreTime;
    private static final int STOP = 111;
    /**
     * Delay in milliseconds before the STOP message sends the stop signal on its own, in case no
     * further speed reply arrives after stop().
     */
    private static final int TIME_OUT_STOP = 3 * 1000;

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StartFtpSpeedTestReply) {
                isRunning = true;
                continuity();
            } else if (msg.obj instanceof GetFtpSpeedTestReply) {
                GetFtpSpeedTestReply getFtpSpeedTestReply = (GetFtpSpeedTestReply) msg.obj;
                String maxSpeed = getFtpSpeedTestReply.getCurrentSpeed();
                listener.onResult("currentSpeed= " + maxSpeed + "\n");
                int current = ignoreTime++;
                if (isRunning) {
                    continuity();
                } else {
                    // The stop signal is being sent from here, so the pending STOP fallback is
                    // cancelled.
                    handler.removeMessages(STOP);
                    listener.onResult("人工停止测速！\n");
                    ServiceEngine.getServiceEngine().sendDataToService(new StopFtpSpeedTestSignal());
                }
            } else if (msg.obj instanceof StopFtpSpeedTestReply) {
                StopFtpSpeedTestReply stopFtpSpeedTestReply = (StopFtpSpeedTestReply) msg.obj;
                if (isExit) {
                    listener.end();
                }
                // Unregistered after the stop reply, so the same instance needs startFtpSpeedTest
                // again to receive further replies.
                ServiceEngine.getServiceEngine().removeHandler(handler);
            }
            if (msg.what == STOP) {
                ServiceEngine.getServiceEngine().sendDataToService(new StopFtpSpeedTestSignal());
            }
        }
    };

    private void continuity() {
        // Each speed request waits 900 ms, so speeds are reported roughly once per 900 ms plus the
        // reply time.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ServiceEngine.getServiceEngine().sendDataToService(new GetFtpSpeedTestSignal());
            }
        }, 900);
    }

    @Override
    public void setOnResultListener(OnResultListener listener) {
        super.setOnResultListener(listener);
        this.listener = listener;
    }

    public void startFtpSpeedTest(String ipAddress, String port, String username, String password, String filename, String bandwidth) {
        // Registered here rather than in the constructor, so replies are only received once a test
        // has been started.
        ServiceEngine.getServiceEngine().addHandler(handler);
        ServiceEngine.getServiceEngine().sendDataToService(new StartFtpSpeedTestSignal(ipAddress, port, username, password, filename, bandwidth));
    }

    public void stop() {
        isRunning = false;
        handler.sendEmptyMessageDelayed(STOP, TIME_OUT_STOP);
    }

    public void exit() {
        isExit = true;
        stop();
    }

}
