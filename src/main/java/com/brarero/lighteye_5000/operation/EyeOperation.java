/*
 * Runs an EYE test on a Bluetooth-connected device through one shared instance. otdrReg and
 * setThred each send one text command and wait for "ok". startEye sends the start command, reports
 * the "start" and "finish" markers, and on "finish" calls getResult to collect a binary result
 * frame. Each command sets commandIndex so the single timeout runnable knows which callback to
 * fail. Text replies build up in stringBuffer and result bytes in bytesQueue, and both are reused
 * across commands.
 */
package com.brarero.lighteye_5000.operation;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.CWDMCommands;
import com.dalrevex.sdk_fho5000.util.StringUtils;

import java.util.LinkedList;

public class EyeOperation {

    private static EyeOperation operation;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * getInstance must first run on a thread that has a Looper. Every timeout and postData then
     * runs on that thread.
     */
    private Handler handler = new Handler();

    //标记当前的指令
    private int commandIndex = 0;
    /**
     * Collects reply text across Bluetooth chunks, so a token split over two chunks, such as "o"
     * then "k", is still found. Each command clears it before it sends.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    private OtdrRegCallBack otdrRegCallBack;

    private OtdrThredCallBack otdrThredCallBack;

    private OtdrStartCallBack otdrStartCallBack;

    /**
     * Reports a timeout for commands 1 and 2 on their own callbacks, and for commandIndex 3 or 4
     * on the start callback.
     */
    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {

            // commandIndex is read when the timeout fires, not when it was posted, so the failure
            // goes to the callback of whichever command ran last.
            if (commandIndex == 1) {
                otdrRegCallBack.onFail(-2, "响应超时");
            } else if (commandIndex == 2) {
                otdrThredCallBack.onFail(-2, "响应超时");
            } else if ((commandIndex == 3 || commandIndex == 4) && otdrStartCallBack != null) {
                otdrStartCallBack.onFail(-2, "响应超时");
            }
        }
    };

    private EyeOperation() {

    }

    /**
     * Builds the instance on the first call and returns it on every later call, so all callers
     * share its callbacks, buffers and timeout.
     */
    public static EyeOperation getInstance() {
        if (operation == null) {
            operation = new EyeOperation();
        }
        return operation;
    }

    /**
     * @param val 待注册波长
     * @descrition 设置注册波长
     */
    public void otdrReg(String val) {
        // Set before sending so that a timeout during this command is reported on otdrRegCallBack.
        commandIndex = 1;
        // Clears leftover text so that an "ok" from an earlier reply cannot count as success here.
        stringBuffer.delete(0, stringBuffer.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The sent text is EYE_REG, a single space, then val unchanged.
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_REG + " " + val), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    stringBuffer.append(StringUtils.bytesToString(data));
                    if (stringBuffer.toString().contains("ok")) {
                        // removeCallbacks drops every pending post of this one runnable, so this
                        // also cancels any timeout still pending from an earlier command.
                        handler.removeCallbacks(timeoutRunable);
                        if (otdrRegCallBack != null) {
                            otdrRegCallBack.onSuccess();
                        }
                    }

                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrRegCallBack != null) {
                        otdrRegCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrRegCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            // Cancelled when "ok" arrives, or on a disconnect or write failure.
            handler.postDelayed(timeoutRunable, 3 * 1000);
        } else {
            // When not connected, nothing is sent and no timeout is posted, but commandIndex has
            // already changed to 1.
            if (otdrRegCallBack != null) {
                otdrRegCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * @param val 设置的阈值
     * @descrition 设置阈值
     */
    public void setThred(String val) {
        // Works like otdrReg, but with index 2, EYE_THRED and otdrThredCallBack, and with the same
        // 3 second timeout.
        commandIndex = 2;
        stringBuffer.delete(0, stringBuffer.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_THRED + " " + val), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    stringBuffer.append(StringUtils.bytesToString(data));
                    if (stringBuffer.toString().contains("ok")) {
                        handler.removeCallbacks(timeoutRunable);
                        if (otdrThredCallBack != null) {
                            otdrThredCallBack.onSuccess();
                        }
                    }

                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrThredCallBack != null) {
                        otdrThredCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrThredCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            handler.postDelayed(timeoutRunable, 3 * 1000);
        } else {
            if (otdrThredCallBack != null) {
                otdrThredCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * @descrition 启动EYE测试
     */
    public void startEye() {
        // Index 3 routes a timeout during the start phase to otdrStartCallBack.
        commandIndex = 3;
        stringBuffer.delete(0, stringBuffer.length());
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_START), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    stringBuffer.append(StringUtils.bytesToString(data));
                    System.out.println(">>>>>>"+stringBuffer.toString());
                    // The checks run in order ok, start, finish, and every match acts.
                    // Each match removes the text up to and including its token, so the next token
                    // is judged on the text after it.
                    if (stringBuffer.toString().contains("ok")) {
                        // Only "ok" cancels the 30 second timeout. The "start" and "finish"
                        // markers leave it running until getResult replaces it.
                        handler.removeCallbacks(timeoutRunable);
                        // Example: the buffer "ok start" becomes " start" here, so the next check
                        // still finds "start" in the same chunk.
                        stringBuffer.delete(0, stringBuffer.indexOf("ok") + 2);
                    }
                    if (stringBuffer.toString().contains("start")) {
                        stringBuffer.delete(0, stringBuffer.indexOf("start") + 5);
                        if (otdrStartCallBack != null) {
                            otdrStartCallBack.onStart();
                        }
                    }
                    if (stringBuffer.toString().contains("finish")) {
                        stringBuffer.delete(0, stringBuffer.indexOf("finish") + 6);
                        if (otdrStartCallBack != null) {
                            otdrStartCallBack.onFinish();
                        }
                        // Called from inside this reply handler. It moves commandIndex to 4,
                        // clears bytesQueue and posts a new 30 second timeout.
                        getResult();
                    }
                }

                @Override
                public void disConnect() {
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrStartCallBack != null) {
                        otdrStartCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrStartCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            // 30 seconds here, against 3 seconds for the set commands.
            handler.postDelayed(timeoutRunable, 30 * 1000);
        } else {
            if (otdrStartCallBack != null) {
                otdrStartCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * Gathers the bytes of one result frame across chunks. getResult clears it first, and postData
     * clears it after delivery.
     */
    LinkedList<Byte> bytesQueue = new LinkedList<>();

    /**
     * Delivers the frame once no chunk has arrived for 300 ms after a chunk ending in CR LF. If
     * otdrStartCallBack is null, the queue is left uncleared.
     */
    private Runnable postData = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeoutRunable);
            if (otdrStartCallBack != null) {
                // Copies the queue into a boxed Byte array before clearing it, so the callback
                // keeps its own copy.
                Byte[] bytes = new Byte[bytesQueue.size()];
                bytesQueue.toArray(bytes);
                otdrStartCallBack.onResult(bytes);
                bytesQueue.clear();
            }
        }
    };

    /**
     * @descrition 获取eye测试结果
     */
    private void getResult() {
        commandIndex = 4;
        bytesQueue.clear();
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands(EYECommands.EYE_RESULT), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // Each new chunk cancels any pending delivery, so a frame that goes on after a
                    // CR LF is not cut short.
                    handler.removeCallbacks(postData);
                    if (bytesQueue.size() == 0) {
                        // Before a frame has begun, chunks shorter than two bytes are ignored.
                        if (data.length < 2) {
                            return;
                        }
                        // A frame starts only with a chunk whose first two bytes are 0x30 and
                        // 0x01. Earlier chunks without them are dropped.
                        if (data[0] == 0x30 && data[1] == 0x01) {
                            System.out.println(">>>>>>判断到了开始符");
                            for (byte ba : data) {
                                bytesQueue.add(ba);
                            }
                        }
                    } else {
                        // Once a frame has begun, every chunk is appended whole, and no start
                        // bytes are checked.
                        for (byte ba : data) {
                            bytesQueue.add(ba);
                        }
                    }

                    // 收到以\r\n结尾的数据后延时发送结果
                    if (bytesQueue.size() > 0 && data.length >= 2 && (data[data.length - 2] == 0x0d && data[data.length - 1] == 0x0a)) {
                        System.out.println(">>>>>>获取到结束符");
                        handler.postDelayed(postData, 300);
                    }

                }

                @Override
                public void disConnect() {
                    // The result phase reports a disconnect on the start callback, since it
                    // continues the test that startEye began.
                    handler.removeCallbacks(timeoutRunable);
                    if (otdrStartCallBack != null) {
                        otdrStartCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    handler.removeCallbacks(timeoutRunable);
                    otdrStartCallBack.onFail(-1, "蓝牙写入指令失败");
                }
            });
            // With commandIndex at 4, a timeout here is reported on otdrStartCallBack. postData
            // cancels it when the frame is delivered.
            handler.postDelayed(timeoutRunable, 30 * 1000);
        } else {
            if (otdrStartCallBack != null) {
                otdrStartCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * Replaces any earlier callback. Both startEye and the result phase report to it.
     */
    public void setOtdrStartCallBack(OtdrStartCallBack otdrStartCallBack) {
        this.otdrStartCallBack = otdrStartCallBack;
    }

    public void setOtdrThredCallBack(OtdrThredCallBack otdrThredCallBack) {
        this.otdrThredCallBack = otdrThredCallBack;
    }

    public void setOtdrRegCallBack(OtdrRegCallBack otdrRegCallBack) {
        this.otdrRegCallBack = otdrRegCallBack;
    }

    /**
     * Reports the whole test: onStart for the "start" marker, onFinish for "finish", onResult for
     * the collected frame, and onFail with -1 for a write failure or -2 for a timeout.
     */
    public interface OtdrStartCallBack {

        void onStart();

        void onFinish();

        void onResult(Byte[] bytes);

        void onFail(int errorCode, String msg);

        void bluetoothDisconnect();
    }

    /**
     * Reports the threshold command: onSuccess once "ok" is seen, onFail with -1 or -2, or a
     * disconnect.
     */
    public interface OtdrThredCallBack {

        void onSuccess();

        void onFail(int errorCode, String msg);

        void bluetoothDisconnect();
    }

    /**
     * Reports the wavelength registration command with the same codes as the threshold callback.
     */
    public interface OtdrRegCallBack {

        void onSuccess();

        void onFail(int errorCode, String msg);

        void bluetoothDisconnect();
    }
}
