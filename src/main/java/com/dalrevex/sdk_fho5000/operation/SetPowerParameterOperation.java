/*
 * Sends single text commands over Bluetooth: setting the wavelength or power, and resetting
 * history, linear parameters or coefficients. Each method checks BluetoothEngine's connection
 * first. When connected it sends an FHP2Commands and relays each callback to a listener, turning
 * reply bytes into a String; when not connected it reports bluetoothDisconnect at once.
 * setWaveLength takes its listener from a field set earlier, and the other four take it as an
 * argument.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.bluetooth.BluetoothDevice;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.FHP2Commands;

public class SetPowerParameterOperation extends BaseOperation {
    /**
     * Must be set through setWaveLengthListener before setWaveLength sends, because the reply and
     * write-failure callbacks call it without a null check.
     */
    private SetWaveLengthListener setWaveLengthListener;

    /**
     * 设置波长
     *
     * @param waveLength 波长
     */
    public void setWaveLength(String waveLength) {
        // When disconnected nothing is sent; the listener, if set, gets bluetoothDisconnect
        // instead.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The command text and the value go to FHP2Commands as separate arguments; new
            // String(data) decodes the reply bytes with the platform default charset.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set wavelength",
                    waveLength), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    setWaveLengthListener.setResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (setWaveLengthListener != null) {
                        setWaveLengthListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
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
     *
     * @param setClearHistoryListener 结果回调
     */
    public void clearHistory(SetClearHistoryListener setClearHistoryListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Takes no value argument; the device's reply text is passed unchanged to onResult.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set history reset"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    setClearHistoryListener.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (setClearHistoryListener != null) {
                        setClearHistoryListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    setClearHistoryListener.onFail();
                }
            });
        } else {
            if (setClearHistoryListener != null) {
                setClearHistoryListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 线性参数清零
     *
     * @param setClearLinearListener 结果回调
     */
    public void clearLinear(SetClearLinearListener setClearLinearListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Same connection check and callback relay as clearHistory, with the linear reset
            // command.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set linear reset"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    setClearLinearListener.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (setClearLinearListener != null) {
                        setClearLinearListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    setClearLinearListener.onFail();
                }
            });
        } else {
            if (setClearLinearListener != null) {
                setClearLinearListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 功率设置
     *
     * @param power            功率
     * @param setPowerListener 结果回调
     */
    public void setPower(String power, SetPowerListener setPowerListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The power string is sent as given, with no range or format check in this method; the
            // reply text goes to onResult.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set power", power), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    setPowerListener.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (setPowerListener != null) {
                        setPowerListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    setPowerListener.onFail();

                }
            });
        } else {
            if (setPowerListener != null) {
                setPowerListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 系数清零
     *
     * @param setClearCoeffListener 结果回调
     */
    public void clearCoeff(SetClearCoeffListener setClearCoeffListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Same pattern as clearHistory for the coefficient reset: a failed write reaches
            // onFail, and a lost connection reaches bluetoothDisconnect.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("set coeff reset"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    setClearCoeffListener.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (setClearCoeffListener != null) {
                        setClearCoeffListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    setClearCoeffListener.onFail();

                }
            });
        } else {
            if (setClearCoeffListener != null) {
                setClearCoeffListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * Callbacks for setWaveLength: setResult gets the device reply as text, bluetoothDisconnect
     * covers both a missing connection before sending and a disconnect reported by
     * BluetoothEngine, and onFail covers a failed write.
     */
    public interface SetWaveLengthListener {
        void setResult(String waveLength);

        void bluetoothDisconnect();

        void onFail();
    }


    /**
     * This and the remaining listener interfaces follow the same three-way contract for their own
     * command.
     */
    public interface SetClearHistoryListener {
        void onResult(String history);

        void bluetoothDisconnect();

        void onFail();
    }

    public interface SetClearLinearListener {
        void onResult(String linear);

        void bluetoothDisconnect();

        void onFail();

    }

    public interface SetClearCoeffListener {
        void onResult(String coeff);

        void bluetoothDisconnect();

        void onFail();

    }

    public interface SetPowerListener {
        void onResult(String power);

        void bluetoothDisconnect();

        void onFail();

    }


    /**
     * Stores the listener for later setWaveLength calls; the callbacks read the field when they
     * fire, so replacing it also redirects results of commands still pending.
     */
    public void setWaveLengthListener(SetWaveLengthListener waveLengthListener) {
        this.setWaveLengthListener = waveLengthListener;
    }

}
