/*
 * Sends the "otdr ping" and "otdr ping stop" commands over the shared Bluetooth engine. Each
 * reply, disconnect, write failure or timeout is passed to a callback the caller supplies. One
 * lazily created instance holds the latest start and stop callbacks and an interfaceIndex that
 * records which request was sent last. A single shared timeout Runnable reads that index to choose
 * which callback gets code 1. Each request posts the timeout 5000 ms after handing its command to
 * the engine, and every engine callback removes it, so the most recent call decides where a
 * pending timeout goes.
 */
package com.dalrevex.sdk.otdr;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.OTDRCommands;
import com.dalrevex.sdk.operation.BaseOperation;

public class OTDRPingOperation extends BaseOperation {
    private static OTDRPingOperation otdrPingOperation;
    /**
     * Creates the instance on the first call; later calls return the same object, with whatever
     * callbacks it already stores.
     */
    public static OTDRPingOperation getInstance(){
        if(otdrPingOperation == null){
            otdrPingOperation = new OTDRPingOperation();
        }
        return otdrPingOperation;
    }

    private StartPingCallBack startPingCallBack;
    private StopPingCallBack stopPingCallBack;
    /**
     * Handler built with no Looper argument, so it binds to the looper of the thread that
     * constructs the instance, and the timeout runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 0 before any request, 1 after startPing, 2 after stopPing; timeoutRunable uses it to pick
     * the callback.
     */
    private int interfaceIndex = 0;

   public void startPing(String pingAddress, final StartPingCallBack startPingCallBack){
        // Set before sending so that a timeout firing for this request reaches the start callback.
        interfaceIndex = 1;
       this.startPingCallBack = startPingCallBack;
       // When not connected, no command is sent and no timeout is posted; only bluetoothDisconnect
       // is reported.
       if (BluetoothEngine.getBluetoothEngine().getConnectStatus()){
           // Appending "" turns a null address into the text "null" rather than passing null into
           // the command.
           BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr ping",pingAddress + ""), new BluetoothEngine.BluetoothResultCallBack() {
               @Override
               public void onResult(BluetoothDevice device, byte[] value) {
                   // Removing the pending timeout keeps onFail(1) from following a result that
                   // already arrived.
                   handler.removeCallbacks(timeoutRunable);

                   if (startPingCallBack != null){
                       // The reply bytes are decoded with the platform default charset.
                       startPingCallBack.onResult(new String(value));
                   }
               }

               @Override
               public void disConnect() {
                   handler.removeCallbacks(timeoutRunable);
                   if (startPingCallBack != null){
                       startPingCallBack.bluetoothDisconnect();
                   }
               }

               @Override
               public void onWriteFailed() {
                   // Code 2 means the write failed. The timeout is cancelled here, so code 1
                   // does not follow.
                   handler.removeCallbacks(timeoutRunable);
                   if (startPingCallBack != null){
                       startPingCallBack.onFail(2,"蓝牙写入指令失败");
                   }
               }
           }, true);


           // Five seconds with no engine callback makes timeoutRunable report onFail with code 1.
           handler.postDelayed(timeoutRunable, 5000);
       }else {
           if (startPingCallBack != null){
               startPingCallBack.bluetoothDisconnect();
           }
       }
    }


    public void stopPing(final StopPingCallBack stopPingCallBack){
        // Switches the shared timeout to the stop callback, including for any start request still
        // pending.
        interfaceIndex = 2;
        this.stopPingCallBack = stopPingCallBack;
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()){
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr ping stop"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    handler.removeCallbacks(timeoutRunable);

                    if (stopPingCallBack != null){
                        stopPingCallBack.onResult(new String(value));
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (stopPingCallBack != null){
                        stopPingCallBack.bluetoothDisconnect();
                    }
                }
                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    if (stopPingCallBack != null){
                        stopPingCallBack.onFail(2,"蓝牙写入指令失败");
                    }
                }
            }, true);


            handler.postDelayed(timeoutRunable,5000);
        }else {
            if (stopPingCallBack != null){
                stopPingCallBack.bluetoothDisconnect();
            }
        }
    }

    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {

            // Index 1 reports to the start callback and 2 to the stop callback; any other value
            // reports nothing.
            if (interfaceIndex == 1){
                if (startPingCallBack != null){
                    startPingCallBack.onFail(1,"设备响应超时");
                }

            }else  if (interfaceIndex == 2){
                if (stopPingCallBack != null){
                    stopPingCallBack.onFail(1,"设备响应超时");
                }
            }
        }
    };

    public interface StartPingCallBack {
        void bluetoothDisconnect();

        void onFail(int code, String msg);

        void onResult(String result);
    }

    public interface StopPingCallBack {
        void bluetoothDisconnect();

        void onFail(int code, String msg);

        void onResult(String result);
    }
}
