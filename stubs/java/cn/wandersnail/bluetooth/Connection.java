package cn.wandersnail.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for cn.wandersnail.bluetooth's Connection (the library is not served by any registry
 * here): one RFCOMM link to a device. connect opens the socket on a worker thread, then a reader
 * thread hands each chunk read to the observers, which are called on the main thread; writes go
 * out one after another on a writer thread. States reported to the observers: 0 disconnected (also when the link drops), 1
 * connecting, 2 connected, 5 released (closed by {@link BTManager#disconnectAllConnections}; the
 * object cannot be used again).
 */
public class Connection {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_RELEASED = 5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final BluetoothDevice device;
    private final EventObserver observer;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(Connection::daemon);
    private volatile BluetoothSocket socket;
    private volatile Thread reader;
    private volatile int state = STATE_DISCONNECTED;

    Connection(BluetoothDevice device, EventObserver observer) {
        this.device = device;
        this.observer = observer;
    }

    /**
     * Opens an RFCOMM socket to the service uuid; the callback runs on the worker thread (at once
     * when already connected).
     */
    public synchronized void connect(UUID uuid, ConnectCallback callback) {
        if (state == STATE_CONNECTED) {
            callback.onSuccess();
            return;
        }
        if (state != STATE_DISCONNECTED) {
            callback.onFail(state == STATE_RELEASED ? "connection released" : "already connecting", null);
            return;
        }
        setState(STATE_CONNECTING);
        daemon(() -> {
            BluetoothSocket opened = null;
            try {
                opened = device.createRfcommSocketToServiceRecord(uuid);
                opened.connect();
            } catch (IOException | RuntimeException e) {
                log("connect to " + device.getAddress() + " failed: " + e);
                close(opened);
                setState(STATE_DISCONNECTED);
                callback.onFail(e.getMessage() == null ? e.toString() : e.getMessage(), e);
                return;
            }
            synchronized (this) {
                if (state == STATE_RELEASED) {
                    close(opened);
                    callback.onFail("connection released", null);
                    return;
                }
                socket = opened;
                BluetoothSocket readFrom = opened;
                reader = daemon(() -> read(readFrom));
                reader.start();
            }
            log("connected to " + device.getAddress());
            setState(STATE_CONNECTED);
            callback.onSuccess();
        }).start();
    }

    /**
     * Writes the bytes after any earlier writes; tag is handed back to the callback as it came.
     */
    public void write(String tag, byte[] data, WriteCallback callback) {
        try {
            writer.execute(() -> {
                boolean success = false;
                BluetoothSocket target = socket;
                if (target != null && state == STATE_CONNECTED) {
                    try {
                        OutputStream out = target.getOutputStream();
                        out.write(data);
                        out.flush();
                        success = true;
                    } catch (IOException e) {
                        log("write to " + device.getAddress() + " failed: " + e);
                    }
                }
                if (callback != null) {
                    callback.onWrite(device, tag, data, success);
                }
            });
        } catch (RejectedExecutionException released) {
            if (callback != null) {
                callback.onWrite(device, tag, data, false);
            }
        }
    }

    boolean isReleased() {
        return state == STATE_RELEASED;
    }

    /**
     * Closes the link for good and reports {@link #STATE_RELEASED}.
     */
    void release() {
        synchronized (this) {
            if (state == STATE_RELEASED) {
                return;
            }
            state = STATE_RELEASED;
            drop(socket);
            writer.shutdown();
            if (reader != null) {
                reader.interrupt();
            }
        }
        setState(STATE_RELEASED);
    }

    private void read(BluetoothSocket from) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = from.getInputStream();
            int count;
            while ((count = in.read(buffer)) >= 0) {
                if (count > 0) {
                    byte[] chunk = Arrays.copyOf(buffer, count);
                    for (EventObserver each : observers()) {
                        MAIN.post(() -> each.onRead(device, chunk));
                    }
                }
            }
        } catch (IOException e) {
            log("read from " + device.getAddress() + " ended: " + e);
        } finally {
            if (drop(from)) {
                setState(STATE_DISCONNECTED);
            }
        }
    }

    /**
     * Closes the socket if it is still this connection's; true when it was.
     */
    private synchronized boolean drop(BluetoothSocket from) {
        if (from == null || socket != from) {
            return false;
        }
        socket = null;
        if (state != STATE_RELEASED) {
            state = STATE_DISCONNECTED;
        }
        close(from);
        return true;
    }

    /**
     * Closes the streams too, which ends a read blocked on them.
     */
    private static void close(BluetoothSocket closing) {
        if (closing == null) {
            return;
        }
        try {
            closing.getOutputStream().close();
            closing.getInputStream().close();
        } catch (IOException | RuntimeException ignored) {
            // the socket close below still runs
        }
        try {
            closing.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void setState(int newState) {
        if (newState != STATE_RELEASED && state == STATE_RELEASED) {
            return;
        }
        state = newState;
        for (EventObserver each : observers()) {
            MAIN.post(() -> each.onConnectionStateChanged(device, newState));
        }
    }

    private List<EventObserver> observers() {
        List<EventObserver> all = new ArrayList<>(BTManager.getInstance().observers);
        if (observer != null && !all.contains(observer)) {
            all.add(observer);
        }
        return all;
    }

    /**
     * The connection's threads do not keep the process alive.
     */
    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "BTManager");
        thread.setDaemon(true);
        return thread;
    }

    private static void log(String message) {
        if (BTManager.isDebugMode) {
            Log.d("BTManager", message);
        }
    }
}
