/*
 * Switches the device's operating mode as a chain of steps, each one started by a reply that
 * arrives on a handler registered with ServiceEngine. doSwitchModeType asks for the current WAN
 * links. saveAndClearWanInfo writes them to a file named after currentMode, then deletes each
 * link. The handler counts delete replies down to zero before sending the set-mode signal. A
 * successful set-mode reply either ends the switch (mode 4) or leads to addWanConfig, and add
 * replies are counted down in addWanNum until listener.end(). Call close to stop receiving
 * replies.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrevex.sdk.pojo.onutest.WanConfigInfo;
import com.dalrevex.sdk.pojo.socket.RetObject;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.DeleteWanConfigInfoReply;
import com.dalrevex.sdk.service.replys.cmd.GetWanConfigInfoReply;
import com.dalrevex.sdk.service.replys.cmd.SetSwitchModeReply;
import com.dalrevex.sdk.service.replys.news.NewAddWanConfigInfoReply;
import com.dalrevex.sdk.service.signal.cmd.AddWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.ClearSignal;
import com.dalrevex.sdk.service.signal.cmd.DeleteWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.SetSwitchModeSignal;
import com.dalrevex.sdk.util.CommonUtil;
import com.dalrevex.sdk.util.FileUtil;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换模式：1.获取当前的wan配置，保存后删除所有wan 2.设置模式 3.增加wan配置
 */
public class DoSwitchModeOperation extends BaseOperation {
    /**
     * Told end() when the switch finishes: after the last add reply, after a mode-4 switch, or
     * when there is nothing to add.
     */
    private OnResultListener listener;
    /**
     * Optional handler supplied by doSwitchModeType; it gets message 10000 with text when the mode
     * change fails, and 3973 after every add reply.
     */
    private Handler uiHandler;
    private int currentMode;  //当前的模式
    private int destMode;   //要切换的模式
    private WanConfigInfo mWanConfigInfo;  //要添加的宽带上网信息      没用到
    /**
     * Links parsed either from the reply being cleared or from the destination mode's saved file;
     * the delete thread iterates this list.
     */
    private List<WanConfigInfo> oldWanConfigInfos;

    /**
     * Created without a Looper, so it runs on the thread that built the operation. ServiceEngine
     * delivers replies here with the reply object in msg.obj, and the branch is chosen by the
     * reply's type.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof GetWanConfigInfoReply) {     //获取当前模式的所有wan链路的返回
                GetWanConfigInfoReply getWanConfigInfoReply = (GetWanConfigInfoReply) msg.obj;
                // An empty reply stops the chain here: nothing is saved or deleted, and the mode
                // is not changed.
                if (TextUtils.isEmpty(getWanConfigInfoReply.getData())) return;
                saveAndClearWanInfo(getWanConfigInfoReply.getData());   //保存 然后清除
            } else if (msg.obj instanceof DeleteWanConfigInfoReply) {   //删除其中一根链路
                // Each delete is preceded by a 500 ms TIMT_OUT_DELETE message; a reply cancels the
                // pending one.
                handler.removeMessages(TIMT_OUT_DELETE);
                DeleteWanConfigInfoReply deleteWanConfigInfoReply = (DeleteWanConfigInfoReply) msg.obj;
                RetObject retObject = deleteWanConfigInfoReply.getRetObject();
                // A null RetObject counts as success. Only an explicit failure stops the
                // countdown, and the mode is then never switched.
                if (retObject != null && !retObject.isSuccess()) {
                    ToastUtil.getInstance().toastShowS("刪除當前WAN配置失败！");
                } else {
                    // With 3 saved links, replies take the count 3→2→1→0, and only the third reply
                    // sends the set-mode signal.
                    wanConfigInfoNum--;
                    if (wanConfigInfoNum == 0) // 删完了
                        switchModeType();  // 设置模式
                }
            } else if (msg.obj instanceof SetSwitchModeReply) {  //设置模式后的返回
                SetSwitchModeReply reply = (SetSwitchModeReply) msg.obj;
                if (!reply.isSuccess()) {
                    ToastUtil.getInstance().toastShowL("切换模式失败，请退出重试！");
                    if (uiHandler != null)
                        uiHandler.obtainMessage(10000, "切换模式" + destMode + "失败！").sendToTarget();
                } else {
                    // Mode 4 keeps the device without WAN links: the old ones were already deleted
                    // and none are added.
                    if (destMode == 4) {   //模式4只切换模式，不添加配置
                        if (listener != null) {
                            listener.end();
                        }
                        return;
                    }
                    addWanConfig();   //添加模式配置
                }
            } else if (msg.obj instanceof NewAddWanConfigInfoReply) {  //增加上网配置的返回
                NewAddWanConfigInfoReply addWanConfigReply = (NewAddWanConfigInfoReply) msg.obj;
                RetObject retObject = addWanConfigReply.getRetObject();
                // Counted down on every reply, success or not, so end() still fires when some adds
                // fail.
                addWanNum--;
                // A failed add is reported through the separate OnDoSwitchModeListener; the chain
                // still continues.
                if (!addWanConfigReply.addSuccess) {
                    if (onDoSwitchModeListener != null) {
                        onDoSwitchModeListener.fail();
                    }
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(3973);
                }
                if (addWanNum == 0) {
                    if (listener != null) {
                        listener.end();
                    }
                }

                if (destMode == 2) {  //DHCP
                    if (retObject == null || !retObject.isSuccess()) {
                        ToastUtil.getInstance().toastShowS("创建wan模式dhcp失败！");
                    }
                } else if (destMode == 3) {	   //静态路由
                    if (retObject == null || !retObject.isSuccess()) {
                        ToastUtil.getInstance().toastShowS("创建ADSL模式 静态路由失败！");
                    }
                } else {
                    if (retObject == null || !retObject.isSuccess()) {
                        ToastUtil.getInstance().toastShowS("重新创建路由失败！");
                    }
                }
            }
            int index = msg.what;
            if (index == TIMT_OUT_DELETE) {

            }
        }

        ;
    };
    /**
     * Number of add replies still expected; set by addWanConfig before any add signal is sent.
     */
    private int addWanNum = 0;
    /**
     * Number of delete replies still expected; set from the parsed old links in
     * saveAndClearWanInfo.
     */
    private int wanConfigInfoNum = 0;
    /**
     * Message code for the delete timeout. It shares the handler with the reply messages, which
     * carry their payload in obj.
     */
    private int TIMT_OUT_DELETE = 14;  //删除超时

    public DoSwitchModeOperation() {
        // Registering here lets ServiceEngine route replies to this operation; close must undo it.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public DoSwitchModeOperation(OnResultListener listener) {
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.listener = listener;
    }

    /**
     * 添加wan连接模式配置
     */
    private void addWanConfig() {
        // Sent through newSendDataToService before the adds, so the new links start from an empty
        // configuration.
        ServiceEngine.getServiceEngine().newSendDataToService(new ClearSignal());   //添加前先清空以前wan配置
        // Modes 2 and 3 always add exactly one fixed INTERNET link with NAT, no VLAN and no bound
        // ports. Mode 2 gets its address by DHCP, while mode 3 uses a fixed static address,
        // gateway, mask and DNS.
        if (destMode == 2) {    //如果是DHCP模式
            addWanNum = 1;
            final WanConfigInfo wanConfigInfo = new WanConfigInfo();
            wanConfigInfo.setRouteModel("Route");
            wanConfigInfo.setIpMode("DHCP");
            wanConfigInfo.setVlanEnable(false);
            wanConfigInfo.setNat(true);
            wanConfigInfo.setVlanId("0");
            wanConfigInfo.setVlan8021p("-1");
            wanConfigInfo.setServiceType("INTERNET");

            wanConfigInfo.setBindPort1(false);
            wanConfigInfo.setBindPort2(false);
            wanConfigInfo.setBindPort3(false);
            wanConfigInfo.setBindPort4(false);

            LogcatUtil.d("Wan模式增加的");
            addWanConfigInfo(wanConfigInfo);
        } else if (destMode == 3) {   //如果是STATICmode 也就是adsl模式
            addWanNum = 1;
            final WanConfigInfo wanConfigInfo = new WanConfigInfo();
            wanConfigInfo.setRouteModel("Route");
            wanConfigInfo.setIpMode("Static");
            wanConfigInfo.setVlanEnable(false);
            wanConfigInfo.setNat(true);
            wanConfigInfo.setVlanId("0");
            wanConfigInfo.setVlan8021p("-1");
            wanConfigInfo.setServiceType("INTERNET");

            wanConfigInfo.setBindPort1(false);
            wanConfigInfo.setBindPort2(false);
            wanConfigInfo.setBindPort3(false);
            wanConfigInfo.setBindPort4(false);

            wanConfigInfo.setIpaddress("192.168.1.21");
            wanConfigInfo.setGate("192.168.1.1");
            wanConfigInfo.setMask("255.255.255.0");
            wanConfigInfo.setDns("192.168.1.1");
            LogcatUtil.d("Adsl模式增加的");
            addWanConfigInfo(wanConfigInfo);
        } else {
            // Any other mode restores the links saved by saveAndClearWanInfo when the device last
            // left that mode. Only the first line of the file is used, since the whole reply was
            // written as one string.
            List<String> existLines = FileUtil.readFileByLines("/sdcard/zznew/config/devicemode/" + destMode + ".txt");
            if (existLines != null && existLines.size() > 0) {
                LogcatUtil.d("设置读取的链路" + existLines.get(0));
                oldWanConfigInfos = parseToWanConfigInfo(existLines.get(0));  //将保存的模式配置解析出来
                //oldWanConfigInfos 不为空的话给service 传输
                if (oldWanConfigInfos != null && oldWanConfigInfos.size() > 0) {
                    // Set before sending so that the counter already holds the full count when the
                    // first reply arrives, e.g. 2 links give 2, then 1, then 0.
                    addWanNum = oldWanConfigInfos.size();
                    LogcatUtil.d("addWanNum：" + addWanNum);

                    for (WanConfigInfo subWanConfigInfo : oldWanConfigInfos) {
                        addWanConfigInfo(subWanConfigInfo);
                    }
                } else {   //为空的话
                    // If there is no saved file or it contains no links, the switch ends at once
                    // with the mode set and no links added.
                    if (listener != null) {
                        listener.end();
                    }
                }
            } else {
                if (listener != null) {
                    listener.end();
                }
            }
        }
    }

    /**
     * 设置模式
     */
    private void switchModeType() {
        // Its reply comes back as SetSwitchModeReply, which decides between ending and adding
        // links.
        ServiceEngine.getServiceEngine().sendDataToService(new SetSwitchModeSignal(destMode));
    }

    /**
     * 保存当前配置 有配置 全部删除 无配置 直接设置模式
     */
    private void saveAndClearWanInfo(String result) {
        // Stores the raw reply (or "" for null) under the mode being left, so that switching back
        // to it later lets addWanConfig restore these links.
        FileUtil.writeFile("/sdcard/zznew/config/devicemode/" + currentMode + ".txt", result != null ? result : "");
        oldWanConfigInfos = parseToWanConfigInfo(result);
        wanConfigInfoNum = oldWanConfigInfos.size();
        if (oldWanConfigInfos != null && oldWanConfigInfos.size() > 0) {  //旧的配置不为空时  全部删除
            // Runs off the handler thread because it sleeps 500 ms between deletes. The replies
            // still arrive on the handler, where they are counted.
            new Thread(new Runnable() {
                public void run() {
                    for (WanConfigInfo wanConfigInfo : oldWanConfigInfos) {  //逐条删除网络配置
                        handler.sendEmptyMessageDelayed(TIMT_OUT_DELETE, 500);
                        ServiceEngine.getServiceEngine().sendDataToService(new DeleteWanConfigInfoSignal(wanConfigInfo));
                        SystemClock.sleep(500);
                    }
                }
            }).start();
        } else {
            // With no links to delete, the mode is set at once without waiting for delete replies.
            switchModeType();  //设置模式
        }
    }

    /**
     * 添加网络链路
     */
    public void addWanConfigInfo(final WanConfigInfo wanConfigInfo) {
        AddWanConfigInfoSignal signal = new AddWanConfigInfoSignal(wanConfigInfo);
        ServiceEngine.getServiceEngine().newSendDataToService(signal);
    }

    /**
     * 解析单行返回值
     */
    public static RetObject parseLine(String str) {
        // Turns a reply line into success or failure. INFO "0" means success. Any other INFO value
        // means failure, with MESSAGE as the text. A missing INFO fails with a fixed message, and
        // any exception fails with the exception's message.
        RetObject retObject = new RetObject();
        try {
            String infoValue = CommonUtil.getValue("INFO", str);
            if (infoValue != null) {
                //当为0时为成功
                if ("0".equals(infoValue)) {
                    retObject.setSuccess(true);
                } else {
                    //当为其他时为失败
                    retObject.setSuccess(false);
                    String message = CommonUtil.getValue("MESSAGE", str);
                    retObject.setMessage(message);
                }
            } else {
                retObject.setSuccess(false);
                retObject.setMessage("无返回内容!");
            }
        } catch (Exception ex) {
            retObject.setMessage(ex.getMessage());
            retObject.setSuccess(false);
        }
        return retObject;
    }

    /**
     * 解析以 | 分隔的wan配置数据
     */
    public static List<WanConfigInfo> parseToWanConfigInfo(String lines) {
        String[] strArray;
        if (lines == null) {
            return null;
        } else {
            // Each segment between '|' separators describes one link. Segments without a WANNAME
            // key are skipped, so the list can be shorter than the number of segments.
            strArray = lines.split("\\|");
        }
        WanConfigInfo wanConfigInfo;
        List<WanConfigInfo> wanConfigInfos = new ArrayList<WanConfigInfo>();
        String subStr = null;
        for (int index = 0; index < strArray.length; index++) {
            subStr = strArray[index];
            if (CommonUtil.getValue("WANNAME", subStr) == null) {
                continue;
            }
            wanConfigInfo = new WanConfigInfo();
            wanConfigInfo.setWanIfName(CommonUtil.getValue("WANNAME", subStr));
            wanConfigInfo.setRouteModel(CommonUtil.getValue("ROUTEMODE", subStr));
            wanConfigInfo.setIpMode(CommonUtil.getValue("IPMODE", subStr));
            wanConfigInfo.setServiceType(CommonUtil.getValue("ROUTESERVICETYPE", subStr));
            wanConfigInfo.setNat(getBoolean(CommonUtil.getValue("ENABLENAT", subStr)));
            wanConfigInfo.setVlanEnable(getBoolean(CommonUtil.getValue("ENABLEVLAN", subStr)));
            wanConfigInfo.setVlanId(CommonUtil.getValue("VLANID", subStr));
            wanConfigInfo.setVlan8021p(CommonUtil.getValue("8021P", subStr));
            wanConfigInfo.setIpver(CommonUtil.getValue("IPVER", subStr));
            wanConfigInfo.setIpaddress(CommonUtil.getValue("IPADDRESS", subStr));
            wanConfigInfo.setMask(CommonUtil.getValue("MASK", subStr));
            wanConfigInfo.setGate(CommonUtil.getValue("NETGATE", subStr));
            wanConfigInfo.setDns(CommonUtil.getValue("DNS", subStr));
            wanConfigInfo.setBackDns(CommonUtil.getValue("BACKDNS", subStr));
            wanConfigInfo.setUserName(CommonUtil.getValue("USERNAME", subStr));
            wanConfigInfo.setPassword(CommonUtil.getValue("PASSWORD", subStr));
            wanConfigInfo.setServerName(CommonUtil.getValue("SERVERNAME", subStr));
            String portmap = CommonUtil.getValue("PORTMAP", subStr);
            try {
                // 端口绑定位图：8=端口4 4=端口3 2=端口2 1=端口1
                int int_value = Integer.valueOf(portmap.toString());
                if (int_value >= 8) {
                    wanConfigInfo.setBindPort4(true);
                    int_value -= 8;
                }
                if (int_value >= 4) {
                    wanConfigInfo.setBindPort3(true);
                    int_value -= 4;
                }
                if (int_value >= 2) {
                    wanConfigInfo.setBindPort2(true);
                    int_value -= 2;
                }
                if (int_value >= 1) {
                    wanConfigInfo.setBindPort1(true);
                }
            } catch (Exception ex) {

            }
            wanConfigInfos.add(wanConfigInfo);
        }
        return wanConfigInfos;
    }

    private static boolean getBoolean(String enableValue) {
        // Only the exact string "1" is true; null and every other value give false.
        if ("1".equals(enableValue))
            return true;
        return false;
    }

    /**
     * 关闭
     */
    @Override
    public void close() {
        // Drops the pending delete timeouts and unregisters, so later replies no longer drive the
        // switch.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * 切换模式（当前模式和要迁移的模式） 先获取现在的网络配置
     */
    public void doSwitchModeType(int currentMode, int destMode, Handler uiHandler) {
        // Stored before the equality check; the addWanConfig and reply handling steps read these
        // fields later.
        this.currentMode = currentMode;
        this.destMode = destMode;
        this.uiHandler = uiHandler;

        // When the modes are equal, nothing is sent and no listener is called.
        if (currentMode == destMode) {  //如果模式相同的话
            return;
        }
        // 先获取所有配置，再删除所有配置 和 设置模式
        LogcatUtil.d("切换到模式：" + destMode);   //原来的模式 先获取网络配置
        // Starts the chain: the GetWanConfigInfoReply leads to saveAndClearWanInfo.
        ServiceEngine.getServiceEngine().sendDataToService(new GetWanConfigInfoSignal());
    }


    /**
     *  添加wan配置失败的回调
     */
    public interface OnDoSwitchModeListener {
        void fail();
    }

    private OnDoSwitchModeListener onDoSwitchModeListener;

    public void setListener(OnDoSwitchModeListener onDoSwitchModeListener) {
        this.onDoSwitchModeListener = onDoSwitchModeListener;
    }
}
