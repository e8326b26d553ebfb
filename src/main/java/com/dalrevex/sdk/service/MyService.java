/*
 * Runs an Android bound service that handles every message on its own background HandlerThread.
 * onCreate starts that thread, builds ServiceHandler on its looper and hands the handler to
 * BluetoothEngine, and onBind exposes the same handler through a Messenger. Messages from clients
 * and from anything holding the handler therefore share one queue and are processed in order.
 * ServiceHandler sends signals through BluetoothEngine, passes other read messages to
 * parseMessengerFromUI, and returns IServiceSendMsg or String payloads to the client through the
 * registered uiMessenger.
 */
package com.dalrevex.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;

import com.dalrevex.sdk.bluetooth.BluetoothDeviceDTO;
import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.service.serviceread.ConnectBluetoothReadMsg;
import com.dalrevex.sdk.service.serviceread.DisConnectBluetoothReadMsg;
import com.dalrevex.sdk.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk.service.serviceread.ISignal;
import com.dalrevex.sdk.service.serviceread.SetUiMessenger;
import com.dalrevex.sdk.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk.service.signal.cmd.BaseSignal;
import com.dalrevex.sdk.socket.SocketManager;
import com.dalrevex.sdk.util.LogcatUtil;

public class MyService extends Service {
    private Looper serviceLooper;
    private ServiceHandler serviceHandler;
    private static final String TAG = MyService.class.getSimpleName();
    /**
     * This is set only by a SetUiMessenger message; until then, outgoing payloads in handleMessage
     * are dropped.
     */
    private Messenger uiMessenger;

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A signal must implement both IServiceReadMsg and ISignal to reach BluetoothEngine;
            // other read messages fall through to parseMessengerFromUI.
            if (msg.obj instanceof IServiceReadMsg) {
                if (msg.obj instanceof ISignal) {
                    // BlueBaseSignal is matched first, so a signal that is both kinds never takes
                    // the delayed BaseSignal path.
                    if (msg.obj instanceof BlueBaseSignal) {
                        BluetoothEngine.getBluetoothEngine().sendData((BlueBaseSignal) msg.obj, null);
                    } else if (msg.obj instanceof BaseSignal) {
                        // The sleep blocks the handler thread, so every queued message waits too,
                        // and consecutive BaseSignals are sent at least their delay apart.
                        SystemClock.sleep(((BaseSignal) msg.obj).getTimeDelay());
                        BluetoothEngine.getBluetoothEngine().sendData((BaseSignal) msg.obj);
                    }

                } else {
                    parseMessengerFromUI((IServiceReadMsg) msg.obj);
                }
            } else if (msg.obj instanceof IServiceSendMsg || msg.obj instanceof String) {
                try {

                    if (uiMessenger != null) {
                        // Message.obtain(msg) sends a copy, because the Looper recycles the
                        // message being handled once handleMessage returns.
                        uiMessenger.send(Message.obtain(msg));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseMessengerFromUI(IServiceReadMsg serviceReadMsg) {
        // A null device selects auto-connect, and message types not listed here are ignored.
        if (serviceReadMsg instanceof SetUiMessenger) {
            uiMessenger = ((SetUiMessenger) serviceReadMsg).getUiMessenger();
        } else if (serviceReadMsg instanceof ConnectBluetoothReadMsg) {
            ConnectBluetoothReadMsg msg = (ConnectBluetoothReadMsg) serviceReadMsg;
            if (msg.bluetoothDeviceDTO == null) {
                BluetoothEngine.getBluetoothEngine().autoConnectBluetooth();
            } else {
                BluetoothDeviceDTO device = msg.bluetoothDeviceDTO;
                BluetoothEngine.getBluetoothEngine().connectBluetooth(device);
            }
        } else if (serviceReadMsg instanceof DisConnectBluetoothReadMsg) {
            BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Messenger over the same serviceHandler, so all clients feed one
        // queue.
        return new Messenger(serviceHandler).getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogcatUtil.d("onCreate");
        HandlerThread handlerThread = new HandlerThread("Myservice",
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        serviceLooper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
        // The engine receives serviceHandler, so this call must follow the handler's creation.
        BluetoothEngine.getBluetoothEngine().init(serviceHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketManager.getInstance().cancel();
        // Quitting the looper ends the HandlerThread, and any messages still queued are discarded.
        serviceLooper.quit();
    }
}
