/*
 * Process-wide entry point for Bluetooth connection and mode switching. Connect and disconnect
 * requests go to ServiceEngine as messages. Replies come back through a main-looper Handler that
 * the singleton registers in its constructor, and that Handler forwards them to the current
 * ConnectBluetoothListener. Mode switching goes through a lazily created SwitchModeOperation,
 * whose callback relays results to the SwitchModeListener. Listeners are read when an event
 * arrives, so they may be set before or after the request.
 */
package com.dalrevex.sdk;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrevex.sdk.bluetooth.BluetoothDeviceDTO;
import com.dalrevex.sdk.operation.blue.SwitchModeOperation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.serviceread.ConnectBluetoothReadMsg;
import com.dalrevex.sdk.service.serviceread.DisConnectBluetoothReadMsg;
import com.dalrevex.sdk.service.servicesend.ConnectFailSendMsg;
import com.dalrevex.sdk.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk.service.servicesend.DisConnectSendMsg;
import com.dalrevex.sdk.util.CrashHandler;
import com.dalrevex.sdk.util.LogcatUtil;

public class Brarero {

    /**
     * Created eagerly, so the handler registers with ServiceEngine as soon as the class loads.
     * Instance field initializers, including handler, run before the constructor body, so
     * addHandler never receives null.
     */
    private static final Brarero ourInstance = new Brarero();
    private ConnectBluetoothListener connectBluetoothListener;
    private SwitchModeListener switchModeListener;
    private boolean isConnect;
    private SwitchModeOperation switchModeOperation;

    private Brarero() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public static Brarero getInstance() {
        return ourInstance;
    }

    /**
     * Connect bluetooth device
     * a null bluetoothDevice is passed on to the service as null
     */
    public void connectBluetooth(BluetoothDevice bluetoothDevice) {
        ConnectBluetoothReadMsg connectBluetoothReadMsg;
        if (bluetoothDevice == null) {
            connectBluetoothReadMsg = new ConnectBluetoothReadMsg(null);
        } else {
            // A non-null device is wrapped in a DTO before it is sent to the service.
            BluetoothDeviceDTO bluetoothDeviceDTO = new BluetoothDeviceDTO(bluetoothDevice);
            connectBluetoothReadMsg = new ConnectBluetoothReadMsg(bluetoothDeviceDTO);
        }
        ServiceEngine.getServiceEngine().sendDataToService(connectBluetoothReadMsg);
    }

    /**
     * Add connection callback listener
     */
    public void setConnectBluetoothListener(ConnectBluetoothListener connectBluetoothListener) {
        if (connectBluetoothListener != null) {
            this.connectBluetoothListener = null;
        }
        // Replaces any earlier listener. Passing null makes the handler drop connection events.
        this.connectBluetoothListener = connectBluetoothListener;
    }


    /**
     * disconnect bluetooth
     */
    public void disConnectBluetooth() {
        //disconnect bluetooth, remove handler
        handler.removeCallbacksAndMessages(null);

        //send disconnect bluetooth msg
        ServiceEngine.getServiceEngine().sendDataToService(new DisConnectBluetoothReadMsg());
    }

    /**
     * open this sdk debug log
     */
    public void openLog() {
        // Static flag, so it switches debug logging for every LogcatUtil caller, not just this
        // instance.
        LogcatUtil.debug = true;
    }

    /**
     * close this sdk debug log
     */
    public void closeLog() {
        LogcatUtil.debug = false;
    }

    /**
     * set application，init crash log
     */
    public void setCrashLog(Application application) {
        CrashHandler.getInstance().init(application);
    }

    /**
     * Engineering mode switching
     */
    public void switchMode(Mode mode) {
        // Reused across calls until closeSwitchModeListener releases it.
        if (switchModeOperation == null)
            switchModeOperation = new SwitchModeOperation();

        switchModeOperation.setSwitchModeCallback(switchModeCallback);

        // CAT turns cat9607 on and OTDR turns it off. A null mode matches neither branch, so
        // nothing is sent, although the operation has already been created.
        if (mode == Mode.CAT) {
            switchModeOperation.switchMode(SwitchModeOperation.Mode.cat9607, SwitchModeOperation.State.on);
        } else if (mode == Mode.OTDR) {
            switchModeOperation.switchMode(SwitchModeOperation.Mode.cat9607, SwitchModeOperation.State.off);
        }
    }

    /**
     * Reads switchModeListener at callback time, so a listener set after switchMode still gets the
     * result.
     */
    private SwitchModeOperation.SwitchModeCallback switchModeCallback = new SwitchModeOperation.SwitchModeCallback() {
        @Override
        public void switchResult(boolean b) {
            if (switchModeListener != null)
                switchModeListener.switchResult(b);
        }

        @Override
        public void unConnect() {
            if (switchModeListener != null)
                switchModeListener.bluetoothDisconnect();
        }
    };

    public void setSwitchModeListener(SwitchModeListener switchModeListener) {
        if (switchModeListener != null) {
            this.switchModeListener = null;
        }
        this.switchModeListener = switchModeListener;
    }

    /**
     * close the mode switching operation
     */
    public void closeSwitchModeListener(){
        // Nulling the field makes the next switchMode build a fresh operation.
        if (switchModeOperation != null) {
            switchModeOperation.close();
            switchModeOperation = null;
        }
    }

    public enum Mode {
        CAT, OTDR
    }


    public interface ConnectBluetoothListener {
        void connectSuccess();

        void connectFail();

        void disConnect();
    }

    public interface SwitchModeListener {
        void switchResult(boolean b);

        void bluetoothDisconnect();
    }


    /**
     * Bound to the main looper, so listener callbacks run on the UI thread. disConnectBluetooth
     * clears this handler's queued messages, so events still pending at that point are never
     * delivered.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isConnect is true after a success message and false after a fail or disconnect
            // message; other message types are ignored.
            if (msg.obj instanceof ConnectSuccessSendMsg) {
                isConnect = true;
                if (connectBluetoothListener != null)
                    connectBluetoothListener.connectSuccess();
            } else if (msg.obj instanceof ConnectFailSendMsg) {
                isConnect = false;
                if (connectBluetoothListener != null) {
                    connectBluetoothListener.connectFail();
                }
            } else if (msg.obj instanceof DisConnectSendMsg) {
                isConnect = false;
                if (connectBluetoothListener != null) {
                    connectBluetoothListener.disConnect();
                }
            }
        }
    };
}
