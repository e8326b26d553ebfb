/*
 * Drives a device through LoId registration and a fresh PPPoE WAN setup by chaining requests and
 * replies through ServiceEngine. start records the LoId and credentials and asks for the device's
 * current LoId. The handler then sets the LoId if it differs, replaces every WAN config with one
 * PPPoE route config, and on a successful add starts a background loop that polls XPON and WAN
 * status every two seconds. XPON replies report registration to the listener, and WAN status
 * replies walk the PPPoE links one at a time, waiting for each link's PPPoE status reply. close
 * stops the loops through the shared volatile flags and unregisters the handler.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrevex.sdk.pojo.onutest.ConnectWanInfo;
import com.dalrevex.sdk.pojo.onutest.LoIdInfo;
import com.dalrevex.sdk.pojo.onutest.WanConfigInfo;
import com.dalrevex.sdk.pojo.onutest.WanInfo;
import com.dalrevex.sdk.pojo.socket.RetObject;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.AddWanConfigInfoReply;
import com.dalrevex.sdk.service.replys.cmd.GetLoIdInfoReply;
import com.dalrevex.sdk.service.replys.cmd.GetXPonInfoReply;
import com.dalrevex.sdk.service.replys.cmd.SetLoIdInfoReply;
import com.dalrevex.sdk.service.replys.news.NewGetPPPoeStatusReply;
import com.dalrevex.sdk.service.replys.news.NewGetWanConfigInfoReply;
import com.dalrevex.sdk.service.replys.news.NewGetWanStatusReply;
import com.dalrevex.sdk.service.signal.cmd.AddWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.DeleteWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.GetLoIdInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.GetPPPoeStatusSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWanStatusSignal;
import com.dalrevex.sdk.service.signal.cmd.GetXPonInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.SetLoIdInfoSignal;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.ToastUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoSettingOperation extends BaseOperation {

    /**
     * Credentials given to start; read later when the handler builds the replacement WAN config.
     */
    private String userName;
    private String pass;
    /**
     * The LoId wanted by start; compared against the device's LoId and sent to the device if they
     * differ.
     */
    private LoIdInfo loIdInfo;
    /**
     * Last WAN config list from the device; the polling thread exits at once while this is still
     * null.
     */
    private List<WanConfigInfo> wanConfigInfos;
    /**
     * XPON info is polled while this is true; a registered XPON status or close clears it.
     */
    private volatile boolean loidIsRunging;
    /**
     * WAN status is polled while this is true; in the shown code only close clears it, so status
     * polling continues until the operation is closed.
     */
    private volatile boolean pppoeIsRunning;
    /**
     * Set true before each PPPoE status query and cleared by its reply, so every link is waited on.
     */
    private AtomicBoolean isWait = new AtomicBoolean(true);
    /**
     * Set by close so link-walking threads stop at their next check and leave their wait loop.
     */
    private volatile boolean closed;
    private WanInfo wanInfo;
    /**
     * The link whose PPPoE status is currently awaited.
     */
    private ConnectWanInfo tmpConnectWaninfo;
    private AutoSettingListener autoSettingListener;

    /**
     * Field initializers run before this body, so handler is already built when it is registered
     * here; it is created without a Looper argument and so binds to the constructing thread's
     * looper.
     */
    public AutoSettingOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each branch matches one reply type and sends the next request, so the order of steps
            // is set by which reply arrives.
            if (msg.obj instanceof SetLoIdInfoReply) {
                SetLoIdInfoReply setLoIdInfoReply = (SetLoIdInfoReply) msg.obj;
                RetObject retObject = setLoIdInfoReply.getRetObject();
                if (retObject.isSuccess()) {
                    if (autoSettingListener != null) {
                        // writeSuccess is reported only when setting the LoId succeeded.
                        autoSettingListener.writeSuccess();
                    }
                    ServiceEngine.getServiceEngine().newSendDataToService(new GetWanConfigInfoSignal());
                } else {
                    // On failure the chain stops here with a toast and nothing further is sent.
                    ToastUtil.getInstance().toastShowS("设置LoId失败！");
                }
            } else if (msg.obj instanceof NewGetWanConfigInfoReply) {
                NewGetWanConfigInfoReply getWanConfigInfoReply = (NewGetWanConfigInfoReply) msg.obj;
                wanConfigInfos = getWanConfigInfoReply.getWanConfigInfos();
                // Every existing WAN config is deleted before the single new one is added; the
                // deletes are sent without waiting for their replies.
                for (WanConfigInfo info : wanConfigInfos) {
                    ServiceEngine.getServiceEngine().newSendDataToService(new DeleteWanConfigInfoSignal(info));
                }
                // VLAN off: id "0", 802.1p "0", bound to port 1 only.
                WanConfigInfo info = getWanConfigInfo(userName,pass,"0",false);
                ServiceEngine.getServiceEngine().newSendDataToService(new AddWanConfigInfoSignal(info));
            } else if (msg.obj instanceof AddWanConfigInfoReply) {
                AddWanConfigInfoReply addWanConfigInfoReply = (AddWanConfigInfoReply) msg.obj;
                if (!addWanConfigInfoReply.getRetObject().isSuccess()) {
                    ToastUtil.getInstance().toastShowS("添加WAN配置失败！");
                    return;
                }
                // Both flags go true before the thread starts so its loop enters at least once.
                loidIsRunging = true;
                pppoeIsRunning = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (wanConfigInfos == null) {
                            return;
                        }
                        // Each query is preceded by a 2 s sleep, so with both flags set one round
                        // sends an XPON query and then a WAN status query, about 4 s per round.
                        while (loidIsRunging || pppoeIsRunning) {
                            if (loidIsRunging) {
                                SystemClock.sleep(2000);
                                ServiceEngine.getServiceEngine().sendDataToService(new GetXPonInfoSignal());
                            }
                            if (pppoeIsRunning) {
                                SystemClock.sleep(2000);
                                ServiceEngine.getServiceEngine().newSendDataToService(new GetWanStatusSignal());
                            }
                        }
                    }
                }).start();
            } else if (msg.obj instanceof GetLoIdInfoReply) {
                GetLoIdInfoReply getLoIdInfoReply = (GetLoIdInfoReply) msg.obj;
                // A matching LoId skips the set step and goes straight to the WAN config query;
                // loIdInfo must already have been filled by start, since its LoId is read here.
                if (getLoIdInfoReply.getLoIdInfo().getLoId().equals(loIdInfo.getLoId())) {
                    ServiceEngine.getServiceEngine().newSendDataToService(new GetWanConfigInfoSignal());
                } else {
                    ServiceEngine.getServiceEngine().sendDataToService(new SetLoIdInfoSignal(loIdInfo));
                }
            } else if (msg.obj instanceof NewGetWanStatusReply) {
                NewGetWanStatusReply getWanStatusReply = (NewGetWanStatusReply) msg.obj;
                // A non-empty info string means the device reported no link, so nothing else in
                // the reply is used.
                if (!TextUtils.isEmpty(getWanStatusReply.info)) {
                    LogcatUtil.d("没有链路");
                    return;
                }
                wanInfo = getWanStatusReply.wanInfo;
                LogcatUtil.d(getWanStatusReply.data);
                // Each usable status reply starts its own walker thread over the latest wanInfo.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (ConnectWanInfo info : wanInfo.getConnectWanInfos()) {
                            if (closed) {
                                return;
                            }
                            // The walk ends at the first link with an empty IP mode, and links
                            // after it are not visited.
                            if (TextUtils.isEmpty(info.getIpModel())) {
                                return;
                            }
                            // Only PPPoE links not in Bridge mode are queried; their desc names
                            // the link in the PPPoE status request.
                            if (info.getIpModel().equals("PPPoE")) {
                                if (!info.getRealRouteModel().equals("Bridge")) {
                                    tmpConnectWaninfo = info;
                                    isWait.set(true);
                                    ServiceEngine.getServiceEngine().newSendDataToService(new GetPPPoeStatusSignal(info.getDesc()));
                                    // busy-wait until the PPPoE status reply arrives
                                    while (isWait.get() && !closed) {
                                    }
                                }
                            }
                        }
                    }
                }).start();
            } else if (msg.obj instanceof NewGetPPPoeStatusReply) {
                NewGetPPPoeStatusReply getPPPoeStatusReply = (NewGetPPPoeStatusReply) msg.obj;
                // Any PPPoE status reply releases the waiting walker; the reply's content is not
                // used.
                isWait.set(false);
            } else if (msg.obj instanceof GetXPonInfoReply) {
                GetXPonInfoReply getXPonInfoReply = (GetXPonInfoReply) msg.obj;
                // Only the exact status "已注册" ends XPON polling; any other status goes to loidFail
                // and polling continues, so loidFail can fire on every round.
                if (getXPonInfoReply.getxPonInfo().getLoidStatus().equals("已注册")) {
                    loidIsRunging = false;
                    if (autoSettingListener != null) {
                        autoSettingListener.loidSuccess();
                    }
                } else {
                    if (autoSettingListener != null) {
                        autoSettingListener.loidFail(getXPonInfoReply.getxPonInfo().getLoidStatus());
                    }
                }
            }
        }
    };

    /**
     * Entry point: stores the inputs and asks for the device's current LoId, which starts the
     * reply chain.
     */
    public void start(String loid, String userName, String pass) {
        this.userName = userName;
        this.pass = pass;
        loIdInfo = new LoIdInfo();
        loIdInfo.setLoId(loid);
        ServiceEngine.getServiceEngine().sendDataToService(new GetLoIdInfoSignal());
    }

    /**
     * Builds a routed PPPoE INTERNET config with NAT on and only port 1 bound. With isVlan false
     * the vlan argument is overwritten: getWanConfigInfo("u","p","100",false) yields VLAN id "0",
     * disabled, 802.1p "0"; with true it keeps "100", enabled, 802.1p "1".
     */
    public WanConfigInfo getWanConfigInfo(String userName,String pass,String vlan,boolean isVlan) {
        WanConfigInfo wanInfo = new WanConfigInfo();
        wanInfo.setRouteModel("Route");
        wanInfo.setIpMode("PPPoE");
        wanInfo.setNat(true);
        wanInfo.setVlanId(vlan);
        if (!isVlan){
            wanInfo.setVlanId("0");
            wanInfo.setVlanEnable(false);
            wanInfo.setVlan8021p("0");
        } else {
            wanInfo.setVlanEnable(true);
            wanInfo.setVlan8021p("1");
        }
        wanInfo.setServiceType("INTERNET");
        wanInfo.setBindPort1(true);
        wanInfo.setBindPort2(false);
        wanInfo.setBindPort3(false);
        wanInfo.setBindPort4(false);
        wanInfo.setUserName(userName);
        wanInfo.setPassword(pass);
        return wanInfo;
    }


    @Override
    public void close() {
        super.close();
        // Clearing both flags ends the polling loop after its current round, and closed lets a
        // walker leave its wait loop.
        closed = true;
        loidIsRunging = false;
        pppoeIsRunning = false;
        // Pending messages are dropped and the handler unregistered, so later replies no longer
        // reach this operation.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void setAutoSettingListener(AutoSettingListener autoSettingListener) {
        this.autoSettingListener = autoSettingListener;
    }

    /**
     * These callbacks are invoked from handleMessage, so they run on the handler's thread.
     */
    public interface AutoSettingListener {
        void loidSuccess();
        void loidFail(String state);
        void writeSuccess();
        void getState(String state);
    }
}
