/*
 * Android service that runs a HandlerThread and handles the Messenger messages of bound clients
 * one at a time on that thread. ServiceHandler routes each message by the type of its obj. Signal
 * objects go out through BluetoothEngine. Other read messages go to parseMessengerFromUI for
 * connecting, disconnecting or registering the reply messenger. IServiceSendMsg or String objects
 * are passed back to that registered messenger. onCreate builds the thread and handler and gives
 * the same handler to BluetoothEngine.init, and onBind relies on that having run.
 */
package com.dalrevex.sdk_fho5000.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothDeviceDTO;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.service.serviceread.ConnectBluetoothReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.DisConnectBluetoothReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.ISignal;
import com.dalrevex.sdk_fho5000.service.serviceread.SetUiMessenger;
import com.dalrevex.sdk_fho5000.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.BaseSignal;
import com.dalrevex.sdk_fho5000.socket.SocketManager;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class MyService extends Service {

    private Looper serviceLooper;
    private ServiceHandler serviceHandler;

    private static final String TAG = "MyService";

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The nesting order decides routing: a read message that is also an ISignal goes to
            // Bluetooth and never reaches parseMessengerFromUI.
            if (msg.obj instanceof IServiceReadMsg){
                if (msg.obj instanceof ISignal){
                    // An ISignal that is neither a BlueBaseSignal nor a BaseSignal is ignored.
                    if (msg.obj instanceof BlueBaseSignal){
                        //走蓝牙协议
                        BluetoothEngine.getBluetoothEngine().sendData((BlueBaseSignal) msg.obj, null);
                    } else if (msg.obj instanceof BaseSignal){
                        // The sleep blocks the handler thread, so every message queued behind this
                        // one waits too; with a delay of 500 the next message is handled at least
                        // 500 ms later.
                        SystemClock.sleep(((BaseSignal) msg.obj).getTimeDelay());
                        BluetoothEngine.getBluetoothEngine().sendData((BaseSignal) msg.obj);
                    }
                } else {
                    parseMessengerFromUI((IServiceReadMsg) msg.obj);
                }
            } else if (msg.obj instanceof IServiceSendMsg || msg.obj instanceof String) {
                try {
                    if (uiMessenger != null){
                        // A copy is sent because the looper recycles msg once handleMessage
                        // returns.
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

    /**
     * Written and read only on the handler thread, since parseMessengerFromUI is called only from
     * handleMessage.
     */
    private Messenger uiMessenger;

    //解析交互
    private void parseMessengerFromUI(IServiceReadMsg iServiceReadMsg) {
        if (iServiceReadMsg instanceof SetUiMessenger){
            uiMessenger = ((SetUiMessenger) iServiceReadMsg).getUiMessenger();
        } else if (iServiceReadMsg instanceof ConnectBluetoothReadMsg){
            ConnectBluetoothReadMsg msg = (ConnectBluetoothReadMsg) iServiceReadMsg;
            if (msg.bluetoothDeviceDTO == null){
                BluetoothEngine.getBluetoothEngine().autoConnectBluetooth();
            } else {
                BluetoothDeviceDTO bluetoothDeviceDTO = msg.bluetoothDeviceDTO;
                BluetoothEngine.getBluetoothEngine().connectBluetooth(bluetoothDeviceDTO);
            }
        } else if (iServiceReadMsg instanceof DisConnectBluetoothReadMsg){
            BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new Messenger over the same handler, so all clients feed one queue.
        return  new Messenger(serviceHandler).getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogcatUtil.d("onCreate");
        HandlerThread handlerThread = new HandlerThread("Myservice", 10);
        handlerThread.start();
        // getLooper returns null for a thread that is not alive, so start must come first.
        serviceLooper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
        BluetoothEngine.getBluetoothEngine().init(serviceHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //START_STICKY状态遇干扰停止时自动恢复service
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketManager.getInstance().cancel();
        // quit discards any messages still queued, so pending signals are never sent.
        serviceLooper.quit();
    }
}
