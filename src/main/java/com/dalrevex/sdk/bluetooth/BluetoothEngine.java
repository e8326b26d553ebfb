/*
 * Holds the Bluetooth serial link used by the SDK. It keeps the default adapter, opens a BTManager
 * connection, writes commands and reassembles incoming chunks into whole replies. Connection
 * results go one of two ways: as IServiceSendMsg messages posted to the handler given to init, or
 * straight to a DoConnectBluetoothListener. Writes and reads share state. Every sendData that
 * takes a BlueBaseSignal clears resultData and sets notHandle, and the variants taking a callback
 * also replace bluetoothResultCallBack. onRead and onConnectionStateChanged then use that
 * callback. Until init supplies a handler, service messages are dropped.
 */
package com.dalrevex.sdk.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.wandersnail.bluetooth.BTManager;
import cn.wandersnail.bluetooth.ConnectCallback;
import cn.wandersnail.bluetooth.Connection;
import cn.wandersnail.bluetooth.EventObserver;
import cn.wandersnail.bluetooth.WriteCallback;

import com.dalrevex.sdk.BaseApplication;
import com.dalrevex.sdk.ControllerEngine;
import com.dalrevex.sdk.constant.Const;
import com.dalrevex.sdk.service.replys.IReply;
import com.dalrevex.sdk.service.servicesend.ConnectFailSendMsg;
import com.dalrevex.sdk.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk.service.servicesend.DisConnectSendMsg;
import com.dalrevex.sdk.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk.service.signal.cmd.BaseSignal;
import com.dalrevex.sdk.util.LogcatUtil;

import java.util.Set;
import java.util.UUID;

public class BluetoothEngine implements EventObserver {
    /**
     * Created on the first getBluetoothEngine call.
     */
    private static BluetoothEngine bluetoothEngine;
    /**
     * Request code given to startActivityForResult in openBluetooth, so the activity's result
     * handler can recognise the enable-Bluetooth reply.
     */
    public static final int OPEN_BLUETOOTH = 10;

    /**
     * Compared against BluetoothDeviceDTO.itemType in getItemType.
     */
    public static int ITEM_HEADER = 1;
    public static int ITEM_CONTENT = 2;

    /**
     * 创建单例
     */
    private static void syncEngine() {
        if (bluetoothEngine == null) {
            bluetoothEngine = new BluetoothEngine();
        }
    }

    public static BluetoothEngine getBluetoothEngine() {
        if (bluetoothEngine == null) {
            syncEngine();
        }
        return bluetoothEngine;
    }

    /**
     * Receives the connection-state messages; sendMsg drops them while this is still null.
     */
    private Handler mServiceHandler;

    /**
     * 初始化handler的值
     *
     * @param mServiceHandler
     */
    public void init(Handler mServiceHandler) {
        this.mServiceHandler = mServiceHandler;
    }

    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * 私有化构造，初始化蓝牙适配器
     */
    private BluetoothEngine() {
        // Looking up the adapter here also registers this engine as a BTManager observer, so
        // onRead and onConnectionStateChanged begin receiving events.
        getBluetoothAdapter();
    }

    /**
     * 蓝牙的类对象，专门用来通讯
     */
    private Connection connection;


    /**
     * 获取蓝牙适配器
     *
     * @return
     */
    public BluetoothAdapter getBluetoothAdapter() {
        // Registration sits inside the null check. It runs on the first call, and runs again on a
        // later call only if the adapter came back null.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BTManager.getInstance().registerObserver(this);
        }
        return bluetoothAdapter;
    }

    /**
     * 检查蓝牙是否打开?
     *
     * @return
     */
    public boolean isOpen() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    /*
    bluetoothAdapter获取已配对设备
     */
    public Set<BluetoothDevice> getBondedDevices() {
        return bluetoothAdapter.getBondedDevices();
    }

    /**
     * 主动调用系统操作的打开蓝牙请求
     * 详情：系统跳转到蓝牙android页面，自动打开蓝牙
     * 页面回退的时候执行activityResult
     */
    public void openBluetooth(Activity activity) {
        // Does nothing if Bluetooth is already on. Otherwise the system enable screen answers with
        // request code OPEN_BLUETOOTH.
        if (!bluetoothAdapter.isEnabled()) {
            //如果蓝牙是关闭的时候
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(intent, OPEN_BLUETOOTH);
        }
    }

    /**
     * 停止搜索蓝牙
     */
    public void cancelDiscovery() {
        BTManager.getInstance().stopDiscovery();
    }

    /**
     * 蓝牙搜索
     */
    public void startDiscovery() {
        BTManager.getInstance().startDiscovery();
    }

    /**
     * 根据保存的数据自动匹配指定的蓝牙名称
     */
    public void autoConnectBluetooth() {
        // Only devices that are already paired are scanned. The first one whose name contains any
        // entry of Const.flags is connected, the inner break and the find check end both loops,
        // and devices with a null name never match. If nothing matches, a ConnectFailSendMsg is
        // posted.
        Set<BluetoothDevice> set = getBondedDevices();
        LogcatUtil.d("搜索到到蓝牙设备：" + set.size());
        boolean find = false;
        for (BluetoothDevice bluetoothDevice : set) {
            LogcatUtil.d(bluetoothDevice.getName());
            for (String flag : Const.flags) {
                if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains(flag)) {
                    connectBluetooth(new BluetoothDeviceDTO(bluetoothDevice));
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }
        if (!find) {
            sendMsg(new ConnectFailSendMsg());
        }
    }


    /**
     * 连接蓝牙
     */
    public void connectBluetooth(BluetoothDeviceDTO deviceDTO) {
        //准备连接
        connection = BTManager.getInstance().createConnection(deviceDTO.bluetoothDevice, null);
        // Standard Serial Port Profile UUID, used to open the serial channel.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        connection.connect(uuid, new ConnectCallback() {
            @Override
            public void onSuccess() {
                //连接成功
                LogcatUtil.d("连接成功");
                // Reports through mServiceHandler and sets isConnect, which getConnectStatus
                // reads.
                BluetoothEngine.this.sendMsg(new ConnectSuccessSendMsg());
                isConnect = true;
            }

            @Override
            public void onFail(String errMsg, Throwable e) {
                LogcatUtil.d("连接失败");
                BluetoothEngine.this.sendMsg(new ConnectFailSendMsg());
                isConnect = false;
            }
        });
    }


    /**
     * 连接蓝牙
     */
    public void connectBluetooth(BluetoothDevice deviceDTO, final DoConnectBluetoothListener doConnectBluetoothListener) {
        //准备连接
        connection = BTManager.getInstance().createConnection(deviceDTO, null);
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        connection.connect(uuid, new ConnectCallback() {
            @Override
            public void onSuccess() {
                //连接成功
                isConnect=true;
                // This variant reports only to the listener and sends no service message; on
                // failure isConnect is cleared.
                doConnectBluetoothListener.connectSuccess();
            }

            @Override
            public void onFail(String errMsg, Throwable e) {
                isConnect = false;
                doConnectBluetoothListener.connectFail();
            }
        });
    }

    /**
     * 发送通知消息
     *
     * @param sendMsg
     */
    private void sendMsg(IServiceSendMsg sendMsg) {
        if (mServiceHandler != null) {
            // what is always 0, so the message type is told apart only by the runtime type of obj.
            Message message = Message.obtain(null, 0, sendMsg);
            mServiceHandler.sendMessage(message);
        }
    }

    /**
     * 连接蓝牙回调
     */
    public interface ConnectBluetoothListener {
        /**
         * 读取消息
         */
        void readMsg(IReply replyMsg);

        /**
         * 直接传过来的json字符串
         */
        void readMsg(byte[] data);

        /**
         * 蓝牙断连
         */
        void disConnect();

        /**
         * 连接成功
         */
        void connectSuccess();

        /**
         * 连接失败
         */
        void connectFail();

    }

    /**
     * 执行指令蓝牙回调
     */
    public interface BluetoothResultCallBack {
        /**
         * 读取消息
         */
        void onResult(BluetoothDevice bluetoothDevice, byte[] data);

        /**
         * 写入消息失败
         */
        void onWriteFailed();

        /**
         * 蓝牙断连
         */
        void disConnect();
    }

    /**
     * 执行指定蓝牙回调
     */
    public interface DoConnectBluetoothListener {
        /**
         * 连接成功
         */
        void connectSuccess();

        /**
         * 连接失败
         */
        void connectFail();
    }


    /**
     * 发送字符串信息
     *
     * @param baseSignal
     */
    public void sendData(BlueBaseSignal baseSignal, boolean notHandle) {
        // Keeps the current bluetoothResultCallBack, and reports a failed write only if one is
        // set.
        LogcatUtil.e(">>>>>>" + baseSignal.getSignalValue());
        resultData = null;
        this.notHandle = notHandle;
        connection.write("1", baseSignal.getSignalValue().getBytes(), new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String s, byte[] bytes, boolean b) {
                if (!b) {
                    if (bluetoothResultCallBack != null) {
                        bluetoothResultCallBack.onWriteFailed();
                    }
                }
            }
        });
    }

    /**
     * 发送字符串信息
     *
     * @param baseSignal
     */
    public void sendData(BlueBaseSignal baseSignal, final BluetoothResultCallBack bluetoothResultCallBack) {
        LogcatUtil.e(">>>>>>" + baseSignal.getSignalValue());
        resultData = null;
        // This variant always turns direct mode off, so the reply is reassembled before it reaches
        // the callback.
        notHandle = false;
        this.bluetoothResultCallBack = bluetoothResultCallBack;
        connection.write("1", baseSignal.getSignalValue().getBytes(), new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String s, byte[] bytes, boolean b) {
                if (!b) {
                    bluetoothResultCallBack.onWriteFailed();
                }
            }
        });
    }


    /**
     * 发送字符串信息
     *
     * @param baseSignal
     */
    public void sendData(BlueBaseSignal baseSignal, final BluetoothResultCallBack bluetoothResultCallBack, boolean notHandle) {
        LogcatUtil.e(">>>>>>" + baseSignal.getSignalValue());
        this.notHandle = notHandle;
        resultData = null;
        this.bluetoothResultCallBack = bluetoothResultCallBack;
        connection.write("1", baseSignal.getSignalValue().getBytes(), new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String s, byte[] bytes, boolean b) {
                if (!b) {
                    bluetoothResultCallBack.onWriteFailed();
                }
            }
        });
    }

    /**
     * 发送字符串信息
     *
     * @param data
     */
    public void sendData(byte[] data) {
        // Leaves resultData, notHandle and the callback untouched; the outcome of the write is
        // only logged.
        connection.write("1", data, new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String s, byte[] bytes, boolean b) {
                LogcatUtil.e(">>>>>>" + new String(bytes));
            }
        });
    }

    /**
     * 发送字符串信息
     *
     * @param baseSignal
     */
    public void sendData(BaseSignal baseSignal) {
        LogcatUtil.e(">>>>>>" + baseSignal.getSignalValue());
        // Passes the signal text as the first write argument, where the other variants pass "1".
        connection.write(baseSignal.getSignalValue(), baseSignal.getSignalValue().getBytes(),
                new WriteCallback() {
                    @Override
                    public void onWrite(BluetoothDevice bluetoothDevice, String s, byte[] bytes, boolean b) {
                        LogcatUtil.e(">>>>>>" + new String(bytes));
                    }
                });
    }

    /**
     * 当前的连接状态
     */
    public boolean getConnectStatus() {
        // isConnect is set by connect callbacks and cleared by disconnects and by states 0 and 5.
        // connection stays null until the first connectBluetooth.
        return isConnect && null != connection;
    }

    /**
     * 蓝牙断开
     */
    public void disConnectBluetooth() {
        LogcatUtil.d("断开蓝牙");
        // The disconnect message is posted before the connections are dropped and the model is
        // cleared.
        sendMsg(new DisConnectSendMsg());
        isConnect = false;
        BTManager.getInstance().disconnectAllConnections();
        //断开连接之后移除所有的告警和功率取值
        ControllerEngine.getInstance().clearModel();
    }


    private boolean isConnect = false;

    /**
     * Switches onRead back to reassembly and detaches the callback, so later replies are still
     * assembled but then discarded until a sendData supplies a new callback.
     */
    public void clearNotHandle(){
        System.out.println(">>>>>>调用清除");
        notHandle=false;
        bluetoothResultCallBack=null;

    }
    // false 处理生命周期的事件，true处理直接传送的事件
    private boolean notHandle = false;


    //接收蓝牙返回的消息
    private byte[] resultData;

    /**
     * 读取信息
     * 手机接收到的信息
     * 数据一次接收不完时需要拼接
     *
     * @param bluetoothDevice
     * @param data
     */
    @Override
    public void onRead(BluetoothDevice bluetoothDevice, byte[] data) {
        // In direct mode each chunk goes straight to the callback with no buffering. A chunk
        // containing "otdr transfer files" is broadcast instead and switches back to reassembly.
        if (notHandle) {

            if (new String(data).contains("otdr transfer files")) {
                sendMsg(new String(data));
                notHandle = false;
                return;
            }
            if (null != bluetoothResultCallBack) {
                bluetoothResultCallBack.onResult(bluetoothDevice, data);
            }
            return;
        }
        System.out.println(">>>>>>进入");
        // A chunk ending in line feed (10) or carriage return (13) completes a reply, with any
        // buffered chunks merged in front; for example a buffered "abc" and a chunk "de\n" deliver
        // "abcde\n".
        if (data[data.length - 1] == 10 || data[data.length - 1] == 13) {
            // Here the marker text is broadcast in addition to being delivered, not instead of it.
            if (new String(data).contains("otdr transfer files")) {
                sendMsg(new String(data));
            }
            if (null != bluetoothResultCallBack) {
                if (null != resultData) {

                    bluetoothResultCallBack.onResult(bluetoothDevice, byteMerger(resultData, data));
                } else {
                    bluetoothResultCallBack.onResult(bluetoothDevice, data);
                }
            }
            // Cleared even when there is no callback, so a reply nobody listens for is discarded.
            resultData = null;
        } else {
            // A chunk holding the prompt anywhere, also at its start, ends the reply.
            if (new String(data).indexOf("msh >") >= 0) {
                //收到命令行提示符
                if (null != bluetoothResultCallBack) {
                    if (null != resultData) {
                        bluetoothResultCallBack.onResult(bluetoothDevice, byteMerger(resultData, data));
                    } else {
                        bluetoothResultCallBack.onResult(bluetoothDevice, data);
                    }
                }
                resultData = null;
            } else if (new String(data).contains("error")) {
                //收到错误信息
                if (null != bluetoothResultCallBack) {
                    if (null != resultData) {
                        bluetoothResultCallBack.onResult(bluetoothDevice, byteMerger(resultData, data));
                    } else {
                        bluetoothResultCallBack.onResult(bluetoothDevice, data);
                    }
                }
                resultData = null;
            } else {
                //添加数据
                if (null == resultData) {
                    // resultData is reset by the next sendData and once a reply is delivered.
                    resultData = data;
                } else {
                    // Other chunks are appended; for example "ab" followed by "cd" leaves "abcd"
                    // waiting for a terminator, the prompt or an error.
                    resultData = byteMerger(resultData, data);
                }
            }
        }
    }


    /**
     * 给intent设置能够进行发送广播
     *
     * @param msg
     */
    private void sendMsg(String msg) {
        // Sends the text as the "msg" extra of a broadcast from the application context to
        // receivers of this action.
        Intent intent = new Intent("com.brarero.lib_bt_trans");
        intent.putExtra("msg", msg);
        BaseApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Returns a new array with bt1 followed by bt2; inputs of 3 and 2 bytes give 5. Neither input
     * may be null.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Set by the sendData variants that take a callback and cleared by clearNotHandle; onRead and
     * onConnectionStateChanged both read it.
     */
    private BluetoothResultCallBack bluetoothResultCallBack;

    /**
     * 蓝牙连接状态变化时回调
     *
     * @param state 连接状态值，0为断开，5为连接释放
     */
    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int state) {
        //设置连接状态
        //可以通知代理人，蓝牙的异常情况
        switch (state) {
            // States 0 and 5 both clear isConnect and tell the current callback, but post no
            // service message, unlike disConnectBluetooth. Other states are ignored.
            case 0:
                isConnect = false;
                LogcatUtil.e(">>>>>>蓝牙断开");
                if (bluetoothResultCallBack != null) {
                    bluetoothResultCallBack.disConnect();
                }
                break;
            case 5:
                isConnect = false;
                if (bluetoothResultCallBack != null) {
                    bluetoothResultCallBack.disConnect();
                }
                LogcatUtil.e(">>>>>>蓝牙连接释放");
                break;
            default:
                break;
        }
    }
}
