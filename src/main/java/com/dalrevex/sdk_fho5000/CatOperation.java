/*
 * Drives ONU-side commands over the shared ServiceEngine: setting LOID or SN credentials, reading
 * LOID info, and polling PON status. Each request goes to the service as a signal. Replies come
 * back as messages to a Handler that the constructor registers with the engine, and it routes each
 * reply to the listener stored by the matching request. Reading LOID info adds a timed retry loop,
 * while PON status is delegated to a GetXPonInfoOperation. Callers must call close or normalClose
 * when done, so the handler is unregistered and pending retries stop.
 */
package com.dalrevex.sdk_fho5000;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.operation.GetXPonInfoOperation;
import com.dalrevex.sdk_fho5000.operation.blue.SwitchModeOperation;
import com.dalrevex.sdk_fho5000.pojo.onutest.LoIdInfo;
import com.dalrevex.sdk_fho5000.pojo.onutest.XPonInfo;
import com.dalrevex.sdk_fho5000.pojo.socket.RetObject;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.cmd.GetLoIdInfoReply;
import com.dalrevex.sdk_fho5000.service.replys.cmd.SetLoIdInfoReply;
import com.dalrevex.sdk_fho5000.service.servicesend.UnConnectSendMsg;
import com.dalrevex.sdk_fho5000.service.signal.cmd.GetLoIdInfoSignal;
import com.dalrevex.sdk_fho5000.service.signal.cmd.SetLoIdInfoSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * 测试对象
 */

public class CatOperation {

    /**
     * Each listener field holds the callback of the latest request of its kind, and a new request
     * overwrites it.
     */
    private SetLoidListener setLoidListener;
    private SetSNListener setSNListener;
    private GetStatusListener getStatusListener;
    private GetLoidInfoListener getLoidInfoListener;
    private GetXPonInfoOperation getXPonInfoOperation;

    /**
     * Number of resends already made for the current LOID info request; each getLoidInfo call
     * resets it to 0.
     */
    private int count = 0;
    /**
     * Created without an explicit looper, so it is bound to the looper of the thread that
     * constructs this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof SetLoIdInfoReply) {
                //LOID操作
                SetLoIdInfoReply loIdInfoReply = (SetLoIdInfoReply) msg.obj;
                RetObject retObject = loIdInfoReply.getRetObject();
                if (setLoidListener != null) {
                    // One SetLoIdInfoReply answers both LOID and SN requests, so both listeners
                    // get the same result. They are then cleared, so each request gets exactly one
                    // answer.
                    setLoidListener.setLoidResult(retObject.isSuccess());
                }
                if (setSNListener != null) {
                    setSNListener.setSNListener(retObject.isSuccess());
                }
                setLoidListener = null;
                setSNListener = null;
            } else if (msg.obj instanceof GetLoIdInfoReply) {
                //获取LOID信息
                GetLoIdInfoReply loIdInfoReply = (GetLoIdInfoReply) msg.obj;
                LoIdInfo loIdInfo = loIdInfoReply.getLoIdInfo();
                if (getLoidInfoListener != null) {
                    // Cancels the pending timeout before delivering, so no more resends or null
                    // result follow this reply.
                    handler.removeCallbacks(failRunnable);
                    getLoidInfoListener.getResult(loIdInfo);
                }
            } else if (msg.obj instanceof UnConnectSendMsg) {
                //蓝牙未连接
                if (setLoidListener != null) {
                    setLoidListener.bluetoothDisconnect();
                } else if (setSNListener != null) {
                    setSNListener.bluetoothDisconnect();
                } else if (getStatusListener != null) {
                    getStatusListener.bluetoothDisconnect();
                } else if (getLoidInfoListener != null) {
                    getLoidInfoListener.bluetoothDisconnect();
                }
                close();
            }
        }
    };

    /**
     * Timeout and retry for getLoidInfo: each run without a reply resends the request and re-arms
     * itself 2000 ms later, up to three resends. Example: first send at 0 s, resends at 2, 4 and 6
     * s as count goes 1, 2, 3; at 8 s count is 3, so the listener gets null.
     */
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            if (count < 3) {
                count++;
                handler.postDelayed(failRunnable, 2000);
                ServiceEngine.getServiceEngine().sendDataToService(new GetLoIdInfoSignal());
            } else {
                if (getLoidInfoListener != null) {
                    getLoidInfoListener.getResult(null);
                }
            }
        }
    };

    /**
     * Adapts GetXPonInfoOperation results to the current status listener, passing the full
     * XPonInfo and also its connect type and received power. getStatusListener must be set before
     * results arrive.
     */
    private GetXPonInfoOperation.GetXPonInfoListener getXPonInfoListener = new GetXPonInfoOperation.GetXPonInfoListener() {
        @Override
        public void onSuccess(XPonInfo xPonInfo) {
            getStatusListener.getData(xPonInfo);
            getStatusListener.getStatus(xPonInfo.getConnectType(), xPonInfo.getReceiveDbm());
        }

        @Override
        public void onFaile() {
            getStatusListener.onFaile();

        }
    };

    public void closeCat() {
        try {
            // A separate operation that turns the cat9607 switch off and closes itself on either a
            // result or a disconnect, apart from the one Brarero keeps.
            final SwitchModeOperation switchModeOperation = new SwitchModeOperation();
            switchModeOperation.setSwitchModeCallback(new SwitchModeOperation.SwitchModeCallback() {
                @Override
                public void switchResult(boolean success) {
                    if (switchModeOperation != null) {
                        switchModeOperation.close();
                    }
                }

                @Override
                public void unConnect() {
                    if (switchModeOperation != null) {
                        switchModeOperation.close();
                    }
                }
            });
            switchModeOperation.switchMode(SwitchModeOperation.Mode.cat9607, SwitchModeOperation.State.off);
        } catch (Exception e) {
            LogcatUtil.e(e.getMessage());
        }
    }


    public interface SetLoidListener {
        /**
         * 设置LOID 结果
         * true ： 成功
         * false ： 失败
         *
         * @param isSuccess boolean
         */
        void setLoidResult(boolean isSuccess);

        /**
         * 蓝牙断开
         */
        void bluetoothDisconnect();
    }

    public interface GetStatusListener {
        /**
         * 获取 conntype，rev值
         *
         * @param connectType LOS/NONE 机制，和 12 脚信号类型
         * @param rev         光功率
         */
        void getStatus(String connectType, String rev);

        /**
         * 获取XPon信息
         *
         * @param xPonInfo XPon信息
         */
        void getData(XPonInfo xPonInfo);

        /**
         * 失败
         */
        void onFaile();

        /**
         * 蓝牙断开
         */
        void bluetoothDisconnect();
    }

    public interface GetLoidInfoListener {
        /**
         * 获取LOID信息
         *
         * @param loidInfo LOID信息，失败时为null
         */
        void getResult(LoIdInfo loidInfo);

        /**
         * 蓝牙断开
         */
        void bluetoothDisconnect();
    }

    public interface SetSNListener {
        /**
         * 设置SN 结果
         * true ： 成功
         * false ： 失败
         *
         * @param isSuccess boolean
         */
        void setSNListener(boolean isSuccess);

        /**
         * 蓝牙断开
         */
        void bluetoothDisconnect();
    }

    public CatOperation() {
        // Registers the reply handler, which stays registered until close or normalClose.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 设置LOID
     *
     * @param loid            LOID
     * @param onSetLoidResult 结果
     */
    public void setLoid(String loid, SetLoidListener onSetLoidResult) {
        this.setLoidListener = onSetLoidResult;
        LoIdInfo loIdInfo = new LoIdInfo();
        loIdInfo.setLoId(loid);
        // Sets only the LOID field; the other LoIdInfo fields keep their defaults.
        doSet(loIdInfo);
    }

    /**
     * 设置注册和密码
     *
     * @param loid          LOID
     * @param password      密码
     * @param onSetLoidListener 结果
     */
    public void setLoid(String loid, String password, SetLoidListener onSetLoidListener) {
        this.setLoidListener = onSetLoidListener;
        LoIdInfo loIdInfo = new LoIdInfo();
        loIdInfo.setLoId(loid);
        loIdInfo.setPassword(password);
        doSet(loIdInfo);
    }

    /**
     * 设置SN和密码
     *
     * @param sn                SN号
     * @param password          密码
     * @param setSNListener 回调
     */
    public void setSN(String sn, String password, SetSNListener setSNListener) {
        // Uses the same set signal as setLoid, so its reply arrives as a SetLoIdInfoReply and is
        // shared with any pending LOID listener.
        this.setSNListener = setSNListener;
        LoIdInfo loIdInfo = new LoIdInfo();
        loIdInfo.setSnPwd(password);
        loIdInfo.setOnuSn(sn);
        doSet(loIdInfo);
    }

    /**
     * 获取PON状态
     *
     * @param onGetStatusListener 回调
     */
    public void getPONStatus(GetStatusListener onGetStatusListener) {
        getStatusListener = onGetStatusListener;
        // The operation is reused across calls and replaced only after close; the listener is
        // reattached on each call.
        if (getXPonInfoOperation == null) {
            getXPonInfoOperation = new GetXPonInfoOperation();
        }
        getXPonInfoOperation.setGetXPonInfoListener(getXPonInfoListener);
        getXPonInfoOperation.start();
    }

    /**
     * 获取LOID信息
     *
     * @param onGetLoidInfoListener 回调
     */
    public void getLoidInfo(GetLoidInfoListener onGetLoidInfoListener) {
        this.getLoidInfoListener = onGetLoidInfoListener;
        // Resetting count gives each call a fresh allowance of three resends.
        this.count = 0;
        handler.postDelayed(failRunnable, 2000);
        ServiceEngine.getServiceEngine().sendDataToService(new GetLoIdInfoSignal());
    }

    private void doSet(LoIdInfo loIdInfo) {
        ServiceEngine.getServiceEngine().sendDataToService(new SetLoIdInfoSignal(loIdInfo));
    }

    /**
     * 常规关闭
     */
    public void normalClose() {
        // Identical to close(). Both methods remove failRunnable, so no pending retry fires after
        // this.
        handler.removeCallbacks(failRunnable);
        if (getXPonInfoOperation != null) {
            getXPonInfoOperation.close();
            getXPonInfoOperation = null;
        }
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * 关闭
     */
    public void close() {
        // Stops any pending LOID retry, closes the PON poller and unregisters the handler, so no
        // listener receives further replies.
        handler.removeCallbacks(failRunnable);
        if (getXPonInfoOperation != null) {
            getXPonInfoOperation.close();
            getXPonInfoOperation = null;
        }
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }
}
