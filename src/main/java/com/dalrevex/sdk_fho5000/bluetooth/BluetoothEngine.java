/*
 * Keeps one shared Bluetooth serial link: the lazily built singleton takes the default adapter,
 * registers itself as BTManager observer, connects to a chosen or auto-picked bonded device and
 * writes text commands. Replies reach onRead in chunks, which are buffered until a line end, a
 * "msh >" prompt or an "error" text completes a frame. The frame then goes to the current
 * BluetoothResultCallBack or, without one, is posted as a SwitchModeReply to the handler from
 * init. Each BlueBaseSignal send clears the buffer and may swap the callback, so a new request
 * discards any partial reply.
 */
package com.dalrevex.sdk_fho5000.bluetooth;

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

import com.dalrevex.sdk_fho5000.ControllerEngine;
import com.dalrevex.sdk_fho5000.constant.Const;
import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk_fho5000.service.servicesend.ConnectFailSendMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.ConnectSuccessSendMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.DisConnectSendMsg;
import com.dalrevex.sdk_fho5000.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.BaseSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙相关的方法类
 */
public class BluetoothEngine implements EventObserver {

    /**
     * item的标题类型
     */
    public static int ITEM_HEADER = 1;
    /**
     * item的内容类型
     */
    public static int ITEM_CONTENT = 2;


    /**
     * Request code given to startActivityForResult by openBluetooth, so the activity can match the
     * enable-Bluetooth result.
     */
    public static final int OPEN_BLUETOOTH = 10;

    /**
     * Shared instance, created on first use by getBluetoothEngine.
     */
    private static BluetoothEngine bluetoothEngine;

    private BluetoothAdapter bluetoothAdapter;
    
    /**
     * Set by the connect callbacks, and cleared on disconnect or on state changes 0 and 5.
     * getConnectStatus also requires connection.
     */
    private boolean isConnect = false;

    /**
     * The latest connection: each connectBluetooth call replaces it, and every sendData writes
     * through it, so a connect must come before any send.
     */
    private Connection connection;

    /**
     * Receives complete reply frames, write failures and disconnects. It is set by the sendData
     * overloads that take one and cleared by clearNotHandle. While it is null, line-ended frames
     * go to the service handler instead.
     */
    private BluetoothResultCallBack bluetoothResultCallBack;

    /**
     * Set by init; while it is null, sendMsg(IServiceSendMsg) silently drops every message.
     */
    private Handler mServiceHandler;

    /**
     * Partial reply built from chunks that carry no frame end. It is cleared at each
     * BlueBaseSignal send and after each delivered frame.
     */
    private byte[] resultData;

    /**
     * When true, onRead forwards each chunk as it arrives without buffering, until a chunk
     * containing the file-transfer text ends this mode.
     */
    private boolean notHandle = false;//不进行转发

    /**
     * Fetching the adapter here also registers this engine with BTManager, so onRead and
     * onConnectionStateChanged receive events from then on.
     */
    private BluetoothEngine() {
        getBluetoothAdapter();
    }

    private static void syncEngine()  {
        if (bluetoothEngine == null) {
            bluetoothEngine = new BluetoothEngine();
        }
    }


    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static BluetoothEngine getBluetoothEngine() {
        if (bluetoothEngine == null) {
            syncEngine();
        }
        return bluetoothEngine;
    }
    
    /**
     * 初始化handler，handler用于监听返回消息
     * @param mServiceHandler
     */
    public void init(Handler mServiceHandler) {
        // Must run before connect results, disconnect notices or callback-less replies can be
        // posted; messages produced earlier are lost.
        this.mServiceHandler = mServiceHandler;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // While no adapter is cached, each call fetches the default one and registers this engine
        // as observer; once an adapter is cached it is returned directly.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BTManager.getInstance().registerObserver(this);
        }
        return bluetoothAdapter;
    }

    /**
     * 判断蓝牙是否打开
     *
     * @return
     */
    public boolean isOpen() {
        if (bluetoothAdapter == null) {
            return false;
        } else {
            return bluetoothAdapter.isEnabled();
        }
    }

    /**
     * 获取已配对的设备
     *
     * @return
     */
    public Set<BluetoothDevice> getBondedDevices() {
        return bluetoothAdapter.getBondedDevices();
    }

    /**
     * 打开蓝牙
     *
     * @param activity
     */
    public void openBluetooth(Activity activity) {
        // Shows the system prompt to turn Bluetooth on, and the answer comes back to the
        // activity's onActivityResult with request code OPEN_BLUETOOTH. Nothing happens if
        // Bluetooth is already on.
        if (!bluetoothAdapter.isEnabled()) {
            Intent openIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(openIntent, OPEN_BLUETOOTH);
        }
    }

    public void cancelDiscovery() {
        BTManager.getInstance().stopDiscovery();
    }

    public void startDiscovery() {
        BTManager.getInstance().startDiscovery();
    }

    //------------------外置方法

    /**
     * 自动连接蓝牙
     */
    public void autoConnectBluetooth() {
        // Only already bonded devices are searched; no discovery is started.
        Set<BluetoothDevice> bondedDevices = getBondedDevices();

        LogcatUtil.d("搜索到到蓝牙设备：" + bondedDevices.size());
        boolean isFind = false;
        // Connects to the first bonded device, in the set's iteration order, whose name contains
        // any of Const.flags. For flags {"A","B"} and names "X", "B-1", "A-2", it connects to
        // "B-1". The inner break and the isFind check stop both loops after one attempt.
        for (BluetoothDevice device : bondedDevices) {
            LogcatUtil.d(device.getName());
            for (String flag : Const.flags) {
                // getName can return null for a bonded device; such a device is not matched.
                if (device.getName() != null && device.getName().contains(flag)) {
                    connectBluetooth(new BluetoothDeviceDTO(device));
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                break;
            }
        }

        // Only the no-match case is reported here. The outcome of a started connect arrives later
        // through the connect callback.
        if (!isFind) {
            sendMsg(new ConnectFailSendMsg()); //连接失败
        }

    }

    /**
     * 连接蓝牙，结果通过handler消息异步返回
     *
     * @param bean
     */
    public void connectBluetooth(BluetoothDeviceDTO bean) {
        // The result comes asynchronously: success or failure is posted to the service handler,
        // and isConnect is updated after the post.
        connection = BTManager.getInstance().createConnection(bean.bluetoothDevice, null);
        // The standard Serial Port Profile UUID, so the link is an RFCOMM serial stream.
        final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        connection.connect(uuid, new ConnectCallback() {
        
            @Override
            public void onSuccess() {
                LogcatUtil.d("连接成功");
                sendMsg(new ConnectSuccessSendMsg());
                
                isConnect = true;
            }

            @Override
            public void onFail(String error, Throwable tr) {
                LogcatUtil.d("连接失败");
                sendMsg(new ConnectFailSendMsg());
                
                isConnect = false;
            }
        });
    }

    /**
     * 连接蓝牙，结果通过监听回调
     *
     * @param bluetoothDevice
     * @param doConnectBluetoothListener
     */
    public void connectBluetooth(BluetoothDevice bluetoothDevice, final DoConnectBluetoothListener doConnectBluetoothListener) {
        // Same connect as the handler variant, but the outcome goes only to the given listener,
        // which must be non-null, and nothing is posted to the handler.
        connection = BTManager.getInstance().createConnection(bluetoothDevice, null);
        final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        connection.connect(uuid, new ConnectCallback() {
            @Override
            public void onSuccess() {
                isConnect = true;
                
                doConnectBluetoothListener.connectSuccess();
            }

            @Override
            public void onFail(String error, Throwable tr) {
                isConnect = false;
                doConnectBluetoothListener.connectFail();
            }
        });
    }

    private void sendMsg(IServiceSendMsg msg) {
        // Wraps msg as obj of a Message with what 0. The String overload below goes to the file
        // callback instead.
        if (mServiceHandler != null) {
            Message serviceMsg = Message.obtain(
                    null, 0, msg);
            mServiceHandler.sendMessage(serviceMsg);
        }
    }

    /**
     * 发送数据，并获取返回数据
     *
     * @param blueBaseSignal 请求信号
     */
    public void sendData(BlueBaseSignal blueBaseSignal, boolean notHandle) {
        // Keeps whichever callback an earlier send set, so the reply and any write failure go
        // there; with no callback, a failed write is not reported.
        LogcatUtil.e(">>>>>>" + blueBaseSignal.getSignalValue());

        // Clearing the buffer keeps leftover chunks of an earlier reply from being put in front of
        // this one.
        resultData = null;
        this.notHandle = notHandle;
        
        // The signal text is encoded with the platform default charset.
        connection.write("1", blueBaseSignal.getSignalValue().getBytes(), new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String uuid,
                                byte[] data, boolean success) {
                if (!success && bluetoothResultCallBack != null) {
                    //发送失败，
                    bluetoothResultCallBack.onWriteFailed();
                }
            }
        });
    }

    /**
     * 发送数据，并获取返回数据
     *
     * @param blueBaseSignal 请求信号
     */
    public void sendData(BlueBaseSignal blueBaseSignal, BluetoothResultCallBack bluetoothResultCallBack) {
        LogcatUtil.e(">>>>>>" + blueBaseSignal.getSignalValue());
        
        resultData = null;
        // Always turns pass-through mode off, so the reply is gathered into frames before it
        // reaches the given callback.
        notHandle = false;
        
        this.bluetoothResultCallBack = bluetoothResultCallBack;
        connection.write("1", blueBaseSignal.getSignalValue().getBytes(), new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String uuid,
                                byte[] data, boolean success) {
                // This refers to the parameter, not the field, so a null callback would fail here
                // when the write fails.
                if (!success) {
                    //发送失败，
                    bluetoothResultCallBack.onWriteFailed();
                }
            }
        });
    }

    /**
     * 发送数据，并获取返回数据 {@link #bluetoothResultCallBack} 但是不做任何处理
     *
     * @param blueBaseSignal 请求信号
     */
    public void sendData(BlueBaseSignal blueBaseSignal, BluetoothResultCallBack bluetoothResultCallBack, boolean notHandle) {
        LogcatUtil.e(">>>>>>" + blueBaseSignal.getSignalValue());
        
        // With notHandle true the callback gets raw chunks as they arrive; with false this behaves
        // like the two-argument overload.
        this.notHandle = notHandle;
        resultData = null;
        this.bluetoothResultCallBack = bluetoothResultCallBack;
        
        connection.write("1", blueBaseSignal.getSignalValue().getBytes(), new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String uuid,
                                byte[] data, boolean success) {
                if (!success) {
                    //发送失败，
                    bluetoothResultCallBack.onWriteFailed();
                }
            }
        });
    }

    /**
     * 发送二进制数据，不处理成功和失败，在外部做处理
     *
     * @param bytes
     */
    public void sendData(byte[] bytes) {
        // Raw bytes skip the buffer reset, the pass-through flag and the callback; the write
        // result is only logged.
        connection.write("1", bytes, new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String uuid,
                                byte[] data, boolean success) {

                LogcatUtil.e(">>>>>>" + new String(data));
            }
        });
    }

    /**
     * 发送纯文本命令
     *
     * @param baseSignal
     */
    public void sendData(BaseSignal baseSignal) {
        LogcatUtil.e(">>>>>>" + baseSignal.getSignalValue());
        // Unlike the other overloads, the signal value itself is passed as the write tag instead
        // of "1".
        connection.write(baseSignal.getSignalValue(), baseSignal.getSignalValue().getBytes(), new WriteCallback() {
            @Override
            public void onWrite(BluetoothDevice bluetoothDevice, String uuid,
                                byte[] data, boolean success) {

                LogcatUtil.e(">>>>>>" + new String(data));
            }
        });
    }

    /**
     * 获取当前设备已经连接的状态
     *
     * @return
     */
    public boolean getConnectStatus() {
        // After disConnectBluetooth the connection stays set, so only the flag makes this false.
        return isConnect && connection != null;
    }

    /**
     * 断开连接
     */
    public void disConnectBluetooth() {
        LogcatUtil.d("断开蓝牙");
        // The disconnect message is posted before the links close. BTManager then drops all its
        // connections, not only this one, and the controller model is cleared.
        sendMsg(new DisConnectSendMsg());
        isConnect = false;

        BTManager.getInstance().disconnectAllConnections();
        ControllerEngine.getInstance().clearModel();
    }

    /**
     * 清除悬挂数据
     */
    public void clearNotHandle() {
        System.out.println(">>>>>>调用清除");
        notHandle = false;
        // Without a callback, later line-ended frames are posted to the service handler as
        // SwitchModeReply.
        bluetoothResultCallBack = null;
    }

    @Override
    public void onRead(BluetoothDevice bluetoothDevice, final byte[] data) {

        // In pass-through mode, a chunk with the file-transfer text goes to reciverFileCallBack
        // and ends the mode. Any other chunk reaches the result callback as it is, without
        // buffering.
        if (notHandle) {
            if (new String(data).contains("otdr transfer files")) {
                sendMsg(new String(data));
                notHandle = false;
            } else {
                if (bluetoothResultCallBack != null) {
                    bluetoothResultCallBack.onResult(bluetoothDevice, data);
                }
            }
        } else {
            // 以换行结尾、含提示符或错误时视为一帧完整数据，否则先缓存拼接
            if (data[data.length - 1] == 10 || data[data.length - 1] == 13) {
                // The file-transfer text is also forwarded here, but the frame still goes on to
                // the normal delivery below.
                if (new String(data).contains("otdr transfer files")) {
                    sendMsg(new String(data));
                }

                // A line end is byte 10 or 13. For chunks "abc" then "def\n", the first is
                // buffered and the second completes the frame, so onResult gets "abcdef\n".
                if (bluetoothResultCallBack != null) {
                    if (resultData != null) {
                        bluetoothResultCallBack.onResult(bluetoothDevice, byteMerger(resultData, data));
                    } else {
                        bluetoothResultCallBack.onResult(bluetoothDevice, data);
                    }
                } else {
                    // Without a callback (the switch-mode requests MyService sends) the reply goes to
                    // the service, which hands it on to the screens.
                    SwitchModeReply reply = new SwitchModeReply();
                    // Only line-ended frames fall back to the service; prompt- or error-ended
                    // frames with no callback are not delivered anywhere, though the buffer is
                    // still cleared.
                    reply.initData(new String(resultData != null ? byteMerger(resultData, data) : data));
                    sendMsg(reply);
                }
                resultData = null;
            } else if (new String(data).indexOf("msh >") >= 0) {
                if (bluetoothResultCallBack != null) {
                    if (resultData != null) {
                        bluetoothResultCallBack.onResult(bluetoothDevice, byteMerger(resultData, data));
                    } else {
                        bluetoothResultCallBack.onResult(bluetoothDevice, data);
                    }
                }
                resultData = null;
            } else if (new String(data).contains("error")) {
                // A chunk containing "error" ends the frame the same way, so an error reply is
                // delivered at once.
                if (bluetoothResultCallBack != null) {
                    if (resultData != null) {
                        bluetoothResultCallBack.onResult(bluetoothDevice, byteMerger(resultData, data));
                    } else {
                        bluetoothResultCallBack.onResult(bluetoothDevice, data);
                    }
                }
                resultData = null;
            } else {
                // Any other chunk is kept: the first one as it is, later ones appended with
                // byteMerger.
                if (resultData == null) {
                    resultData = data;
                } else {
                    resultData = byteMerger(resultData, data);
                }
            }
        }
    }

    private void sendMsg(String data) {
        // Reaches only reciverFileCallBack, not the handler, and does nothing if no callback is
        // set.
        if (reciverFileCallBack != null) {
            reciverFileCallBack.reciverFiles(data);
        }
    }
    
    public interface ReciverFileCallBack {
        void reciverFiles(String filesText);
    }
    
    /**
     * Receives chunks containing the file-transfer text; it is set through setReciverFileCallBack.
     */
    ReciverFileCallBack reciverFileCallBack;

    public void setReciverFileCallBack(ReciverFileCallBack reciverFileCallBack) {
        this.reciverFileCallBack = reciverFileCallBack;
    }

    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Returns a new array of bt1 followed by bt2 and leaves both inputs unchanged; {1,2} and
        // {3} give {1,2,3}.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice bluetoothDevice, int i) {
        // Only states 0 and 5 are handled: both clear isConnect and notify the current result
        // callback, and every other state is ignored. Nothing is posted to the service handler
        // from here.
        switch (i) {
            case 0://断开
                isConnect = false;
                LogcatUtil.e(">>>>>>蓝牙断开");
                if (bluetoothResultCallBack != null) {
                    bluetoothResultCallBack.disConnect();
                }
                break;
            case 5://实例已释放，不再能调用任何方法
                isConnect = false;
                if (bluetoothResultCallBack != null) {
                    bluetoothResultCallBack.disConnect();
                }
                LogcatUtil.e(">>>>>>蓝牙连接释放");
                break;
        }
    }
    
    /**
     * Given to sendData. onResult receives a whole frame, or a raw chunk in pass-through mode, and
     * disConnect is called from onConnectionStateChanged.
     */
    public interface BluetoothResultCallBack {
        public void onResult(BluetoothDevice bluetoothDevice, byte[] data);

        /**
         * 写入失败时回调
         */
        public void onWriteFailed();

        public void disConnect();
    }
    
    public interface ConnectBluetoothListener {
        void connectSuccess();//连接成功的情况
        
        void connectFail(); //连接失败的情况
        
        void disConnect();//断开连接 连接丢失

        void readMsg(IReply iReply);//监听返回的数据

        void readMsg(byte[] data);//监听返回的数据
    }

    /**
     * Used by the listener overload of connectBluetooth, and called after isConnect has been
     * updated.
     */
    public interface DoConnectBluetoothListener {
        void connectSuccess();//连接成功的情况

        void connectFail(); //连接失败的情况
    }
}
