/*
 * Sends text commands for wavelength, power, stored history and calibration to a
 * Bluetooth-connected device through the shared BluetoothEngine singleton, and passes each reply
 * back to a listener. Every public request method first checks getConnectStatus(). When not
 * connected, it calls the listener's bluetoothDisconnect() at once and sends nothing; otherwise it
 * builds an FHP2Commands from the command words and arguments and waits for the engine's callback.
 * Replies are decoded with new String(bytes), so the platform default charset applies. The
 * wavelength, power and history-count queries report to listeners stored through the setters,
 * which must be called first; the history-entry and calibration methods take their listener per
 * call.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.bluetooth.BluetoothDevice;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.FHP2Commands;

public class GetPowerInfoOperation extends BaseOperation {

    /**
     * Receives the replies of getPowerWaveLength() and is set through setPowerWareLengthListener.
     */
    private GetPowerWaveLengthListener getPowerWaveLengthListener;
    /**
     * Receives the replies of getPowerValue() only; the calibration methods deliver to the
     * listener passed as their argument instead.
     */
    private GetPowerValueListener getPowerValueListener;
    /**
     * Receives the parsed count from getHistoryValue(); getHistory(int, ...) never reaches it
     * because its parameter of the same name shadows this field.
     */
    private GetHistoryLengthListener getHistoryLengthListener;

    public GetPowerInfoOperation() {
    }

    /**
     * 获取光功率波长
     */
    public void getPowerWaveLength() {
        // The connection flag is read only once, before sending; a disconnect after the send is
        // reported through the callback's disConnect() instead.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The anonymous callback reads the field when the reply arrives, not when the command
            // is sent, so the listener set at that later moment is the one called.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get wavelength"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    String result = new String(bytes);
                    // Unlike disConnect() and the offline branch, this path has no null check, so
                    // the listener must be set before calling while connected.
                    getPowerWaveLengthListener.getWaveLength(result);
                }

                @Override
                public void disConnect() {
                    if (getPowerWaveLengthListener != null) {
                        getPowerWaveLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getPowerWaveLengthListener.onFail();
                }
            });
        } else {
            if (getPowerWaveLengthListener != null) {
                getPowerWaveLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 获取光功率
     */
    public void getPowerValue() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get power"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    // No trimming is done, so any trailing newline the device sends stays in the
                    // string handed to the listener.
                    String result = new String(bytes);
                    getPowerValueListener.getPowerValue(result);
                }

                @Override
                public void disConnect() {
                    if (getPowerValueListener != null) {
                        getPowerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getPowerValueListener.onFail();
                }
            });
        } else {
            if (getPowerValueListener != null) {
                getPowerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 获取历史值
     */
    public void getHistoryValue() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Uses the same command word as getHistory(int, ...) but without an index argument;
            // the reply here is read as the number of stored entries.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get history"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    String result = new String(bytes);
                    // Only '\n' is stripped before parsing, so "25\n" gives 25. A reply such as
                    // "25\r\n" or any non-numeric text makes Integer.valueOf throw
                    // NumberFormatException inside the callback, and no listener method is called.
                    int length = Integer.valueOf(result.replace("\n", ""));
                    getHistoryLengthListener.getHistoryLength(length);
                }

                @Override
                public void disConnect() {
                    if (getHistoryLengthListener != null) {
                        getHistoryLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });
        } else {
            if (getHistoryLengthListener != null) {
                getHistoryLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Requests one stored history entry by index, sent as a second command argument (i = 3 becomes
     * "3"). The parameter named getHistoryLengthListener shadows the field, so every callback here
     * goes to the passed wavelength-type listener, and the entry text arrives through its
     * getWaveLength().
     */
    public void getHistory(int i, GetPowerWaveLengthListener getHistoryLengthListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get history", String.valueOf(i)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    String result = new String(bytes);
                    getHistoryLengthListener.getWaveLength(result);
                }

                @Override
                public void disConnect() {
                    if (getHistoryLengthListener != null) {
                        getHistoryLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });
        } else {
            if (getHistoryLengthListener != null) {
                getHistoryLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 校准操作
     */
    public void startCalibration(GetPowerValueListener powerValueListener) {
        // Sends "cal start" and hands the raw reply text to the given listener's getPowerValue().
        // The listener is captured per call, so separate calls can report to different listeners.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal start"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    String result = new String(bytes);
                    powerValueListener.getPowerValue(result);
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 停止校准
     */
    public void endCalibration(GetPowerValueListener powerValueListener) {
        // Follows the same flow as startCalibration, with the command "cal stop".
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal stop"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    String result = new String(bytes);
                    powerValueListener.getPowerValue(result);
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 选择校准档位
     */
    public void setLevel(int level, GetPowerValueListener powerValueListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The level is sent as its decimal text; for example, level 2 becomes the argument
            // "2".
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal level", String.valueOf(level)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    String result = new String(bytes);
                    powerValueListener.getPowerValue(result);
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 写一个值
     */
    public void writeValue(int level, float value, GetPowerValueListener powerValueListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // String.valueOf(float) decides the text sent. Level 2 with value 1.5f gives the
            // arguments "2" and "1.5", while a value below 0.001, such as 0.00001f, is sent as
            // "1.0E-5".
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal point", String.valueOf(level), String.valueOf(value)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] bytes) {
                    String result = new String(bytes);
                    powerValueListener.getPowerValue(result);
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) {
                        powerValueListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) {
                powerValueListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * The stored listeners are plain fields with no synchronization; replace them before issuing a
     * request, because a pending callback uses whichever listener is set when it fires.
     */
    public void setHistoryLengthListener(GetHistoryLengthListener getHistoryLengthListener) {
        this.getHistoryLengthListener = getHistoryLengthListener;
    }

    public void setPowerWareLengthListener(GetPowerWaveLengthListener getPowerWaveLengthListener) {
        this.getPowerWaveLengthListener = getPowerWaveLengthListener;
    }

    public void setPowerValueListener(GetPowerValueListener getPowerValueListener) {
        this.getPowerValueListener = getPowerValueListener;
    }

    public interface GetPowerWaveLengthListener {
        void getWaveLength(String waveLength);

        void onFail();

        void bluetoothDisconnect();
    }

    public interface GetPowerValueListener {

        void getPowerValue(String value);

        void onFail();

        void bluetoothDisconnect();
    }

    public interface GetHistoryLengthListener {

        void getHistoryLength(int length);

        void onFail();

        void bluetoothDisconnect();
    }

    /**
     * This class registers nothing and holds nothing open, so there is nothing to release here.
     */
    @Override
    public void close() {

    }
}
