/*
 * Serializes outgoing signals onto one background worker: callers enqueue with addSignal, and the
 * worker takes them in FIFO order and hands each to the registered CommandListener. The listener
 * should be set before start(), since a signal taken while none is set is discarded. The queue
 * outlives the worker, so signals still queued after cancel() are sent by the next worker that
 * start() creates.
 */
package com.dalrevex.sdk_fho5000.socket;

import com.dalrevex.sdk_fho5000.service.serviceread.ISignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class CommandManager {
    private static final CommandManager ourInstance = new CommandManager();

    public static CommandManager getInstance() {
        return ourInstance;
    }

    /**
     * Unbounded by default, so add() does not block the caller.
     */
    private BlockingQueue<ISignal> iSignals = new LinkedBlockingDeque<>();

    private MyThread myThread;
    private CommandListener commandListener;

    private CommandManager() {

    }

    public void addSignal(ISignal signal) {
        iSignals.add(signal);
    }

    public void start() {
        // A finished worker is replaced; while one is still running, a second is not started on
        // the same queue.
        if (myThread == null || !myThread.isAlive()) {
            myThread = new MyThread();
            myThread.start();
        } else {
            LogcatUtil.d("线程已存在");
        }
    }


    /**
     * Clears the loop flag and wakes a worker blocked in take(), so it exits without taking
     * another signal; a later start() creates a new worker.
     */
    public void cancel() {
        if (myThread != null && myThread.isAlive()) {
            myThread.cancel();
            myThread = null;
        }
    }

    public CommandManager setCommandListener(CommandListener commandListener) {
        this.commandListener = commandListener;
        return this;
    }

    private class MyThread extends Thread {

        /**
         * Volatile so that cancel(), called from another thread, is seen by the loop.
         */
        private volatile boolean isRun;

        @Override
        public void run() {
            super.run();
            isRun = true;
            while (isRun) {
                try {
                    // An interrupt is logged and the loop re-checks isRun, so only cancel() stops
                    // the thread.
                    ISignal iSignal = iSignals.take();
                    // The listener is read for each signal, so setCommandListener takes effect
                    // from the next one.
                    if (commandListener != null) {
                        commandListener.sendData(iSignal);
                    }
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

    public interface CommandListener {
        void sendData(ISignal iSignal);
    }

}
