/*
 * Drives a device's Wi-Fi module by sending signal objects through the shared ServiceEngine and
 * reacting to the replies that engine hands to this object's Handler as msg.obj. A scan collects
 * raw StringReply text between a ScanWifiReply whose info is "0" and one marked isOver, then
 * splits that text into WifiDTO entries; while isScan is set, each finished scan queues the next.
 * Connecting chains a successful WifiConnectReply into a delayed DHCP run and, once an address
 * arrives, an iwconfig query. Results reach the caller only through the WifiCallBack given to
 * setWifiCallBack, and close() cancels pending work and detaches from the engine.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.pojo.WifiDTO;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.ScanWifiReply;
import com.dalrevex.sdk.service.replys.blue.StringReply;
import com.dalrevex.sdk.service.replys.blue.WifiConnectReply;
import com.dalrevex.sdk.service.replys.blue.WifiInitReply;
import com.dalrevex.sdk.service.replys.blue.WifiIpconfigReply;
import com.dalrevex.sdk.service.replys.blue.WifiIwconfigReply;
import com.dalrevex.sdk.service.signal.blue.InterruptWifiSignal;
import com.dalrevex.sdk.service.signal.blue.ScanWifiSignal;
import com.dalrevex.sdk.service.signal.blue.WifiConnectSignal;
import com.dalrevex.sdk.service.signal.blue.WifiDisconnectSignal;
import com.dalrevex.sdk.service.signal.blue.WifiEXITSignal;
import com.dalrevex.sdk.service.signal.blue.WifiInitSignal;
import com.dalrevex.sdk.service.signal.blue.WifiIpconfigSignal;
import com.dalrevex.sdk.service.signal.blue.WifiIwconfigSignal;
import com.dalrevex.sdk.util.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi操作类
 */
public class WifiOperation extends BaseOperation {

    /**
     * Cleared and refilled in place on every completed scan and passed to scanResult as the same
     * object, so a caller that keeps the reference sees it change on the next scan.
     */
    private List<WifiDTO> wifiDTOS = new ArrayList<>();
    private IwconfigOperation iwconfigOperation;
    private WifiDhcpOperation wifiDhcpOperation;
    /**
     * Gate for StringReply text, which is appended to stringBuilder only while this is true;
     * scan(), both scan runnables and a ScanWifiReply with info "0" set it, and a ScanWifiReply
     * marked isOver clears it.
     */
    private boolean isRead = false;
    /**
     * Holds the raw scan text between replies; scan() and the auto-scan runnable clear it before
     * each scan.
     */
    StringBuilder stringBuilder = new StringBuilder();
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs this operation, and replies, timeouts and posted runnables all run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof ScanWifiReply) {
                ScanWifiReply reply = (ScanWifiReply) msg.obj;
                // End of a scan: parse everything buffered. Example: "wlan0 Scan completed :\nCell
                // 01 - A...Cell 02 - B..." splits into three pieces; the header piece contains
                // "Scan completed :" and is skipped, leaving two WifiDTO entries.
                if (reply.isOver) {
                    isRead = false;
                    LogcatUtil.d(stringBuilder.toString());
                    wifiDTOS.clear();
                    String[] split = stringBuilder.toString().split("Cell ");
                    for (int i = 0; i < split.length; i++) {
                        LogcatUtil.d(split[i]);
                        if (!split[i].contains("Scan completed :")) {
                            wifiDTOS.add(new WifiDTO(split[i]));
                        }
                    }
                    if (wifiCallBack != null) {
                        wifiCallBack.scanResult(wifiDTOS);
                    }
                    // Auto-scan loop: while isScan holds, each finished result posts the next scan
                    // at once, so stopScan or interruptScan only takes effect after the scan in
                    // flight ends.
                    if (isScan) {
                        post(runnable);
                    }
                }
                // Checked after the isOver branch, so a reply that both ends a scan and carries
                // info "0" leaves isRead true.
                if (!TextUtils.isEmpty(reply.info) && reply.info.equals("0")) {
                    isRead = true;
                }
            } else if (msg.obj instanceof StringReply) {
                if (isRead) {
                    StringReply obj = (StringReply) msg.obj;
                    stringBuilder.append(obj.getData());
                }
            } else if (msg.obj instanceof WifiConnectReply) {
                WifiConnectReply obj = (WifiConnectReply) msg.obj;
                // A connect reply also cancels the init timeout, so a still-pending init() will
                // not report initFail by timeout.
                removeCallbacks(initTimeOut);
                if (obj.isSuccess) {
                    LogcatUtil.d("连接成功");
                    // DHCP starts one second after a successful connect; close() removes this
                    // delayed runnable along with the rest of the handler queue.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dhcp();
                        }
                    }, 1000);
                } else {
                    LogcatUtil.d("连接失败");
                    if (wifiCallBack != null) {
                        // A failed connect is reported through connectSuccess with a null IP
                        // rather than through a separate failure callback.
                        wifiCallBack.connectSuccess(null);
                    }
                }
            } else if (msg.obj instanceof WifiIwconfigReply) {
                WifiIwconfigReply obj = (WifiIwconfigReply) msg.obj;
                if (obj.isSuccess) {
                    LogcatUtil.d("iwconfig结果：" + obj.data);
                } else {
                    LogcatUtil.d("iwconfig失败：" + obj.info);
                }
            } else if (msg.obj instanceof WifiIpconfigReply) {
                WifiIpconfigReply obj = (WifiIpconfigReply) msg.obj;
                if (obj.isSuccess) {
                    LogcatUtil.d("ipconfig结果：" + obj.data);
                } else {
                    LogcatUtil.d("ipconfig失败：" + obj.info);
                }
            } else if (msg.obj instanceof WifiInitReply) {
                WifiInitReply obj = (WifiInitReply) msg.obj;
                // Whichever comes first wins: removing initTimeOut here keeps the 10-second
                // timeout from also firing initFail.
                removeCallbacks(initTimeOut);
                if (obj.isSuccess) {
                    LogcatUtil.d("初始化成功");
                    if (wifiCallBack != null) {
                        wifiCallBack.initSuccess();
                    }
                } else {
                    LogcatUtil.d("初始化失败");
                    if (wifiCallBack != null) {
                        wifiCallBack.initFail();
                    }
                }
            }
        }
    };

    /**
     * Posted by init(); fires initFail unless an init or connect reply removes it within 10
     * seconds.
     */
    private Runnable initTimeOut = new Runnable() {
        @Override
        public void run() {
            if (wifiCallBack != null) {
                wifiCallBack.initFail();
            }
        }
    };

    private String ssid;
    private String password;
    private String key;

    /**
     * Registers with the engine at once, so replies can reach this handler from construction until
     * close() removes it.
     */
    public WifiOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * wifi初始化
     */
    public void init() {
        ServiceEngine.getServiceEngine().sendDataToService(new WifiInitSignal());
        // A second init() posts another copy of the same runnable; one reply removes all pending
        // copies because removeCallbacks matches by runnable.
        handler.postDelayed(initTimeOut, 10000);
    }

    /**
     * 单次扫描
     */
    public void scan() {
        // Drops leftover text from an earlier scan before sending; setting isRead afterwards lets
        // the following StringReply text be collected.
        stringBuilder.delete(0, stringBuilder.length());
        ServiceEngine.getServiceEngine().sendDataToService(new ScanWifiSignal());
        isRead = true;
    }

    /**
     * 自动扫描
     */
    public void autoScan() {
        // Closes any IwconfigOperation started after DHCP before scanning begins.
        if (iwconfigOperation != null) {
            iwconfigOperation.close();
        }
        isScan = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stopScan or interruptScan call within that second cancels the delayed scan.
                if (!isScan) {
                    return;
                }
                stringBuilder.delete(0, stringBuilder.length());
                ServiceEngine.getServiceEngine().sendDataToService(new ScanWifiSignal());
                isRead = true;
            }
        }, 1000);
    }

    /**
     * 停止自动扫描
     */
    public void stopScan() {
        // Only clears the flag: a scan already sent still completes and reports, but queues no
        // further scan.
        isScan = false;
    }

    /**
     * 中断自动扫描
     */
    public void interruptScan() {
        isScan = false;
        // Unlike stopScan, also sends an interrupt through a fresh InterruptWifiOperation and
        // reports its outcome through interrupt() or fail().
        InterruptWifiOperation wifiOperation = new InterruptWifiOperation();
        wifiOperation.setInterruptWifiCallBack(new InterruptWifiOperation.InterruptWifiCallBack() {
            @Override
            public void success() {
                if (wifiCallBack != null) {
                    wifiCallBack.interrupt();
                }
            }

            @Override
            public void fail() {
                if (wifiCallBack != null) {
                    wifiCallBack.fail("停止扫描失败");
                }
            }
        });
        wifiOperation.interruptWifi();
    }

    /**
     * 连接
     *
     * @param ssid
     * @param password
     * @param key      加密方式
     */
    public void connect(String ssid, String password, String key) {
        // Removes every double quote from the SSID, e.g. "\"Home\"" becomes Home; a null ssid
        // throws NullPointerException here.
        this.ssid = ssid.replace("\"", "");
        this.password = password;
        this.key = key;
        ServiceEngine.getServiceEngine().sendDataToService(new WifiConnectSignal(this.ssid, password, key));
    }

    /**
     * dhcp获取远端ip
     */
    public void dhcp() {

        // Closes any earlier DHCP run so only one WifiDhcpOperation reports to wifiDhcpCallBack at
        // a time.
        if (wifiDhcpOperation != null) {
            wifiDhcpOperation.closse();
        }
        wifiDhcpOperation = new WifiDhcpOperation();
        wifiDhcpOperation.setWifiDhcpCallBack(wifiDhcpCallBack);
        wifiDhcpOperation.dhcp();
    }

    /**
     * iwconfig
     */
    public void iwconfig() {
        ServiceEngine.getServiceEngine().sendDataToService(new WifiIwconfigSignal());
    }

    /**
     * ipconfig
     */
    public void ipconfig() {
        ServiceEngine.getServiceEngine().sendDataToService(new WifiIpconfigSignal());
    }

    /**
     * 断开wifi连接
     */
    public void dissconnect() {
        if (iwconfigOperation != null) {
            iwconfigOperation.close();
        }
        // Disconnect runs in two stages: the link is interrupted first, and only on success is
        // WifiDisconnectSignal sent and a DisconnectWifiOperation used to report the final result;
        // an interrupt failure reports fail() and skips the disconnect.
        InterruptWifiOperation wifiOperation = new InterruptWifiOperation();
        wifiOperation.setInterruptWifiCallBack(new InterruptWifiOperation.InterruptWifiCallBack() {
            @Override
            public void success() {
                ServiceEngine.getServiceEngine().sendDataToService(new WifiDisconnectSignal());
                DisconnectWifiOperation disconnectWifiOperation = new DisconnectWifiOperation();
                disconnectWifiOperation.setDissCallBack(new DisconnectWifiOperation.DissCallBack() {
                    @Override
                    public void dissConnectResult(boolean result) {
                        if (wifiCallBack != null) {
                            wifiCallBack.dissconnectWifiResult(result);
                        }
                    }
                });
                disconnectWifiOperation.dissconnect();
            }

            @Override
            public void fail() {
                if (wifiCallBack != null) {
                    wifiCallBack.fail("停止扫描失败");
                }
            }
        });
        wifiOperation.interruptWifi();
    }

    /**
     * 中断wifi链路
     */
    public void interrupt() {
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptWifiSignal());
    }

    /**
     * 退出wifi模块
     */
    public void exitWifi() {
        ServiceEngine.getServiceEngine().sendDataToService(new WifiEXITSignal());
    }

    private boolean isScan = false;
    /**
     * Same steps as scan(); posted from handleMessage with no delay to chain auto-scans.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRead = true;
            stringBuilder.delete(0, stringBuilder.length());
            ServiceEngine.getServiceEngine().sendDataToService(new ScanWifiSignal());
        }
    };

    @Override
    public void close() {
        if (iwconfigOperation != null) {
            iwconfigOperation.close();
        }
        if (wifiDhcpOperation != null) {
            wifiDhcpOperation.closse();
        }
        // Drops every pending runnable and message, including initTimeOut, the delayed dhcp() and
        // a queued auto-scan, before unregistering and nulling the callback so later replies reach
        // no caller.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        wifiCallBack = null;
    }

    private WifiDhcpOperation.WifiDhcpCallBack wifiDhcpCallBack = new WifiDhcpOperation.WifiDhcpCallBack() {
        @Override
        public void success(String ip) {
            LogcatUtil.d("dhcp成功");
            if (wifiCallBack != null) {
                // The IP reaches the caller before iwconfig is refreshed; a DHCP failure goes to
                // dhcpFail instead.
                wifiCallBack.connectSuccess(ip);
            }
            if (iwconfigOperation != null) {
                iwconfigOperation.close();
            }
            //dhcp 成功后刷新iwconfig 获取数据
            iwconfigOperation = new IwconfigOperation();
            iwconfigOperation.setIwconfigCallBack(new IwconfigOperation.IwconfigCallBack() {
                @Override
                public void iwconfigResult(String s) {
                    if (wifiCallBack != null) {
                        wifiCallBack.iwconfig(s);
                    }
                }
            });
            iwconfigOperation.iwconfig();
        }

        @Override
        public void fail() {
            LogcatUtil.d("dhcp失败");
            if (wifiCallBack != null) {
                wifiCallBack.dhcpFail();
            }
        }
    };

    /**
     * connectSuccess carries a null ip when the connect itself fails, and fail carries a text
     * message when the interrupt step of interruptScan or dissconnect fails.
     */
    public interface WifiCallBack {
        /**
         * wifi初始化结果
         */
        void initSuccess();

        /**
         * wifi初始化结果
         */
        void initFail();

        /**
         * wifi扫描结果
         */
        void scanResult(List<WifiDTO> wifiDTOS);

        /**
         * dhcp获取远端ip结果
         */
        void connectSuccess(String ip);


        /**
         * dhcp获取远端ip结果
         */
        void dhcpFail();

        /**
         * 停止扫描成功
         */
        void interrupt();

        void iwconfig(String s);
        /**
         * 停止扫描失败等
         */
        void fail(String info);


        void dissconnectWifiResult(boolean success);
    }

    private WifiCallBack wifiCallBack;

    public void setWifiCallBack(WifiCallBack wifiCallBack) {
        this.wifiCallBack = wifiCallBack;
    }
}
