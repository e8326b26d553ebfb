/*
 * Sends ping start and stop commands to the connected device over the shared BluetoothEngine and
 * passes each reply, disconnect or write failure to the caller's callback. startPing and stopPing
 * each record which call is active in interfaceIndex, store the callback in a field, send the
 * command, then post one shared timeout Runnable on the Handler five seconds later. Each Bluetooth
 * callback removes that Runnable before forwarding, so a reply within five seconds prevents the
 * timeout. If the engine reports no connection, nothing is sent, no timeout is posted and
 * bluetoothDisconnect is called at once.
 */
package com.dalrevex.sdk_fho5000.otdr;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.OTDRCommands;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;

/**
 * 设备Ping操作封装类
 */
public class OTDRPingOperation extends BaseOperation {
    /**
     * Single instance created lazily by getInstance; its Handler comes from the no-argument
     * constructor, so timeouts run on the Looper of the thread that first calls getInstance.
     */
    private static OTDRPingOperation otdrPingOperation;
    // 开始ping回调
    private StartPingCallBack startPingCallBack;
    // 停止ping回调
    private StopPingCallBack stopPingCallBack;
    // 当前调用的接口（1开始ping，2停止ping）
    private int interfaceIndex = 0;
    // 超时机制
    private Handler handler = new Handler();
    // 单例
    public static OTDRPingOperation getInstance() {
        if (otdrPingOperation == null) {
            otdrPingOperation = new OTDRPingOperation();
        }
        return otdrPingOperation;
    }

    // 超时机制
    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {
            // interfaceIndex picks the target, so a timeout goes to the callback of whichever of
            // startPing or stopPing was called last; code 1 marks a timeout and code 2 a failed
            // Bluetooth write.
            if (interfaceIndex == 1) {
                if (startPingCallBack != null)
                    startPingCallBack.onFail(1, "设备响应超时");
            } else if (interfaceIndex == 2) {
                if (stopPingCallBack != null)
                    stopPingCallBack.onFail(1, "设备响应超时");
            }
        }
    };

    /**
     * 开始Ping
     * @param ipString ping的ip地址字符串
     * @param startPingCallBack 开始ping回调
     */
    public void startPing(String ipString, StartPingCallBack startPingCallBack) {
        // The index and callback field are set before sending so that the timeout Runnable already
        // points at this request when the five-second timer fires.
        interfaceIndex = 1;
        this.startPingCallBack = startPingCallBack;
        // 发送数据
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The ping target is the command's argument; string concatenation turns a null
            // ipString into the text "null".
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr ping", "" + ipString), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // removeCallbacks drops every pending post of the shared timeout Runnable,
                    // including one posted by stopPing.
                    handler.removeCallbacks(timeoutRunable);
                    // startPingCallBack here is the method parameter captured by the anonymous
                    // class, so the reply goes to the callback given to this call even if a later
                    // startPing has replaced the field.
                    if (startPingCallBack != null)
                        startPingCallBack.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (startPingCallBack != null)
                        startPingCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    if (startPingCallBack != null)
                        startPingCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);
            // 启动超时机制
            handler.postDelayed(timeoutRunable, 5 * 1000);
        } else {
            // No connection: nothing is sent and no timeout is started.
            if (startPingCallBack != null)
                startPingCallBack.bluetoothDisconnect();
        }
    }

    /**
     * 停止ping
     * @param stopPingCallBack 停止ping回调
     */
    public void stopPing(StopPingCallBack stopPingCallBack) {
        // Same flow as startPing, with the stop command and no argument; index 2 sends a later
        // timeout to the stop callback.
        interfaceIndex = 2;
        this.stopPingCallBack = stopPingCallBack;
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr ping stop"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    // Like startPing, this uses the captured parameter rather than the field.
                    if (stopPingCallBack != null)
                        stopPingCallBack.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (stopPingCallBack != null)
                        stopPingCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    if (stopPingCallBack != null)
                        stopPingCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);
            // 启动超时机制
            handler.postDelayed(timeoutRunable, 5 * 1000);
        } else {
            if (stopPingCallBack != null)
                stopPingCallBack.bluetoothDisconnect();
        }
    }


    /**
     * 停止ping回调
     */
    public interface StopPingCallBack {
        /**
         * 结果返回
         * @param result ping结果
         */
        void onResult(String result);

        /**
         * 蓝牙断开
         */
        void bluetoothDisconnect();

        /**
         * 操作失败
         * @param errCode 失败操作码
         * @param errMsg 失败信息
         */
        void onFail(int errCode, String errMsg);
    }

    /**
     * 开始ping回调
     */
    public interface StartPingCallBack {
        /**
         * 结果返回
         * @param result ping结果
         */
        void onResult(String result);

        /**
         * 蓝牙断开
         */
        void bluetoothDisconnect();

        /**
         * 操作失败
         * @param errCode 失败操作码
         * @param errMsg 失败信息
         */
        void onFail(int errCode, String errMsg);
    }
}
