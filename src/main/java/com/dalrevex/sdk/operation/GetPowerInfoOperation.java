/*
 * Sends text commands to a Bluetooth-connected device through the shared BluetoothEngine and hands
 * each reply back to a listener as a string or a number. Each public request method first checks
 * the engine's connection status. When connected, it sends one FHP2Commands built from a command
 * word and optional arguments, and an anonymous callback routes the reply, a disconnect or a write
 * failure to the listener. When not connected, nothing is sent and the listener's
 * bluetoothDisconnect runs at once on the caller's thread. The first three queries read listeners
 * stored through the setters, so the matching setter must be called first; the history-entry and
 * calibration methods take their listener as an argument.
 */
package com.dalrevex.sdk.operation;

import android.bluetooth.BluetoothDevice;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.FHP2Commands;

public class GetPowerInfoOperation extends BaseOperation {
    /**
     * Read when a reply arrives, not when the request is sent, so replacing it between the two
     * changes who gets the answer.
     */
    private GetPowerWaveLengthListener getPowerWaveLengthListener;
    private GetPowerValueListener getPowerValueListener;
    private GetHistoryLengthListener getHistoryLengthListener;

    /**
     * Sends "get wavelength" with no arguments and passes the reply to getWaveLength without
     * parsing it.
     */
    public void getPowerWaveLength() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get wavelength"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // The bytes are decoded with the platform default charset, and any line break
                    // the device sends is kept, unlike in getHistoryValue.
                    getPowerWaveLengthListener.getWaveLength(new String(data));
                }

                @Override
                public void disConnect() {
                    // A disconnect reported after sending reaches the listener the same way as the
                    // not-connected case below.
                    if (getPowerWaveLengthListener != null) getPowerWaveLengthListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    getPowerWaveLengthListener.onFail();
                }
            });
        } else {
            // Not connected: no command is queued, so a caller that retries must call this method
            // again itself.
            if (getPowerWaveLengthListener != null) getPowerWaveLengthListener.bluetoothDisconnect();
        }
    }

    /**
     * Sends "get power" and passes the decoded reply to the stored GetPowerValueListener as a raw
     * string.
     */
    public void getPowerValue() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get power"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    getPowerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if (getPowerValueListener != null) getPowerValueListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    getPowerValueListener.onFail();
                }
            });
        } else {
            if (getPowerValueListener != null) getPowerValueListener.bluetoothDisconnect();
        }
    }

    /**
     * Sends "get history" with no argument and expects the reply to be a decimal count of stored
     * entries.
     */
    public void getHistoryValue() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get history"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    // Only '\n' is removed before parsing, so "12\n" becomes 12. A reply
                    // containing '\r', spaces or other non-digits makes Integer.valueOf throw
                    // NumberFormatException inside this callback.
                    getHistoryLengthListener.getHistoryLength(Integer.valueOf(new String(data).replace("\n", "")));
                }

                @Override
                public void disConnect() {
                    if (getHistoryLengthListener != null) getHistoryLengthListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });
        } else {
            if (getHistoryLengthListener != null) getHistoryLengthListener.bluetoothDisconnect();
        }
    }

    /**
     * Sends "get history" with the index as a second argument, so index 3 sends the arguments "get
     * history" and "3". Inside this method the parameter, a GetPowerWaveLengthListener, hides the
     * field of the same name, so the reply string arrives through getWaveLength and the stored
     * history listener is untouched.
     */
    public void getHistory(int index, GetPowerWaveLengthListener getHistoryLengthListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("get history", String.valueOf(index)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    getHistoryLengthListener.getWaveLength(new String(data));
                }

                @Override
                public void disConnect() {
                    if (getHistoryLengthListener != null) getHistoryLengthListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    getHistoryLengthListener.onFail();
                }
            });
        } else {
            if (getHistoryLengthListener != null) getHistoryLengthListener.bluetoothDisconnect();
        }
    }

    /**
     * Sends "cal start"; the calibration methods all report their reply string through
     * getPowerValue of the listener passed in.
     */
    public void startCalibration(GetPowerValueListener powerValueListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal start"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
        }
    }

    /**
     * Sends "cal stop", which pairs with startCalibration.
     */
    public void endCalibration(GetPowerValueListener powerValueListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal stop"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
        }
    }

    /**
     * The level is sent as a decimal string, so 2 becomes "2".
     */
    public void setLevel(int level, GetPowerValueListener powerValueListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal level", String.valueOf(level)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
        }
    }

    /**
     * Sends "cal point" with the level and the power. String.valueOf(float) turns 1.5f into "1.5"
     * and 3f into "3.0", and very small values into scientific notation such as "1.0E-4".
     */
    public void writeValue(int level, float power, GetPowerValueListener powerValueListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("cal point", String.valueOf(level), String.valueOf(power)), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    powerValueListener.getPowerValue(new String(data));
                }

                @Override
                public void disConnect() {
                    if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
                }

                @Override
                public void onWriteFailed() {
                    powerValueListener.onFail();
                }
            });
        } else {
            if (powerValueListener != null) powerValueListener.bluetoothDisconnect();
        }
    }

    /**
     * Nothing is registered with an engine here, so there is nothing to release.
     */
    @Override
    public void close() {

    }

    /**
     * Used only by getHistoryValue.
     */
    public void setHistoryLengthListener(GetHistoryLengthListener getHistoryLengthListener) {
        this.getHistoryLengthListener = getHistoryLengthListener;
    }

    /**
     * Used only by getPowerWaveLength, not by getHistory.
     */
    public void setPowerWareLengthListener(GetPowerWaveLengthListener getPowerWaveLengthListener) {
        this.getPowerWaveLengthListener = getPowerWaveLengthListener;
    }

    /**
     * Used only by getPowerValue; the calibration methods take their own listener.
     */
    public void setPowerValueListener(GetPowerValueListener getPowerValueListener) {
        this.getPowerValueListener = getPowerValueListener;
    }

    /**
     * onFail follows a failed write, and bluetoothDisconnect follows either a missing connection
     * or a disconnect after sending.
     */
    public interface GetHistoryLengthListener {
        void getHistoryLength(int length);

        void onFail();

        void bluetoothDisconnect();
    }

    /**
     * Shared by getPowerValue and the four calibration methods, so getPowerValue receives each of
     * their raw replies.
     */
    public interface GetPowerValueListener {
        void getPowerValue(String value);

        void onFail();

        void bluetoothDisconnect();
    }

    /**
     * Used by getPowerWaveLength and by getHistory, so getWaveLength may carry either a wavelength
     * or a history entry.
     */
    public interface GetPowerWaveLengthListener {
        void getWaveLength(String length);

        void onFail();

        void bluetoothDisconnect();
    }
}
