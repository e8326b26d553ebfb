/*
 * Sends upgrade and backup commands to the device through BluetoothEngine and reports the outcome
 * to one shared UpgradeCallBack. Both upgrade and backUp store the callback in the same field,
 * mark the active call in interfaceIndex, send the command and post a shared timeout Runnable on
 * the Handler: 120 seconds for upgrade and 5 seconds for backUp. Each Bluetooth result, disconnect
 * or write failure cancels that Runnable before forwarding. Without a connection the callback gets
 * bluetoothDisconnect and nothing is sent.
 */
package com.dalrevex.sdk_fho5000.otdr;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.OTDRCommands;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;

/**
 *  设备升级操作
 */
public class OTDRUpgradeOperation extends BaseOperation {
    private Handler handler = new Handler();
    private static OTDRUpgradeOperation otdrUpgradeOperation;
    private int interfaceIndex = 0;

    /**
     * Lazily created single instance; its Handler is bound to the Looper of the thread that first
     * calls this.
     */
    public static OTDRUpgradeOperation getInstance() {
        if (otdrUpgradeOperation == null) {
            otdrUpgradeOperation = new OTDRUpgradeOperation();
        }
        return otdrUpgradeOperation;
    }

    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {
            // Indices 1 and 2 both report to the same callback, so a timeout from either call ends
            // as onFail with code 1.
            if (interfaceIndex == 1 || interfaceIndex == 2) {
                if (upgradeCallBack != null)
                    upgradeCallBack.onFail(1, "设备响应超时");
            }
        }
    };

    /**
     * Shared by upgrade and backUp; the inner Bluetooth callbacks read this field rather than
     * their parameter, so a reply to an earlier call goes to whichever callback was stored last.
     */
    private UpgradeCallBack upgradeCallBack;

    /**
     * 升级
     * @param upgradeType 升级类型
     * @param fileSize 升级文件大小
     * @param ip ip
     * @param fileName 文件名称
     * @param upgradeCallBack 升级回调
     */
    public void upgrade(String upgradeType, String fileSize, String ip, String fileName, UpgradeCallBack upgradeCallBack) {
        interfaceIndex = 1;
        this.upgradeCallBack = upgradeCallBack;
        // 发送数据
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Arguments are joined with single spaces in the order type, size, ip, file name, e.g.
            // type "full", size "2048" and file "a.bin" put "full 2048" before the ip and "a.bin"
            // after it.
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr upgrade", upgradeType + " " + fileSize + " " + ip + " " + fileName), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    if (OTDRUpgradeOperation.this.upgradeCallBack != null)
                        OTDRUpgradeOperation.this.upgradeCallBack.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (OTDRUpgradeOperation.this.upgradeCallBack != null)
                        OTDRUpgradeOperation.this.upgradeCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    if (OTDRUpgradeOperation.this.upgradeCallBack != null)
                        OTDRUpgradeOperation.this.upgradeCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);
            // Upgrade waits 120 seconds before reporting a timeout, against 5 seconds for backUp.
            handler.postDelayed(timeoutRunable, 120 * 1000);
        } else {
            if (upgradeCallBack != null)
                upgradeCallBack.bluetoothDisconnect();
        }
    }

    /**
     * 备份
     * @param upgradeCallBack 备份回调
     */
    public void backUp(UpgradeCallBack upgradeCallBack) {
        // Same flow as upgrade, with the backup command and no arguments.
        interfaceIndex = 2;
        this.upgradeCallBack = upgradeCallBack;
        // 发送数据
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr backup"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    if (OTDRUpgradeOperation.this.upgradeCallBack != null)
                        OTDRUpgradeOperation.this.upgradeCallBack.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (OTDRUpgradeOperation.this.upgradeCallBack != null)
                        OTDRUpgradeOperation.this.upgradeCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    if (OTDRUpgradeOperation.this.upgradeCallBack != null)
                        OTDRUpgradeOperation.this.upgradeCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);
            handler.postDelayed(timeoutRunable, 5 * 1000);
        } else {
            if (upgradeCallBack != null)
                upgradeCallBack.bluetoothDisconnect();
        }
    }


    /**
     * onFail receives code 1 for a timeout and code 2 for a failed Bluetooth write.
     */
    public interface UpgradeCallBack {
        //结果
        void onResult(String result);

        //蓝牙断开
        void bluetoothDisconnect();

        /**
         * 操作失败
         * @param errCode 失败操作码
         * @param errMsg 失败信息
         */
        void onFail(int errCode, String errMsg);
    }
}
