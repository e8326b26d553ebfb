/*
 * Requests the device's WAN status, passes the parsed WanInfo to the listener, and then checks its
 * links on a background thread, asking for the PPPoE status of one routed PPPoE link at a time.
 * start() sends the first request. Replies arrive on the handler that the constructor registers
 * with ServiceEngine. The worker thread and the handler share isWait and closed. The thread sets
 * isWait and sends a request, then spins until the handler's PPPoE reply clears isWait or close()
 * sets closed. close() also drops queued messages and unregisters the handler.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.pojo.onutest.ConnectWanInfo;
import com.dalrevex.sdk_fho5000.pojo.onutest.WanInfo;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetPPPoeStatusReply;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetWanStatusReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetPPPoeStatusSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetWanStatusSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class WanInfoFragmentOperation extends BaseOperation {

    /**
     * Cleared by the PPPoE status reply to release the background loop; it is set back to true
     * before each PPPoE link is requested, so every link is waited on.
     */
    private AtomicBoolean isWait = new AtomicBoolean(true);

    /**
     * Written by close() and read by the worker thread; volatile makes the write visible there, so
     * both the link loop and the spin stop.
     */
    private volatile boolean closed;

    private ConnectWanInfo tmpConnectWaninfo;

    /**
     * Replaced by each WAN status reply; the worker thread reads its link list through this field.
     */
    private WanInfo wanInfo;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the operation, so the
     * listener is called on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            {
                if (msg.obj instanceof NewGetWanStatusReply) {
                    NewGetWanStatusReply reply = (NewGetWanStatusReply) msg.obj;
                    // A non-empty info field is treated as having no link: the listener gets
                    // end(), and nothing is shown or queried.
                    if(!TextUtils.isEmpty(reply.info)){
                        LogcatUtil.d("没有链路");
                        if(listener != null){
                            listener.end();
                        }
                        return;
                    }
                    wanInfo = reply.wanInfo;
                    String data = reply.data;
                    LogcatUtil.d(data);
                    // The thread is started before show() is called, so the listener receives the
                    // WanInfo while the PPPoE queries are still running.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (wanInfo.getConnectWanInfos() == null) return;
                            for(ConnectWanInfo connectWanInfo : wanInfo.getConnectWanInfos()){
                                if (closed) return;
                                // An entry with no IP model is skipped.
                                if(TextUtils.isEmpty(connectWanInfo.getIpModel()))continue;
                                // Only PPPoE links whose real route model is not "Bridge" are
                                // queried; a PPPoE link in Bridge mode is passed over without a
                                // wait.
                                if(connectWanInfo.getIpModel().equals("PPPoE")
                                        && !connectWanInfo.getRealRouteModel().equals("Bridge")){
                                    tmpConnectWaninfo = connectWanInfo;
                                    // The flag is set before the request is sent, so a fast reply
                                    // clears it and is not overwritten afterwards, which would
                                    // leave the loop spinning until close().
                                    isWait.set(true);
                                    ServiceEngine.getServiceEngine()
                                            .newSendDataToService(new GetPPPoeStatusSignal(connectWanInfo.getDesc()));
                                    // busy-wait until the PPPoE status reply arrives
                                    while (isWait.get() && !closed){
                                    }
                                }
                            }
                        }
                    }).start();

                    // These two checks are complementary, so each WAN reply that gets this far
                    // produces exactly one of show() or end().
                    if(wanInfo.getConnectWanInfos() != null){
                        if(listener != null){
                            listener.show(wanInfo);
                        }
                    }
                    if(wanInfo.getConnectWanInfos() == null) {
                        if (listener != null) {
                            listener.end();
                        }
                    }
                } else if(msg.obj instanceof NewGetPPPoeStatusReply){
                    final NewGetPPPoeStatusReply reply = (NewGetPPPoeStatusReply) msg.obj;

                    // Any PPPoE reply releases the current wait, whichever link it answers.
                    isWait.set(false);
                }
            }
        }
    };

    private OnWanInfoFragmentListener listener;

    public void setListener(OnWanInfoFragmentListener listener) {
        this.listener = listener;
    }

    public WanInfoFragmentOperation(){
        ServiceEngine.getServiceEngine().addHandler(handler);
    }


    @Override
    public void close() {
        // Setting closed first lets the worker stop at its next check, even while it is spinning.
        closed = true;
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * The reply reaches the handler above; each reply that passes the info check starts its own
     * worker thread.
     */
    public void start(){
        ServiceEngine.getServiceEngine().newSendDataToService(new GetWanStatusSignal());

    }

    /**
     * show() gets a WanInfo whose link list is non-null; end() is called when the reply carries
     * info or has no link list.
     */
    public interface OnWanInfoFragmentListener{

        void show(WanInfo wanInfo);

        void end();

    }
}
