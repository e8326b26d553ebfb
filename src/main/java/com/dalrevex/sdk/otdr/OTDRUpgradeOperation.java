/*
 * Sends the "otdr upgrade" and "otdr backup" commands over the shared Bluetooth engine and reports
 * the outcome to one stored callback. Both requests write the same upgradeCallBack field, and
 * their engine callbacks read that field rather than their own parameter, so events go to
 * whichever callback was stored last. A shared timeout Runnable posts code 1: after 120000 ms for
 * upgrade and after 5000 ms for backup. Any reply, disconnect or write failure removes the
 * timeout.
 */
package com.dalrevex.sdk.otdr;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.OTDRCommands;
import com.dalrevex.sdk.operation.BaseOperation;

public class OTDRUpgradeOperation extends BaseOperation {
    /**
     * Holds the single OTDRUpgradeOperation instance handed out by getInstance.
     */
    private static OTDRUpgradeOperation otdrPingOperation;


    public static OTDRUpgradeOperation getInstance(){
        if(otdrPingOperation == null){
            otdrPingOperation = new OTDRUpgradeOperation();
        }
        return otdrPingOperation;
    }

    private UpgradeCallBack upgradeCallBack;
    private Handler handler = new Handler();
    private int interfaceIndex = 0;

    /**
     * The parameter named startPingCallBack is stored as upgradeCallBack and reached only through
     * that field.
     */
    public void upgrade(String url1, String version1, String url2, String version2,final UpgradeCallBack startPingCallBack){
        interfaceIndex = 1;
        this.upgradeCallBack = startPingCallBack;
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()){
            // The four arguments are joined with single spaces; for example "a", "1", "b", "2"
            // give "a 1 b 2", so a space inside any argument adds another separator.
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr upgrade",url1 + " " + version1+ " " + url2 + " " + version2), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    handler.removeCallbacks(timeoutRunable);
                    if (upgradeCallBack != null){
                        upgradeCallBack.onResult(new String(value));
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (upgradeCallBack != null){
                        upgradeCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    // Code 2 means the write failed; the posted timeout is removed so code 1
                    // does not follow.
                    handler.removeCallbacks(timeoutRunable);
                    if (upgradeCallBack != null){
                        upgradeCallBack.onFail(2,"蓝牙写入指令失败");
                    }
                }
            }, true);


            // 1000 * 120 = 120000 ms, two minutes, which is much longer than the 5000 ms used for
            // backup.
            handler.postDelayed(timeoutRunable, 1000 * 120);
        }else {
            if (upgradeCallBack != null){
                upgradeCallBack.bluetoothDisconnect();
            }
        }
    }


    public void backUp( final UpgradeCallBack startPingCallBack){
        interfaceIndex = 2;
        // Replaces the stored callback, so a reply or timeout from an earlier upgrade still in
        // flight is delivered here.
        this.upgradeCallBack = startPingCallBack;
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()){
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr backup"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    handler.removeCallbacks(timeoutRunable);
                    if (upgradeCallBack != null){
                        upgradeCallBack.onResult(new String(value));
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (upgradeCallBack != null){
                        upgradeCallBack.bluetoothDisconnect();
                    }
                }
                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    if (upgradeCallBack != null){
                        upgradeCallBack.onFail(2,"蓝牙写入指令失败");
                    }
                }
            }, true);


            handler.postDelayed(timeoutRunable,5000);
        }else {
            if (upgradeCallBack != null){
                upgradeCallBack.bluetoothDisconnect();
            }
        }
    }

    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {

            // Both request kinds report the same code 1 through the one callback; the check only
            // skips index 0.
            if (interfaceIndex == 1 || interfaceIndex == 2){
                if (upgradeCallBack != null){
                    upgradeCallBack.onFail(1,"设备响应超时");
                }

            }
        }
    };

    public interface UpgradeCallBack {
        void bluetoothDisconnect();

        void onFail(int code, String msg);

        void onResult(String result);
    }
}
