/*
 * Runs a two-direction bandwidth test over a service link. It first obtains a network address by
 * DHCP or PPPoE dial-up, then fetches test server details, streams download and then upload speed
 * samples, and reports averaged results to a server. Each step sends a signal through
 * ServiceEngine and arms a timeout Runnable on one Handler. Replies come back to that same
 * Handler, whose handleMessage cancels the matching timeout and starts the next step. The isDown
 * field picks whether speed replies go to down() or up(), and the sample lists are reduced by
 * uploadSpeed(). Progress is written to the "SpeedState" preference, and every failure path goes
 * through fail(); callers construct the object, set a SpeedTestCallback, then call start().
 */
package com.dalrevex.sdk_fho5000.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.Account;
import com.dalrevex.sdk_fho5000.AverageResult;
import com.dalrevex.sdk_fho5000.Parameter;
import com.dalrevex.sdk_fho5000.Response;
import com.dalrevex.sdk_fho5000.SpeedResult;
import com.dalrevex.sdk_fho5000.constant.Const;
import com.dalrevex.sdk_fho5000.operation.BaseOperation;
import com.dalrevex.sdk_fho5000.pojo.GetAddressDTO;
import com.dalrevex.sdk_fho5000.pojo.UploadResultDTO;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.DHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetCurrentSpeedReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetIpReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetPPPOEIpReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.GetSpeedAddressReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptDHCPReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.InterruptSpeedReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.PPPOEReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.UploadResultAddressReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.DHCP102Signal;
import com.dalrevex.sdk_fho5000.service.signal.blue.GetAddressSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.GetIp104Signal;
import com.dalrevex.sdk_fho5000.service.signal.blue.GetPPPOEIp107Signal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptDHCPSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptGetSpeedAddressSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptPPPOESignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptSpeedSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.InterruptUploadSignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.PPPOESignal;
import com.dalrevex.sdk_fho5000.service.signal.blue.StartSpeedTest105Signal;
import com.dalrevex.sdk_fho5000.service.signal.blue.UploadResultAddressSignal;
import com.dalrevex.sdk_fho5000.util.JsonHelper;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

//速度2测试
public class Speed2Operation extends BaseOperation {
    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds this
     * object, so construction must happen on a thread with a Looper. All replies, timeouts and
     * retries below then run on that thread, in posting order.
     */
    private Handler handler;
    //参数
    private Parameter parameter;
    /**
     * Monitor held for the whole of handleMessage; nothing else shown takes it.
     */
    private Object lock = new Object();
    private SpeedTestCallback speedTestCallback;

    //下载速度
    private List<String> downSpeeds = new ArrayList<>();
    /**
     * Both sample lists hold raw strings, a number followed by Const.unit; upSpeed() and
     * downSpeed() clear them, and uploadSpeed() reads at most the first 15 of each.
     */
    private List<String> upSpeeds = new ArrayList<>();
    /**
     * Number of copies of the download URL sent in one download test; the upload test always uses
     * four copies, whatever this value is.
     */
    public int threadNum = 8;//线程数
    /**
     * Number of IP queries made since the last DHCPReply; the runnable increments it before each
     * query, so a failed reply to the 12th query ends the test.
     */
    private int getDhcpIpCount = 0;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getDhcpIpCount++;
            getDhcpIp();
        }
    };
    /**
     * Same retry count for the PPPoE path, reset on each PPPOEReply and incremented before each
     * PPPoE IP query.
     */
    private int getPPPoeIpCount = 0;
    private Runnable getPPPoeIpRunnable = new Runnable() {
        @Override
        public void run() {
            getPPPoeIpCount++;
            getPPPOEIp();
        }
    };

    /**
     * Registers the handler with ServiceEngine last, so replies to signals sent by start() reach
     * it. The parameter must be non-null, because start() and getAddress() read its fields without
     * a check.
     */
    public Speed2Operation(Parameter parameter) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                synchronized (lock) {
                    // DHCP finished: cancel its 15 s timeout, reset the retry count and query the
                    // IP at once through runnable.
                    if (msg.obj instanceof DHCPReply) {
                        removeCallbacks(dhcpTimeOut);
                        getDhcpIpCount=0;
                        postDelayed(runnable, 0);
                    } else if (msg.obj instanceof GetIpReply) {
                        GetIpReply obj = (GetIpReply) msg.obj;
                        removeCallbacks(getIpTimeOut);
                        // A failed reply retries immediately instead of waiting; only a query with
                        // no reply within 5 s hits getIpTimeOut and fails outright. Example:
                        // failed replies at counts 1 to 11 each retry, and a failed reply at count
                        // 12 ends the test.
                        if (obj.isSuccess) {
                            getAddress();
                            LogcatUtil.d(obj.address);
                        } else {
                            //12次后获取不到IP地址，才认定获取IP地址失败
                            if (getDhcpIpCount == 12) {
                                fail("获取IP地址失败，请检查网络");
                                return;
                            } else {
                                postDelayed(runnable, 0);
                            }
                        }

                    } else if (msg.obj instanceof PPPOEReply) {
                        LogcatUtil.d("拨号成功");
                        removeCallbacks(pppoeTimeOut);
                        // Only the first PPPoE IP query is deferred by 3 s; retries after a failed
                        // reply go out immediately.
                        getPPPoeIpCount = 0;
                        //可能拨号成功IP还没拿到，先延迟3秒再获取ip
                        postDelayed(getPPPoeIpRunnable, 3000);
                    } else if (msg.obj instanceof GetPPPOEIpReply) {
                        GetPPPOEIpReply obj = (GetPPPOEIpReply) msg.obj;
                        removeCallbacks(getPPPOEIpTimeOut);
                        if (obj.isSuccess) {
                            getAddress();
                            LogcatUtil.d(obj.address);
                        } else {
                            //12次后获取不到IP地址，才认定获取IP地址失败
                            if (getPPPoeIpCount == 12) {
                                fail("获取IP地址失败，请检查网络");
                                return;
                            } else {
                                postDelayed(getPPPoeIpRunnable, 0);
                            }
                        }

                    } else if (msg.obj instanceof GetSpeedAddressReply) {
                        GetSpeedAddressReply obj = (GetSpeedAddressReply) msg.obj;
                        // On success the account from the response supplies the download, upload
                        // and report URLs used by later steps. A failed reply with non-empty info
                        // does nothing here, so getAddressTimeOut stays armed and decides the
                        // outcome 15 s after the request.
                        if (obj.isSuccess()) {
                            removeCallbacks(getAddressTimeOut);
                            //解析地址成功
                            account = (Account) obj.response.data;
                            downSpeed();
                        } else {
                            if (TextUtils.isEmpty(obj.info)) {
                                //解析失败
                                Response response = obj.response;
                                if (response == null) {
                                    fail("获取测速地址失败");
                                } else {
                                    fail("获取测速地址失败：" + response.message);
                                }
                            }
                        }
                    } else if (msg.obj instanceof UploadResultAddressReply) {
                        UploadResultAddressReply obj = (UploadResultAddressReply) msg.obj;
                        // The state flag goes back to "0" on any reply to the report, whether it
                        // succeeded or failed.
                        if (PreferenceManager.getInstance()!=null){
                            PreferenceManager.getInstance().setValue("SpeedState","0");
                        }
                        // Success ends the whole operation. The callback gets an AverageResult
                        // whose download average is the value uploadSpeed() computed, and then
                        // close() unregisters the handler.
                        if (obj.isSuccess()) {
                            removeCallbacks(uploadSpeedTimeOut);
                            AverageResult result = new AverageResult();
                            result.account = Speed2Operation.this.parameter.account;
                            result.initiationOrder = Speed2Operation.this.parameter.initiationOrder;
                            result.initiationTime = Speed2Operation.this.parameter.initiationTime;
                            result.order = Speed2Operation.this.parameter.order;
                            result.queryAccount = "231";
                            result.downAverage = uploadResultDTO.downloadAvg + "";
                            result.downBandwidth = "";
                            if (speedTestCallback != null) {
                                speedTestCallback.upload(result);
                            }
                            close();
                        } else {
                            // As with the address reply, non-empty info leaves uploadSpeedTimeOut
                            // armed to fail the test later.
                            if (TextUtils.isEmpty(obj.info)) {
                                //解析失败
                                String message = obj.message;
                                if (message == null) {
                                    fail("数据回传失败");
                                } else {
                                    fail("数据回传失败：" + message);
                                }
                            }
                        }
                    }
                    if (msg.obj instanceof InterruptDHCPReply) {

                    }
                    // Runs after the type checks above for every message. isDown is 1 during the
                    // download test and 2 from upSpeed() onward, and down() and up() ignore
                    // message types they do not handle.
                    if (isDown == 1) {
                        down(msg);
                    } else if (isDown == 2) {
                        up(msg);
                    }
                }
            }
        };

        this.parameter = parameter;
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    private boolean fileDownloadCompleted = false;

    /**
     * Fires 15 s after start() if no DHCPReply arrived. It interrupts DHCP here, and fail() sends
     * a second interrupt one second later.
     */
    private Runnable dhcpTimeOut = new Runnable() {
        @Override
        public void run() {
            LogcatUtil.d("DHCP失败");
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
            fail("DHCP失败");
        }
    };

    /**
     * Fires 15 s after the dial-up request if no PPPOEReply arrived.
     */
    private Runnable pppoeTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
            fail("PPPOE拨号失败");
        }
    };

    /**
     * Armed for 15 s by getAddress(); it resets the state flag before failing.
     */
    private Runnable getAddressTimeOut = new Runnable() {
        @Override
        public void run() {
            if (PreferenceManager.getInstance()!=null){
                PreferenceManager.getInstance().setValue("SpeedState","0");
            }
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptGetSpeedAddressSignal());
            fail("获取测速地址失败");
        }
    };

    /**
     * Armed for 5 s by each IP query; a reply of either outcome cancels it first. The PPPoE
     * variant below works the same way.
     */
    private Runnable getIpTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            fail("获取Ip地址失败");
        }
    };

    private Runnable getPPPOEIpTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            fail("获取Ip地址失败");
        }
    };
    private Account account;
    /**
     * Selects the speed reply handler: 0 for none, 1 for down(), 2 for up(). The speed timeouts
     * set it back to 0, so later speed replies are ignored.
     */
    private int isDown = 0;
    /**
     * Armed for 25 s by downSpeed() and cleared at the 15th sample or at end of file, so a test
     * that neither ends nor yields 15 samples in time fails here.
     */
    private Runnable downSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            isDown = 0;
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            if (PreferenceManager.getInstance()!=null){
                PreferenceManager.getInstance().setValue("SpeedState","0");
            }
            fail("下行测速失败");
        }
    };

    private Runnable upSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            isDown = 0;
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            if (PreferenceManager.getInstance()!=null){
                PreferenceManager.getInstance().setValue("SpeedState","0");
            }
            fail("上行测速失败");
        }
    };

    /**
     * Handles download replies. A sample whose data contains "INFO:0" only marks the start and is
     * not counted. Every other sample is stored, and the first 15 are passed to speed(). The 15th
     * sample cancels the timeout and asks the service to stop, and the InterruptSpeedReply that
     * follows starts the upload test.
     */
    private void down(Message msg) {
        if (msg.obj instanceof GetCurrentSpeedReply) {
            GetCurrentSpeedReply obj = (GetCurrentSpeedReply) msg.obj;
            // End of file before 15 samples: the callback's fail() receives a notice, but nothing
            // is torn down. The upload test starts 500 ms later with whatever samples were stored.
            if (obj.isEnd) {
                if (PreferenceManager.getInstance()!=null){
                    PreferenceManager.getInstance().setValue("SpeedState","0");
                }
                //文件已经传输完毕了
                if (speedTestCallback != null) {
                    speedTestCallback.fail("文件已经下载完了");
                }
                handler.removeCallbacks(downSpeedTimeOut);
                fileDownloadCompleted = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        upSpeed();
                    }
                }, 500);
            } else {
                if (obj.data.contains("INFO:0")) {
                    LogcatUtil.d("开始测速");
                } else {
                    downSpeeds.add(obj.speed);
                    LogcatUtil.d(downSpeeds.size());
                    if (downSpeeds.size() == 15) {
                        if (PreferenceManager.getInstance()!=null){
                            PreferenceManager.getInstance().setValue("SpeedState","0");
                        }
                        //注意这个会接着上传一次的
                        handler.removeCallbacks(downSpeedTimeOut);
                        LogcatUtil.d("中止测速");
                        interruptSpeed();
                    }

                    // Samples arriving after the stop request are still stored but not reported;
                    // uploadSpeed() reads only the first 15.
                    if (downSpeeds.size() < 16) {
                        SpeedResult result = new SpeedResult();
                        result.downSpeed = obj.speed;
                        result.account = parameter.account;
                        result.initiationOrder = parameter.initiationOrder;
                        result.initiationTime = parameter.initiationTime;
                        //1-15次均返回给用户
                        if (speedTestCallback != null) {
                            speedTestCallback.speed(result);
                        }
                    }
                }
            }
        } else if (msg.obj instanceof InterruptSpeedReply) {
            upSpeed();

        }
    }

    /**
     * Mirrors down() for the upload direction, except that the next step is reporting through
     * uploadSpeed(). The SpeedResult here carries only upSpeed, without account or order fields.
     */
    private void up(Message msg) {
        if (msg.obj instanceof GetCurrentSpeedReply) {
            GetCurrentSpeedReply obj = (GetCurrentSpeedReply) msg.obj;
            // End of file goes straight to reporting, with no delay.
            if (obj.isEnd) {
                if (PreferenceManager.getInstance()!=null){

                    PreferenceManager.getInstance().setValue("SpeedState","0");
                }
                //文件已经传输完毕了
                if (speedTestCallback != null) {
                    speedTestCallback.fail("文件已经上传完了");
                }
                handler.removeCallbacks(upSpeedTimeOut);
                uploadSpeed();
            } else {
                //上传
                if (obj.data.contains("INFO:0")) {
                    LogcatUtil.d("开始测速");
                } else {
                    upSpeeds.add(obj.speed);
                    LogcatUtil.d(upSpeeds.size());
                    if (upSpeeds.size() == 15) {
                        if (PreferenceManager.getInstance()!=null){
                        PreferenceManager.getInstance().setValue("SpeedState","0");
                        }
                        LogcatUtil.d("中止测速");
                        handler.removeCallbacks(upSpeedTimeOut);
                        interruptSpeed();
                    }

                    if (upSpeeds.size() < 16) {
                        SpeedResult result = new SpeedResult();
                        result.upSpeed = obj.speed;
                        //1-15次均返回给用户
                        if (speedTestCallback != null) {
                            speedTestCallback.speed(result);
                        }
                    }
                }
            }
        } else if (msg.obj instanceof InterruptSpeedReply) {
            uploadSpeed();

        }
    }


    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * Entry point. An empty or null mode counts as "1", so anything other than "2" takes the DHCP
     * path. Example: mode "2" sends a PPPOESignal with the account and password, while mode ""
     * sends DHCP102Signal; either way a 15 s timeout is armed.
     */
    public void start() {
        LogcatUtil.d("获取地址");
        String mode = TextUtils.isEmpty(parameter.mode) ? "1" : parameter.mode;
        if (mode.equals("2")) {
            LogcatUtil.d("pppoe");
            //PPPOE协议
            ServiceEngine.getServiceEngine().sendDataToService(new PPPOESignal(parameter.account, parameter.password));
            handler.postDelayed(pppoeTimeOut, 15000);
        } else {
            LogcatUtil.d("dhcp");
            ServiceEngine.getServiceEngine().sendDataToService(new DHCP102Signal());
            handler.postDelayed(dhcpTimeOut, 15000);
        }
    }

    /**
     * Requests test server details for the account and city. Both bandwidth fields get the same
     * value parsed from parameter.up, and the value defaults to 1000 when parsing fails. Example:
     * up "300" gives 300 for both, while up null or "abc" gives 1000.
     */
    private void getAddress() {
        LogcatUtil.d("接收到到参数:" + parameter.toString());
        GetAddressDTO dto = new GetAddressDTO();
        dto.account = parameter.account;
        dto.region = parameter.city;
        int up = 1000;
        try {
            up = Integer.parseInt(parameter.up);
        } catch (Exception e) {
            LogcatUtil.d(e);
        }
        dto.upBandWidth = dto.downBandWidth = up;//带宽
        String json = JsonHelper.toJson(dto);
        ServiceEngine.getServiceEngine().sendDataToService(new GetAddressSignal(parameter.url, json));
        if (PreferenceManager.getInstance()!=null){
            PreferenceManager.getInstance().setValue("SpeedState","1");
        }
        handler.postDelayed(getAddressTimeOut, 15000);
    }

    /**
     * Each query arms a fresh 5 s timeout, which the reply handler removes before it decides
     * whether to retry.
     */
    private void getDhcpIp() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetIp104Signal());
        handler.postDelayed(getIpTimeOut, 5000);
    }

    private void getPPPOEIp() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetPPPOEIp107Signal());
        handler.postDelayed(getPPPOEIpTimeOut, 5000);
    }

    /**
     * Joins threadNum copies of the download URL with single spaces and starts the test with
     * direction flag "0". With threadNum 8 the loop adds seven copies, each followed by a space,
     * and then the eighth without one. With threadNum 0 or less, one copy is still sent.
     */
    private void downSpeed() {
        LogcatUtil.d("开始测速");
        downSpeeds.clear();
        isDown = 1;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < threadNum - 1; i++) {
            builder.append(account.downloadURL + " ");
        }
        builder.append(account.downloadURL);
        if (PreferenceManager.getInstance()!=null){
            PreferenceManager.getInstance().setValue("SpeedState","2");
        }
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(builder.toString(), "0"));
        handler.postDelayed(downSpeedTimeOut, 25000);
    }

    /**
     * Sends four space-separated copies of the upload URL with direction flag "1" and arms a 25 s
     * timeout. Clearing upSpeeds first means a restart discards earlier upload samples.
     */
    private void upSpeed() {
        isDown = 2;
        upSpeeds.clear();
        StringBuilder builder = new StringBuilder();
        builder.append(account.uploadURL + " ")
                .append(account.uploadURL + " ")
                .append(account.uploadURL + " ")
                .append(account.uploadURL);

        if (PreferenceManager.getInstance()!=null){
            PreferenceManager.getInstance().setValue("SpeedState","3");
        }
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(builder.toString(), "1"));
        handler.postDelayed(upSpeedTimeOut, 25000);
    }

    /**
     * Holds the computed statistics between uploadSpeed() and the UploadResultAddressReply, which
     * reads downloadAvg from it.
     */
    private UploadResultDTO uploadResultDTO = new UploadResultDTO();
    private Runnable uploadSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptUploadSignal());
            if (PreferenceManager.getInstance()!=null){
                PreferenceManager.getInstance().setValue("SpeedState","0");
            }
            // Failure is reported and teardown is scheduled whether or not a callback is set.
            fail("回传数据失败");
        }
    };

    /**
     * Reduces each sample list to a maximum and an average, then posts them as JSON to
     * account.reportURL with a 15 s timeout. Each sample is parsed as the trimmed text before the
     * first Const.unit.
     */
    private void uploadSpeed() {
        double downloadMax = 0;
        double downloadAvg = 0;
        int size = downSpeeds.size();
        // The size is capped at 15, so any extra samples are ignored.
        if (downSpeeds.size() < 1) {
            size = 0;
        } else if (downSpeeds.size() < 15) {
            size = downSpeeds.size();
        } else {
            size = 15;
        }

        // With exactly 15 samples only indices 3 to 12 count, ten values, hence the fixed divisor
        // 10. Example: samples with values 1 to 15 in order keep the values 4 to 13, giving
        // average 8.5 and maximum 13.
        if (size == 15) {
            for (int i = 3; i < size - 2; i++) {//去掉前3个和最后2个采样，取中间10个
                String s = downSpeeds.get(i);
                String substring = s.substring(0, s.indexOf(Const.unit));
                double parseDouble = Double.parseDouble(substring.trim());
                // The maximum starts at 0, so it stays 0 unless some parsed value is positive.
                if (parseDouble > downloadMax) {
                    downloadMax = parseDouble;
                }
                downloadAvg += parseDouble;
            }
            downloadAvg = downloadAvg / 10;
        } else {
            // With 1 to 14 samples every one counts. Example: values 10, 20 and 30 give average 20
            // and maximum 30. With no samples both stay 0.
            for (int i = 0; i < size; i++) {
                String s = downSpeeds.get(i);
                String substring = s.substring(0, s.indexOf(Const.unit));
                double parseDouble = Double.parseDouble(substring.trim());
                if (parseDouble > downloadMax) {
                    downloadMax = parseDouble;
                }
                downloadAvg += parseDouble;
            }
            if (size > 0) {
                downloadAvg = downloadAvg / size;
            } else {
                downloadAvg = 0;
            }
        }
        uploadResultDTO.downloadMax = downloadMax;
        uploadResultDTO.downloadAvg = downloadAvg;


        double uploadMax = 0;
        double uploadAvg = 0;
        if (upSpeeds.size() < 1) {
            size = 0;
        } else if (upSpeeds.size() < 15) {
            size = upSpeeds.size();
        } else {
            size = 15;
        }

        // Same reduction as for the download figures, applied to upSpeeds.
        if (size == 15) {
            for (int i = 3; i < size - 2; i++) {//去掉前3个和最后2个采样，取中间10个
                String s = upSpeeds.get(i);
                String substring = s.substring(0, s.indexOf(Const.unit));
                double parseDouble = Double.parseDouble(substring.trim());
                if (parseDouble > uploadMax) {
                    uploadMax = parseDouble;
                }
                uploadAvg += parseDouble;
            }
            uploadAvg = uploadAvg / 10;
        } else {
            for (int i = 0; i < size; i++) {
                String s = upSpeeds.get(i);
                String substring = s.substring(0, s.indexOf(Const.unit));
                double parseDouble = Double.parseDouble(substring.trim());
                if (parseDouble > uploadMax) {
                    uploadMax = parseDouble;
                }
                uploadAvg += parseDouble;
            }
            if (size > 0) {
                uploadAvg = uploadAvg / size;
            } else {
                uploadAvg = 0;
            }
        }
        uploadResultDTO.uploadMax = uploadMax;
        uploadResultDTO.uploadAvg = uploadAvg;
        uploadResultDTO.account = parameter.account;

        LogcatUtil.d(uploadResultDTO.toString());
        String json = JsonHelper.toJson(uploadResultDTO);
        ServiceEngine.getServiceEngine().sendDataToService(new UploadResultAddressSignal(account.reportURL, json));
        if (PreferenceManager.getInstance()!=null){
            PreferenceManager.getInstance().setValue("SpeedState","4");
        }
        handler.postDelayed(uploadSpeedTimeOut, 15000);
    }

    private void interruptSpeed() {
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
    }

    /**
     * Cancels every pending callback first, including any retry or timeout, then reports info to
     * the callback right away. The teardown runs one second later, and a null mode is treated like
     * DHCP, matching start(). A null parameter skips the teardown and close().
     */
    private void fail(String info) {
        handler.removeCallbacksAndMessages(null);
        if (parameter!=null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String mode = parameter.mode;
                    if ("2".equals(mode)) {
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
                    } else {
                        LogcatUtil.d("dhcp失败");
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
                    }
                    close();
                }
            }, 1000);
        }
        if (speedTestCallback != null) {

            speedTestCallback.fail(info);
        }
    }

    /**
     * Replaces any earlier callback; with none set, progress and results are not reported.
     */
    public void setSpeedTestCallback(SpeedTestCallback callback) {
        speedTestCallback = callback;
    }

    /**
     * speed() gets each of the first 15 samples per direction. fail() gets errors, and also
     * end-of-file notices after which the test continues. upload() gets the final result once the
     * report succeeds.
     */
    public interface SpeedTestCallback {
        //获取实时带宽
        void speed(SpeedResult result);

        void fail(String info);

        void upload(AverageResult result);
    }
}
