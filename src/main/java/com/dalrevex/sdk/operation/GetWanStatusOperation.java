/*
 * Asks the service for the list of WAN connections and turns the reply into ConnectWanInfo entries
 * held in a WanInfo. The constructor registers the handler with ServiceEngine, start() sends
 * GetWanStatusSignal, and replies come back as Message objects whose obj is a reply type. A
 * NewGetWanStatusReply or a GetWanStatusReply carries a '|'-separated string, and each segment is
 * parsed on a new background thread by looking up keys such as WANNAME, STATUS and ROUTEMODE with
 * CommonUtil.getValue. Routed entries go into the WanInfo list. For each PPPoE entry a
 * GetPPPoeStatusSignal is sent, and the worker waits 2 s before moving on. close() drops pending
 * messages and unregisters the handler.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrevex.sdk.pojo.onutest.ConnectWanInfo;
import com.dalrevex.sdk.pojo.onutest.WanInfo;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetPPPoeStatusReply;
import com.dalrevex.sdk.service.replys.cmd.GetWanStatusReply;
import com.dalrevex.sdk.service.replys.news.NewGetWanStatusReply;
import com.dalrevex.sdk.service.signal.cmd.GetPPPoeStatusSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWanStatusSignal;
import com.dalrevex.sdk.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class GetWanStatusOperation extends BaseOperation {
    private GetWanStatusResult listener;
    /**
     * Replaced on every non-empty status reply; the worker thread fills its list after the
     * assignment, so the contents grow while that thread runs.
     */
    private WanInfo wanInfo;

    /**
     * Counts every segment with a WANNAME across all replies; start() does not reset it, so a
     * second reply continues from the previous total.
     */
    private int index = 0;

    /**
     * Registration lets ServiceEngine deliver replies to the handler; pair every construction with
     * close().
     */
    public GetWanStatusOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public GetWanStatusOperation(Handler mhandler) {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void setListener(GetWanStatusResult listener) {
        this.listener = listener;
    }

    /**
     * A Handler built without a Looper binds to the Looper of the constructing thread, so the
     * operation must be created on a thread that has one, such as the main thread, or construction
     * throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof NewGetWanStatusReply) {
                NewGetWanStatusReply r = (NewGetWanStatusReply) msg.obj;
                // TextUtils.isEmpty also covers null, so an empty or missing reply leaves wanInfo
                // holding its previous value.
                if (TextUtils.isEmpty(r.data)) {

                } else {
                    // split takes a regex, so the bar is escaped. "A|B|" gives ["A", "B"] because
                    // trailing empty strings are dropped.
                    final String[] values = r.data.split("\\|");
                    wanInfo = new WanInfo();
                    final List<ConnectWanInfo> connectWanInfos = new ArrayList<ConnectWanInfo>();
                    wanInfo.setConnectWanInfos(connectWanInfos);

                    // The PPPoE branch sleeps 2 s per entry, which would block the handler's
                    // looper thread if it ran there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String value : values) {
                                // Segments without a WANNAME are skipped entirely and are not
                                // counted in index.
                                String wannameValue = CommonUtil.getValue("WANNAME", value);
                                if (wannameValue != null) {
                                    // Incremented on the worker thread, while other fields are
                                    // written on the handler's thread.
                                    index++;
                                    ConnectWanInfo connectWanInfo = new ConnectWanInfo();
                                    connectWanInfo.setConnStatus(CommonUtil.getValue("STATUS", value));//连接状态
                                    connectWanInfo.setDesc(CommonUtil.getValue("WANNAME", value));//描述
                                    connectWanInfo.setIpaddress(CommonUtil.getValue("IPADDRESS", value));//ip地址
                                    connectWanInfo.setDns(CommonUtil.getValue("DNS", value));

                                    String RouteModel = CommonUtil.getValue("ROUTEMODE", value);

                                    String ipmode = CommonUtil.getValue("IPMODE", value);

                                    // The match is exact and case-sensitive. A bridge entry is
                                    // labelled but not added to connectWanInfos, so only routed
                                    // entries appear in the list.
                                    if ("Bridge".equals(RouteModel)) {
                                        connectWanInfo.setRouteModel("桥接(bridge)");
                                    } else {
                                        // For IPMODE "DHCP" the label is "路由DHCP". If getValue
                                        // returns null for a missing key, concatenation yields
                                        // "路由null".
                                        connectWanInfo.setRouteModel("路由" + CommonUtil.getValue("IPMODE", value));
                                        connectWanInfo.setVlanId(CommonUtil.getValue("VLANID", value));
                                        connectWanInfos.add(connectWanInfo);
                                        // The check ignores case, so "PPPoE" and "PPPOE" both
                                        // match.
                                        if ("pppoe".equalsIgnoreCase(ipmode)) {
                                            //查询对应的用户名
                                            ServiceEngine.getServiceEngine().sendDataToService(new GetPPPoeStatusSignal(wannameValue));
                                            // Sends at most one PPPoE query every 2 s; a reply
                                            // with three PPPoE entries keeps the worker busy for
                                            // at least 6 s.
                                            SystemClock.sleep(2 * 1000);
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
                GetWanStatusReply r = (GetWanStatusReply) msg.obj;
                // Same parsing as the branch above; an empty reply leaves wanInfo unchanged.
                if (TextUtils.isEmpty(r.data)) {
                    //没有查到葱网络
                } else {
                    // The split rules are the same as for NewGetWanStatusReply.
                    final String[] values = r.data.split("\\|");
                    wanInfo = new WanInfo();
                    final List<ConnectWanInfo> connectWanInfos = new ArrayList<ConnectWanInfo>();
                    wanInfo.setConnectWanInfos(connectWanInfos);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String value : values) {
                                String wannameValue = CommonUtil.getValue("WANNAME", value);
                                if (wannameValue != null) {
                                    index++;
                                    ConnectWanInfo connectWanInfo = new ConnectWanInfo();
                                    connectWanInfo.setConnStatus(CommonUtil.getValue("STATUS", value));//连接状态
                                    connectWanInfo.setDesc(CommonUtil.getValue("WANNAME", value));//描述
                                    connectWanInfo.setIpaddress(CommonUtil.getValue("IPADDRESS", value));//ip地址
                                    connectWanInfo.setDns(CommonUtil.getValue("DNS", value));

                                    String ROUTEMODE = CommonUtil.getValue("ROUTEMODE", value);

                                    String ipmode = CommonUtil.getValue("IPMODE", value);

                                    if (("Bridge").equals(ROUTEMODE)) {
                                        connectWanInfo.setRouteModel("桥接(bridge)");
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    } else {
                                        // The label rule is the same as above; only non-bridge
                                        // entries get a VLAN id and join the list.
                                        connectWanInfo.setRouteModel("路由" + CommonUtil.getValue("IPMODE", value));
                                        connectWanInfo.setVlanId(CommonUtil.getValue("VLANID", value));
                                        connectWanInfos.add(connectWanInfo);
                                        // The same case-insensitive PPPoE check, with a 2 s pause
                                        // after each query.
                                        if ("pppoe".equalsIgnoreCase(ipmode)) {
                                            ServiceEngine.getServiceEngine().sendDataToService(new GetPPPoeStatusSignal(wannameValue));
                                            SystemClock.sleep(2 * 1000);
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
                GetPPPoeStatusReply reply = (GetPPPoeStatusReply) msg.obj;
            }

        }
    };

    /**
     * Passing null removes every pending callback and message. A worker thread already running is
     * not stopped and can still send PPPoE signals.
     */
    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * 调用获取WAN的方法
     */
    public void start() {
        // The reply comes back asynchronously on the handler, so this works only between
        // construction and close().
        ServiceEngine.getServiceEngine().sendDataToService(new GetWanStatusSignal());
    }

    public interface GetWanStatusResult {
        void OnGetWanStatusResultListener(ConnectWanInfo connectWanInfo);

        void end();
    }
}
