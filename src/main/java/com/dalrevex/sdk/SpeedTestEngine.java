/*
 * Singleton front end for the speed test. It turns connection messages from ServiceEngine into
 * SpeedTestCallBack calls and runs a test in two stages: a CloseOperation first, and only if that
 * succeeds, a Speed2Operation whose results are forwarded to the callback. The main-looper
 * handler, startSpeedTest and dissConnect share isConnect, the two operation fields and the
 * registered callback. Connection requests and disconnects are sent to the service as messages.
 * Their outcome comes back later through the handler, not as return values.
 */
package com.dalrevex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.bluetooth.BluetoothDeviceDTO;
import com.dalrevex.sdk.constant.Const;
import com.dalrevex.sdk.operation.blue.CloseOperation;
import com.dalrevex.sdk.operation.blue.Speed2Operation;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.serviceread.ConnectBluetoothReadMsg;
import com.dalrevex.sdk.service.serviceread.DisConnectBluetoothReadMsg;
import com.dalrevex.sdk.service.servicesend.ConnectFailSendMsg;
import com.dalrevex.sdk.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk.service.servicesend.DisConnectSendMsg;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.PreferenceManager;

/**
 * 测试引擎
 */
public class SpeedTestEngine {

    private static final SpeedTestEngine ourInstance = new SpeedTestEngine();
    private SpeedTestCallBack brareroCallBack;
    /**
     * Copied into Speed2Operation.threadNum at each start, so a change takes effect at the next
     * startSpeedTest.
     */
    public int count =4;

    public static SpeedTestEngine getInstance() {
        return ourInstance;
    }

    private SpeedTestEngine() {
        // The handler is an instance field initialised before this constructor body runs, so a
        // non-null handler is registered once, when the class creates its instance.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * Connection events reach these methods through a main-looper handler, so connectSuccess,
     * connectFail and dissConnect run on the main thread.
     */
    public interface SpeedTestCallBack {
        int DOWN_SPEED = 1;
        int UP_SPEED = 2;

        /**
         * 连接成功
         */
        void connectSuccess();

        /**
         * 每一个请求有对应的返回
         *
         * @param result
         */
        void testSpeed(SpeedResult result);

        /**
         * 错误信息
         *
         * @param error
         */
        void testSpeedFail(String error);

        /**
         * 连接失败
         */
        void connectFail();

        /**
         * 断开连接
         */
        void dissConnect();

        /**
         * Receives the AverageResult that Speed2Operation passes to its upload callback.
         */
        void uploadResult(AverageResult result);


    }

    /**
     * 升级
     */
    public void upgrade() {
    }

    /**
     * handler的初始化应该在这里初始化，
     * handler收到信息在哪个地方就进入哪个handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler dispatches on the runtime type of msg.obj; objects of other types are
            // ignored.
            if (msg.obj instanceof ConnectSuccessSendMsg) {
                //连接成功的时候
                isConnect = true;
                //通知回调
                if (brareroCallBack != null) {
                    brareroCallBack.connectSuccess();
                }

            } else if (msg.obj instanceof ConnectFailSendMsg) {
                isConnect = false;
                // Running operations are stopped before the callback hears of the failure or
                // disconnect.
                close();
                if (brareroCallBack != null) {
                    brareroCallBack.connectFail();
                }
            } else if (msg.obj instanceof DisConnectSendMsg) {
                isConnect = false;
                close();
                if (brareroCallBack != null) {
                    brareroCallBack.dissConnect();
                }
            }
        }
    };

    private boolean isConnect;
    private Speed2Operation speed2Operation;
    private CloseOperation closeOperation;

    /**
     * Stops whichever operations exist but keeps the references; startSpeedTest closes them again
     * before replacing them.
     */
    private void close() {
        if (closeOperation != null) {
            closeOperation.close();
        }
        if (speed2Operation != null) {
            speed2Operation.close();
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Only hands the context to PreferenceManager; it does not touch the connection or the
        // handler.
        PreferenceManager.init(context);
    }

    /**
     * 连接蓝牙,如果传入为空，就代表自动搜索
     */
    public void connectBluetooth(BluetoothDevice bluetoothDevice) {
        ConnectBluetoothReadMsg connectBluetoothReadMsg;
        if (bluetoothDevice == null) {
            connectBluetoothReadMsg = new ConnectBluetoothReadMsg(null);
        } else {
            connectBluetoothReadMsg = new ConnectBluetoothReadMsg(new BluetoothDeviceDTO(bluetoothDevice));
        }
        // The result of the connect attempt arrives later on the handler as a success or fail
        // message.
        ServiceEngine.getServiceEngine().sendDataToService(connectBluetoothReadMsg);
    }

    /**
     * 开始测试
     *
     * @param parameter
     */
    public void startSpeedTest(final Parameter parameter) {
        //这里面还会矫正一次属性
        isConnect = true;
        if (!isConnect) {
            if (brareroCallBack != null) {
                brareroCallBack.dissConnect();
            }
            return;
        }
        if (parameter == null) {
            if (brareroCallBack != null) {
                brareroCallBack.testSpeedFail("入参不能为空");
            }
            return;
        }
        //一定要设置url的地址
        if (TextUtils.isEmpty(parameter.url)) {
            parameter.url = Const.getSpeedAddress;
        }
        LogcatUtil.d(parameter.url);

        //每次请求测试地址的时候，先关闭，再重现添加
        if (closeOperation != null) {
            closeOperation.close();
        }
        // The speed test starts only from onSuccess. On onFail the message is reported and no
        // Speed2Operation is created.
        closeOperation = new CloseOperation(new CloseOperation.CloseCallBack() {
            @Override
            public void onSuccess() {
                if (speed2Operation != null) {
                    // The previous run is closed before the field is replaced with a new one built
                    // from the same parameter.
                    speed2Operation.close();
                }
                speed2Operation = new Speed2Operation(parameter);
                // Each forwarder reads brareroCallBack when it fires, so setting a new callback
                // redirects results from a run already in progress.
                speed2Operation.setSpeedTestCallback(new Speed2Operation.SpeedTestCallback() {
                    @Override
                    public void fail(String msg) {
                        if (brareroCallBack != null) {
                            brareroCallBack.testSpeedFail(msg);
                        }
                    }

                    @Override
                    public void speed(SpeedResult result) {
                        if (brareroCallBack != null) {
                            brareroCallBack.testSpeed(result);
                        }
                    }

                    @Override
                    public void upload(AverageResult result) {
                        if (brareroCallBack != null) {
                            brareroCallBack.uploadResult(result);
                        }
                    }
                });
                // Assigned before start() so this run uses the current count, 4 unless changed.
                speed2Operation.threadNum = count;
                speed2Operation.start();
            }

            @Override
            public void onFail(String msg) {
                if (brareroCallBack != null) {
                    brareroCallBack.testSpeedFail(msg);
                }
            }
        });
        closeOperation.start();
    }


    /**
     * 停止测试和断开连接
     */
    public void dissConnect() {
        // Passing null removes every pending message and callback on this handler, so connection
        // events already posted but not yet handled are dropped.
        handler.removeCallbacksAndMessages(null);
        if (speed2Operation != null) {
            speed2Operation.close();
        }
        //如果在连接中也会失败的
        DisConnectBluetoothReadMsg bluetoothReadMsg = new DisConnectBluetoothReadMsg();
        ServiceEngine.getServiceEngine().sendDataToService(bluetoothReadMsg);
    }


    /**
     * Passing null clears the callback, after which every notification is skipped.
     */
    public void setSpeedTestCallBack(SpeedTestCallBack callBack) {
        if (callBack != null) {
            brareroCallBack = null;
        }
        brareroCallBack = callBack;
    }
}
