/*
 * Queues outgoing signals and passes them, in arrival order, to one listener from a single worker
 * thread. Callers add signals with addSignal(), set a listener with setCommandListener(), then
 * call start(). The worker blocks on the queue and hands each taken signal to the listener.
 * cancel() stops the worker so that a later start() creates a fresh thread.
 */
package com.dalrevex.sdk.socket;

import com.dalrevex.sdk.service.serviceread.ISignal;
import com.dalrevex.sdk.util.LogcatUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 命令序列管理器（单例）
 */
public class CommandManager {
    /**
     * Created when the class loads, so every getInstance() call returns this one object.
     */
    private static final CommandManager ourInstance = new CommandManager();
    private MyThread myThread;
    // 待发送命令序列
    private BlockingQueue<ISignal> iSignals = new LinkedBlockingDeque<>();
    private CommandListener commandListener;

    public static CommandManager getInstance() {
        return ourInstance;
    }

    private CommandManager() {
    }

    /**
     * 添加一个待发送命令
     *
     * @param iSignal
     */
    public void addSignal(ISignal iSignal) {
        iSignals.add(iSignal);
    }

    /** 启动命令请求序列 */
    public void start() {
        // At most one worker runs; a finished or cancelled thread is replaced by a new one.
        if (myThread != null && myThread.isAlive()) {
            LogcatUtil.d("线程已存在");
            return;
        }
        myThread = new MyThread();
        myThread.start();
    }

    /** 停止命令请求 */
    public void cancel() {
        if (myThread != null && myThread.isAlive()) {
            myThread.cancel();
            // Signals still queued stay in the queue and are sent by the next started thread.
            myThread = null;
        }
    }

    private class MyThread extends Thread {
        private volatile boolean isRun;

        @Override
        public void run() {
            super.run();
            isRun = true;
            // cancel() clears isRun and interrupts a thread blocked in take(), so it stops without
            // taking another signal.
            while (isRun) {
                //循环提取队列中的命令信息
                try {
                    // 会阻塞等待
                    ISignal iSignal = iSignals.take();
                    // A signal taken while no listener is set is lost, because take() has already
                    // removed it from the queue.
                    if (commandListener != null)
                        commandListener.sendData(iSignal);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            isRun = false;
            interrupt();
        }
    }

    /**
     * 发送命令监听器
     */
    public interface CommandListener {
        /**
         * 发送命令到设备
         *
         * @param iSignal
         */
        void sendData(ISignal iSignal);
    }

    public CommandManager setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
        return this;
    }
}
