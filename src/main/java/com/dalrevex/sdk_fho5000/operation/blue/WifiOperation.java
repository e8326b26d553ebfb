/*
 * Drives a Wi-Fi board through ServiceEngine: public methods send signals, and one Handler
 * registered in the constructor receives the replies and turns them into WifiCallBack calls. A
 * scan collects streamed text in stringBuilder while isRead is set and parses it into WifiDTO
 * entries when a scan reply reports it is over. While isScan is set, each finished scan
 * immediately starts the next one. A successful connect reply leads to DHCP one second later, and
 * DHCP success starts an iwconfig operation. close() cancels pending work and unregisters the
 * handler.
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.pojo.WifiDTO;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.ScanWifiReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.StringReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiConnectReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiInitReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiIpconfigReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.WifiIwconfigReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptWifiSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.ScanWifiSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiConnectSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiDisconnectSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiEXITSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiInitSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiIpconfigSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.WifiIwconfigSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiOperation extends BaseOperation {

    private WifiCallBack wifiCallBack;
    private IwconfigOperation iwconfigOperation;
    private WifiDhcpOperation wifiDhcpOperation;
    //记录wifi的数据
    private List<WifiDTO> wifiDTOS = new ArrayList<>();

    /**
     * Gates StringReply text into stringBuilder. It is set by scan(), by the repeating runnable
     * and by a scan reply whose info is "0". It is cleared as soon as a scan reply reports it is
     * over, so later text is not mixed into the parsed result.
     */
    private boolean isRead = false;

    /**
     * Holds the raw text of the current scan. It is cleared by scan() and by the repeating-scan
     * runnable before their scan signal is sent.
     */
    StringBuilder stringBuilder = new StringBuilder();

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this object, and that thread must have a Looper. Replies are matched by type, and only the
     * first matching branch runs.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj instanceof ScanWifiReply){
                ScanWifiReply scanWifiReply = (ScanWifiReply) msg.obj;
                // The list is cleared before parsing, so each callback gets only the latest scan.
                // The same list object is handed to the callback every time.
                if(scanWifiReply.isOver){
                    isRead = false;
                    LogcatUtil.d(stringBuilder.toString());
                    wifiDTOS.clear();
                    // Splitting on "Cell " gives one piece per network plus a header. For example,
                    // "wlan0 Scan completed :\n Cell 01 ... Cell 02 ..." gives three pieces: the
                    // header is skipped and two WifiDTO entries are made. An empty buffer still
                    // yields one empty piece, which is passed to WifiDTO.
                    String[] dtoStr = stringBuilder.toString().split("Cell ");
                    for(String str : dtoStr){
                        LogcatUtil.d(str);
                        if(!str.contains("Scan completed :")){
                            WifiDTO wifiDTO = new WifiDTO(str);
                            wifiDTOS.add(wifiDTO);
                        }
                    }
                    if(wifiCallBack != null){
                        wifiCallBack.scanResult(wifiDTOS);
                    }

                    // This is the repeating scan. While isScan is set the runnable is posted at
                    // once, so autoScan keeps scanning until stopScan, interruptScan or close.
                    if(isScan){
                        post(runnable);
                    }
                }
                // This check runs after the isOver branch, so a reply that is both over and has
                // info "0" leaves reading turned on.
                if(!TextUtils.isEmpty(scanWifiReply.info) && scanWifiReply.info.equals("0")){
                    isRead = true;
                }
            }else if(msg.obj instanceof StringReply){
                if(isRead){
                    StringReply stringReply = (StringReply) msg.obj;
                    stringBuilder.append(stringReply.getData());
                }
            }else if(msg.obj instanceof WifiConnectReply){
                WifiConnectReply wifiConnectReply = (WifiConnectReply) msg.obj;
                // This also cancels the init timeout, so a connect reply that arrives within ten
                // seconds of init() prevents its initFail.
                removeCallbacks(initTimeOut);
                if(wifiConnectReply.isSuccess){
                    LogcatUtil.d("连接成功");
                    // DHCP starts one second after the success reply, on this handler. A failed
                    // connect is reported as connectSuccess(null), not through a separate method.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dhcp();
                        }
                    },1000);
                }else{
                    LogcatUtil.d("连接失败");
                    if(wifiCallBack != null){
                        wifiCallBack.connectSuccess(null);
                    }
                }

            }else if(msg.obj instanceof WifiIwconfigReply){
                WifiIwconfigReply wifiIwconfigReply = (WifiIwconfigReply) msg.obj;
                if(wifiIwconfigReply.isSuccess){
                    LogcatUtil.d("iwconfig结果：" + wifiIwconfigReply.data);
                }else{
                    LogcatUtil.d("iwconfig失败：" + wifiIwconfigReply.info);
                }
            }else if(msg.obj instanceof WifiIpconfigReply){
                WifiIpconfigReply wifiIpconfigReply = (WifiIpconfigReply) msg.obj;
                if(wifiIpconfigReply.isSuccess){
                    LogcatUtil.d("ipconfig结果：" + wifiIpconfigReply.data);
                }else{
                    LogcatUtil.d("ipconfig失败：" + wifiIpconfigReply.info);
                }
            }else if(msg.obj instanceof WifiInitReply){
                WifiInitReply wifiInitReply = (WifiInitReply) msg.obj;
                removeCallbacks(initTimeOut);
                if(wifiInitReply.isSuccess){
                    LogcatUtil.d("初始化成功");
                    if(wifiCallBack != null){
                        wifiCallBack.initSuccess();
                    }
                }else{
                    LogcatUtil.d("初始化失败");
                    if(wifiCallBack != null){
                        wifiCallBack.initFail();
                    }
                }
            }
        }
    };
    /**
     * Posted by init(). It fires after 10 seconds unless a WifiInitReply or WifiConnectReply
     * removes it first, or close() clears all callbacks.
     */
    private Runnable initTimeOut = new Runnable() {
        @Override
        public void run() {
            if(wifiCallBack != null){
                wifiCallBack.initFail();
            }
        }
    };

    //wifi实时扫描
    private boolean isScan = false;
    /**
     * Body of the repeating scan, posted by the handler after each finished scan while isScan is
     * true. Unlike scan(), it turns reading on before sending the signal.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRead = true;
            stringBuilder.delete(0,stringBuilder.length());
            ServiceEngine.getServiceEngine().sendDataToService(new ScanWifiSignal());
        }
    };

    private String ssid;
    private String password;
    private String key;

    /**
     * Registers the handler with the shared ServiceEngine. It stays registered until close().
     */
    public WifiOperation(){
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 初始化wifi板
     */
    public void init(){
        ServiceEngine.getServiceEngine().sendDataToService(new WifiInitSignal());
        handler.postDelayed(initTimeOut,10000);//10秒内没有返回，则初始化失败
    }

    /**
     * 扫描wifi
     */
    public void scan(){
        stringBuilder.delete(0,stringBuilder.length());
        ServiceEngine.getServiceEngine().sendDataToService(new ScanWifiSignal());
        // The buffer is cleared before the signal is sent, and reading is enabled after it.
        isRead = true;
    }

    /**
     * 关闭iwconfig，等待1秒之后，自动开启wifi动态扫描（扫描完成之后，立即循环扫描）
     */
    public void autoScan(){
        // Closes the iwconfig operation started after a DHCP success before scanning begins.
        if(iwconfigOperation != null){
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
                stringBuilder.delete(0,stringBuilder.length());
                ServiceEngine.getServiceEngine().sendDataToService(new ScanWifiSignal());
                isRead = true;
            }
        },1000);
    }

    /**
     * 停止扫描
     */
    public void stopScan(){
        // Only clears the flag. A scan already in flight still reports its result, but the handler
        // then does not post the next one.
        isScan = false;
    }

    /**
     * 中断wifi
     */
    public void interruptScan(){
        // Clearing isScan first keeps a scan that finishes during the interrupt from scheduling
        // another. The outcome comes back through InterruptWifiOperation's callback, as
        // interrupt() or as fail() with a fixed message.
        isScan = false;
        InterruptWifiOperation interruptWifiOperation = new InterruptWifiOperation();
        interruptWifiOperation.setInterruptWifiCallBack(new InterruptWifiOperation.InterruptWifiCallBack() {
            @Override
            public void success() {
                if(wifiCallBack != null){
                    wifiCallBack.interrupt();
                }
            }

            @Override
            public void fail() {
                if(wifiCallBack != null){
                    wifiCallBack.fail("停止扫描失败");
                }
            }
        });
        interruptWifiOperation.interruptWifi();
    }

    /**
     * wifi连接
     */
    public void connect(String ssid,String password,String key){
        // Double quotes are removed from the SSID before it is stored and sent, so "Home" becomes
        // Home. A null ssid throws here.
        ssid = ssid.replace("\"","");
        this.ssid = ssid;
        this.password = password;
        this.key = key;
        ServiceEngine.getServiceEngine().sendDataToService(new WifiConnectSignal(ssid, password,key));
    }

    /**
     * 运行dhcp
     */
    public void dhcp(){
        // Any previous DHCP operation is closed before a new one is made, so only one is active at
        // a time. Each one reports through the shared wifiDhcpCallBack.
        if(wifiDhcpOperation != null){
            wifiDhcpOperation.closse();
        }
        wifiDhcpOperation = new WifiDhcpOperation();
        wifiDhcpOperation.setWifiDhcpCallBack(wifiDhcpCallBack);
        wifiDhcpOperation.dhcp();
    }

    /**
     * 打开iwconfig
     */
    public void iwconfig(){
        ServiceEngine.getServiceEngine().sendDataToService(new WifiIwconfigSignal());
    }

    /**
     * ipconfig
     */
    public void ipconfig(){
        ServiceEngine.getServiceEngine().sendDataToService(new WifiIpconfigSignal());
    }

    /**
     * wifi断开连接 还要中断wifi操作
     */
    public void dissconnect(){
        // Disconnecting runs in two steps. The board is interrupted first, and only on success are
        // WifiDisconnectSignal and DisconnectWifiOperation started. An interrupt failure is
        // reported through fail(), and no disconnect is sent.
        if(iwconfigOperation != null){
            iwconfigOperation.close();
        }
        InterruptWifiOperation interruptWifiOperation = new InterruptWifiOperation();
        interruptWifiOperation.setInterruptWifiCallBack(new InterruptWifiOperation.InterruptWifiCallBack() {
            @Override
            public void success() {
                ServiceEngine.getServiceEngine().sendDataToService(new WifiDisconnectSignal());
                DisconnectWifiOperation disconnectWifiOperation = new DisconnectWifiOperation();
                disconnectWifiOperation.setDissCallBack(new DisconnectWifiOperation.DissCallBack() {
                    @Override
                    public void dissConnectResult(boolean success) {
                        if(wifiCallBack != null){
                            wifiCallBack.dissconnectWifiResult(success);
                        }
                    }
                });
                disconnectWifiOperation.dissconnect();
            }

            @Override
            public void fail() {
                if(wifiCallBack != null){
                    wifiCallBack.fail("停止扫描失败");
                }
            }
        });
        interruptWifiOperation.interruptWifi();
    }

    /**
     * 停止wifi API
     */
    public void interrupt(){
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptWifiSignal());
    }

    /**
     * 退出wifi测试
     */
    public void exitWifi(){
        ServiceEngine.getServiceEngine().sendDataToService(new WifiEXITSignal());
    }

    public void setWifiCallBack(WifiCallBack wifiCallBack) {
        this.wifiCallBack = wifiCallBack;
    }

    /**
     * 关闭所有的操作
     */
    @Override
    public void close() {
        if(iwconfigOperation != null){
            iwconfigOperation.close();
        }
        if(wifiDhcpOperation != null){
            wifiDhcpOperation.closse();
        }
        // Removing all callbacks and messages also cancels initTimeOut, the one-second DHCP delay
        // and any queued repeating scan. After that the handler is removed from ServiceEngine and
        // the callback is dropped.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
        wifiCallBack = null;
    }

    /**
     * Shared by every WifiDhcpOperation made in dhcp(). On success it reports the IP, then
     * replaces any previous IwconfigOperation with a new one whose results go to
     * WifiCallBack.iwconfig. On failure it reports dhcpFail.
     */
    private WifiDhcpOperation.WifiDhcpCallBack wifiDhcpCallBack = new WifiDhcpOperation.WifiDhcpCallBack() {
        @Override
        public void success(final String ip) {
            //dhcp 成功
            LogcatUtil.d("dhcp成功");
            if(wifiCallBack != null){
                wifiCallBack.connectSuccess(ip);
            }

            if(iwconfigOperation != null){
                iwconfigOperation.close();
            }
            iwconfigOperation = new IwconfigOperation();
            iwconfigOperation.setIwconfigCallBack(new IwconfigOperation.IwconfigCallBack() {
                @Override
                public void iwconfigResult(String result) {
                    if(wifiCallBack != null){
                        wifiCallBack.iwconfig(result);
                    }
                }
            });
            iwconfigOperation.iwconfig();
        }

        @Override
        public void fail() {
            //dhcp 失败
            LogcatUtil.d("dhcp失败");
            if(wifiCallBack != null){
                wifiCallBack.dhcpFail();
            }

        }
    };

    /**
     * Every call to this interface is guarded by a null check, so events are dropped while no
     * callback is set or after close().
     */
    public interface WifiCallBack {
        void scanResult(List<WifiDTO> wifiList);
        void connectSuccess(String ip);
        void dhcpFail();
        void iwconfig(String iwconfig);
        void initSuccess();
        void initFail();
        //wifi中断
        void interrupt();
        //操作失败
        void fail(String message);
        //断开连接返回值
        void dissconnectWifiResult(boolean isSuccess);
    }
}
