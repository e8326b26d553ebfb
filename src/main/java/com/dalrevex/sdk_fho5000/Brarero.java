/*
 * Exposes the SDK's Bluetooth connection and mode-switch entry points through one eagerly created
 * singleton. Requests go out as messages through ServiceEngine. Connection results come back to a
 * main-thread Handler that the constructor registers with the engine, and it records the connected
 * flag and forwards each result to the single current listener. Mode switching is handed to a
 * lazily created SwitchModeOperation, whose callback relays results to the current
 * SwitchModeListener. Log output and crash logging are toggled through process-wide utilities.
 */
package com.dalrevex.sdk_fho5000;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothDeviceDTO;
import com.dalrevex.sdk_fho5000.operation.blue.SwitchModeOperation;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.serviceread.ConnectBluetoothReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.DisConnectBluetoothReadMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.ConnectFailSendMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.DisConnectSendMsg;
import com.dalrevex.sdk_fho5000.util.CrashHandler;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

public class Brarero {
    /**
     * Created when the class loads, so the handler is registered with ServiceEngine as soon as the
     * class is first used.
     */
    private static final Brarero ourInstance = new Brarero();

    public static Brarero getInstance() {
        return ourInstance;
    }

    private ConnectBluetoothListener connectBluetoothListener;

    private SwitchModeOperation switchModeOperation;
    private SwitchModeListener switchModeListener;

    private boolean isConnect;

    /**
     * 蓝牙连接回调
     */
    public interface ConnectBluetoothListener {
        /**
         * 连接成功
         */
        void connectSuccess();

        /**
         * 连接失败
         */
        void connectFail();

        /**
         * 断开连接
         */
        void disConnect();
    }

    /**
     * 开关状态
     */
    public enum Mode {
        /**
         * 测试对象
         */
        CAT,
        /**
         * OTDR
         */
        OTDR
    }

    /**
     * 开关状态回调
     */
    public interface SwitchModeListener {
        /**
         * 开关结果
         *
         * @param isSuccess true : 开关成功
         *                  false ： 开关失败
         */
        void switchResult(boolean isSuccess);

        /**
         * 蓝牙断开
         */
        void bluetoothDisconnect();
    }

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread sent
     * the result. Messages whose obj is none of the three types are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ConnectSuccessSendMsg) {
                //连接成功
                isConnect = true;
                if (connectBluetoothListener != null) {
                    connectBluetoothListener.connectSuccess();
                }
            } else if (msg.obj instanceof ConnectFailSendMsg) {
                //连接失败
                isConnect = false;
                if (connectBluetoothListener != null) {
                    connectBluetoothListener.connectFail();
                }
            } else if (msg.obj instanceof DisConnectSendMsg) {
                //断开连接
                isConnect = false;
                if (connectBluetoothListener != null) {
                    connectBluetoothListener.disConnect();
                }
            }
        }
    };

    private Brarero() {

        // Registered once in the private constructor, so every later connection result reaches
        // this handler.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 连接指定设备
     *
     * @param bluetoothDevice 连接的设备
     */
    public void connectBluetooth(BluetoothDevice bluetoothDevice) {
        ConnectBluetoothReadMsg readMsg;
        if (bluetoothDevice == null) {
            readMsg = new ConnectBluetoothReadMsg(null);
        } else {
            readMsg = new ConnectBluetoothReadMsg(new BluetoothDeviceDTO(bluetoothDevice));
        }
        ServiceEngine.getServiceEngine().sendDataToService(readMsg);
    }

    /**
     * 连接状态回调
     * 注意：回调会被替换
     *
     * @param listener 监听器
     */
    public void setConnectBluetoothListener(final ConnectBluetoothListener listener) {
        if (listener != null) {
            connectBluetoothListener = null;
        }
        // Only one listener is kept: a new call replaces the old one, and passing null stops
        // connection callbacks.
        connectBluetoothListener = listener;
    }

    /**
     * 断开蓝牙连接
     */
    public void disConnectBluetooth() {
        // Pending messages on the handler are dropped first, so a connection result already queued
        // is not delivered after the disconnect request.
        handler.removeCallbacksAndMessages(null);
        DisConnectBluetoothReadMsg readMsg = new DisConnectBluetoothReadMsg();
        ServiceEngine.getServiceEngine().sendDataToService(readMsg);
    }

    /**
     * 打开log日志
     */
    public void openLog() {
        // debug is a static flag, so this changes logging for every user of LogcatUtil in the
        // process.
        LogcatUtil.debug = true;
    }


    /**
     * 关闭log日志
     */
    public void closeLog() {
        LogcatUtil.debug = false;
    }

    /**
     * 打开崩溃日志监听功能
     *
     * @param application 应用application
     */
    public void setCrashLog(Application application) {
        CrashHandler.getInstance().init(application);
    }

    /**
     * 开关方式
     *
     * @param mode 模式
     */
    public void switchMode(Mode mode) {
        if (switchModeOperation == null) {
            switchModeOperation = new SwitchModeOperation();
        }
        // The callback is replaced on every call and reads switchModeListener only when a result
        // arrives. A listener set after switchMode therefore still receives that result.
        switchModeOperation.setSwitchModeCallback(new SwitchModeOperation.SwitchModeCallback() {
            @Override
            public void switchResult(boolean isSuccess) {
                if (switchModeListener != null) {
                    switchModeListener.switchResult(isSuccess);
                }
            }

            @Override
            public void unConnect() {
                if (switchModeListener != null) {
                    switchModeListener.bluetoothDisconnect();
                }
            }
        });
        // Both modes drive the same cat9607 switch: CAT turns it on and OTDR turns it off. A null
        // mode sends nothing.
        if (mode == Mode.CAT) {
            switchModeOperation.switchMode(SwitchModeOperation.Mode.cat9607, SwitchModeOperation.State.on);
        } else if (mode == Mode.OTDR) {
            switchModeOperation.switchMode(SwitchModeOperation.Mode.cat9607, SwitchModeOperation.State.off);
        }
    }

    /**
     * 设置开关状态回调
     * 注意：回调会被替换
     *
     * @param listener 监听器
     */
    public void setSwitchModeListener(final SwitchModeListener listener) {
        if (listener != null) {
            switchModeListener = null;
        }
        // Replaces any earlier listener; null silences switch results and disconnect notices.
        switchModeListener = listener;
    }


    /**
     * 关闭开关状态监听
     */
    public void closeSwitchModeListener() {
        if (switchModeOperation != null) {
            // Dropping the operation makes the next switchMode create a fresh one.
            switchModeOperation.close();
            switchModeOperation = null;
        }
    }
}
