/*
 * Adds, updates and deletes WAN configuration entries, fetches the list, and reports each outcome
 * to the listener. Each change sends one signal and posts a 5 s timeout message. The matching
 * reply removes that message; if the message fires first, handleMessage reports failType for that
 * operation. An update is a delete followed by an add: isUpdate and updateWanConfigInfo make the
 * delete-reply branch send the add, and the add reply then counts as the update's success. After
 * each success the list is fetched again, so show gets fresh data.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.pojo.onutest.WanConfigInfo;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.AddWanConfigInfoReply;
import com.dalrevex.sdk.service.replys.cmd.DeleteWanConfigInfoReply;
import com.dalrevex.sdk.service.replys.news.NewGetWanConfigInfoReply;
import com.dalrevex.sdk.service.signal.cmd.AddWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.DeleteWanConfigInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.GetWanConfigInfoSignal;

import java.util.List;

/**
 * wan链路配置操作类
 */

public class WanSettingOperation extends BaseOperation {
    /**
     * The FAIL_TYPE values are passed to failType, one for each kind of operation whose timeout
     * fired.
     */
    public interface OnWanSettingOperationListener {
        int FAIL_TYPE_ADD = 1;
        int FAIL_TYPE_UPDATE = 2;
        int FAIL_TYPE_DELETE = 3;

        void failType(int type);
        void show(List<WanConfigInfo> wanInfo);

        void addSuccess();

        void updateSuccess();

        void deleteSuccess();
    }

    /**
     * These are the what codes of the timeout messages. They share the handler with service
     * replies and are told apart by what rather than by obj.
     */
    private final int TIME_OUT_ADD = 134;
    private final int TIME_OUT_UPDATE = 135;
    private final int TIME_OUT_DELETE = 136;
    /**
     * true only from updateWanConfigInfo until the next add or delete call. It decides how add and
     * delete replies are read.
     */
    private boolean isUpdate;
    private OnWanSettingOperationListener listener;

    public WanSettingOperation(OnWanSettingOperationListener listener) {
        isUpdate = false;
        ServiceEngine.getServiceEngine().addHandler(handler);
        this.listener = listener;
    }

    public void addWanConfigInfo(WanConfigInfo wanConfigInfo) {
        isUpdate = false;
        handler.sendEmptyMessageDelayed(TIME_OUT_ADD, 5000);
        ServiceEngine.getServiceEngine().sendDataToService(new AddWanConfigInfoSignal(wanConfigInfo));
    }

    private WanConfigInfo updateWanConfigInfo;

    /**
     * Deletes the given entry and re-adds the same object once the delete reply arrives. The
     * single TIME_OUT_UPDATE covers both steps, so together they must finish within 5 s.
     */
    public void updateWanConfigInfo(WanConfigInfo wanConfigInfo) {
        isUpdate = true;
        updateWanConfigInfo = wanConfigInfo;
        handler.sendEmptyMessageDelayed(TIME_OUT_UPDATE, 5000);
        ServiceEngine.getServiceEngine().sendDataToService(new DeleteWanConfigInfoSignal(wanConfigInfo));

    }

    public void deleteWanConfigInfo(WanConfigInfo wanConfigInfo) {
        isUpdate = false;
        handler.sendEmptyMessageDelayed(TIME_OUT_DELETE, 5000);
        ServiceEngine.getServiceEngine().sendDataToService(new DeleteWanConfigInfoSignal(wanConfigInfo));
    }

    //发送获取wan链路配置指令
    public void doGetData() {
        ServiceEngine.getServiceEngine().newSendDataToService(new GetWanConfigInfoSignal());
    }

    @Override
    public void close() {
        // Removing all messages also cancels pending timeouts, so no failType fires after close.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof AddWanConfigInfoReply) {
                if (isUpdate) {
                    // pending is read before removal. An add reply that comes after the timeout
                    // already fired finds no message and reports no success. Example: a timeout at
                    // 5 s and a reply at 6 s yield only failType.
                    boolean pending = handler.hasMessages(TIME_OUT_UPDATE);
                    handler.removeMessages(TIME_OUT_UPDATE);
                    if (listener != null && pending) listener.updateSuccess();
                } else {
                    boolean pending = handler.hasMessages(TIME_OUT_ADD);
                    handler.removeMessages(TIME_OUT_ADD);
                    if (listener != null && pending) listener.addSuccess();
                }
                //修改后获取最新数据
                doGetData();
                //添加之后的成功消息
            } else if (msg.obj instanceof DeleteWanConfigInfoReply) {
                if (isUpdate) {
                    // During an update the delete reply reports nothing. It sends the add, and the
                    // add's reply ends the update.
                    ServiceEngine.getServiceEngine().sendDataToService(new
                            AddWanConfigInfoSignal(updateWanConfigInfo));
                } else {
                    // deleteSuccess is called whether or not the delete timeout has already fired.
                    handler.removeMessages(TIME_OUT_DELETE);
                    if (listener != null) listener.deleteSuccess();
                    //删除之后获取最新数据更新界面
                    doGetData();
                }
            }
            //wan链路配置获取消息响应
            else if (msg.obj instanceof NewGetWanConfigInfoReply) {
                NewGetWanConfigInfoReply obj = (NewGetWanConfigInfoReply) msg.obj;
                List<WanConfigInfo> data = obj.getWanConfigInfos();
                if (listener != null) {
                    listener.show(data);
                }
            }
            // Timeout messages carry no obj, so they pass every obj check above and are matched by
            // what here.
            if (msg.what == TIME_OUT_ADD) {
                if (listener != null) {
                    listener.failType(listener.FAIL_TYPE_ADD);
                }
            } else if (msg.what == TIME_OUT_UPDATE) {
                if (listener != null) {
                    listener.failType(listener.FAIL_TYPE_UPDATE);
                }
            } else if (msg.what == TIME_OUT_DELETE) {
                if (listener != null) {
                    listener.failType(listener.FAIL_TYPE_DELETE);
                }
            }
        }
    };
}
