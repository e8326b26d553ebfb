/*
 * Runs an HTTP speed test through the shared ServiceEngine. A start signal is sent, and once the
 * service replies with success a get-result request is posted every 900 ms on the private handler.
 * Each result reply schedules the next request while the test is running. Text reports go to the
 * OnResultListener, which must be set before replies arrive because it is called without a null
 * check. stop() clears the running flag, so the next result reply sends a stop signal, and the
 * stop reply unregisters the handler.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetHttpSpeedTestReply;
import com.dalrevex.sdk.service.replys.cmd.StartHttpSpeedTestReply;
import com.dalrevex.sdk.service.replys.cmd.StopHttpSpeedTestReply;
import com.dalrevex.sdk.service.signal.cmd.GetHttpSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.StartHttpSpeedTestSignal;
import com.dalrevex.sdk.service.signal.cmd.StopHttpSpeedTestSignal;

public class HttpSpeedTestOperation extends BaseOperation {

    /**
     * Of these callbacks, only start() is called in this class, when the service confirms the
     * start.
     */
    public interface HttpSpeedTestListener {
        void start();

        void showSpeed();

        void stop();
    }

    private HttpSpeedTestListener httpSpeedTestListener;//监听

    //UI的handler
    private Handler uiHandler;

    /**
     * Set by startCommand and by a successful start reply, and cleared by stop(); it decides
     * whether a result reply schedules another poll or sends the stop signal.
     */
    private boolean isRunning = false;//是否正在测速

    /**
     * The what code of the delayed message that stop() posts; it is handled after the reply-type
     * checks in handleMessage.
     */
    private final static int STOP = 111;// 停止信号
    /**
     * Delay in milliseconds before that fallback stop message fires.
     */
    private final static int TIME_OUT_STOP = 3000;// 超时停止超时


    /**
     * Registering here means replies are delivered from construction on, before any start.
     */
    public HttpSpeedTestOperation(Handler uiHandler) {
        this.uiHandler = uiHandler;

        ServiceEngine.getServiceEngine().addHandler(handler);
    }


    /**
     * Dispatches on the reply type in msg.obj; the STOP message from sendEmptyMessageDelayed has a
     * null obj, so it matches none of the type checks and reaches only the final what test.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof StartHttpSpeedTestReply) {
                StartHttpSpeedTestReply reply = (StartHttpSpeedTestReply) msg.obj;
                // Only a successful start begins polling; a failed reply schedules nothing and
                // leaves the listener uncalled.
                if (reply.isSucess()) {
                    // 启动成功
                    ignoreTime = 0;
                    continuity();
                    isRunning = true;
                    if (httpSpeedTestListener != null) {
                        httpSpeedTestListener.start();
                    }

                }
            } else if (msg.obj instanceof GetHttpSpeedTestReply) {
                GetHttpSpeedTestReply getHttpSpeedTestReply = (GetHttpSpeedTestReply) msg.obj;
                // The average arrives as a string; a non-numeric value makes Long.parseLong throw
                // on the handler thread.
                long currentSpeed = Long.parseLong(getHttpSpeedTestReply.getAverageSpeed());
                // A reply of "0" reports no average, only the current-speed line.
                if (currentSpeed > 0) {
                    //回调停止
                    onResultListener.onResult("测速完成," + "平均速度=" + getHttpSpeedTestReply.getAverageSpeed() + "\n");
                }
                // The first reply after start is skipped for the current speed: ignoreTime is 0
                // then, 1 on the next reply. It is reset each time a start succeeds.
                if (ignoreTime > 0) {
                    onResultListener.onResult("currentSpeed = " + getHttpSpeedTestReply.getCurrentSpeed() + "\n");
                }
                ignoreTime++;
                // Polling is a reply-driven chain (reply, wait 900 ms, request, reply), so it
                // stops as soon as one reply finds the flag cleared.
                if (isRunning) {
                    continuity();
                } else {
                    isRunning = false;
                    // Dropping the pending STOP message means only this one stop signal is sent.
                    handler.removeMessages(STOP);
                    ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
                    onResultListener.onResult("人工停止测速！");
                }
            } else if (msg.obj instanceof StopHttpSpeedTestReply) {
                StopHttpSpeedTestReply stopHttpSpeedTestReply = (StopHttpSpeedTestReply) msg.obj;
                // The handler is unregistered once stop is confirmed; startCommand registers it
                // again.
                ServiceEngine.getServiceEngine().removeHandler(handler);

            }

            // Fires three seconds after stop() unless a result reply has already removed it.
            if (msg.what == STOP) {
                ServiceEngine.getServiceEngine().sendDataToService(new StopHttpSpeedTestSignal());
            }
        }

        ;
    };


    // 启动测速信号发射
    public void startCommand(String ipAddress, String bufferSize) {
        // Re-registers the handler because the stop reply removed it, and sets the flag before the
        // reply arrives.
        ServiceEngine.getServiceEngine().addHandler(handler);
        isRunning = true;
        ServiceEngine.getServiceEngine().sendDataToService(new StartHttpSpeedTestSignal(ipAddress, bufferSize));
    }


    // 获取测速结果信号发射
    private void continuity() {
        // The request is sent on the handler's thread after 900 ms, and isWifi is read at send
        // time, not at scheduling time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceEngine.getServiceEngine().sendDataToService(new GetHttpSpeedTestSignal(isWifi));
            }
        }, 900);

    }

    /**
     * Changed only by the three-argument startCommand; the two-argument overload keeps whatever
     * value was set before.
     */
    private boolean isWifi = false;

    public void startCommand(String ipAddress, String bufferSize, boolean isWifi) {
        this.isWifi = isWifi;
        ServiceEngine.getServiceEngine().addHandler(handler);
        isRunning = true;
        ServiceEngine.getServiceEngine().sendDataToService(new StartHttpSpeedTestSignal(ipAddress, bufferSize));
    }

    private OnResultListener onResultListener;

    @Override
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Counts the result replies received since the last successful start.
     */
    private int ignoreTime;//开始否忽略的时间次数

    //停止测试
    public void stop() {
        isRunning = false;
        // Clearing the flag ends the chain at the next reply; the delayed STOP message is the
        // fallback if no reply comes.
        handler.sendEmptyMessageDelayed(STOP, TIME_OUT_STOP);
    }

    public void setHttpSpeedTestListener(HttpSpeedTestListener httpSpeedTestListener) {
        this.httpSpeedTestListener = httpSpeedTestListener;
    }
}
