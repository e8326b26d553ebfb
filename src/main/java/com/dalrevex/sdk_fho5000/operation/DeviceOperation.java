/*
 * Sends text commands to the device over the Bluetooth link held by BluetoothEngine and hands each
 * reply, decoded as a String, to a caller-supplied listener. The version query is a two-step
 * chain: *idn, then *ver on its reply, each guarded by a 3 s timer on the shared handler that
 * restarts the chain from *idn and gives up after three restarts. Reset, buzzer, power-off and the
 * sys upgrade command are single sends whose reply or write failure goes straight to the listener.
 * Each public command first checks the connection status and reports bluetoothDisconnect instead
 * of sending when the link is down.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.command.FHP2Commands;

/**
 * Description:
 * 设备指令
 */
public class DeviceOperation extends BaseOperation {
    /**
     * Number of timeouts so far in the current version query; getDeviceVersion resets it to 0.
     */
    private int count = 0;
    private Handler handler = new Handler();
    /**
     * Holds the *idn reply until the *ver reply arrives, so both can be passed to the listener
     * together.
     */
    private String deviceVersion = null;
    GetDeviceVersionListener getDeviceInfoListener;
    private boolean isSoftwareReset = false;
    SoftwareResetListener softwareResetListener;

    public void getDeviceVersion() {
        // Resetting both starts a fresh chain with the full retry allowance.
        deviceVersion = null;
        count = 0;
        doDeviceVersion();
    }

    private void doDeviceVersion() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("*idn"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onWriteFailed() {

                }

                @Override
                public void onResult(BluetoothDevice device, byte[] datas) {
                    // Cancels the *idn timeout before *ver arms its own, so only one timer is
                    // pending at a time.
                    handler.removeCallbacks(switchTimeOutRunnable);
                    // new String(datas) decodes with the platform default charset.
                    deviceVersion = new String(datas);
                    getSoftwareVersion();
                }

                @Override
                public void disConnect() {
                    if (getDeviceInfoListener != null) {
                        getDeviceInfoListener.bluetoothDisconnect();
                    }
                }
            });
            // Armed after the send; if no reply cancels it within 3 s, switchTimeOutRunnable
            // retries.
            handler.postDelayed(switchTimeOutRunnable, 3000);
        } else {
            if (getDeviceInfoListener != null) {
                getDeviceInfoListener.bluetoothDisconnect();
            }
        }
    }

    private void getSoftwareVersion() {
        BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("*ver"), new BluetoothEngine.BluetoothResultCallBack() {
            @Override
            public void onWriteFailed() {

            }

            @Override
            public void onResult(BluetoothDevice device, byte[] datas) {
                // The reply cancels the timeout armed after *ver was sent.
                handler.removeCallbacks(switchTimeOutRunnable);
                if (getDeviceInfoListener != null) {
                    getDeviceInfoListener.getDeviceVersion(deviceVersion, new String(datas));
                }
            }

            @Override
            public void disConnect() {

            }
        });
        // A *ver timeout also goes through switchTimeOutRunnable, which restarts from *idn rather
        // than resending *ver.
        handler.postDelayed(switchTimeOutRunnable, 3000);
    }

    /**
     * 软件复位
     */
    public void softwareReset() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            isSoftwareReset = true;
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("*rst"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onWriteFailed() {

                }

                @Override
                public void onResult(BluetoothDevice device, byte[] datas) {
                    if (softwareResetListener != null) {
                        // Any reply containing "error" counts as a failed reset; any other reply,
                        // even an empty one, counts as success.
                        if (new String(datas).contains("error")) {
                            softwareResetListener.onReslut(false);
                        } else {
                            softwareResetListener.onReslut(true);
                        }
                    }
                }

                @Override
                public void disConnect() {
                    if (softwareResetListener != null) {
                        softwareResetListener.bluetoothDisconnect();
                    }
                }
            });
        } else {
            if (softwareResetListener != null) {
                softwareResetListener.bluetoothDisconnect();
            }
        }
    }

    private Runnable switchTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace with no reply ever arriving: count starts at 0 and each timeout below 3 adds
            // one and resends *idn, so three resends are made and the fourth timeout, about 12 s
            // after the first send, calls onFail and closes.
            if (count == 3) {
                if (getDeviceInfoListener != null) {
                    getDeviceInfoListener.onFail();
                }
                close();
            } else {
                count++;
                // doDeviceVersion rechecks the link, so a drop between attempts ends the chain
                // with bluetoothDisconnect instead of onFail.
                doDeviceVersion();
            }
        }
    };

    public interface GetDeviceVersionListener {
        void getDeviceVersion(String deviceVersion, String softwareVersion);

        void onFail();

        void bluetoothDisconnect();
    }

    public void setDeviceVersionListener(GetDeviceVersionListener getDeviceInfoListener) {
        this.getDeviceInfoListener = getDeviceInfoListener;
    }

    public interface SoftwareResetListener {
        void onReslut(boolean isSuccess);

        void bluetoothDisconnect();
    }

    public void setSoftwareResetListener(SoftwareResetListener softwareResetListener) {
        this.softwareResetListener = softwareResetListener;
    }

    /**
     * The reply text is passed on unparsed, so the caller decides whether the buzzer command was
     * accepted; a failed write reports onFail.
     */
    public void setBuzzer(boolean isOpen, OpenBuzzerListener openBuzzerListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            String value;
            if (isOpen) {
                value = "0";
            } else {
                value = "1";
            }
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("sys buzzer", value), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] datas) {
                    openBuzzerListener.onResult(new String(datas));
                }

                @Override
                public void onWriteFailed() {
                    openBuzzerListener.onFail();
                }

                @Override
                public void disConnect() {
                    if (openBuzzerListener != null) {
                        openBuzzerListener.bluetoothDisconnect();
                    }
                }
            });
        } else {
            if (openBuzzerListener != null) {
                openBuzzerListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 蜂鸣器开关
     */
    public interface OpenBuzzerListener {
        void onResult(String result);

        void onFail();

        void bluetoothDisconnect();
    }


    /**
     * 关闭设备
     */
    public void closeDevice(SetDeviceListener setDeviceListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The raw reply text of the sys off command goes to onResult without any check for an
            // error reply.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("sys off", "1"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] datas) {
                    setDeviceListener.onResult(new String(datas));
                }

                @Override
                public void onWriteFailed() {
                    setDeviceListener.onFail();
                }

                @Override
                public void disConnect() {
                    if (setDeviceListener != null) {
                        setDeviceListener.bluetoothDisconnect();
                    }
                }
            });
        } else {
            if (setDeviceListener != null) {
                setDeviceListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 重启设备
     */
    public void rebootDevice(SetDeviceListener setDeviceListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Sends the sys upgrade command and passes its raw reply text to onResult.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("sys upgrade"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] datas) {
                    setDeviceListener.onResult(new String(datas));
                }

                @Override
                public void onWriteFailed() {
                    setDeviceListener.onFail();
                }

                @Override
                public void disConnect() {
                    if (setDeviceListener != null) {
                        setDeviceListener.bluetoothDisconnect();
                    }
                }
            });
        } else {
            if (setDeviceListener != null) {
                setDeviceListener.bluetoothDisconnect();
            }
        }
    }


    public interface SetDeviceListener {
        void onResult(String result);

        void onFail();

        void bluetoothDisconnect();
    }


    @Override
    public void close() {
        // Cancelling pending timeouts stops the version retry chain; switchTimeOutRunnable also
        // calls close once retries run out.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
