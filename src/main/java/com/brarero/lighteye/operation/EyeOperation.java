/*
 * Drives a Bluetooth device through eye-mode commands: set the mode, set the threshold, start a
 * test, then fetch the binary result. Text replies build up in stringBuffer until an expected
 * token appears. When startEye sees "finish", it chains into getResult, which gathers bytes from a
 * 0x30 0x01 start marker up to a CR LF end. The bytes are delivered once 300 ms pass with no
 * further data. One Handler, buffer, byte queue and commandIndex serve every command, so
 * overlapping calls would overwrite one another's state. A single timeoutRunable reports failure
 * on whichever callback commandIndex selects.
 */
package com.brarero.lighteye.operation;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.CWDMCommands;
import com.dalrevex.sdk.util.StringUtils;

import java.util.LinkedList;

public class EyeOperation {
    /**
     * Created on the first getInstance call; listeners set through the setters stay on this one
     * instance.
     */
    private static EyeOperation operation;
    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
     * so timeouts and postData run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * 1 reg, 2 thred, 3 start, 4 result; timeoutRunable reads it to choose which callback gets the
     * failure.
     */
    private int commandIndex = 0;
    /**
     * A reply can arrive split over several onResult calls, so chunks are appended here before
     * tokens are searched.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private OtdrStartCallBack otdrStartCallBack;
    private OtdrThredCallBack otdrThredCallBack;
    private OtdrRegCallBack otdrRegCallBack;

    private EyeOperation() {
    }

    public static EyeOperation getInstance() {
        if (operation == null) {
            operation = new EyeOperation();
        }
        return operation;
    }

    /**
     * otdr eye set
     */
    public void otdrReg(String commands) {
        // Set before sending so a timeout during this command reports on the reg callback.
        commandIndex = 1;
        // Cancels any timeout still pending from an earlier command so it cannot fire during this
        // one.
        handler.removeCallbacks(timeoutRunable);
        // Clears leftover text so an "ok" from an earlier reply is not matched here.
        stringBuffer.delete(0, stringBuffer.length());
        // When not connected, nothing is sent and no timeout is posted; only bluetoothDisconnect
        // is reported.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The command is EYE_REG, a space and the caller's text, e.g. commands "1" gives "otdr
            // eye set 1".
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_REG + " " + commands), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    stringBuffer.append(StringUtils.bytesToString(value));
                    // A substring test on the whole accumulated text, so an "ok" split as "o" then
                    // "k" across chunks is still found.
                    if (stringBuffer.toString().contains("ok")) {
                        handler.removeCallbacks(timeoutRunable);
                        stringBuffer.delete(0, stringBuffer.length());
                        if (otdrRegCallBack != null)
                            otdrRegCallBack.onSuccess();
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrRegCallBack != null)
                        otdrRegCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrRegCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            // If no reply containing "ok" comes within 3000 ms, timeoutRunable reports code -2 on
            // the reg callback.
            handler.postDelayed(timeoutRunable, 3000);
        } else {
            if (otdrRegCallBack != null)
                otdrRegCallBack.bluetoothDisconnect();
        }
    }

    /**
     * otdr eye thred thred
     */
    public void setThred(String thred) {
        // Same flow as otdrReg; thred "10" sends "otdr eye thred 10", whose reply "otdr eye thred
        // 10 ok" satisfies the check.
        commandIndex = 2;
        handler.removeCallbacks(timeoutRunable);
        stringBuffer.delete(0, stringBuffer.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_THRED + " " + thred), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    stringBuffer.append(StringUtils.bytesToString(value));
                    if (stringBuffer.toString().contains("ok")) {
                        handler.removeCallbacks(timeoutRunable);
                        stringBuffer.delete(0, stringBuffer.length());
                        if (otdrThredCallBack != null)
                            otdrThredCallBack.onSuccess();
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrThredCallBack != null)
                        otdrThredCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrThredCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            handler.postDelayed(timeoutRunable, 3000);
        } else {
            if (otdrThredCallBack != null)
                    otdrThredCallBack.bluetoothDisconnect();
        }
    }

    /**
     * otdr eye start
     */
    public void startEye() {
        // Index 3 routes a timeout during the test to the start callback.
        commandIndex = 3;
        stringBuffer.delete(0, stringBuffer.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_START), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    stringBuffer.append(StringUtils.bytesToString(value));
                    System.out.println(">>>>>>" + stringBuffer.toString());
                    // "ok", "start" and "finish" are checked in order and every match acts; each
                    // removes the text up to and including its token.
                    if (stringBuffer.toString().contains("ok")) {
                        handler.removeCallbacks(timeoutRunable);
                        // Only the text through "ok" (its index plus 2) is removed, so later parts
                        // of the same buffer can still match "start" or "finish".
                        stringBuffer.delete(0, stringBuffer.indexOf("ok") + 2);
                    }
                    if (stringBuffer.toString().contains("start")) {
                        //正在测试
                        stringBuffer.delete(0, stringBuffer.indexOf("start") + 5);
                        if (otdrStartCallBack != null)
                            otdrStartCallBack.onStart();
                    }
                    // On "finish" the whole buffer is dropped, onFinish runs, and then the result
                    // request is sent from inside this callback.
                    if (stringBuffer.toString().contains("finish")) {
                        stringBuffer.delete(0, stringBuffer.length());
                        if (otdrStartCallBack != null)
                            otdrStartCallBack.onFinish();
                        getResult();
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrStartCallBack != null)
                        otdrStartCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrStartCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            // 30000 ms allows for the test run; expiry reports on the start callback.
            handler.postDelayed(timeoutRunable, 30000);
        } else {
            if (otdrStartCallBack != null)
                otdrStartCallBack.bluetoothDisconnect();
        }
    }

    /**
     * otdr eye get result
     */
    private void getResult() {
        // Index 4 keeps timeouts on the start callback, which also receives the result bytes.
        commandIndex = 4;
        // Empties the queue so the next chunk is tested for the start marker.
        bytesQueue.clear();
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_RESULT), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] value) {
                    // Each new chunk cancels a pending delivery, so postData runs only 300 ms
                    // after the last chunk that ended in CR LF.
                    handler.removeCallbacks(postData);
                    // While the queue is empty, any chunk not beginning with 0x30 0x01 (such as
                    // echoed text) is dropped; chunks under two bytes are ignored.
                    if (bytesQueue.size() == 0) {
                        // the result data starts with 0x30 0x01
                        if (value.length < 2)
                            return;
                        if (value[0] == 0x30 && value[1] == 0x01) {
                            System.out.println(">>>>>>判断到了开始符");
                            for (byte b : value) {
                                bytesQueue.add(b);
                            }
                        }
                    } else {
                        for (byte b : value) {
                            bytesQueue.add(b);
                        }
                    }
                    // The end test looks only at the last two bytes of the current chunk, so a CR
                    // LF split across two chunks does not trigger delivery.
                    if (bytesQueue.size() > 0 && value.length >= 2) {
                        if (value[value.length - 2] == 0x0D && value[value.length - 1] == 0x0A) {
                            System.out.println(">>>>>>获取到结束符");
                            handler.postDelayed(postData, 300);
                        }
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrStartCallBack != null)
                        otdrStartCallBack.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrStartCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            handler.postDelayed(timeoutRunable, 30000);
        } else {
            if (otdrStartCallBack != null)
                otdrStartCallBack.bluetoothDisconnect();
        }
    }

    /**
     * Reports for reg (1) and thred (2) on their own callbacks, and for start (3) or result (4)
     * on the start callback.
     */
    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {
            if (commandIndex == 1) {
                otdrRegCallBack.onFail(-2, "响应超时");
            } else if (commandIndex == 2) {
                otdrThredCallBack.onFail(-2, "响应超时");
            } else if ((commandIndex == 3 || commandIndex == 4) && otdrStartCallBack != null) {
                otdrStartCallBack.onFail(-2, "响应超时");
            }
        }
    };

    /**
     * Result bytes in arrival order, filled by getResult's callback and drained by postData.
     */
    LinkedList<Byte> bytesQueue = new LinkedList<>();
    private Runnable postData = new Runnable() {
        @Override
        public void run() {
            // Cancels the result timeout once data is handed over.
            handler.removeCallbacks(timeoutRunable);
            if (otdrStartCallBack != null) {
                // Copies the queue into a boxed Byte array; the queue is cleared only after
                // onResult returns.
                Byte[] bytes = new Byte[bytesQueue.size()];
                bytesQueue.toArray(bytes);
                otdrStartCallBack.onResult(bytes);
                bytesQueue.clear();
            }
        }
    };

    /**
     * Serves both the start and result commands: onStart, onFinish, onResult with the collected
     * bytes, and their failures.
     */
    public interface OtdrStartCallBack {
        void onStart();

        void onFinish();

        void onResult(Byte[] bytes);

        /**
         * Code -1 means the Bluetooth write failed; -2 means no expected reply came before the
         * timeout.
         */
        void onFail(int code, String msg);

        void bluetoothDisconnect();
    }

    /**
     * Holds one listener; setting it again replaces the previous one, and null silences most
     * reports.
     */
    public void setOtdrStartCallBack(OtdrStartCallBack otdrStartCallBack) {
        this.otdrStartCallBack = otdrStartCallBack;
    }

    /**
     * Receives the outcome of setThred.
     */
    public interface OtdrThredCallBack {
        void onSuccess();

        void onFail(int code, String msg);

        void bluetoothDisconnect();
    }

    public void setOtdrThredCallBack(OtdrThredCallBack otdrThredCallBack) {
        this.otdrThredCallBack = otdrThredCallBack;
    }

    /**
     * Receives the outcome of otdrReg.
     */
    public interface OtdrRegCallBack {
        void onSuccess();

        void onFail(int code, String msg);

        void bluetoothDisconnect();
    }

    public void setOtdrRegCallBack(OtdrRegCallBack otdrRegCallBack) {
        this.otdrRegCallBack = otdrRegCallBack;
    }
}
