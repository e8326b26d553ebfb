/*
 * Adds, updates and deletes WAN configuration entries on the device and reloads the list after
 * each change. Each write arms a 5 s timeout message on the same handler that receives replies. A
 * reply removes that timeout and reports success; a timeout that fires first reports failType. An
 * update is a delete whose reply triggers an add of the stored entry, and isUpdate decides how Add
 * and Delete replies are read. isUpdate and updateWanConfigInfo describe only the latest write, so
 * each new call overwrites them.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.pojo.onutest.WanConfigInfo;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.AddWanConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.DeleteWanConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.news.NewGetWanConfigInfoReply;
import com.dalrevex.sdk_fho5000.service.signal.cmd.AddWanConfigInfoSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.DeleteWanConfigInfoSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetWanConfigInfoSignal;

import java.util.List;

public class WanSettingOperation extends BaseOperation {

    private OnWanSettingOperationListener listener;

    /**
     * Timeout codes carried in msg.what; replies are identified by the type of msg.obj instead.
     */
    private final int TIME_OUT_ADD = 134;
    private final int TIME_OUT_UPDATE = 135;
    private final int TIME_OUT_DELETE = 136;

    /**
     * Set by every write call. It decides whether a Delete reply goes on to an add and whether an
     * Add reply counts as an update or an add.
     */
    private boolean isUpdate;

    private WanConfigInfo updateWanConfigInfo;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof AddWanConfigInfoReply) {
                if (isUpdate) {
                    // Success is reported only if the timeout is still queued. If the 5 s timeout
                    // has already fired and failType has been reported, a late reply does not also
                    // report success, though the list is still reloaded.
                    boolean pending = handler.hasMessages(TIME_OUT_UPDATE);
                    handler.removeMessages(TIME_OUT_UPDATE);
                    if (listener != null && pending) {
                        listener.updateSuccess();
                    }
                } else {
                    boolean pending = handler.hasMessages(TIME_OUT_ADD);
                    handler.removeMessages(TIME_OUT_ADD);
                    if (listener != null && pending) {
                        listener.addSuccess();
                    }
                }
                doGetData();
            } else if (msg.obj instanceof DeleteWanConfigInfoReply) {
                if (isUpdate) {
                    // an update is a delete followed by an add
                    ServiceEngine.getServiceEngine().sendDataToService(new AddWanConfigInfoSignal(updateWanConfigInfo));
                } else {
                    // Unlike the add path, deleteSuccess is reported whether or not the delete
                    // timeout had already fired.
                    handler.removeMessages(TIME_OUT_DELETE);
                    if (listener != null) {
                        listener.deleteSuccess();
                    }
                    doGetData();
                }
            } else if (msg.obj instanceof NewGetWanConfigInfoReply) {
                NewGetWanConfigInfoReply reply = (NewGetWanConfigInfoReply) msg.obj;
                List<WanConfigInfo> wanConfigInfos = reply.getWanConfigInfos();
                if(listener != null){
                    listener.show(wanConfigInfos);
                }
            }

            // Timeout messages come from sendEmptyMessageDelayed with a null obj, so none of the
            // reply branches above matches them and only these checks apply.
            if (msg.what == TIME_OUT_ADD) {
                if (listener != null) {
                    listener.failType(OnWanSettingOperationListener.FAIL_TYPE_ADD);
                }
            } else if (msg.what == TIME_OUT_UPDATE) {
                if (listener != null) {
                    listener.failType(OnWanSettingOperationListener.FAIL_TYPE_UPDATE);
                }
            } else if (msg.what == TIME_OUT_DELETE) {
                if (listener != null) {
                    listener.failType(OnWanSettingOperationListener.FAIL_TYPE_DELETE);
                }
            }
        }
    };

    public WanSettingOperation(OnWanSettingOperationListener listener) {
        isUpdate = false;
        // The handler is registered before the listener is stored; until then, replies find a null
        // listener and no callback is made.
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.listener = listener;
    }

    public void addWanConfigInfo(WanConfigInfo wanConfigInfo) {
        isUpdate = false;
        // The timeout is armed before sending, so the reply branch finds it queued and reports
        // addSuccess.
        handler.sendEmptyMessageDelayed(TIME_OUT_ADD, 5000);
        ServiceEngine.getServiceEngine().sendDataToService(new AddWanConfigInfoSignal(wanConfigInfo));
    }

    public void updateWanConfigInfo(WanConfigInfo wanConfigInfo) {
        isUpdate = true;
        this.updateWanConfigInfo = wanConfigInfo;
        // One 5 s timeout covers both the delete and the add that follows it. For example, a
        // delete reply at 2 s and an add reply at 4 s give updateSuccess. An add reply at 6 s
        // comes after failType(2) fired at 5 s, so no success is reported.
        handler.sendEmptyMessageDelayed(TIME_OUT_UPDATE, 5000);
        // The same entry object is used for the delete sent here and for the later add.
        ServiceEngine.getServiceEngine().sendDataToService(new DeleteWanConfigInfoSignal(wanConfigInfo));
    }

    public void deleteWanConfigInfo(WanConfigInfo wanConfigInfo) {
        isUpdate = false;
        handler.sendEmptyMessageDelayed(TIME_OUT_DELETE, 5000);
        ServiceEngine.getServiceEngine().sendDataToService(new DeleteWanConfigInfoSignal(wanConfigInfo));
    }

    /**
     * The reply is delivered to listener.show() without changes.
     */
    public void doGetData() {
        ServiceEngine.getServiceEngine().newSendDataToService(new GetWanConfigInfoSignal());
    }

    public interface OnWanSettingOperationListener{

        /**
         * These values are passed to failType() to tell which write timed out.
         */
        int FAIL_TYPE_ADD = 1;
        int FAIL_TYPE_UPDATE = 2;
        int FAIL_TYPE_DELETE = 3;

        void addSuccess();

        void updateSuccess();

        void deleteSuccess();

        void show(List<WanConfigInfo> wanConfigInfos);

        void failType(int failType);
    }

    @Override
    public void close() {
        // Removing the pending timeouts means no failType is reported after close.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }
}
