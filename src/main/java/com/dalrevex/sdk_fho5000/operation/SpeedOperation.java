/*
 * Runs a timed sequence on a worker thread, and replies from the service can shorten its steps.
 * start launches MyThread, which holds lock, sends DHCP102Signal, then steps through fixed waits
 * and sends InterruptSpeedSignal after the third and fifth. The handler is registered with
 * ServiceEngine in the constructor and gets service replies. A DHCPReply or GetSpeedAddressReply
 * cancels its timeout runnable and notifies lock, which ends the current wait early. Each timeout
 * runnable sends an interrupt signal and reports failure through speedTestCallback when one is
 * set.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.DHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetCurrentSpeedReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetSpeedAddressReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.DHCP102Signal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptDHCPSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSpeedSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedOperation extends BaseOperation {

    private Object lock = new Object();

    private List<String> downSpeed = new ArrayList<>();

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (lock) {
                if (msg.obj instanceof DHCPReply) {
                    handler.removeCallbacks(dhcpTimeOut);
                    // MyThread holds lock except while inside wait, so this block can only enter
                    // during a wait. notify then wakes MyThread, which goes on to its next wait.
                    // If no thread is waiting on lock, the notify is lost.
                    lock.notify();
                } else if (msg.obj instanceof GetSpeedAddressReply) {
                    handler.removeCallbacks(getAddressTimeOut);
                    lock.notify();
                } else if (msg.obj instanceof GetCurrentSpeedReply) {
                    // Speed replies only log one of two messages, chosen by whether data contains
                    // "INFO:0". They never notify lock, so they never shorten a wait.
                    if (((GetCurrentSpeedReply) msg.obj).data.contains("INFO:0")) {
                        LogcatUtil.d("开始测速");
                    } else {
                        LogcatUtil.d("获取速度");
                    }
                }
            }
        }
    };

    private MyThread myThread;

    public SpeedOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void close() {
        // A null token removes every pending timeout runnable and queued message of this handler
        // before it is unregistered, so none of these timeouts reports fail after close.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void start() {
        // Interrupting the old thread makes its current wait throw; waitTime keeps the interrupt,
        // so the old thread sends nothing more.
        if (myThread != null) {
            myThread.interrupt();
            myThread = null;
        }
        myThread = new MyThread();
        myThread.start();
    }

    /**
     * The handler removes this when a DHCPReply arrives. If it runs instead, it sends
     * InterruptDHCPSignal and reports failure.
     */
    private Runnable dhcpTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
            if (speedTestCallback != null) {
                speedTestCallback.fail("DHCP失败");
            }
        }
    };

    private Runnable getAddressTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            if (speedTestCallback != null) {
                speedTestCallback.fail("获取测速地址失败");
            }
        }
    };

    private boolean isDown = false;

    /**
     * No reply in the handler removes this one or the up and upload timeouts, so once posted they
     * run unless close clears them.
     */
    private Runnable downSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            if (speedTestCallback != null) {
                speedTestCallback.fail("下行测速址失败");
            }
        }
    };

    private Runnable upSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            if (speedTestCallback != null) {
                speedTestCallback.fail("上行测速失败");
            }
        }
    };

    private void getAddress() {
        // Each of these helpers posts its timeout 15000 ms ahead. Posting again before it runs
        // queues a second run, because postDelayed does not replace a pending one.
        handler.postDelayed(getAddressTimeOut, 15000);
    }

    private void downSpeed() {
        isDown = true;
        handler.postDelayed(downSpeedTimeOut, 15000);
    }

    private void upSpeed() {
        isDown = false;
        handler.postDelayed(upSpeedTimeOut, 15000);
    }

    private Runnable uploadSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            if (speedTestCallback != null) {
                speedTestCallback.fail("回传数据失败");
            }
        }
    };

    private void uploadSpeed() {
        handler.postDelayed(uploadSpeedTimeOut, 15000);
    }

    /**
     * Must be called while holding lock, or wait throws IllegalMonitorStateException; it returns
     * on timeout, on notify or on interrupt, and an interrupt stays set on the thread.
     */
    private void waitTime(int mm) {
        try {
            lock.wait(mm);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            synchronized (lock) {
                // Example with no replies: the thread waits 10000, 10000 and 20000 ms and sends
                // the first interrupt at about 40 s. It then waits 3000 and 20000 ms, sends the
                // second at about 63 s and ends at about 66 s. A DHCPReply during the first wait
                // cuts short only that 10000 ms.
                ServiceEngine.getServiceEngine().sendDataToService(new DHCP102Signal());
                waitTime(10000);
                waitTime(10000);
                waitTime(20000);
                if (!isInterrupted()) ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
                waitTime(3000);
                waitTime(20000);
                if (!isInterrupted()) ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
                waitTime(3000);
            }
        }
    }

    private SpeedTestCallback speedTestCallback;

    public void setSpeedTestCallback(SpeedTestCallback speedTestCallback) {
        this.speedTestCallback = speedTestCallback;
    }

    public interface SpeedTestCallback {

        void fail(String reason);
    }
}
