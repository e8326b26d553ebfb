/*
 * doShowInitInfo switches GPIO lines through queued service signals. Depending on startFromOnu, it
 * then either requests the switch mode type or starts a background thread that waits, switches the
 * UART lines again and counts three-second ticks. If 20 ticks pass while isRun still holds,
 * message 25 is sent to uiHandler and to the private handler. doQuit clears isRun, sends the
 * shutdown GPIO sequence and posts 22 to the UI. close clears isRun and releases the handler and
 * the switch-mode operation.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.dalrevex.sdk.constant.GpioConst;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.signal.cmd.CloseGpioSignal;
import com.dalrevex.sdk.service.signal.cmd.GetSwitchModeTypeSignal;
import com.dalrevex.sdk.service.signal.cmd.OpenGpioSignal;
import com.dalrevex.sdk.service.signal.cmd.StopHttpSpeed;

/**
 * 高速板启动流程：切换GPIO，等待高速板启动，超时后通知UI。
 */
public class OpenHighSpeedOperation extends BaseOperation {
    private int currentMode;

    private DoSwitchModeOperation doSwitchModeOperation;

    /**
     * Volatile because the background thread reads it while doQuit and close clear it from the
     * caller's thread; it starts out true.
     */
    private volatile boolean isRun = true;

    private int index = 0;

    private Handler uiHandler;

    private boolean startFromOnu;//从光猫启动标志

    //各种初始化接口
    private OnStartHighSpeedListener onStartHighSpeedListener;

    /**
     * Must be set before doShowInitInfo, because it picks which startup path runs.
     */
    public void setStartFromOnu(boolean startFromOnu) {
        this.startFromOnu = startFromOnu;
    }

    //开启连接高速板流程
    private StartHighSpeedBoardThread startHighSpeedBoardThread = new StartHighSpeedBoardThread();

    /**
     * A Thread can only be started once, which is why doShowInitInfo creates a new one after a run
     * has ended.
     */
    private class StartHighSpeedBoardThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Waits 9.5 s first; the isRun check afterwards skips the GPIO switch if the user quit
            // during the wait.
            SystemClock.sleep(9 * 1000 + 500);

            //1. 打开GPIO UART0，关闭UART1
            if (!isRun) {
                return;
            }
            ServiceEngine.getServiceEngine().newSendDataToService(new OpenGpioSignal(GpioConst.HIGH_SPEED_UART0).setTimeDelay(300));
            ServiceEngine.getServiceEngine().newSendDataToService(new CloseGpioSignal(GpioConst.HIGH_SPEED_UART1));

            //2. 等待
            SystemClock.sleep(6 * 1000 + 500);

            //3. 每3秒计数一次，满20次仍在运行则通知UI
            while (true && isRun) {
                // num is checked before each 3 s sleep, so the 20th check comes 60 s after the 6.5
                // s wait, about 76 s after the thread starts.
                if (num == 20) {
                    // Clearing the flag here lets the next doShowInitInfo find a finished thread
                    // and reset the counter.
                    isRun = false;
                    if (uiHandler != null) {
                        //连接失败
                        uiHandler.obtainMessage(25).sendToTarget();
                    }
                    handler.sendEmptyMessage(25);
                    return;
                }

                // Only isRun being cleared elsewhere ends the loop before 20 ticks.
                SystemClock.sleep(3 * 1000);
                num++;
            }
        }

        ;
    }

    ;


    /**
     * The constructor does not register the handler; doShowInitInfo does that on each call.
     */
    public OpenHighSpeedOperation(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private boolean isEnd = false;

    public void doShowInitInfo() {
        //启动初始化
        isEnd = false;
        handler.sendEmptyMessage(23);


        // Registers with the engine on every call, after the local message 23 has been queued.
        ServiceEngine.getServiceEngine().addHandler(handler);


        // The order is to close UART0, then open UART1, then open HIGH_SPEED, each queued through
        // newSendDataToService.
        ServiceEngine.getServiceEngine().newSendDataToService(new CloseGpioSignal(GpioConst.HIGH_SPEED_UART0));
        ServiceEngine.getServiceEngine().newSendDataToService(new OpenGpioSignal(GpioConst.HIGH_SPEED_UART1).setTimeDelay(500));
        ServiceEngine.getServiceEngine().newSendDataToService(new OpenGpioSignal(GpioConst.HIGH_SPEED).setTimeDelay(100));


        //时间点
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(27);
        }
        handler.sendEmptyMessage(27);


        // Without startFromOnu only the mode type is requested and no thread is started.
        if (!startFromOnu) {
            //获取切换模式类型
            ServiceEngine.getServiceEngine().newSendDataToService(new GetSwitchModeTypeSignal());
        } else {
            // A finished thread is replaced, with num reset and isRun set true; a thread that is
            // still running is neither TERMINATED nor NEW, so it is left alone.
            if (startHighSpeedBoardThread.getState() == Thread.State.TERMINATED) {
                startHighSpeedBoardThread = new StartHighSpeedBoardThread();
                num = 0;
                isRun = true;
            }
            if (startHighSpeedBoardThread.getState() == Thread.State.NEW) {
                startHighSpeedBoardThread.start();
            }
        }
        if (!isRun) {
            //用户退出
        }
    }

    /**
     * Sends the same mode request through sendDataToService instead of newSendDataToService.
     */
    public void switchMode() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetSwitchModeTypeSignal());
    }


    /**
     * Tick counter for the background thread; it is reset only when the thread is recreated.
     */
    private int num;

    /**
     * Only unregisters; unlike close, it keeps pending messages and leaves isRun as it is.
     */
    public void removeHandler() {
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    //完成
    public void doQuit() {
        //需要关闭的：测速
        isRun = false;
        // isRun is cleared first so a waiting thread stops at its next check, and then the
        // shutdown signals are queued in this order.
        ServiceEngine.getServiceEngine().newSendDataToService(new CloseGpioSignal(GpioConst.HIGH_SPEED_UART0));
        ServiceEngine.getServiceEngine().newSendDataToService(new OpenGpioSignal(GpioConst.HIGH_SPEED_UART1).setTimeDelay(200));
        ServiceEngine.getServiceEngine().newSendDataToService(new StopHttpSpeed().setTimeDelay(200));
        ServiceEngine.getServiceEngine().newSendDataToService(new CloseGpioSignal(GpioConst.HIGH_SPEED_UART0));
        ServiceEngine.getServiceEngine().newSendDataToService(new CloseGpioSignal(GpioConst.HIGH_SPEED_UART1));
        ServiceEngine.getServiceEngine().newSendDataToService(new CloseGpioSignal(GpioConst.HIGH_SPEED).setTimeDelay(400));
        if (uiHandler != null) {
            // Posted right after queuing the signals, without waiting for their replies.
            uiHandler.obtainMessage(22).sendToTarget();
        }

    }

    @Override
    public void close() {
        // Clearing isRun stops the background thread at its next check, even though close does not
        // wait for it.
        isRun = false;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);

        onStartHighSpeedListener = null;
        if (doSwitchModeOperation != null) {
            // The switch-mode operation is released only here.
            doSwitchModeOperation.close();
            doSwitchModeOperation = null;
        }
    }

    //回调
    public interface OnStartHighSpeedListener {
        //启动
        void onStart();

        //启动中
        void onStarting();

        //启动失败
        void onStartFail();

        //启动成功
        void onStartSuccess();
    }

    /**
     * Stored until close, which drops it.
     */
    public void addOnStartHighSpeedListener(OnStartHighSpeedListener onStartHighSpeedListener) {
        this.onStartHighSpeedListener = onStartHighSpeedListener;
    }

    public void setRequest(String os, String model, String userId,
                           String mac) {

    }
}
