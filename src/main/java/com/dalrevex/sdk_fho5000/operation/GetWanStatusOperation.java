/*
 * Requests WAN status from the service engine and turns the reply into a WanInfo holding one
 * ConnectWanInfo per routed WAN connection. start() sends a GetWanStatusSignal, and the reply
 * comes back as a message to the handler that the constructor registered with ServiceEngine.
 * Either reply form carries '|'-separated records, each parsed on a new background thread by
 * reading keyed values with CommonUtil.getValue. PPPoE connections trigger a further
 * GetPPPoeStatusSignal per connection, spaced two seconds apart on that worker thread. close()
 * must be called to drop pending messages and unregister the handler.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.pojo.onutest.ConnectWanInfo;
import com.dalrevex.sdk_fho5000.pojo.onutest.WanInfo;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetPPPoeStatusReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetWanStatusReply;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetWanStatusReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetPPPoeStatusSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetWanStatusSignal;
import com.dalrevex.sdk_fho5000.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class GetWanStatusOperation extends BaseOperation {

    /**
     * Counts every record that has a WANNAME, across all replies since construction; it is never
     * reset.
     */
    private int index = 0;

    /**
     * Replaced with a fresh object on each non-empty reply, so a reply that arrives while an
     * earlier worker thread is still running leaves two lists being filled at once.
     */
    private WanInfo wanInfo;

    private GetWanStatusResult listener;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the operation; that thread must have a Looper or construction fails.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof NewGetWanStatusReply) {
                NewGetWanStatusReply signal = (NewGetWanStatusReply) msg.obj;
                // A null or empty data string is ignored, so no WanInfo is built and no thread
                // starts.
                if (!TextUtils.isEmpty(signal.data)) {
                    // Records are split on a literal '|', which must be escaped because split
                    // takes a regex; data "A|B" yields two records, parsed in order.
                    String[] datas = signal.data.split("\\|");
                    wanInfo = new WanInfo();
                    List<ConnectWanInfo> connectWanInfos = new ArrayList<>();
                    wanInfo.setConnectWanInfos(connectWanInfos);
                    // Parsing runs off the handler thread so the two-second sleeps between PPPoE
                    // queries do not block the Looper. The list it fills is not synchronized, so
                    // readers on other threads cannot assume it is complete.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String data : datas) {
                                String name = CommonUtil.getValue("WANNAME", data);
                                // Records without a WANNAME key are skipped and do not count
                                // toward index.
                                if (name != null) {
                                    index++;
                                    ConnectWanInfo connectWanInfo = new ConnectWanInfo();
                                    connectWanInfo.setConnStatus(CommonUtil.getValue("STATUS", data));
                                    connectWanInfo.setDesc(CommonUtil.getValue("WANNAME", data));
                                    connectWanInfo.setIpaddress(CommonUtil.getValue("IPADDRESS", data));

                                    connectWanInfo.setDns(CommonUtil.getValue("DNS", data));
                                    String model = CommonUtil.getValue("ROUTEMODE", data);
                                    String type = CommonUtil.getValue("IPMODE", data);
                                    // This is an exact, case-sensitive match on "Bridge". Bridge
                                    // records get a fixed label but are never added to the list,
                                    // so only routed connections end up in connectWanInfos.
                                    if ("Bridge".equals(model)) {
                                        connectWanInfo.setRouteModel("\u6865\u63a5(bridge)");//桥接直接设置桥接属性
                                    } else {
                                        // Routed records get a fixed prefix followed by the raw
                                        // IPMODE text; for example, IPMODE "DHCP" yields the
                                        // prefix plus "DHCP".
                                        connectWanInfo.setRouteModel("\u8def\u7531" + CommonUtil.getValue("IPMODE", data));//如果是路由就需要进行设置
                                        connectWanInfo.setVlanId(CommonUtil.getValue("VLANID", data));
                                        connectWanInfos.add(connectWanInfo);
                                        // IPMODE is compared case-insensitively here, so both
                                        // "PPPoE" and "pppoe" trigger a status request for that
                                        // connection name.
                                        if ("pppoe".equalsIgnoreCase(type)) {
                                            ServiceEngine.getServiceEngine().sendDataToService(new GetPPPoeStatusSignal(name));
                                            // Blocks only the worker thread, giving the service
                                            // two seconds per PPPoE connection before the next
                                            // record is parsed; three PPPoE records therefore take
                                            // at least six seconds.
                                            SystemClock.sleep(2000);
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }).start();
                }
            } else if (msg.obj instanceof GetWanStatusReply) {
                GetWanStatusReply signal = (GetWanStatusReply) msg.obj;
                if (!TextUtils.isEmpty(signal.data)) {
                    String[] datas = signal.data.split("\\|");
                    wanInfo = new WanInfo();
                    List<ConnectWanInfo> connectWanInfos = new ArrayList<>();
                    wanInfo.setConnectWanInfos(connectWanInfos);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String data : datas) {
                                String name = CommonUtil.getValue("WANNAME", data);
                                if (name != null) {
                                    index++;
                                    ConnectWanInfo connectWanInfo = new ConnectWanInfo();
                                    connectWanInfo.setConnStatus(CommonUtil.getValue("STATUS", data));
                                    connectWanInfo.setDesc(CommonUtil.getValue("WANNAME", data));
                                    connectWanInfo.setIpaddress(CommonUtil.getValue("IPADDRESS", data));

                                    connectWanInfo.setDns(CommonUtil.getValue("DNS", data));
                                    String model = CommonUtil.getValue("ROUTEMODE", data);
                                    String type = CommonUtil.getValue("IPMODE", data);
                                    if ("Bridge".equals(model)) {
                                        connectWanInfo.setRouteModel("\u6865\u63a5(bridge)");//桥接直接设置桥接属性
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    } else {
                                        connectWanInfo.setRouteModel("\u8def\u7531" + CommonUtil.getValue("IPMODE", data));//如果是路由就需要进行设置
                                        connectWanInfo.setVlanId(CommonUtil.getValue("VLANID", data));
                                        connectWanInfos.add(connectWanInfo);
                                        if ("pppoe".equalsIgnoreCase(type)) {
                                            ServiceEngine.getServiceEngine().sendDataToService(new GetPPPoeStatusSignal(name));
                                            SystemClock.sleep(2000);
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }).start();
                }
            } else if (msg.obj instanceof GetPPPoeStatusReply) {
                GetPPPoeStatusReply signal = (GetPPPoeStatusReply) msg.obj;
            }
        }
    };

    public GetWanStatusOperation() {
        // Registering with the service engine is what lets replies reach handleMessage; without
        // it, start() gets no answer here.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * Registers this operation's own handler, as the no-argument constructor does.
     */
    public GetWanStatusOperation(Handler handler1) {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void setListener(GetWanStatusResult listener) {
        this.listener = listener;
    }

    @Override
    public void close() {
        // Clearing with a null token drops every pending message and runnable; worker threads that
        // are already running are not stopped.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void start() {
        // Only sends the request; results arrive later, asynchronously, on the handler.
        ServiceEngine.getServiceEngine().sendDataToService(new GetWanStatusSignal());
    }

    public interface GetWanStatusResult {
        void OnGetWanStatusResultListener(ConnectWanInfo wanInfo);

        void end();
    }

}
