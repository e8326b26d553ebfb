/*
 * Runs one speed test as a chain of asynchronous steps. Each step sends a signal through
 * ServiceEngine and arms a timeout Runnable on the same handler. handleMessage moves on only when
 * the matching reply arrives. The path is a DHCP request or PPPoE dial, polling for an IP,
 * fetching a test account, a download phase, an upload phase, then posting averaged results to the
 * account's report URL. isDown routes speed replies to down or up, and a "SpeedState" preference
 * tracks the stage. fail clears pending work, reports the message and, one second later, tears
 * down the link and detaches the handler.
 */
package com.dalrevex.sdk.operation.blue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.Account;
import com.dalrevex.sdk.AverageResult;
import com.dalrevex.sdk.Parameter;
import com.dalrevex.sdk.Response;
import com.dalrevex.sdk.SpeedResult;
import com.dalrevex.sdk.constant.Const;
import com.dalrevex.sdk.operation.BaseOperation;
import com.dalrevex.sdk.pojo.GetAddressDTO;
import com.dalrevex.sdk.pojo.UploadResultDTO;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.DHCPReply;
import com.dalrevex.sdk.service.replys.blue.GetCurrentSpeedReply;
import com.dalrevex.sdk.service.replys.blue.GetIpReply;
import com.dalrevex.sdk.service.replys.blue.GetPPPOEIpReply;
import com.dalrevex.sdk.service.replys.blue.GetSpeedAddressReply;
import com.dalrevex.sdk.service.replys.blue.InterruptDHCPReply;
import com.dalrevex.sdk.service.replys.blue.InterruptSpeedReply;
import com.dalrevex.sdk.service.replys.blue.PPPOEReply;
import com.dalrevex.sdk.service.replys.blue.UploadResultAddressReply;
import com.dalrevex.sdk.service.signal.blue.DHCP102Signal;
import com.dalrevex.sdk.service.signal.blue.GetAddressSignal;
import com.dalrevex.sdk.service.signal.blue.GetIp104Signal;
import com.dalrevex.sdk.service.signal.blue.GetPPPOEIp107Signal;
import com.dalrevex.sdk.service.signal.blue.InterruptDHCPSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptGetSpeedAddressSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptPPPOESignal;
import com.dalrevex.sdk.service.signal.blue.InterruptSpeedSignal;
import com.dalrevex.sdk.service.signal.blue.InterruptUploadSignal;
import com.dalrevex.sdk.service.signal.blue.PPPOESignal;
import com.dalrevex.sdk.service.signal.blue.StartSpeedTest105Signal;
import com.dalrevex.sdk.service.signal.blue.UploadResultAddressSignal;
import com.dalrevex.sdk.util.JsonHelper;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 测速流程
 * 1、调用SDK传参
 * 2、根据指令调用dhcp获取ip地址或者pppoe拨号获取ip地址
 * 3、根据调用SDK传参获取测速账号
 * 4、调用下行测速，15次下行中断，调用上行测速
 * 5、上行测速15次，回传数据,并关闭服务
 */
public class Speed2Operation extends BaseOperation {
    /**
     * 接口获取本次测速所需账号
     */
    private Account account;
    private SpeedTestCallback speedTestCallback;
    //测速所需参数
    private Parameter parameter;
    /**
     * Guards the body of handleMessage; the timeout Runnables and the other tasks posted to the
     * handler run without taking it.
     */
    private Object lock = new Object();
    /**
     * Number of copies of the download URL that downSpeed joins with spaces. The upload phase
     * always uses four copies. Change it before the account reply arrives for it to apply.
     */
    public int threadNum = 8;
    /**
     * Download samples in arrival order, cleared when the phase starts. uploadSpeed parses each
     * one up to Const.unit.
     */
    private List<String> downSpeeds = new ArrayList<>();
    private List<String> upSpeeds = new ArrayList<>();
    /**
     * Counts IP polls after the DHCP reply: reset to 0 on DHCPReply and incremented before each
     * poll. A failed reply seen at count 12 ends the test, so at most 12 polls are made.
     */
    private int getDhcpIpCount = 0;
    /**
     * One DHCP IP poll, posted with no delay after DHCPReply and again after each failed
     * GetIpReply.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getDhcpIpCount++;
            getDhcpIp();
        }
    };
    private int getPPPoeIpCount = 0;
    /**
     * One PPPoE IP poll. It is first posted 3000 ms after the dial reply, and retries after a
     * failed reply are posted with no delay.
     */
    private Runnable getPPPoeIpRunnable = new Runnable() {
        @Override
        public void run() {
            getPPPoeIpCount++;
            getPPPOEIp();
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the operation. The constructor registers it with ServiceEngine, and every service reply
     * arrives as msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // First handles the setup replies by type, then passes every message that did not
            // return early to down or up according to isDown.
            synchronized (lock) {
                if (msg.obj instanceof DHCPReply) {
                    // The DHCP reply cancels its 15 s timeout and starts polling from a count of
                    // zero.
                    removeCallbacks(dhcpTimeOut);
                    getDhcpIpCount = 0;
                    postDelayed(runnable, 0);
                } else if (msg.obj instanceof GetIpReply) {
                    GetIpReply obj = (GetIpReply) msg.obj;
                    // Cancels this poll's 5 s timeout before deciding. A retry re-arms it through
                    // getDhcpIp.
                    removeCallbacks(getIpTimeOut);
                    if (obj.isSuccess) {
                        getAddress();
                        LogcatUtil.d(obj.address);
                    } else {
                        // Example: the first poll makes the count 1, and a failed reply to the
                        // twelfth poll lands here. The return also skips the down/up dispatch
                        // below.
                        if (getDhcpIpCount == 12) {
                            fail("获取IP地址失败，请检查网络");
                            return;
                        }
                        postDelayed(runnable, 0);
                    }
                } else if (msg.obj instanceof PPPOEReply) {
                    LogcatUtil.d("拨号成功");
                    removeCallbacks(pppoeTimeOut);
                    getPPPoeIpCount = 0;
                    // Waits 3 s after a successful dial before the first IP query.
                    postDelayed(getPPPoeIpRunnable, 3000);
                } else if (msg.obj instanceof GetPPPOEIpReply) {
                    GetPPPOEIpReply obj = (GetPPPOEIpReply) msg.obj;
                    removeCallbacks(getPPPOEIpTimeOut);
                    if (obj.isSuccess) {
                        getAddress();
                        LogcatUtil.d(obj.address);
                    } else {
                        if (getPPPoeIpCount == 12) {
                            fail("获取IP地址失败，请检查网络");
                            return;
                        }
                        postDelayed(getPPPoeIpRunnable, 0);
                    }
                } else if (msg.obj instanceof GetSpeedAddressReply) {
                    GetSpeedAddressReply obj = (GetSpeedAddressReply) msg.obj;
                    // Only a success cancels getAddressTimeOut. A failed reply with non-empty info
                    // does nothing here, so the timeout stays armed and reports the failure when
                    // it fires.
                    if (obj.isSuccess()) {
                        removeCallbacks(getAddressTimeOut);
                        account = (Account) obj.response.data;
                        downSpeed();
                    } else if (TextUtils.isEmpty(obj.info)) {
                        Response response = obj.response;
                        if (response == null) {
                            fail("获取测速地址失败");
                        } else {
                            fail("获取测速地址失败：" + response.message);
                        }
                    }
                } else if (msg.obj instanceof UploadResultAddressReply) {
                    UploadResultAddressReply obj = (UploadResultAddressReply) msg.obj;
                    //设置测速标记0
                    if (PreferenceManager.getInstance() != null) {
                        // Resets the stage marker whether or not the upload succeeded.
                        PreferenceManager.getInstance().setValue("SpeedState", "0");
                    }
                    if (obj.isSuccess()) {
                        removeCallbacks(uploadSpeedTimeOut);
                        //执行回调
                        AverageResult averageResult = new AverageResult();
                        // Filled from the caller's parameter and from uploadResultDTO, which
                        // uploadSpeed computed just before sending. queryAccount is a fixed
                        // literal and downBandwidth is left empty.
                        averageResult.account = parameter.account;
                        averageResult.initiationOrder = parameter.initiationOrder;
                        averageResult.initiationTime = parameter.initiationTime;
                        averageResult.order = parameter.order;
                        averageResult.queryAccount = "231";
                        averageResult.downAverage = uploadResultDTO.downloadAvg + "";
                        averageResult.downBandwidth = "";
                        if (speedTestCallback != null) {
                            speedTestCallback.upload(averageResult);
                        }
                        // Closing on success unregisters the handler, so replies that arrive later
                        // are never seen.
                        close();
                    } else if (TextUtils.isEmpty(obj.info)) {
                        String message = obj.message;
                        if (message == null) {
                            fail("数据回传失败");
                        } else {
                            fail("数据回传失败：" + message);
                        }
                    }
                } else if (msg.obj instanceof InterruptDHCPReply) {

                }

                // isDown is 0 before the download starts, 1 while downloading and 2 while
                // uploading. The phase timeouts set it back to 0. down and up ignore reply types
                // other than speed and interrupt replies.
                if (isDown == 1) {
                    down(msg);
                } else if (isDown == 2) {
                    up(msg);
                }
            }
        }
    };
    /**
     * Set only when the download stream reports its end.
     */
    private boolean fileDownloadCompleted = false;
    /**
     * Fires 15 s after the DHCP signal if no DHCPReply arrives. It asks the service to interrupt
     * DHCP, then fails the test.
     */
    private Runnable dhcpTimeOut = new Runnable() {
        @Override
        public void run() {
            LogcatUtil.d("DHCP失败");
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
            fail("DHCP失败");
        }
    };

    private Runnable pppoeTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
           fail("PPPOE拨号失败");
        }
    };

    /**
     * Also clears the stage marker that getAddress set to 1.
     */
    private Runnable getAddressTimeOut = new Runnable() {
        @Override
        public void run() {
            if (PreferenceManager.getInstance() != null) {
                PreferenceManager.getInstance().setValue("SpeedState", "0");
            }
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptGetSpeedAddressSignal());
            fail("获取测速地址失败");
        }
    };

    /**
     * Fires 5 s after an IP poll that got no reply. A missing reply fails the whole test instead
     * of retrying, unlike a failed reply.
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

    private int isDown = 0;
    /**
     * Fires 25 s after the download starts unless the end flag or the fifteenth sample cancels it
     * first.
     */
    private Runnable downSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            isDown = 0;
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            if (PreferenceManager.getInstance() != null) {
                PreferenceManager.getInstance().setValue("SpeedState", "0");
            }
            fail("下行测速失败");
        }
    };
    private Runnable upSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            isDown = 0;
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            //设置测速标记
            if (PreferenceManager.getInstance() != null) {
                PreferenceManager.getInstance().setValue("SpeedState", "0");
            }
            fail("上行测速失败");
        }
    };

    /**
     * Download-phase replies. Data containing "INFO:0" marks the start and is not counted. The
     * upload phase starts either 500 ms after the end flag, or when the InterruptSpeedReply to the
     * fifteenth sample's interrupt arrives.
     */
    private void down(Message msg) {
        if (msg.obj instanceof GetCurrentSpeedReply) {
            GetCurrentSpeedReply obj = (GetCurrentSpeedReply) msg.obj;
            if (obj.isEnd) {
                //回到初始状态
                if (PreferenceManager.getInstance() != null) {
                    PreferenceManager.getInstance().setValue("SpeedState", "0");
                }
                if (speedTestCallback != null) {
                    speedTestCallback.fail("文件已经下载完了");
                }
                handler.removeCallbacks(downSpeedTimeOut);
                fileDownloadCompleted = true;
                //进入上行测速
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
                    // Example: the fifteenth sample cancels the download timeout and sends the
                    // interrupt. The phase switches only when the interrupt reply arrives.
                    if (downSpeeds.size() == 15) {
                        //回到初始状态
                        if (PreferenceManager.getInstance() != null) {
                            PreferenceManager.getInstance().setValue("SpeedState", "0");
                        }
                        handler.removeCallbacks(downSpeedTimeOut);
                        LogcatUtil.d("中止测速");
                        interruptSpeed();
                    }
                    // Samples 1 to 15 are reported to the callback. Samples arriving after the
                    // interrupt but before the reply are stored but not reported, and uploadSpeed
                    // reads only the first 15.
                    if (downSpeeds.size() < 16) {
                        SpeedResult speedResult = new SpeedResult();
                        speedResult.downSpeed = obj.speed;
                        speedResult.account = parameter.account;
                        speedResult.initiationOrder = parameter.initiationOrder;
                        speedResult.initiationTime = parameter.initiationTime;
                        if (speedTestCallback != null) {
                            speedTestCallback.speed(speedResult);
                        }
                    }
                }
            }
        } else if (msg.obj instanceof InterruptSpeedReply) {
            // The reply to interruptSpeed. upSpeed sets isDown to 2, so later replies go to up.
            upSpeed();
        }
    }

    /**
     * Mirrors down for the upload phase. Both the end flag and the fifteenth sample's interrupt
     * reply lead to uploadSpeed. Upload samples carry only upSpeed, without the account fields.
     */
    private void up(Message msg) {
        if (msg.obj instanceof GetCurrentSpeedReply) {
            GetCurrentSpeedReply obj = (GetCurrentSpeedReply) msg.obj;
            if (obj.isEnd) {
                //回到初始状态
                if (PreferenceManager.getInstance() != null) {
                    PreferenceManager.getInstance().setValue("SpeedState", "0");
                }
                if (speedTestCallback != null) {
                    speedTestCallback.fail("文件已经上传完了");
                }
                handler.removeCallbacks(upSpeedTimeOut);
                uploadSpeed();
            } else {
                if (obj.data.contains("INFO:0")) {
                    LogcatUtil.d("开始测速");
                } else {
                    upSpeeds.add(obj.speed);
                    LogcatUtil.d(upSpeeds.size());
                    if (upSpeeds.size() == 15) {
                        if (PreferenceManager.getInstance() != null) {
                            PreferenceManager.getInstance().setValue("SpeedState", "0");
                        }
                        LogcatUtil.d("中止测速");
                        handler.removeCallbacks(upSpeedTimeOut);
                        interruptSpeed();
                    }
                    if (upSpeeds.size() < 16) {
                        SpeedResult speedResult = new SpeedResult();
                        speedResult.upSpeed = obj.speed;
                        if (speedTestCallback != null) {
                            speedTestCallback.speed(speedResult);
                        }
                    }
                }

            }
        } else if (msg.obj instanceof InterruptSpeedReply) {
            uploadSpeed();
        }
    }

    /**
     * 关闭测速，清空消息队列
     */
    @Override
    public void close() {
        // Drops every pending timeout, retry and message, then unregisters so no further replies
        // reach this handler.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * speed is called per sample, up to 15 per phase. fail is called on errors and also when a
     * transfer reports its end. upload is called once, with the averages, after the results are
     * accepted.
     */
    public interface SpeedTestCallback {
        void speed(SpeedResult speedResult);

        void fail(String message);

        void upload(AverageResult averageResult);
    }

    /**
     * Registers the handler at once. Only close, reached on upload success or through fail,
     * unregisters it.
     */
    public Speed2Operation(Parameter parameter) {
        this.parameter = parameter;
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 启动测速
     */
    public void start() {
        LogcatUtil.d("获取地址");
        // Mode "2" dials PPPoE with the account and password. An empty or any other mode uses
        // DHCP.
        String mode = TextUtils.isEmpty(parameter.mode) ? "1" : parameter.mode;
        if (mode.equals("2")) {//拨号
            LogcatUtil.d("pppoe");
            ServiceEngine.getServiceEngine().sendDataToService(new PPPOESignal(parameter.account, parameter.password));
            handler.postDelayed(pppoeTimeOut, 15000);
        } else {//DHCP动态地址
            LogcatUtil.d("dhcp");
            ServiceEngine.getServiceEngine().sendDataToService(new DHCP102Signal());
            handler.postDelayed(dhcpTimeOut, 15000);
        }
    }

    /**
     * 获取地址
     */
    private void getAddress() {
        LogcatUtil.d("接收到到参数:" + parameter.toString());
        //获取测速地址
        GetAddressDTO getAddressDTO = new GetAddressDTO();
        getAddressDTO.account = parameter.account;
        getAddressDTO.region = parameter.city;
        // parameter.up sets both the download and upload bandwidth. A null or unparsable value
        // throws NumberFormatException, which is caught here and replaced with 1000.
        int bandwidth;
        try {
            bandwidth = Integer.parseInt(parameter.up);
        } catch (Exception e) {
            LogcatUtil.d(e);
            //转换错误给个默认值,可能用户没传值
            bandwidth = 1000;
        }
        //这里上下行带宽相同
        getAddressDTO.downBandWidth = getAddressDTO.upBandWidth = bandwidth;
        String value = JsonHelper.toJson(getAddressDTO);
        ServiceEngine.getServiceEngine().sendDataToService(new GetAddressSignal(parameter.url, value));
        //设置测速标记
        if (PreferenceManager.getInstance() != null) {
            // Stage 1 marks an account request in flight.
            PreferenceManager.getInstance().setValue("SpeedState", "1");
        }
        handler.postDelayed(getAddressTimeOut, 15000);
    }

    private void getDhcpIp() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetIp104Signal());
        // Each poll gets its own 5 s timeout, which the reply handler cancels.
        handler.postDelayed(getIpTimeOut, 5000);
    }

    private void getPPPOEIp() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetPPPOEIp107Signal());
        handler.postDelayed(getPPPOEIpTimeOut, 5000);
    }

    private void downSpeed() {
        LogcatUtil.d("开始测速");
        downSpeeds.clear();
        isDown = 1;

        StringBuilder downloadURL = new StringBuilder();
        // Example: with threadNum 8, the loop appends seven copies each followed by a space, and
        // one more copy follows, giving eight URLs separated by single spaces.
        for (int i = 0; i < threadNum - 1; i++) {
            downloadURL.append(account.downloadURL + " ");
        }
        downloadURL.append(account.downloadURL);
        //设置测速标记
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setValue("SpeedState", "2");
        }
        // The second argument is "0" for the download phase and "1" for the upload phase.
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(downloadURL.toString(), "0"));
        handler.postDelayed(downSpeedTimeOut, 25000);
    }

    private void upSpeed() {
        // isDown is set before the signal goes out so that the first upload reply is routed to up.
        isDown = 2;
        upSpeeds.clear();

        StringBuilder stringBuilder = new StringBuilder()
                .append(account.uploadURL + " ")
                .append(account.uploadURL + " ")
                .append(account.uploadURL + " ")
                .append(account.uploadURL);
        //设置测速标记
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setValue("SpeedState", "3");
        }
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(stringBuilder.toString(), "1"));
        handler.postDelayed(upSpeedTimeOut, 25000);

    }

    /**
     * Filled by uploadSpeed and read back in the success branch for downAverage.
     */
    private UploadResultDTO uploadResultDTO = new UploadResultDTO();
    /**
     * Fires 15 s after the results are sent if no UploadResultAddressReply has arrived.
     */
    private Runnable uploadSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptUploadSignal());
            //设置测速标记
            if (PreferenceManager.getInstance() != null) {
                PreferenceManager.getInstance().setValue("SpeedState", "0");
            }
            fail("回传数据失败");
        }
    };

    /**
     * 回传数据
     */
    private void uploadSpeed() {
        //下载速度
        int len = downSpeeds.size() < 1 ? 0 : (downSpeeds.size() < 15 ? downSpeeds.size() : 15);
        // len is the sample count capped at 15. With exactly 15 samples, indices 3 to 12 are used,
        // dropping the first three and last two. Example: if those ten values sum to 500, the
        // average is 500 / (15 - 5) = 50. With fewer samples all are averaged, and zero samples
        // give 0. Each sample must contain Const.unit, and its number is the trimmed text before
        // the first occurrence.
        double averageDown = 0, maxDown = 0;
        if (len == 15) {
            double tmp = 0;
            for (int i = 3; i < len - 2; i++) {
                double v = Double.parseDouble(downSpeeds.get(i).substring(0, downSpeeds.get(i).indexOf(Const.unit)).trim());
                if (v > maxDown) {
                    maxDown = v;
                }
                tmp += v;
            }
            averageDown = tmp / (len - 5);
        } else {
            for (int i = 0; i < len; i++) {
                double v = Double.parseDouble(downSpeeds.get(i).substring(0, downSpeeds.get(i).indexOf(Const.unit)).trim());
                if (v > maxDown) {
                    maxDown = v;
                }
                averageDown += v;
            }
            if (len > 0) {
                averageDown = averageDown / len;
            } else {
                averageDown = 0;
            }
        }
        uploadResultDTO.downloadMax = maxDown;
        uploadResultDTO.downloadAvg = averageDown;
        //上行速度
        len = upSpeeds.size() < 1 ? 0 : (upSpeeds.size() < 15 ? upSpeeds.size() : 15);
        double averageUp = 0, maxUp = 0;

        // Applies the same window and averaging rule to the upload samples.
        if (len == 15) {
            double tmp = 0;
            for (int i = 3; i < len - 2; i++) {
                double v = Double.parseDouble(upSpeeds.get(i).substring(0, upSpeeds.get(i).indexOf(Const.unit)).trim());
                if (v > maxUp) {
                    maxUp = v;
                }
                tmp += v;
            }
            averageUp = tmp / (len - 5);
        } else {
            for (int i = 0; i < len; i++) {
                double v = Double.parseDouble(upSpeeds.get(i).substring(0, upSpeeds.get(i).indexOf(Const.unit)).trim());
                if (v > maxUp) {
                    maxUp = v;
                }
                averageUp += v;
            }
            if (len > 0) {
                averageUp = averageUp / len;
            } else {
                averageUp = 0;
            }
        }
        uploadResultDTO.uploadMax = maxUp;
        uploadResultDTO.uploadAvg = averageUp;
        uploadResultDTO.account = parameter.account;

        LogcatUtil.d(uploadResultDTO.toString());
        //回传数据
        String json = JsonHelper.toJson(uploadResultDTO);
        // Sends the JSON to the report URL from the account, then marks stage 4 and starts the 15
        // s timeout.
        ServiceEngine.getServiceEngine().sendDataToService(new UploadResultAddressSignal(account.reportURL, json));
        //设置测速标记
        if (PreferenceManager.getInstance() != null) {
            PreferenceManager.getInstance().setValue("SpeedState", "4");
        }
        //开始统计时间
        handler.postDelayed(uploadSpeedTimeOut, 15000);
    }

    private void interruptSpeed() {
        // Shared by both phases. Its reply is handled by down or up according to isDown.
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
    }

    /**
     * 测速失败
     *
     * @param message 错误信息
     */
    private void fail(String message) {
        // Clears every pending timeout and retry so none fires after the failure. The callback
        // below is called immediately, before the delayed teardown.
        handler.removeCallbacksAndMessages(null);
        //下线命令
        if (parameter != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads parameter.mode directly, so an empty mode takes the DHCP branch,
                    // matching start.
                    if ("2".equals(parameter.mode)) {
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
                    } else {
                        LogcatUtil.d("dhcp失败");
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
                    }
                    close();
                }
            }, 1000);
        }
        //执行错误回调
        if (speedTestCallback != null) {
            speedTestCallback.fail(message);
        }
    }

    /**
     * Set this before start so that the callback receives every sample and failure.
     */
    public void setSpeedTestCallback(SpeedTestCallback speedTestCallback) {
        this.speedTestCallback = speedTestCallback;
    }
}
