/*
 * Sends FHP2 text commands over Bluetooth: set wavelength, reset history, reset linear curve, set
 * power and reset calibration coefficients. Each method checks the connection first. If connected,
 * it sends the command with a callback that decodes the reply bytes and passes them to a listener.
 * If not connected, it reports bluetoothDisconnect without sending. setWaveLength uses the
 * listener stored through setWaveLengthListener, and the other methods take a listener per call.
 */
package com.dalrevex.sdk.operation;

import android.bluetooth.BluetoothDevice;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.FHP2Commands;

public class SetPowerParameterOperation extends BaseOperation {

    //输出波长
    public void setWaveLength(String waveLength) {
        // When the link is down, no command is sent.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The value goes unchanged as the command's second argument.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set wavelength", waveLength)
                    , new BluetoothEngine.BluetoothResultCallBack() {
                        @Override
                        public void onResult(BluetoothDevice device, byte[] data) {
                            // Reply bytes are decoded with the platform default charset.
                            String result = new String(data);
                            // The field is read when the reply arrives, so a listener set after
                            // sending still receives it.
                            setWaveLengthListener.setResult(result);
                        }

                        @Override
                        public void disConnect() {
                            // bluetoothDisconnect comes either from this callback after sending or
                            // from the branch below before sending.
                            if (setWaveLengthListener != null) {
                                setWaveLengthListener.bluetoothDisconnect();
                            }
                        }

                        @Override
                        public void onWriteFailed() {
                            // Reports that BluetoothEngine could not write the command.
                            setWaveLengthListener.onFail();
                        }
                    });
        } else {
            if (setWaveLengthListener != null) {
                setWaveLengthListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 清除历史记录
     */
    public void clearHistory(SetClearHistoryListener listener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // A reset sends only the command name, using the one-argument FHP2Commands.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set history reset"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    String result = new String(data);
                    // Uses the listener passed to this call, captured by the callback.
                    listener.onResult(result);
                }

                @Override
                public void disConnect() {
                    if (listener != null) {
                        listener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    listener.onFail();
                }
            });
        } else {
            if (listener != null) {
                listener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 清除曲线
     */
    public void clearLinear(SetClearLinearListener listener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set linear reset"),
                    new BluetoothEngine.BluetoothResultCallBack() {
                        @Override
                        public void onResult(BluetoothDevice device, byte[] data) {
                            String result = new String(data);
                            // Passes the decoded reply on as is, with no check of its content.
                            listener.onResult(result);
                        }

                        @Override
                        public void disConnect() {
                            if (listener != null) {
                                listener.bluetoothDisconnect();
                            }
                        }

                        @Override
                        public void onWriteFailed() {
                            listener.onFail();
                        }
                    });
        } else {
            if (listener != null) {
                listener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 设置输出功率
     *
     * @param value ：用户想要输出的功率值
     */
    public void setPower(String value, SetPowerListener listener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The power value is sent as given. Any parsing or range check happens on the device
            // side.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set power", value),
                    new BluetoothEngine.BluetoothResultCallBack() {
                        @Override
                        public void onResult(BluetoothDevice device, byte[] data) {
                            String result = new String(data);
                            listener.onResult(result);
                        }

                        @Override
                        public void disConnect() {
                            if (listener != null) {
                                listener.bluetoothDisconnect();
                            }
                        }

                        @Override
                        public void onWriteFailed() {
                            listener.onFail();
                        }
                    });
        } else {
            if (listener != null) {
                listener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 清除校准系数
     */
    public void clearCoeff(SetClearCoeffListener listener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set coeff reset"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    String result = new String(data);
                    // Passes the device's reply text on as is.
                    listener.onResult(result);
                }

                @Override
                public void disConnect() {
                    if (listener != null) {
                        listener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    listener.onFail();
                }
            });
        } else {
            if (listener != null) {
                listener.bluetoothDisconnect();
            }
        }
    }

    /**
     * onResult gets the decoded reply, bluetoothDisconnect means no link, and onFail means the
     * write failed.
     */
    public interface SetClearCoeffListener {
        void onResult(String result);

        void bluetoothDisconnect();

        void onFail();
    }

    /**
     * 清除历史记录回调
     */
    public interface SetClearHistoryListener {
        void onResult(String result);

        void bluetoothDisconnect();

        void onFail();
    }

    /**
     * 清除曲线回调
     */
    public interface SetClearLinearListener {
        void onResult(String result);

        void bluetoothDisconnect();

        void onFail();
    }

    /**
     * 设置输出功率回调
     */
    public interface SetPowerListener {
        void onResult(String result);

        void bluetoothDisconnect();

        void onFail();
    }

    /**
     * Only setWaveLength reads this. It stays null until setWaveLengthListener is called.
     */
    private SetWaveLengthListener setWaveLengthListener;

    public void setWaveLengthListener(SetWaveLengthListener listener) {
        this.setWaveLengthListener = listener;
    }

    /**
     * Same three outcomes as the other listeners, but the reply method is named setResult.
     */
    public interface SetWaveLengthListener {
        void setResult(String result);

        void bluetoothDisconnect();

        void onFail();
    }
}
