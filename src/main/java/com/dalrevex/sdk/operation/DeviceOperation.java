/*
 * Sends text commands to a Bluetooth device through BluetoothEngine and turns each reply into a
 * listener callback. The version query is a two-step chain: the identity command runs first, and
 * its reply triggers the software-version command. One shared timeout runnable guards both steps,
 * and on expiry it restarts the chain from the identity command. Reset, buzzer, shutdown and the
 * sys upgrade command are single request-and-reply exchanges that answer through the listener
 * passed in or set beforehand. Each command first checks the engine's connection status and
 * reports a disconnect instead of sending when it is false.
 */
package com.dalrevex.sdk.operation;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.command.FHP2Commands;

/**
 * 设备操作
 */
public class DeviceOperation extends BaseOperation {

    /**
     * Number of timeout retries taken in the current version query; getDeviceVersion resets it to
     * zero.
     */
    private int count = 0;
    private Handler handler = new Handler();

    /**
     * Clears the stored identity reply and the retry count so each call starts a fresh chain of at
     * most four attempts.
     */
    public void getDeviceVersion() {
        deviceVersion = null;
        count = 0;
        doDeviceVersion();
    }

    private void doDeviceVersion() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The identity reply is kept in deviceVersion until the software reply arrives, so
            // both can be passed to the listener together.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("*idn"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] data) {
                    // Cancels this step's timeout before the next step arms its own, so only one
                    // timeout is pending at a time.
                    handler.removeCallbacks(switchTimeOutRunnable);
                    deviceVersion = new String(data);
                    getSoftwareVersion();
                }

                @Override
                public void disConnect() {
                    if (getDeviceInfoListener != null) {
                        getDeviceInfoListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {

                }
            });
            // The timeout is armed after sending, so it covers the first reply; the software query
            // arms the same runnable again after its own send.
            handler.postDelayed(switchTimeOutRunnable, 3000);
        } else {
            // When not connected, nothing is sent and no timeout is armed, so a retry that finds
            // the link down ends the chain here with bluetoothDisconnect instead of onFail.
            if (getDeviceInfoListener != null) {
                getDeviceInfoListener.bluetoothDisconnect();
            }
        }
    }

    private void getSoftwareVersion() {
        BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("*ver"), new BluetoothEngine.BluetoothResultCallBack() {
            @Override
            public void onResult(BluetoothDevice bluetoothDevice, byte[] data) {
                // Reports the stored identity reply together with this reply; no further step
                // follows.
                handler.removeCallbacks(switchTimeOutRunnable);
                if (getDeviceInfoListener != null) {
                    getDeviceInfoListener.getDeviceVersion(deviceVersion, new String(data));
                }
            }

            @Override
            public void disConnect() {

            }

            @Override
            public void onWriteFailed() {

            }
        });
        // Arms the same runnable as the first step, so a missing software reply restarts the whole
        // chain from the identity command rather than repeating only this command.
        handler.postDelayed(switchTimeOutRunnable, 3000);
    }

    /**
     * 获取设备版本超时重试
     */
    private Runnable switchTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked count: the first attempt times out with count 0, then retries run with count
            // 1, 2 and 3. The timeout after the third retry reports onFail, so failure comes after
            // four attempts of 3000 ms each, about 12 seconds.
            if (count == 3) {
                if (getDeviceInfoListener != null) {
                    getDeviceInfoListener.onFail();
                }
                close();
            } else {
                count++;
                doDeviceVersion();
            }
        }
    };

    /**
     * Receives the disconnect, failure and result callbacks of the version chain; when null, those
     * outcomes are dropped.
     */
    GetDeviceVersionListener getDeviceInfoListener;

    SoftwareResetListener softwareResetListener;
    /**
     * Holds the identity reply between the two steps of the version chain; null until the first
     * reply arrives.
     */
    private String deviceVersion = null;
    private boolean isSoftwareReset = false;

    /**
     * 软件复位
     */
    public void softwareReset() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            isSoftwareReset = true;
            BluetoothEngine.getBluetoothEngine().sendData(
                    new FHP2Commands("*rst"), new BluetoothEngine.BluetoothResultCallBack() {
                        @Override
                        public void onResult(BluetoothDevice device, byte[] data) {
                            if (softwareResetListener != null) {
                                // Success is judged only by the reply text: any reply containing
                                // error counts as failure, and every other reply as success.
                                if (new String(data).contains("error")) {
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

                        @Override
                        public void onWriteFailed() {

                        }
                    }
            );
        } else {
            if (softwareResetListener != null) {
                softwareResetListener.bluetoothDisconnect();
            }
        }
    }

    //======================================参数设置========================================//

    /**
     * 设置获取设备固件信息监听器
     */
    public void setDeviceVersionListener(GetDeviceVersionListener getDeviceInfoListener) {
        this.getDeviceInfoListener = getDeviceInfoListener;
    }

    /**
     * 设置软件复位监听
     */
    public void setSoftwareResetListener(SoftwareResetListener softwareResetListener) {
        this.softwareResetListener = softwareResetListener;
    }

    //======================================外接设备操作========================================//

    public void setBuzzer(boolean isOpen, OpenBuzzerListener openBuzzerListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // isOpen true sends 0 and false sends 1 as the buzzer argument.
            String enableState = isOpen ? "0" : "1";
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("sys buzzer", enableState), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] data) {
                    openBuzzerListener.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (openBuzzerListener != null) {
                        openBuzzerListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    openBuzzerListener.onFail();
                }
            });
        } else {
            if (openBuzzerListener != null) {
                openBuzzerListener.bluetoothDisconnect();
            }
        }
    }

    /**
     * 关闭设备
     */
    public void closeDevice(SetDeviceListener setDeviceListener) {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // Sends the sys off command with argument 1; the raw reply text is passed to the
            // listener unchanged.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("sys off", "1"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] data) {
                    setDeviceListener.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (setDeviceListener != null) {
                        setDeviceListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    setDeviceListener.onFail();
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
            // Sends the sys upgrade command with no argument and passes the raw reply text to the
            // listener.
            BluetoothEngine.getBluetoothEngine().sendData(new FHP2Commands("sys upgrade"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, byte[] data) {
                    setDeviceListener.onResult(new String(data));
                }

                @Override
                public void disConnect() {
                    if (setDeviceListener != null) {
                        setDeviceListener.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    setDeviceListener.onFail();
                }
            });
        } else {
            if (setDeviceListener != null) {
                setDeviceListener.bluetoothDisconnect();
            }
        }
    }

    @Override
    public void close() {
        // Only cancels pending timeout retries; it does not touch requests already handed to
        // BluetoothEngine.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    //======================================接口回调========================================//

    /**
     * 获取设备固件版本号监听器
     */
    public interface GetDeviceVersionListener {
        void bluetoothDisconnect();

        void onFail();

        void getDeviceVersion(String deviceVersion, String softwareVersion);
    }

    /**
     * 开启蜂鸣器回调监听器
     */
    public interface OpenBuzzerListener {
        void bluetoothDisconnect();

        void onFail();

        void onResult(String result);
    }

    /**
     * 设备设置回调监听器
     */
    public interface SetDeviceListener {
        void bluetoothDisconnect();

        void onFail();

        void onResult(String result);
    }

    /**
     * 软件复位回调监听器
     */
    public interface SoftwareResetListener {
        void bluetoothDisconnect();

        void onReslut(boolean result);
    }
}
