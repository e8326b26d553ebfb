/*
 * Runs one network speed test by sending signals through the shared ServiceEngine and reacting to
 * its replies on a Handler that the constructor registers. start() brings the link up by PPPoE or
 * DHCP, then the assigned IP is polled until one arrives. Next comes a test account holding
 * download, upload and report URLs, then a download phase and an upload phase that each collect up
 * to 15 speed samples. Their averages and maxima are then posted to the report URL. Most requests
 * arm a delayed timeout runnable that the matching reply cancels, and isDown routes speed replies
 * to down() or up(). Results and errors go to the SpeedTestCallback, and the operation ends
 * through fail() or a successful report followed by close().
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk.Account;
import com.dalrevex.sdk.AverageResult;
import com.dalrevex.sdk.Parameter;
import com.dalrevex.sdk.Response;
import com.dalrevex.sdk.SpeedResult;
import com.dalrevex.sdk.constant.Const;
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

import java.util.ArrayList;
import java.util.List;

public class Speed2Operation extends BaseOperation {

    /**
     * Lock held for the whole body of handleMessage; the timeout runnables and fail() run without
     * it.
     */
    private Object o = new Object();
    private Parameter parameter;


    /**
     * Raw speed samples as text, a number followed by Const.unit, parsed later in uploadSpeed;
     * each list is cleared when its phase starts.
     */
    private List<String> downSpeeds = new ArrayList<>();
    private List<String> upSpeeds = new ArrayList<>();
    /**
     * Number of copies of the download URL passed to the test; the upload phase uses a fixed four
     * instead.
     */
    public int threadNum = 8;
    /**
     * Reset to 0 on DHCPReply and incremented before each IP query, so the check against 12 in the
     * GetIpReply branch allows 12 queries in all before giving up.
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
     * Same attempt counter as getDhcpIpCount, for the IP query after a PPPoE dial.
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
     * Test endpoints taken from the address reply; null until then, and downSpeed, upSpeed and
     * uploadSpeed all dereference it.
     */
    private Account account;


    public Speed2Operation(Parameter parameter) {
        this.parameter = parameter;
        // Field initializers run before this body, so handler is already built here although it is
        // declared further down; the engine delivers replies to it until close() removes it.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }




    /**
     * Built with the no-argument Handler constructor, so the instance must be created on a thread
     * with a Looper; replies, retries and timeouts all run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (o) {
                if (msg.obj instanceof DHCPReply) {
                    handler.removeCallbacks(dhcpTimeOut);
                    getDhcpIpCount = 0;
                    // The first IP query waits 3 s after the link reply; later retries after a
                    // failed reply are posted with no delay.
                    handler.postDelayed(runnable, 3000);
                } else if (msg.obj instanceof GetIpReply) {
                    GetIpReply getIpReply = (GetIpReply) msg.obj;
                    handler.removeCallbacks(getIpTimeOut);
                    if (getIpReply.isSuccess) {
                        getAddress();
                        LogcatUtil.d(getIpReply.address);
                    } else {
                        // Trace: after DHCPReply the count is 0, each query raises it to 1, 2 and
                        // so on, so a failed reply while the count is 12 ends the test. A query
                        // that gets no reply at all fails at once through getIpTimeOut instead.
                        if (getDhcpIpCount == 12) {
                            fail("获取IP地址失败，请检查网络");
                            // Returning here skips the isDown dispatch below, since fail has
                            // already reset the state.
                            return;
                        } else handler.postDelayed(runnable, 0);
                    }
                } else if (msg.obj instanceof PPPOEReply) {
                    LogcatUtil.d("拨号成功");
                    handler.removeCallbacks(pppoeTimeOut);
                    getPPPoeIpCount = 0;
                    handler.postDelayed(getPPPoeIpRunnable, 3000);
                } else if (msg.obj instanceof GetPPPOEIpReply) {
                    GetPPPOEIpReply getPPPOEIpReply = (GetPPPOEIpReply) msg.obj;
                    handler.removeCallbacks(getPPPOEIpTimeOut);
                    if (getPPPOEIpReply.isSuccess) {
                        getAddress();
                        LogcatUtil.d(getPPPOEIpReply.address);
                    } else {
                        if (getPPPoeIpCount == 12) {
                            fail("获取IP地址失败，请检查网络");
                            return;
                        } else handler.postDelayed(getPPPoeIpRunnable, 0);
                    }
                } else if (msg.obj instanceof GetSpeedAddressReply) {
                    GetSpeedAddressReply getSpeedAddressReply = (GetSpeedAddressReply) msg.obj;
                    if (getSpeedAddressReply.isSuccess()) {
                        handler.removeCallbacks(getAddressTimeOut);
                        // The reply's response data is cast to Account; from here the download
                        // phase starts.
                        account = (Account) getSpeedAddressReply.response.data;
                        downSpeed();
                    } else if (TextUtils.isEmpty(getSpeedAddressReply.info)) {
                        Response response = getSpeedAddressReply.response;
                        if (response == null) {
                            fail("获取测速地址失败");
                        } else fail("获取测速地址失败：" + response.message);
                    }
                } else if (msg.obj instanceof UploadResultAddressReply) {
                    UploadResultAddressReply uploadResultAddressReply = (UploadResultAddressReply) msg.obj;
                    if (uploadResultAddressReply.isSuccess()) {
                        handler.removeCallbacks(uploadSpeedTimeOut);
                        // Filled from uploadResultDTO, which uploadSpeed completed before sending
                        // the report; of the computed values only the download average is copied.
                        AverageResult averageResult = new AverageResult();
                        averageResult.account = parameter.account;
                        averageResult.initiationOrder = parameter.initiationOrder;
                        averageResult.initiationTime = parameter.initiationTime;
                        averageResult.order = parameter.order;
                        averageResult.queryAccount = "231";
                        averageResult.downAverage = uploadResultDTO.downloadAvg + "";
                        averageResult.downBandwidth = "";
                        if (speedTestCallback != null) speedTestCallback.upload(averageResult);
                        // Success ends the operation: close unregisters the handler so no further
                        // replies arrive.
                        close();
                    } else if (TextUtils.isEmpty(uploadResultAddressReply.info)) {
                        String message = uploadResultAddressReply.message;
                        if (message == null) {
                            fail("数据回传失败");
                        } else fail("数据回传失败：" + message);
                    }
                } else if (msg.obj instanceof InterruptDHCPReply) {

                }
                // Runs for every message, including those handled above, so down() and up() match
                // speed replies by type themselves.
                if (isDown == 1) {
                    down(msg);
                } else if (isDown == 2) {
                    up(msg);
                }
            }
        }
    };

    /**
     * Handles the download phase: reports each sample to the callback and moves on to the upload
     * phase when the file ends or after the 15th sample.
     */
    private void down(Message msg) {
        if (msg.obj instanceof GetCurrentSpeedReply) {
            GetCurrentSpeedReply reply = (GetCurrentSpeedReply) msg.obj;
            // The file ran out before the phase was stopped; this is reported through the fail
            // callback, but the test continues and the upload phase starts 500 ms later.
            if (reply.isEnd) {
                if (speedTestCallback != null) speedTestCallback.fail("文件已经下载完了");
                handler.removeCallbacks(downSpeedTimeOut);
                fileDownloadCompleted = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        upSpeed();
                    }
                }, 500);
            } else if (reply.data.contains("INFO:0")) {
                LogcatUtil.d("开始测速");
            } else {
                downSpeeds.add(reply.speed);
                LogcatUtil.d(downSpeeds.size());
                // The 15th sample stops the phase; the InterruptSpeedReply that follows starts
                // upSpeed. The check below caps callback reports at 15 even if more samples arrive
                // before the interrupt takes effect.
                if (downSpeeds.size() == 15) {
                    handler.removeCallbacks(downSpeedTimeOut);
                    LogcatUtil.d("中止测速");
                    interruptSpeed();
                }
                if (downSpeeds.size() < 16) {
                    SpeedResult speedResult = new SpeedResult();
                    speedResult.downSpeed = reply.speed;
                    speedResult.account = parameter.account;
                    speedResult.initiationOrder = parameter.initiationOrder;
                    speedResult.initiationTime = parameter.initiationTime;
                    if (speedTestCallback != null) speedTestCallback.speed(speedResult);
                }
            }
        } else if (msg.obj instanceof InterruptSpeedReply) {
            upSpeed();
        }
    }

    /**
     * Mirror of down() for the upload phase, except that its end leads to uploadSpeed and the
     * reported SpeedResult carries only upSpeed.
     */
    private void up(Message msg) {
        if (msg.obj instanceof GetCurrentSpeedReply) {
            GetCurrentSpeedReply reply = (GetCurrentSpeedReply) msg.obj;
            if (reply.isEnd) {
                if (speedTestCallback != null) speedTestCallback.fail("文件已经上传完了");
                handler.removeCallbacks(upSpeedTimeOut);
                uploadSpeed();
            } else if (reply.data.contains("INFO:0")) {
                LogcatUtil.d("开始测速");
            } else {
                upSpeeds.add(reply.speed);
                LogcatUtil.d(upSpeeds.size());
                if (upSpeeds.size() == 15) {
                    LogcatUtil.d("中止测速");
                    handler.removeCallbacks(upSpeedTimeOut);
                    interruptSpeed();
                }
                if (upSpeeds.size() < 16) {
                    SpeedResult speedResult = new SpeedResult();
                    speedResult.upSpeed = reply.speed;
                    if (speedTestCallback != null) speedTestCallback.speed(speedResult);
                }
            }
        } else if (msg.obj instanceof InterruptSpeedReply) {
            // The stop sent at the 15th upload sample ends here, moving on to the report.
            uploadSpeed();
        }
    }

    private boolean fileDownloadCompleted = false;
    /**
     * Each timeout runnable sends an interrupt signal for its step and then calls fail, which
     * clears every other pending timeout.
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
    private Runnable getAddressTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptGetSpeedAddressSignal());
            fail("获取测速地址失败");
        }
    };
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
    /**
     * 0 when idle or after fail, 1 in the download phase, 2 from upSpeed onward, including while
     * the report is pending.
     */
    private int isDown = 0;
    private Runnable downSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            fail("下行测速失败");
        }
    };
    private Runnable upSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
            fail("上行测速失败");
        }
    };
    /**
     * Kept as a field because the report reply handler reads downloadAvg from it after uploadSpeed
     * has filled it.
     */
    private UploadResultDTO uploadResultDTO = new UploadResultDTO();
    private Runnable uploadSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptUploadSignal());
            fail("回传数据失败");
        }
    };


    @Override
    public void close() {
        // A null token removes every pending timeout, retry and delayed step on this handler.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);

    }


    public void start() {
        LogcatUtil.d("获取地址");
        // A null or empty mode counts as "1"; only "2" selects PPPoE, matching the check in fail.
        if ((TextUtils.isEmpty(parameter.mode) ? "1" : parameter.mode).equals("2")) {
            LogcatUtil.d("pppoe");
            ServiceEngine.getServiceEngine().sendDataToService(new PPPOESignal(parameter.account, parameter.password));
            handler.postDelayed(pppoeTimeOut, 15 * 1000);
        } else {
            LogcatUtil.d("dhcp");
            ServiceEngine.getServiceEngine().sendDataToService(new DHCP102Signal());
            handler.postDelayed(dhcpTimeOut, 15 * 1000);
        }
    }

    /**
     * Requests the test endpoints for the account and region and arms a 15 s timeout that the
     * successful GetSpeedAddressReply cancels.
     */
    private void getAddress() {
        GetAddressDTO getAddressDTO = new GetAddressDTO();
        getAddressDTO.account = parameter.account;
        getAddressDTO.region = parameter.city;
        // Both bandwidths come from parameter.up; if it is missing or not an integer, parseInt
        // throws and 1000 is kept.
        int temp = 1000;
        try {
            temp = Integer.parseInt(parameter.up);
        } catch (Exception e) {
            LogcatUtil.d(e);
        }
        getAddressDTO.downBandWidth = getAddressDTO.upBandWidth = temp;
        String json = JsonHelper.toJson(getAddressDTO);
        ServiceEngine.getServiceEngine().sendDataToService(new GetAddressSignal(Const.getSpeedAddress, json));
        handler.postDelayed(getAddressTimeOut, 15 * 1000);
    }

    private void getDhcpIp() {
        ServiceEngine.getServiceEngine().sendDataToService(new GetIp104Signal());
        // 5 s per query; when it fires there is no retry, the whole test fails.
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
        StringBuilder urls = new StringBuilder();
        // With threadNum 8 the loop appends 7 URLs each followed by a space and the line after the
        // loop adds the eighth; with 0 or less the single final URL is still sent.
        for (int i = 0; i < threadNum - 1; i++) {
            urls.append(account.downloadURL + " ");
        }
        urls.append(account.downloadURL);
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(urls.toString(), "0"));
        // 25 s for the whole phase; cancelled by the 15th sample or by the end of the file.
        handler.postDelayed(downSpeedTimeOut, 25 * 1000);
    }

    private void upSpeed() {
        isDown = 2;
        upSpeeds.clear();
        String url = "";
        // Three URLs with trailing spaces plus the one after the loop give four copies.
        for (int i = 0; i < 3; i++) {
            url += (account.uploadURL + " ");
        }
        url += account.uploadURL;
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(url, "1"));
        handler.postDelayed(upSpeedTimeOut, 25 * 1000);
    }


    /**
     * Turns the collected samples into maxima and averages for both directions, then posts them as
     * JSON to the report URL.
     */
    private void uploadSpeed() {
        double downloadAvg = 0;
        double downloadMax = 0;
        double uploadAvg = 0;
        double uploadMax = 0;
        int downSize = 0;

        if (downSpeeds.size() == 0) {
            downSize = 0;
        } else if (downSpeeds.size() < 15) {
            downSize = downSpeeds.size();
        } else {
            downSize = 15;
        }

        // With 15 samples only indices 3 to 12 are used, dropping the first three and the last
        // two, which leaves exactly 10 values for the fixed divisor below. Samples beyond 15 are
        // ignored by the clamp above.
        if (downSize == 15) {
            for (int i = 3; i < downSize - 2; i++) {
                // Each sample must contain Const.unit; the text before its first occurrence is
                // trimmed and parsed as the speed.
                double temp = Double.parseDouble(downSpeeds.get(i).substring(0, downSpeeds.get(i).indexOf(Const.unit)).trim());
                if (temp > downloadMax) {
                    downloadMax = temp;
                }
                downloadAvg = downloadAvg + temp;
            }
            downloadAvg = downloadAvg / 10;
        } else {
            // Fewer than 15 samples are all used: 4 samples of 10, 20, 30 and 40 give an average
            // of 25 and a maximum of 40. With none, both stay 0 because the division is skipped.
            for (int i = 0; i < downSize; i++) {
                double temp = Double.parseDouble(downSpeeds.get(i).substring(0, downSpeeds.get(i).indexOf(Const.unit)).trim());
                if (temp > downloadMax) {
                    downloadMax = temp;
                }
                downloadAvg = downloadAvg + temp;
            }
            if (downSize > 0)
                downloadAvg = downloadAvg / downSize;
        }

        uploadResultDTO.downloadMax = downloadMax;
        uploadResultDTO.downloadAvg = downloadAvg;

        int upSize = 0;
        if (upSpeeds.size() == 0) {
            upSize = 0;
        } else if (upSpeeds.size() < 15) {
            upSize = upSpeeds.size();
        } else {
            upSize = 15;
        }
        if (upSize == 15) {
            //去除头部3个和尾部2个采样
            for (int i = 3; i < upSize - 2; i++) {
                double temp = Double.parseDouble(upSpeeds.get(i).substring(0, upSpeeds.get(i).indexOf(Const.unit)).trim());
                if (temp > uploadMax) {
                    uploadMax = temp;
                }
                uploadAvg = uploadAvg + temp;
            }
            // 10 is the 15 samples minus the 5 dropped above.
            uploadAvg = uploadAvg / 10;
        } else {
            for (int i = 0; i < upSize; i++) {
                double temp = Double.parseDouble(upSpeeds.get(i).substring(0, upSpeeds.get(i).indexOf(Const.unit)).trim());
                if (temp > uploadMax) {
                    uploadMax = temp;
                }
                uploadAvg = uploadAvg + temp;
            }
            if (upSize > 0)
                uploadAvg = uploadAvg / upSize;
        }


        uploadResultDTO.uploadMax = uploadMax;
        uploadResultDTO.uploadAvg = uploadAvg;
        uploadResultDTO.account = parameter.account;

        String json = JsonHelper.toJson(uploadResultDTO);
        // The 15 s timeout below is cancelled by a successful UploadResultAddressReply, which
        // delivers the final result and closes.
        ServiceEngine.getServiceEngine().sendDataToService(new UploadResultAddressSignal(account.reportURL, json));

        handler.postDelayed(uploadSpeedTimeOut, 15 * 1000);
    }


    private void interruptSpeed() {
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
    }


    /**
     * Aborts the test: clears all pending callbacks, and sets isDown to 0 so later speed replies
     * are not dispatched. One second later it tears the link down for the chosen mode and closes.
     * The callback is told immediately, before that teardown.
     */
    private void fail(String msg) {
        handler.removeCallbacksAndMessages(null);
        isDown = 0;
        if (parameter != null) {
            // Posted after the clear above, so this delayed teardown survives it; its close() then
            // drops the handler from the engine.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("2".equals(parameter.mode))
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
                    else {
                        LogcatUtil.d("dhcp失败");
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
                    }
                    close();
                }
            }, 1000);
        }
        if (speedTestCallback != null) speedTestCallback.fail(msg);
    }


    /**
     * Optional listener; each use checks for null, so events are dropped while it is unset.
     */
    private SpeedTestCallback speedTestCallback;

    public void setSpeedTestCallback(SpeedTestCallback speedTestCallback) {
        this.speedTestCallback = speedTestCallback;
    }

    /**
     * speed is called per sample, fail for errors and also when a test file ends early, and upload
     * once with the final AverageResult.
     */
    public interface SpeedTestCallback {
        void speed(SpeedResult result);

        void fail(String msg);

        void upload(AverageResult averageResult);
    }

}
