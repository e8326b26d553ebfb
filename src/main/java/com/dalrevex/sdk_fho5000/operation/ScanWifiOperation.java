/*
 * Runs a repeating Wi-Fi status poll over ServiceEngine. The cycle is a scan request, then a query
 * for the connected network's info, then a query for its config, then a new scan, for as long as
 * isRunning is true and close has not been called. Each step clears its text buffer, arms a
 * timeout message on the private Handler and sends a signal. Reply chunks arrive on that Handler
 * and are appended until a completion marker appears; the listener then gets the result and the
 * next step starts. A timeout calls OnResultListener.end and repeats the step it guards.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.pojo.WifiDTO;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetConnectWifiInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetWifiConfigReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetWifiInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.SetWifiConfigReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetConnectWifiInfoSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetWifiConfigSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetWifiInfoSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.SpeedLogUtil;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanWifiOperation extends BaseOperation {
    /**
     * Collects the scan reply chunks; cleared by scanWifi and parsed only once it contains the
     * CMD:64 completion marker.
     */
    public StringBuilder sb;
    /**
     * Shared by the connected-info and config steps; getConnectWifiInfo and getConnectWifiConfig
     * each clear it before sending, so it holds the reply of the step in flight.
     */
    public StringBuilder connectWifiInfoSb;
    private OnScanWifiListener listener;
    private boolean isStart = false;
    private OnResultListener onResultListener;
    /**
     * Gate for the polling chain: every step checks it before starting the next, so
     * setRunning(false) lets the current step finish and then stops; scanWifi sets it back to
     * true.
     */
    private boolean isRunning = false;
    /**
     * Set by close and reset by scanWifi; the reply branches check it together with isRunning,
     * while the timeout branches check only isRunning.
     */
    private boolean isClose = false;
    /**
     * Timeout in ms for the connected-info and config steps; TIME_OUT2 guards the scan and is
     * counted from when the scan signal is sent, which is 2 s after scanWifi is called.
     */
    private static final int TIME_OUT = 8000;
    private static final int TIME_OUT2 = 13000;
    /**
     * Message what codes for the three timers; keeping them distinct lets each step cancel only
     * its own pending timeout with removeMessages.
     */
    private static final int TIME_OUT_GET_CONNECT_WIFI_INFO = 119;
    private static final int TIME_OUT_GET_CONNECT_WIFI_CONFIG = 110;
    private static final int TIME_OUT_GET_WIFI_INFO = 120;
    private Handler handler;

    public ScanWifiOperation() {
        sb = new StringBuilder();
        isStart = true;
        connectWifiInfoSb = new StringBuilder();
        // Created with the no-argument Handler constructor, so it binds to the Looper of the
        // thread that constructs this operation; all replies and timeouts are handled on that
        // thread, and that thread must have a Looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Replies are told apart by the type of msg.obj; timeout messages carry no obj and
                // are handled by the msg.what checks further down.
                if (msg.obj instanceof GetWifiInfoReply) {
                    GetWifiInfoReply getWifiInfoReply = (GetWifiInfoReply) msg.obj;
                    // On this failure and the INFO:4 one, the scan timeout stays pending, so if
                    // isRunning is still true the scan is retried when TIME_OUT2 expires.
                    if (getWifiInfoReply.data.contains("获取失败")) {
                        LogcatUtil.d("获取WiFi列表");
                        LogcatUtil.d("CMD:64.....................");
                        if (listener != null) {
                            listener.scanFail("获取失败");
                        }
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                    } else if (getWifiInfoReply.data.contains("INFO:4")) {
                        ToastUtil.getInstance().toastShowL("WiFi模块没插好！");
                        if (listener != null) {
                            listener.scanFail("WiFi模块没插好！");
                        }
                        if (onResultListener != null) {
                            onResultListener.end();
                        }

                    } else if (getWifiInfoReply.data.contains("No scan results")) {
                        handler.removeMessages(TIME_OUT_GET_WIFI_INFO);
                        ToastUtil.getInstance().toastShowS("没有扫描到WiFi");
                        LogcatUtil.d("获取WiFi列表");
                        LogcatUtil.d("CMD:64.....................");
                        if (listener != null) {
                            listener.scanFail("没有扫描到WiFi");
                        }
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                        if (!isClose && isRunning) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getConnectWifiInfo();
                                }
                            }, 3000);
                        }
                    } else {
                        // A reply may come in several chunks, so each is appended and the list is
                        // parsed only once the accumulated text contains the completion marker.
                        sb.append(getWifiInfoReply.data);
                        if (sb.toString().contains("CMD:64,INFO:0")) {//获取WiFi列表成功
                            if (onResultListener != null) {
                                onResultListener.end();
                            }
                            LogcatUtil.d("查看接收的WiFi列表是否完整：\n" + sb.substring(sb.length() / 2).toString());
                            SpeedLogUtil.getSpeedLogUtil().write("数据是否完整" + sb.toString());
                            handler.removeMessages(TIME_OUT_GET_WIFI_INFO);
                            SpeedLogUtil.getSpeedLogUtil().write(ScanWifiOperation.this.sb.toString());
                            try {
                                // The offset 26 is the length of the marker string, so the slice
                                // starts right after it and ends before the first CMD:64. If the
                                // marker is absent, indexOf gives -1 and the slice starts at 25;
                                // any exception from slicing or parsing is logged and no
                                // scanSuccess is sent.
                                int index = sb.toString().indexOf("wlan1     Scan completed :");
                                String str = sb.toString().substring(index + 26, sb.toString().indexOf("CMD:64"));
                                str = str.trim();
                                // Each non-empty line becomes one comma-split row for
                                // WifiDTO.getWifis; a null result skips scanSuccess, otherwise the
                                // list is sorted in WifiDTO's natural order first.
                                String[] strings = str.split("\n");
                                List<String[]> list = new ArrayList<>();
                                for (String s : strings) {
                                    if (!TextUtils.isEmpty(s)) {
                                        list.add(s.split(","));
                                    }
                                }
                                List<WifiDTO> wifis = WifiDTO.getWifis(list);
                                if (wifis != null) {
                                    Collections.sort(wifis);
                                    if (listener != null) {
                                        listener.scanSuccess(wifis);
                                    }
                                }
                            } catch (Exception e) {
                                LogcatUtil.d("解析错误：" + e.getMessage() + "\n " + sb.toString());
                            }


                            // Outside the try, so the chain still goes on to the connected-info
                            // step 1.5 s later when parsing failed.
                            if (!isClose && isRunning) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getConnectWifiInfo();
                                    }
                                }, 1500);
                            }
                        }
                    }
                } else if (msg.obj instanceof GetConnectWifiInfoReply) {
                    GetConnectWifiInfoReply getConnectWifiInfoReply = (GetConnectWifiInfoReply) msg.obj;
                    // The info text reaches the listener before getConnectWifiConfig clears the
                    // shared buffer, so this order must be kept.
                    connectWifiInfoSb.append(getConnectWifiInfoReply.data);
                    if (connectWifiInfoSb.toString().contains("CMD:62,INFO:0")) {
                        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_INFO);
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                        LogcatUtil.d("ConnectWifiDTO");
                        if (listener != null) {
                            listener.getConnectWifiSuccess(connectWifiInfoSb.toString());
                        }
                        if (!isClose && isRunning) {
                                getConnectWifiConfig();
                        }
                    }
                } else if (msg.obj instanceof SetWifiConfigReply) {
                    // After a set-config reply the configuration is read again through the CMD:66
                    // path, so its result reaches getConnectWifiConfigSuccess and, if running,
                    // starts a new scan.
                    isStart = false;
                    getConnectWifiConfig();
                } else if (msg.obj instanceof GetWifiConfigReply) {


                    GetWifiConfigReply getConnectWifiConfigReply = (GetWifiConfigReply) msg.obj;
                    connectWifiInfoSb.append(getConnectWifiConfigReply.data);
                    if (connectWifiInfoSb.toString().contains("CMD:66,INFO:0")) {
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_CONFIG);
                        if (listener != null) {
                            listener.getConnectWifiConfigSuccess(connectWifiInfoSb.toString());
                        }
                        // Closes the loop: a finished config step starts the next scan, which
                        // waits 2 s before sending.
                        if (!isClose && isRunning) {
                            scanWifi();

                        }

                    }
                }
                // Each timeout calls end and then repeats its own step if isRunning is true;
                // isClose is not checked here, but close removes all pending messages, so no
                // timeout fires after it.
                if (msg.what == TIME_OUT_GET_CONNECT_WIFI_CONFIG) {
                    handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_CONFIG);
                    if (onResultListener != null) {
                        onResultListener.end();
                    }
                    if (isRunning) {
                        getConnectWifiConfig();

                    }

                } else if (msg.what == TIME_OUT_GET_WIFI_INFO) {//未收到扫描结果 重新扫描wifi
                    if (onResultListener != null) {
                        onResultListener.end();
                    }
                    if (isRunning) {
                        scanWifi();
                    }
                } else if (msg.what == TIME_OUT_GET_CONNECT_WIFI_INFO) {
                    if (onResultListener != null) {
                        onResultListener.end();
                    }
                    if (isRunning) {
                        getConnectWifiInfo();
                    }

                }


            }
        };
        // Registers the Handler with ServiceEngine so replies are delivered to it; close
        // unregisters it and scanWifi registers it again.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setListener(OnScanWifiListener listener) {
        this.listener = listener;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    /**
     * Stops the chain at once: pending timeouts and delayed step runnables are dropped and replies
     * stop arriving. scanWifi can restart it, since it re-registers the Handler and resets
     * isClose.
     */
    @Override
    public void close() {
        isClose = true;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * Result callbacks for the polling chain. The handler above calls scanSuccess, scanFail,
     * getConnectWifiSuccess and getConnectWifiConfigSuccess; scanSuccess gets the parsed, sorted
     * list, and the other two success callbacks get the raw accumulated reply text.
     */
    public interface OnScanWifiListener {
        void scanSuccess(List<WifiDTO> list);

        void scanFail(String str);

        void getConnectWifiSuccess(String str);

        void getConnectWifiFail(String str);

        void getConnectWifiConfigSuccess(String str);

        void getConnectWifiConfigFail(String str);
    }

    /**
     * Starts or restarts the chain at the scan step. The buffer is cleared and any pending scan
     * timeout removed first; after 2 s the 13 s timeout is armed and the request is sent.
     */
    public void scanWifi() {
        isRunning = true;
        isClose = false;
        sb.delete(0, sb.length());
        LogcatUtil.d("CMD:64");
        ServiceEngine.getServiceEngine().addHandler(handler);
        handler.removeMessages(TIME_OUT_GET_WIFI_INFO);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(TIME_OUT_GET_WIFI_INFO, TIME_OUT2);
                ServiceEngine.getServiceEngine().sendDataToService(new GetWifiInfoSignal());
            }
        }, 2000);
    }

    /**
     * 获取连接WiFi的信息
     */
    public void getConnectWifiInfo() {
        // Leaves isRunning as it is. The timeout is armed before sending so it covers the whole
        // reply, and the removeMessages call just before keeps a single timer; a complete reply is
        // expected within 8 s.
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        LogcatUtil.d("CMD:62");
        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_INFO);
        handler.sendEmptyMessageDelayed(TIME_OUT_GET_CONNECT_WIFI_INFO, TIME_OUT);
        ServiceEngine.getServiceEngine().sendDataToService(new GetConnectWifiInfoSignal());
    }

    /**
     * 获取已连接WiFi的配置
     */
    public void getConnectWifiConfig() {
        // Same pattern as getConnectWifiInfo on the same buffer, so calling it discards any info
        // reply still being collected.
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        LogcatUtil.d("CMD:66");
        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_CONFIG);
        handler.sendEmptyMessageDelayed(TIME_OUT_GET_CONNECT_WIFI_CONFIG, TIME_OUT);
        ServiceEngine.getServiceEngine().sendDataToService(new GetWifiConfigSignal());
    }
}
