/*
 * Connects the device to a WiFi network through the background service, then polls for the
 * resulting connection info. connect sends the network name, password and type. When the service
 * answers with a ConnectWifiReply, the handler starts an info query. That query is resent every
 * second until the collected reply text contains the success marker or the retry limit is reached.
 * Replies and retry timers arrive on the same handler; the constructor registers it with
 * ServiceEngine and close removes it.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.ConnectWifiReply;
import com.dalrevex.sdk.service.replys.cmd.GetConnectWifiInfoReply;
import com.dalrevex.sdk.service.replys.cmd.GetWifiConfigReply;
import com.dalrevex.sdk.service.replys.cmd.SetWifiConfigReply;
import com.dalrevex.sdk.service.signal.cmd.ConnectWifiSignal;
import com.dalrevex.sdk.service.signal.cmd.GetConnectWifiInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWifiConfigSignal;
import com.dalrevex.sdk.util.LogcatUtil;

/**
 * 连接WiFi
 */
public class ConnectWifiOperation extends BaseOperation {
    //获取WiFi联接信息类型
    public static final int FAIL_TYPE_GET_CONNECT_WIFI_INFO = 1;
    //获取WiFi配置信息
    public static final int FAIL_TYPE_GET_WIFI_CONFIG = 2;
    private OnConnectWifiListenter listener;
    private int i = 0;
    /**
     * Static, so the count is shared by every instance and reset by each connect call.
     */
    private static int RETRY_COUNT = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Retry messages carry no obj, so none of the instanceof branches below matches them.
            if (msg.what == RETRY_GET_CONNECT_WIFI_INFO) {
                // Reached after nine resends: the first query plus nine retries, each one second
                // apart, so failure is reported about ten seconds after the ConnectWifiReply, and
                // no further query is scheduled.
                if (RETRY_COUNT == 9) {
                    if (listener != null) {
                        listener.connectWifiFail(FAIL_TYPE_GET_CONNECT_WIFI_INFO);
                    }
                } else {
                    getConnectWifiInfo();
                    RETRY_COUNT++;
                }
            } else if (msg.what == RETRY_GET_WIFI_CONFIG) {
                if (RETRY_COUNT == 9) {
                    if (listener != null) {
                        listener.connectWifiFail(FAIL_TYPE_GET_WIFI_CONFIG);
                    }
                } else {
                    getWifiConfig();
                    RETRY_COUNT++;
                }
            }
            if (msg.obj instanceof ConnectWifiReply) {
                getConnectWifiInfo();
            } else if (msg.obj instanceof GetConnectWifiInfoReply) {
                GetConnectWifiInfoReply reply = (GetConnectWifiInfoReply) msg.obj;
                // Reply data is appended rather than replaced, so the marker is found even when it
                // is split across several replies; each new query clears the buffer first.
                connectWifiInfoSb.append(reply.data);
                if (connectWifiInfoSb.toString().contains("CMD:62,INFO:0")) {
                    LogcatUtil.d("获取连接WiFi信息成功：\n" + connectWifiInfoSb);
                    // Cancels the pending one-second retry so success is reported without another
                    // query being sent.
                    handler.removeMessages(RETRY_GET_CONNECT_WIFI_INFO);
                    if (listener != null) {
                        listener.connectWifiSuccess(connectWifiInfoSb.toString());
                    }
                }
            } else if (msg.obj instanceof SetWifiConfigReply) {

            } else if (msg.obj instanceof GetWifiConfigReply) {
                GetWifiConfigReply reply = (GetWifiConfigReply) msg.obj;
                connectWifiInfoSb.append(reply.data);
                if (connectWifiInfoSb.toString().contains("CMD:66,INFO:0")) {
                }
            }
        }
    };
    private StringBuilder connectWifiInfoSb;
    private static final int RETRY_GET_CONNECT_WIFI_INFO = 130;
    private static final int RETRY_GET_WIFI_CONFIG = 140;

    public ConnectWifiOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
        connectWifiInfoSb = new StringBuilder();
    }

    /**
     * 连接WiFi时回调
     */
    public interface OnConnectWifiListenter {
        void connectWifiSuccess(String connectWifiInfo);

        void connectWifiFail(int type);

        void getConnectWifiConfig(String connectWifiConfig);
    }

    public void setListener(OnConnectWifiListenter listener) {
        this.listener = listener;
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * 获取连接WiFi的信息
     */
    private void getConnectWifiInfo() {
        // Clears text from earlier replies, then replaces any pending retry with a fresh
        // one-second timer before the request goes out.
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        handler.removeMessages(RETRY_GET_CONNECT_WIFI_INFO);
        handler.sendEmptyMessageDelayed(RETRY_GET_CONNECT_WIFI_INFO, 1000);
        ServiceEngine.getServiceEngine().sendDataToService(new GetConnectWifiInfoSignal());
    }

    /**
     * 获取WiFi配置信息
     */
    private void getWifiConfig() {
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        handler.removeMessages(RETRY_GET_WIFI_CONFIG);
        handler.sendEmptyMessageDelayed(RETRY_GET_WIFI_CONFIG, 1000);
        ServiceEngine.getServiceEngine().sendDataToService(new GetWifiConfigSignal());
    }

    /**
     * 连接WiFi
     */
    public void connect(String networkName, String password, String networkType) {
        RETRY_COUNT = 0;
        ServiceEngine.getServiceEngine().sendDataToService(new ConnectWifiSignal(networkName, password, networkType));
    }
}
