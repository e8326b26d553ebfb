/*
 * Runs an IPTV stream test through ServiceEngine. startIptvTest sends a start signal, and on the
 * start reply a background thread sends a get request about once a second while isRun holds. Each
 * NewGetIPTVReply carries a JniNetModuleStruct that doGetResult folds into a CountPOJO
 * accumulator, then passes along with the struct to the IptvTestListener. Clearing isRun through
 * stopIptvTest ends the polling, and the polling thread and the next result reply may each send a
 * stop signal. countPOJO is recreated on every start reply, so its totals cover a single run.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrevex.sdk.pojo.iptv.CountPOJO;
import com.dalrevex.sdk.pojo.iptv.JniNetModuleStruct;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.cmd.GetIPTVReply;
import com.dalrevex.sdk.service.replys.cmd.StartIPTVReply;
import com.dalrevex.sdk.service.replys.cmd.StopNormalSpeedIPTVSpeedTestReply;
import com.dalrevex.sdk.service.replys.news.NewGetIPTVReply;
import com.dalrevex.sdk.service.signal.cmd.GetIPTVSignal;
import com.dalrevex.sdk.service.signal.cmd.StartIPTVSignal;
import com.dalrevex.sdk.service.signal.cmd.StopNormalSpeedIPTVSpeedTestSignal;
import com.dalrevex.sdk.util.CommonUtil;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.ToastUtil;

public class IptvTestOperation extends BaseOperation {

    /**
     * Called once per valid sample, with that sample and the totals accumulated so far.
     */
    public interface IptvTestListener {
        void getData(JniNetModuleStruct jniNetModuleStruct, CountPOJO countPOJO);
    }

    private IptvTestListener iptvTestListener;//监听

    //子线程循环标识位
    private volatile boolean isRun = false;

    private int count = 0;

    /**
     * Created on each start reply; doGetResult uses it without a null check, so result replies
     * must follow a start reply.
     */
    private CountPOJO countPOJO;

    /**
     * The handler is registered for the object's lifetime until close; the builder buffers text
     * for the string overload of doGetResult.
     */
    public IptvTestOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
        stringBuilder = new StringBuilder();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj instanceof StartIPTVReply) {
                // Set again here (startIptvTest already set it) so that a start reply by itself
                // enables polling.
                isRun = true;
                countPOJO = new CountPOJO();
                // A new polling thread starts for each start reply; it reads the volatile isRun,
                // which is written on the handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isRun) {
                            // The first request goes out about 1 s after the start reply; the
                            // check after sleeping makes a stop during the sleep send a stop
                            // signal instead of another request.
                            SystemClock.sleep(1000);
                            if (isRun) {
                                ServiceEngine.getServiceEngine().newSendDataToService(new GetIPTVSignal());
                            } else {
                                ServiceEngine.getServiceEngine().sendDataToService(new StopNormalSpeedIPTVSpeedTestSignal());
                            }
                        }
                    }
                }).start();
            } else if (msg.obj instanceof GetIPTVReply) {
                GetIPTVReply getIPTVReply = (GetIPTVReply) msg.obj;
            } else if (msg.obj instanceof StopNormalSpeedIPTVSpeedTestReply) {
                StopNormalSpeedIPTVSpeedTestReply stopNormalSpeedIPTVSpeedTestReply = (StopNormalSpeedIPTVSpeedTestReply) msg.obj;
                boolean isSuccess = stopNormalSpeedIPTVSpeedTestReply.isSuccess;
            } else if (msg.obj instanceof NewGetIPTVReply) {
                NewGetIPTVReply getIPTVReply = (NewGetIPTVReply) msg.obj;
                // Every sample, valid or not, reaches doGetResult, which filters on dataValid.
                doGetResult(getIPTVReply.jniNetModuleStruct);
                // Once the flag is cleared, each result reply that still arrives sends another
                // stop signal.
                if (!isRun) {
                    ServiceEngine.getServiceEngine().sendDataToService(new StopNormalSpeedIPTVSpeedTestSignal());
                }
            }
        }
    };


    @Override
    public void close() {

        // Stops a running test first, then drops pending messages and unregisters, so no reply is
        // handled after close.
        if (isRun) {
            stopIptvTest();
        }

        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    // 启动測試信号發射
    public void startIptvTest() {
        // A second start while a test is running is only logged.
        if (isRun) {
            LogcatUtil.d("正在测速");
            return;
        }
        // Set before the reply arrives, so repeated calls in the meantime are ignored.
        isRun = true;
        ServiceEngine.getServiceEngine().sendDataToService(new StartIPTVSignal());
    }


    //停止轮询线程
    public void stopIptvTest() {
        // Only clears the flag; the stop signal itself comes from the polling thread or the next
        // result reply.
        if (isRun) {
            this.isRun = false;
        }

    }


    public void setIptvTestListener(IptvTestListener iptvTestListener) {
        this.iptvTestListener = iptvTestListener;
    }

    private int num = 0;

    /**
     * Samples whose dataValid is anything but 1 are dropped: totals stay unchanged and the
     * listener is not called.
     */
    private void doGetResult(final JniNetModuleStruct jniNetModuleStruct) {
        if (jniNetModuleStruct.dataValid != 1) {
            LogcatUtil.d("dataValid ！=1");
            return;
        }

        //计数
        countPOJO.tsTotalLost += jniNetModuleStruct.tsPacketLost;
        // Running sums over the run; for example, two samples losing 2 and 3 packets out of 1000
        // each give 5 lost out of 2000.
        countPOJO.tsTotalPackageCount += jniNetModuleStruct.tsPacketCount;
        countPOJO.addTSTotal(jniNetModuleStruct.tsPacketLost);
        countPOJO.addDF(jniNetModuleStruct.mdidf);
        countPOJO.addTS(jniNetModuleStruct.bps_perSecond);

        // The listener is optional; without it the totals still grow and only an error is logged.
        if (iptvTestListener != null) {
            iptvTestListener.getData(jniNetModuleStruct, countPOJO);
        } else {
            LogcatUtil.e("没有设置监听器");
        }
    }


    private StringBuilder stringBuilder;

    /**
     * Parses comma-separated text buffered in stringBuilder. A record with too few fields stays in
     * the buffer and is joined to the next call's text. The prefix cut uses the first comma
     * position within json itself.
     */
    private void doGetResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        //解析
        stringBuilder.append(json);
        String newJson = stringBuilder.toString().substring(json.indexOf(",") + 1);
        // At least 23 comma-separated fields must remain after the cut; otherwise the method logs,
        // shows a toast and returns with the buffer kept.
        if (newJson.split(",").length < 23) {
            LogcatUtil.e("接收的数据不对\n" + json + "\n" + stringBuilder.toString() + "\n" + newJson);
            ToastUtil.getInstance().toastShowS("接收的数据不对");
            return;
        }
        LogcatUtil.d(newJson);
        JniNetModuleStruct jniNetModuleStruct = new JniNetModuleStruct();
        jniNetModuleStruct.dataValid = Integer.parseInt(CommonUtil.getValue("dataValid", newJson));
        //解析完成
        stringBuilder.delete(0, stringBuilder.length());
        if (jniNetModuleStruct.dataValid != 1) {
            LogcatUtil.d("dataValid ！=1");
            return;
        }
        //需要赋值的字段
        jniNetModuleStruct.rtpPacketLost = Integer.parseInt(CommonUtil.getValue("rtpPacketLost", newJson));
        jniNetModuleStruct.rtpPacketJitter = Integer.parseInt(CommonUtil.getValue("rtpPacketJitter", newJson));
        jniNetModuleStruct.tsPacketLost = Integer.parseInt(CommonUtil.getValue("tsPacketLost", newJson));
        jniNetModuleStruct.mdidf = Integer.parseInt(CommonUtil.getValue("mdidf", newJson));
        jniNetModuleStruct.tsPacketPcrInterval = Integer.parseInt(CommonUtil.getValue("tsPacketPcrInterval", newJson));
        jniNetModuleStruct.tsPacketPcrJitter = Integer.parseInt(CommonUtil.getValue("tsPacketPcrJitter", newJson));
        jniNetModuleStruct.bps_perSecond = Integer.parseInt(CommonUtil.getValue("bps_perSecond", newJson));
        jniNetModuleStruct.destMac = CommonUtil.getValue("destMac", newJson);
        jniNetModuleStruct.sourceMac = CommonUtil.getValue("sourceMac", newJson);
        jniNetModuleStruct.IPTos = CommonUtil.getValue("IPTos", newJson);
        jniNetModuleStruct.IPTTl = CommonUtil.getValue("IPTTl", newJson);
        jniNetModuleStruct.sourceIP = CommonUtil.getValue("sourceIP", newJson);
        jniNetModuleStruct.destIP = CommonUtil.getValue("destIP", newJson);
        jniNetModuleStruct.sourcePort = CommonUtil.getValue("sourcePort", newJson);
        jniNetModuleStruct.destPort = CommonUtil.getValue("destPort", newJson);
        jniNetModuleStruct.rtp_pt = CommonUtil.getValue("rtp_pt", newJson);
        jniNetModuleStruct.packetFormat = CommonUtil.getValue("packetFormat", newJson);

        jniNetModuleStruct.tsPacketCount = Integer.parseInt(CommonUtil.getValue("tsPacketCount", newJson));
        // Logs the whole record when a sample loses more than 10 TS packets: 11 is logged, 10 is
        // not.
        if (jniNetModuleStruct.tsPacketLost > 10) {
            LogcatUtil.d("同步丢失：" + newJson);
        }
        jniNetModuleStruct.TsSyncLoss = Integer.parseInt(CommonUtil.getValue("TsSyncLoss", newJson));
        jniNetModuleStruct.SyncByteError = Integer.parseInt(CommonUtil.getValue("SyncByteError", newJson));
        jniNetModuleStruct.PatError = Integer.parseInt(CommonUtil.getValue("PatError", newJson));
        jniNetModuleStruct.PtsError = Integer.parseInt(CommonUtil.getValue("PtsError", newJson));

        //计数
        countPOJO.tsTotalLost += jniNetModuleStruct.tsPacketLost;
        // Same accumulation as in the struct overload, so both input paths build the same totals.
        countPOJO.tsTotalPackageCount += jniNetModuleStruct.tsPacketCount;
        countPOJO.addTSTotal(jniNetModuleStruct.tsPacketLost);
        countPOJO.addDF(jniNetModuleStruct.mdidf);
        countPOJO.addTS(jniNetModuleStruct.bps_perSecond);

        // Same optional-listener rule as in the struct overload.
        if (iptvTestListener != null) {
            iptvTestListener.getData(jniNetModuleStruct, countPOJO);
        } else {
            LogcatUtil.e("没有设置监听器");
        }

    }
}
