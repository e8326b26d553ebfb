/*
 * Runs a repeating Wi-Fi polling loop over ServiceEngine. scanWifi requests the scan list
 * (CMD:64), getConnectWifiInfo requests the connected network (CMD:62) and getConnectWifiConfig
 * requests its configuration (CMD:66). All replies and timeouts arrive on one Handler, which
 * appends reply chunks to a buffer until that command's terminator appears, reports to
 * OnScanWifiListener and then starts the next step. After 66 the loop goes back to scanWifi. A
 * step moves on only while isRunning is true and isClose is false, and each step has its own
 * timeout message that retries it.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.pojo.WifiDTO;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetConnectWifiInfoReply;
import com.dalrevex.sdk.service.replys.cmd.GetWifiConfigReply;
import com.dalrevex.sdk.service.replys.cmd.GetWifiInfoReply;
import com.dalrevex.sdk.service.replys.cmd.SetWifiConfigReply;
import com.dalrevex.sdk.service.signal.cmd.GetConnectWifiInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWifiConfigSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWifiInfoSignal;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.SpeedLogUtil;
import com.dalrevex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 扫描Wifi
 * <p>
 * 1、发送获取Wifi列表指令
 * <p>
 * CMD:64
 * <p>
 * 2、收到返回数据并解析了
 * <p>
 * 3、发送获取连接Wifi信息指令
 * <p>
 * CMD:62
 * <p>
 * 4、收到返回数据
 * <p>
 * 5、发送获取连接Wifi配置信息指令
 * <p>
 * CMD:66
 * <p>
 * 6、收到返回数据。
 * <p>
 * 7、再来一遍。
 */

public class ScanWifiOperation extends BaseOperation {

    private boolean isStart = false;
    /**
     * Holds the chunks of the CMD:64 reply. scanWifi clears it before each new request, so it only
     * ever holds the current scan.
     */
    public StringBuilder sb;

    private Handler handler;
    private OnScanWifiListener listener;
    private OnResultListener onResultListener;
    /**
     * Decides whether a finished step schedules the next one and whether a timeout retries its
     * step.
     */
    private boolean isRunning = false;

    public ScanWifiOperation() {
        sb = new StringBuilder();
        isStart = true;
        connectWifiInfoSb = new StringBuilder();
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a Looper thread. Every reply and timeout is then handled in order on that
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Replies from ServiceEngine arrive as msg.obj and are told apart by their type.
                // Timeouts are told apart by msg.what further down.
                if (msg.obj instanceof GetWifiInfoReply) {
                    GetWifiInfoReply reply = (GetWifiInfoReply) msg.obj;

                    // The first two branches report the failure but schedule no next step. The 13
                    // s list timeout is still pending, so if isRunning it later restarts scanWifi.
                    if (reply.data.contains("获取失败")) {
                        LogcatUtil.d("获取WiFi列表");
                        LogcatUtil.d("CMD:64.....................");
                        if (listener != null) {
                            listener.scanFail("获取失败");
                        }
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                    } else if (reply.data.contains("INFO:4")) {
                        ToastUtil.getInstance().toastShowL("WiFi模块没插好！");
                        if (listener != null) {
                            listener.scanFail("WiFi模块没插好！");
                        }
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                    } else if (reply.data.contains("No scan results")) {
                        ToastUtil.getInstance().toastShowS("没有扫描到WiFi");
                        LogcatUtil.d("获取WiFi列表");
                        LogcatUtil.d("CMD:64.....................");
                        if (listener != null) {
                            listener.scanFail("没有扫描到WiFi");
                        }
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                        // An empty scan skips parsing, cancels the list timeout and moves on to
                        // the connected-network query after 3 s.
                        handler.removeMessages(TIME_OUT_GET_WIFI_INFO);
                        if (!isClose && isRunning)
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getConnectWifiInfo();
                                }
                            }, 3000);
                    } else {
                        // The whole buffer is searched for the terminator each time, so a
                        // terminator split across two chunks still matches.
                        sb.append(reply.data);
                        if (sb.toString().contains("CMD:64,INFO:0")) {
                            if (onResultListener != null) {
                                onResultListener.end();
                            }

                            // Logs only the second half of the buffer, for example the last 200
                            // characters of a 400-character reply.
                            LogcatUtil.d("查看接收的WiFi列表是否完整：\n" + sb.substring(sb.length() / 2).toString());

                            SpeedLogUtil.getSpeedLogUtil().write("数据是否完整" + sb.toString());
                            handler.removeMessages(TIME_OUT_GET_WIFI_INFO);
                            // 表示信息接收完了

                            // 拼接完整的
                            SpeedLogUtil.getSpeedLogUtil().write(sb.toString());
                            // wlan1     Scan completed :\n
                            // CMD:64
                            try {
                                // Takes the text between the scan header and the first "CMD:64".
                                // For example, "wlan1     Scan completed
                                // :\nA,1\nB,2\nCMD:64,INFO:0" yields "A,1\nB,2", then the rows
                                // ["A","1"] and ["B","2"].
                                String tempTxt = sb.toString().substring(
                                        sb.toString().indexOf("wlan1     Scan completed :") + "wlan1     Scan completed :".length(),
                                        sb.toString().indexOf("CMD:64")
                                ).trim();

                                String[] temp = tempTxt.split("\n");
                                List<String[]> list = new ArrayList<String[]>();
                                for (String tempstr : temp) {
                                    if (!TextUtils.isEmpty(tempstr))
                                        list.add(tempstr.split(","));
                                }

                                List<WifiDTO> wifiDTOList = WifiDTO.getWifis(list);
                                if (wifiDTOList != null) {
                                    // Sorting uses WifiDTO's natural ordering.
                                    Collections.sort(wifiDTOList);

                                    if (listener != null) {
                                        listener.scanSuccess(wifiDTOList);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse exception is only logged, so scanSuccess is skipped, but
                                // the loop below still goes on to CMD:62.
                                LogcatUtil.d("解析错误：" + e.getMessage() + "\n " + sb.toString());
                            }
                            if (!isClose && isRunning)
                                // 继续发送
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getConnectWifiInfo();
                                    }
                                }, 1500);
                        }
                    }

                } else if (msg.obj instanceof GetConnectWifiInfoReply) {
                    GetConnectWifiInfoReply reply = (GetConnectWifiInfoReply) msg.obj;
                    // This buffer is shared by CMD:62 and CMD:66. Each request method clears it
                    // first, so it holds only the current step's reply.
                    connectWifiInfoSb.append(reply.data);

                    if (connectWifiInfoSb.toString().contains("CMD:62,INFO:0")) {
                        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_INFO);
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                        LogcatUtil.d("ConnectWifiDTO");
                        if (listener != null) {
                            listener.getConnectWifiSuccess(connectWifiInfoSb.toString());
                        }
                        // Chains straight to CMD:66, with no delay.
                        if (!isClose && isRunning)
                            getConnectWifiConfig();
                    }
                } else if (msg.obj instanceof SetWifiConfigReply) {
                    // Starts a config read without checking isRunning or isClose.
                    isStart = false;
                    getConnectWifiConfig();
                } else if (msg.obj instanceof GetWifiConfigReply) {
                    GetWifiConfigReply reply = (GetWifiConfigReply) msg.obj;
                    connectWifiInfoSb.append(reply.data);
                    if (connectWifiInfoSb.toString().contains("CMD:66,INFO:0")) {
                        if (onResultListener != null) {
                            onResultListener.end();
                        }
                        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_CONFIG);
                        if (listener != null) {
                            listener.getConnectWifiConfigSuccess(connectWifiInfoSb.toString());
                        }
                        // Loops back to a new scan, which waits another 2 s before sending.
                        if (!isClose && isRunning)
                            scanWifi();
                    }
                }
                // These retries check only isRunning. close removes every queued message, so no
                // timeout fires after close unless a request method is called again.
                if (msg.what == TIME_OUT_GET_CONNECT_WIFI_CONFIG) {
                    handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_CONFIG);
                    if (onResultListener != null) {
                        onResultListener.end();
                    }
                    if (isRunning)
                        getConnectWifiConfig();
                } else if (msg.what == TIME_OUT_GET_WIFI_INFO) {
                    if (onResultListener != null) {
                        onResultListener.end();
                    }
                    if (isRunning)
                        scanWifi();
                } else if (msg.what == TIME_OUT_GET_CONNECT_WIFI_INFO) {
                    if (onResultListener != null) {
                        onResultListener.end();
                    }
                    if (isRunning)
                        getConnectWifiInfo();
                }
            }
        };
        // Registers so that ServiceEngine delivers replies here. scanWifi registers again because
        // close unregisters.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Set by close and cleared by scanWifi. While it is true, a finished step does not start the
     * next.
     */
    private boolean isClose = false;
    /**
     * TIME_OUT (8 s) guards CMD:62 and CMD:66, and TIME_OUT2 (13 s) guards the list request.
     */
    private static final int TIME_OUT = 8000;
    /**
     * Each step has its own what code, so removeMessages cancels only that step's timeout.
     */
    private static final int TIME_OUT_GET_CONNECT_WIFI_CONFIG = 110;
    private static final int TIME_OUT_GET_CONNECT_WIFI_INFO = 119;
    private static final int TIME_OUT_GET_WIFI_INFO = 120;
    private static final int TIME_OUT2 = 13000;

    public interface OnScanWifiListener {
        void scanSuccess(List<WifiDTO> datas);

        void scanFail(String msg);

        void getConnectWifiSuccess(String data);

        void getConnectWifiFail(String data);

        void getConnectWifiConfigSuccess(String data);

        void getConnectWifiConfigFail(String data);
    }

    public void setListener(OnScanWifiListener listener) {
        this.listener = listener;
    }

    /**
     * Setting this to false stops later steps and retries, but a runnable already posted still
     * runs and sends its request.
     */
    public void setRunning(boolean running) {
        isRunning = running;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    @Override
    public void close() {
        // Removes every pending timeout and delayed runnable, then stops reply delivery. scanWifi
        // undoes all of this.
        isClose = true;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void scanWifi() {
        isRunning = true;
        isClose = false;
        // Clears the previous scan's chunks so the terminator search sees only the new reply.
        sb.delete(0, sb.length());
        LogcatUtil.d("CMD:64");
        ServiceEngine.getServiceEngine().addHandler(handler);
        handler.removeMessages(TIME_OUT_GET_WIFI_INFO);
        // The timeout is armed just before the signal is sent, 2 s after the call, so a missing
        // reply retries about 15 s after scanWifi.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(TIME_OUT_GET_WIFI_INFO, TIME_OUT2);
                ServiceEngine.getServiceEngine().sendDataToService(new GetWifiInfoSignal());
            }
        }, 2000);

    }

    public StringBuilder connectWifiInfoSb;

    public void getConnectWifiInfo() {
        // Clears leftover text so the terminator check cannot match an earlier reply.
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        LogcatUtil.d("CMD:62");
        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_INFO);
        handler.sendEmptyMessageDelayed(TIME_OUT_GET_CONNECT_WIFI_INFO, TIME_OUT);
        ServiceEngine.getServiceEngine().sendDataToService(new GetConnectWifiInfoSignal());

    }

    public void getConnectWifiConfig() {
        // Clears the same shared buffer that CMD:62 used, so only CMD:66 text is passed on.
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        LogcatUtil.d("CMD:66");
        handler.removeMessages(TIME_OUT_GET_CONNECT_WIFI_CONFIG);
        handler.sendEmptyMessageDelayed(TIME_OUT_GET_CONNECT_WIFI_CONFIG, TIME_OUT);
        ServiceEngine.getServiceEngine().sendDataToService(new GetWifiConfigSignal());

    }
}
