/*
 * Connects the device to a Wi-Fi router, then polls for the resulting connection info. connect
 * sends ConnectWifiSignal, and the ConnectWifiReply triggers getConnectWifiInfo, which clears the
 * reply buffer, arms a 1 s retry message and sends the query. Reply fragments are appended to
 * connectWifiInfoSb until the text holds the completion marker, which stops the retry timer and
 * passes the whole text to connectWifiSuccess. Retry messages and service replies both arrive on
 * the one handler registered with ServiceEngine in the constructor.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.ConnectWifiReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetConnectWifiInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetWifiConfigReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.SetWifiConfigReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.ConnectWifiSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetConnectWifiInfoSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetWifiConfigSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * Description:
 * 连接路由器
 */
public class ConnectWifiOperation extends BaseOperation {
    public static final int FAIL_TYPE_GET_CONNECT_WIFI_INFO = 1;//获取连接的Wi-Fi信息重试均失败
    public static final int FAIL_TYPE_GET_WIFI_CONFIG = 2;//获取Wi-Fi配置信息重试均失败
    private static final int RETRY_GET_CONNECT_WIFI_INFO = 130;//获取连接Wi-Fi信息重试
    private static final int RETRY_GET_WIFI_CONFIG = 140;//获取Wi-Fi配置信息重试


    private int attempt = 0;
    private StringBuilder connectWifiInfoSb;
    /**
     * Static, so the count is shared by every instance and by both retry paths; connect sets it
     * back to 0.
     */
    private static int RETRY_COUNT = 0;//获取Wi-fi信息重试次数

    public ConnectWifiOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
        connectWifiInfoSb = new StringBuilder();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: connect sets the count to 0, and each timeout below 9 resends and adds one,
            // so after nine resends the tenth timeout sees 9 and reports
            // FAIL_TYPE_GET_CONNECT_WIFI_INFO without arming another retry, about 10 s after the
            // first query.
            if (msg.what == RETRY_GET_CONNECT_WIFI_INFO) {//重试获取连接Wi-Fi信息
                if (RETRY_COUNT == 9) {
                    if (listener != null) {
                        listener.connectWifiFail(FAIL_TYPE_GET_CONNECT_WIFI_INFO);
                    }
                } else {
                    getConnectWifiInfo();
                    RETRY_COUNT++;
                }
            } else if (msg.what == RETRY_GET_WIFI_CONFIG) {//重试获取Wi-Fi配置信息
                if (RETRY_COUNT == 9) {
                    if (listener != null) {
                        listener.connectWifiFail(FAIL_TYPE_GET_WIFI_CONFIG);
                    }
                } else {
                    getWifiConfig();
                    RETRY_COUNT++;
                }
            }

            if (msg.obj instanceof ConnectWifiReply) {//连接WiFi后需要返回查询当前连接WiFi的情况
                getConnectWifiInfo();
            } else if (msg.obj instanceof GetConnectWifiInfoReply) {

                connectWifiInfoSb.append(((GetConnectWifiInfoReply) msg.obj).data);
                // Replies can arrive in pieces, so the marker is checked on the whole accumulated
                // text; a fragment without it waits for more data or for the retry timer.
                if (connectWifiInfoSb.toString().contains("CMD:62,INFO:0")) {
                    LogcatUtil.d("获取连接WiFi信息成功：\n" + connectWifiInfoSb);
                    // Removing the pending retry message ends the polling loop once the full reply
                    // is in.
                    handler.removeMessages(RETRY_GET_CONNECT_WIFI_INFO);
                    if (listener != null) {
                        listener.connectWifiSuccess(connectWifiInfoSb.toString());
                    }
                }
            } else if (msg.obj instanceof SetWifiConfigReply) {
                // 设置Wi-Fi配置的回复不做处理
            }
            /**
             * 获取Wi-Fi配置信息
             */
            else if (msg.obj instanceof GetWifiConfigReply) {
                // Config replies use the same buffer, which getWifiConfig clears before each
                // query.
                connectWifiInfoSb.append(((GetWifiConfigReply) msg.obj).data);

                if (connectWifiInfoSb.toString().contains("CMD:66,INFO:0")) {//获取Wi-Fi配置信息成功，暂不处理
                }
            }
        }
    };

    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private OnConnectWifiListenter listener;

    public void setListener(OnConnectWifiListenter listener) {
        this.listener = listener;
    }


    public interface OnConnectWifiListenter {
        void connectWifiSuccess(String reply);

        void connectWifiFail(int type);

        void getConnectWifiConfig(String reply);
    }


    private void getConnectWifiInfo() {
        // Clearing first drops fragments from an earlier attempt, so the marker check sees only
        // this query's reply.
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        // Removing any pending retry before arming a new one keeps a single 1 s timer outstanding.
        handler.removeMessages(RETRY_GET_CONNECT_WIFI_INFO);
        handler.sendEmptyMessageDelayed(RETRY_GET_CONNECT_WIFI_INFO, 1000);
        ServiceEngine.getServiceEngine().sendDataToService(new GetConnectWifiInfoSignal());
    }

    private void getWifiConfig() {
        connectWifiInfoSb.delete(0, connectWifiInfoSb.length());
        handler.removeMessages(RETRY_GET_WIFI_CONFIG);
        handler.sendEmptyMessageDelayed(RETRY_GET_WIFI_CONFIG, 1000);
        ServiceEngine.getServiceEngine().sendDataToService(new GetWifiConfigSignal());
    }

    /**
     * 连接外设路由器
     */
    public void connect(String ssid, String password, String type) {
        // Resetting the shared counter gives this connection attempt the full nine resends.
        RETRY_COUNT = 0;
        ServiceEngine.getServiceEngine().sendDataToService(new ConnectWifiSignal(ssid, password, type));
    }
}
