/*
 * Runs ONU commands over the shared ServiceEngine. It sets LOID or SN credentials, reads LOID info
 * with timed retries, and polls PON status through GetXPonInfoOperation. The constructor registers
 * a handler that receives every service reply, and that handler routes each reply to the listener
 * stored by the matching request method. A disconnect notification reaches only the first listener
 * that is set, then tears the instance down. close or normalClose must be called to stop retries
 * and unregister the handler.
 */
package com.dalrevex.sdk;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.operation.GetXPonInfoOperation;
import com.dalrevex.sdk.operation.blue.SwitchModeOperation;
import com.dalrevex.sdk.pojo.onutest.LoIdInfo;
import com.dalrevex.sdk.pojo.onutest.XPonInfo;
import com.dalrevex.sdk.pojo.socket.RetObject;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetLoIdInfoReply;
import com.dalrevex.sdk.service.replys.cmd.SetLoIdInfoReply;
import com.dalrevex.sdk.service.servicesend.UnConnectSendMsg;
import com.dalrevex.sdk.service.signal.cmd.GetLoIdInfoSignal;
import com.dalrevex.sdk.service.signal.cmd.SetLoIdInfoSignal;
import com.dalrevex.sdk.util.LogcatUtil;

public class CatOperation {
    private SetLoidListener setLoidListener;
    private SetSNListener setSNListener;
    private GetStatusListener getStatusListener;
    private GetLoidInfoListener getLoidInfoListener;
    private GetXPonInfoOperation getXPonInfoOperation;
    /**
     * Retries already sent for the current getLoidInfo call; reset to 0 on each call.
     */
    private int count = 0;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the instance must
     * be created on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // One set reply answers whichever of setLoid or setSN is pending, and both listeners
            // are cleared afterwards. A second reply therefore reaches nobody.
            if (msg.obj instanceof SetLoIdInfoReply) {
                RetObject retObject = ((SetLoIdInfoReply) msg.obj).getRetObject();
                if (setLoidListener != null)
                    setLoidListener.setLoidResult(retObject.isSuccess());
                if (setSNListener != null)
                    setSNListener.setSNListener(retObject.isSuccess());
                setLoidListener = null;
                setSNListener = null;
            } else if (msg.obj instanceof GetLoIdInfoReply) {
                LoIdInfo loIdInfo = ((GetLoIdInfoReply) msg.obj).getLoIdInfo();
                // The retry timer is cancelled only while a listener is registered. The listener
                // is not cleared, so later replies for the same call are delivered too.
                if (getLoidInfoListener != null) {
                    handler.removeCallbacks(failRunnable);
                    getLoidInfoListener.getResult(loIdInfo);
                }
            } else if (msg.obj instanceof UnConnectSendMsg) {
                // Checked in the order set-LOID, set-SN, status, LOID-info, and only the first
                // non-null listener hears of the disconnect.
                if (setLoidListener != null) {
                    setLoidListener.bluetoothDisconnect();
                } else if (setSNListener != null) {
                    setSNListener.bluetoothDisconnect();
                } else if (getStatusListener != null) {
                    getStatusListener.bluetoothDisconnect();
                } else if (getLoidInfoListener != null) {
                    getLoidInfoListener.bluetoothDisconnect();
                }
                // After this the handler is unregistered, so replies to later requests on this
                // instance are not delivered.
                close();
            }
        }
    };

    // retries the LOID query up to three times, then reports no result
    private Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked timeline with no reply: the first send is at 0 s; retries go out at 2, 4 and
            // 6 s as count goes 1, 2, 3; at 8 s count is 3, so getResult(null) fires. That makes
            // four sends in all.
            if (count < 3) {
                count++;
                handler.postDelayed(failRunnable, 2000);
                ServiceEngine.getServiceEngine().sendDataToService(new GetLoIdInfoSignal());
            } else {
                if (getLoidInfoListener != null)
                    getLoidInfoListener.getResult(null);
            }
        }
    };

    /**
     * Registers for replies immediately; each instance stays registered until close or
     * normalClose.
     */
    public CatOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    public void closeCat() {
        try {
            // A separate one-shot operation switches cat9607 off and closes itself on either
            // result or disconnect. Any exception thrown while starting it is only logged.
            final SwitchModeOperation switchModeOperation = new SwitchModeOperation();
            switchModeOperation.setSwitchModeCallback(new SwitchModeOperation.SwitchModeCallback() {
                @Override
                public void switchResult(boolean b) {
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

    /**
     * Each set call replaces the stored listener, so with overlapping calls only the latest
     * listener is notified.
     */
    public void setLoid(String loid, SetLoidListener setLoidListener) {
        this.setLoidListener = setLoidListener;
        LoIdInfo loIdInfo = new LoIdInfo();
        loIdInfo.setLoId(loid);
        doSet(loIdInfo);
    }

    public void setLoid(String loid, String pwd, SetLoidListener setLoidListener) {
        this.setLoidListener = setLoidListener;
        LoIdInfo loIdInfo = new LoIdInfo();
        loIdInfo.setLoId(loid);
        loIdInfo.setPassword(pwd);
        doSet(loIdInfo);
    }

    /**
     * Sends SN and password only. The reply arrives as a SetLoIdInfoReply and also clears any
     * pending setLoid listener.
     */
    public void setSN(String sn, String pwd, SetSNListener setSNListener) {
        this.setSNListener = setSNListener;
        LoIdInfo loIdInfo = new LoIdInfo();
        loIdInfo.setSnPwd(pwd);
        loIdInfo.setOnuSn(sn);
        doSet(loIdInfo);
    }

    public void getPONStatus(GetStatusListener getStatusListener) {
        this.getStatusListener = getStatusListener;
        // Reused across calls; the listener is set again before each start.
        if (getXPonInfoOperation == null)
            getXPonInfoOperation = new GetXPonInfoOperation();
        getXPonInfoOperation.setGetXPonInfoListener(getXPonInfoListener);
        getXPonInfoOperation.start();
    }

    public void getLoidInfo(GetLoidInfoListener getLoidInfoListener) {
        this.getLoidInfoListener = getLoidInfoListener;
        count = 0;
        // The timer is armed before the request is sent, so a failed or lost send still ends in a
        // null result.
        handler.postDelayed(failRunnable, 2000);
        ServiceEngine.getServiceEngine().sendDataToService(new GetLoIdInfoSignal());
    }

    private void doSet(LoIdInfo loIdInfo) {
        ServiceEngine.getServiceEngine().sendDataToService(new SetLoIdInfoSignal(loIdInfo));
    }

    /**
     * On success the full XPonInfo goes out first, then its connect type and receive dBm value.
     * getStatusListener must be set, which getPONStatus does before starting.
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


    public void normalClose() {
        // Cancels a pending LOID retry, stops the status operation and unregisters the handler.
        // The instance then gets no more replies.
        handler.removeCallbacks(failRunnable);
        if (getXPonInfoOperation != null) {
            getXPonInfoOperation.close();
            getXPonInfoOperation = null;
        }
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * Same teardown as normalClose; the disconnect path in the handler calls this one.
     */
    public void close() {
        handler.removeCallbacks(failRunnable);
        if (getXPonInfoOperation != null) {
            getXPonInfoOperation.close();
            getXPonInfoOperation = null;
        }
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    public interface SetLoidListener {
        void setLoidResult(boolean b);

        void bluetoothDisconnect();
    }

    public interface SetSNListener {
        void setSNListener(boolean b);

        void bluetoothDisconnect();
    }

    public interface GetStatusListener {
        void getStatus(String status, String receiveDbm);

        void getData(XPonInfo xPonInfo);

        void onFaile();

        void bluetoothDisconnect();
    }

    public interface GetLoidInfoListener {
        void getResult(LoIdInfo loIdInfo);

        void bluetoothDisconnect();
    }
}
