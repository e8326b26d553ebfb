/*
 * Asks the service for the WAN link status, passes the returned WanInfo to the listener, and
 * queries PPPoE status on a worker thread for each routed PPPoE link, one link at a time. The
 * constructor registers the handler with the ServiceEngine, so replies arrive in handleMessage.
 * close unregisters the handler and sets closed, which also stops the worker. The worker and the
 * reply handler share isWait: the worker sets it before each query and spins until a PPPoE reply
 * clears it. A listener set before start is called receives the results.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.pojo.onutest.ConnectWanInfo;
import com.dalrevex.sdk.pojo.onutest.WanInfo;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.news.NewGetPPPoeStatusReply;
import com.dalrevex.sdk.service.replys.news.NewGetWanStatusReply;
import com.dalrevex.sdk.service.signal.cmd.GetPPPoeStatusSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWanStatusSignal;
import com.dalrevex.sdk.util.LogcatUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * wan链路状态操作类
 */

public class WanInfoFragmentOperation extends BaseOperation {

    /**
     * show receives the parsed WanInfo when a link list exists. end is called when the reply
     * reports no link or carries no link list.
     */
    public interface OnWanInfoFragmentListener {
        void show(WanInfo wanInfo);
        void end();
    }

    private OnWanInfoFragmentListener listener;
    /**
     * Set from the latest WAN status reply and read by the worker thread started for that reply.
     */
    private WanInfo wanInfo;
    /**
     * Set true before each PPPoE query and cleared by its reply, so the links in the loop are
     * queried one at a time.
     */
    private AtomicBoolean isWait = new AtomicBoolean(true);
    /**
     * volatile so the worker thread sees close() and leaves both its loop and its wait.
     */
    private volatile boolean closed;
    private ConnectWanInfo tmpConnectWaninfo;
    public void setListener(OnWanInfoFragmentListener listener) {
        this.listener = listener;
    }
    public WanInfoFragmentOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }
    @Override
    public void close() {
        // Set before the handler is removed, so a running worker stops at its next check.
        closed = true;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public void start() {
        //发送wan链路状态命令
        ServiceEngine.getServiceEngine().newSendDataToService(new GetWanStatusSignal());
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the operation
     * must be built on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //wan链路状态消息响应
            if (msg.obj instanceof NewGetWanStatusReply) {
                NewGetWanStatusReply obj = (NewGetWanStatusReply) msg.obj;
                // A non-empty info text is read as "no link". end is called and the rest of the
                // reply is ignored.
                if (!TextUtils.isEmpty(obj.info)){
                    LogcatUtil.d("没有链路");
                    if (listener != null) {
                        listener.end();
                    }
                    return;
                }
                wanInfo = obj.wanInfo;
                LogcatUtil.d(obj.data);
                //开一个子线程逐条查询pppoe链路状态
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With no list the worker ends at once; the end callback below covers this
                        // case.
                        if (wanInfo.getConnectWanInfos() == null) {
                            return;
                        }
                        for (ConnectWanInfo connectWaninfo : wanInfo.getConnectWanInfos()) {
                            if (closed) {
                                return;
                            }
                            //ipModel为空时停止查询
                            if (TextUtils.isEmpty(connectWaninfo.getIpModel())) {
                                return;
                            }
                            if (connectWaninfo.getIpModel().equals("PPPoE")) {
                                //过滤透传
                                if (connectWaninfo.getRealRouteModel().equals("Bridge")) {
                                    continue;
                                }
                                tmpConnectWaninfo = connectWaninfo;
                                isWait.set(true);
                                ServiceEngine.getServiceEngine()
                                        .newSendDataToService(new GetPPPoeStatusSignal(connectWaninfo
                                                .getDesc()));
                                // The worker spins here until the PPPoE reply handler clears
                                // isWait or close sets closed. If neither happens, it stays here.
                                while (isWait.get() && !closed) {
                                }
                            }
                        }
                    }
                }).start();
                // show runs on the handler thread right after the worker starts, so it does not
                // wait for any PPPoE reply.
                if (wanInfo.getConnectWanInfos() != null && listener != null) {
                    listener.show(wanInfo);
                }
                if (wanInfo.getConnectWanInfos() == null) {
                    if (listener != null) {
                        listener.end();
                    }
                }
            } else if (msg.obj instanceof NewGetPPPoeStatusReply) {
                NewGetPPPoeStatusReply obj = (NewGetPPPoeStatusReply) msg.obj;
                // The reply content is not read. It only releases the worker so it sends the next
                // query.
                isWait.set(false);
            }
        }
    };

}
