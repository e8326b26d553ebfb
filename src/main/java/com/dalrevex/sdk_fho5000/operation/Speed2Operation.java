/*
 * Runs one bandwidth test against a background service and reports live samples and a final
 * summary through a callback. Every step sends a signal through ServiceEngine and waits for its
 * reply on the shared handler. The steps run in order: bring up the link by DHCP or PPPoE, poll
 * for an IP address, fetch the test addresses, sample download speed, sample upload speed, then
 * post the averages to the report address. Each request arms a delayed timeout runnable that its
 * reply cancels. Any timeout or failure goes through fail(), which clears pending work and later
 * interrupts the link and unregisters.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.Account;
import com.dalrevex.sdk_fho5000.AverageResult;
import com.dalrevex.sdk_fho5000.Parameter;
import com.dalrevex.sdk_fho5000.Response;
import com.dalrevex.sdk_fho5000.SpeedResult;
import com.dalrevex.sdk_fho5000.constant.Const;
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

import java.util.ArrayList;
import java.util.List;

public class Speed2Operation extends BaseOperation{
    /**
     * Supplies the account, city, mode, password, upload bandwidth and order fields copied into
     * requests and results; fail() skips its delayed cleanup when this is null.
     */
    private Parameter parameter;
    private SpeedTestCallback speedTestCallback;
    /**
     * Test addresses from the address reply; downSpeed(), upSpeed() and uploadSpeed() dereference
     * it, so they must only run after a successful GetSpeedAddressReply.
     */
    private Account  account;
    /**
     * Field initializers run before this body, so the handler passed here is already built; it
     * stays registered until close() runs.
     */
    public Speed2Operation(Parameter parameter) {
        this.parameter = parameter;
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * Raw speed strings from the current phase, each holding a number followed by Const.unit; each
     * list is cleared when its phase starts.
     */
    private List<String> downSpeeds = new ArrayList<>();
    private List<String> upSpeeds = new ArrayList<>();
    /**
     * Number of copies of the download address sent in one request; even with zero or less, one
     * copy is still sent.
     */
    public int threadNum = 8;
    public void setSpeedTestCallback(SpeedTestCallback speedTestCallback){
        this.speedTestCallback = speedTestCallback;
    }
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so replies and all
     * timeout runnables run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Setup replies are matched first; the same message then also goes to down() or up()
            // depending on the current phase.
            synchronized (lock){
                // The link is up, so the 15 s DHCP timeout is cancelled and IP polling starts 3 s
                // later with a fresh attempt count.
                if (msg.obj instanceof DHCPReply){
                    removeCallbacks(dhcpTimeOut);
                    getDhcpIpCount = 0;
                    postDelayed(runnable, 3000);
                }
                else if (msg.obj instanceof GetIpReply){
                    GetIpReply getIpReply = (GetIpReply) msg.obj;
                    removeCallbacks(getIpTimeOut);
                    // A failed IP reply retries at once until the counter reaches 12; because
                    // runnable increments before each request, at most 12 requests are sent.
                    if (getIpReply.isSuccess){
                        getAddress();
                        LogcatUtil.d(getIpReply.address);
                    }else {
                        if (getDhcpIpCount == 12) {
                            fail("获取IP地址失败，请检查网络");
                            return;
                        }
                        postDelayed(runnable, 0);
                    }
                }
                else if (msg.obj instanceof PPPOEReply){
                    LogcatUtil.d("拨号成功");
                    removeCallbacks(pppoeTimeOut);
                    getPPPoeIpCount = 0;
                    postDelayed(getPPPoeIpRunnable, 3000);
                }
                else if (msg.obj instanceof GetPPPOEIpReply){
                    GetPPPOEIpReply getPPPOEIpReply = (GetPPPOEIpReply) msg.obj;
                    removeCallbacks(getPPPOEIpTimeOut);
                    if (getPPPOEIpReply.isSuccess){
                        getAddress();
                        LogcatUtil.d(getPPPOEIpReply.address);
                    }else {
                        if (getPPPoeIpCount == 12) {
                            fail("获取IP地址失败，请检查网络");
                            return;
                        }
                        postDelayed(getPPPoeIpRunnable, 0);
                    }
                }
                else if (msg.obj instanceof GetSpeedAddressReply){
                    GetSpeedAddressReply speedAddressReply = (GetSpeedAddressReply) msg.obj;
                    if (speedAddressReply.isSuccess()){
                        removeCallbacks(getAddressTimeOut);
                        account = (Account) speedAddressReply.response.data;
                        downSpeed();//下行测速
                    }else {
                        // A failure with non-empty info is ignored here, so the pending
                        // getAddressTimeOut still ends the run later.
                        if (TextUtils.isEmpty(speedAddressReply.info)){
                            Response response = speedAddressReply.response;
                            if (response == null) {
                                fail("获取测速地址失败");
                            }else {
                                fail("获取测速地址失败：" + response.message);
                            }
                        }
                    }
                }
                else if (msg.obj instanceof UploadResultAddressReply){
                    UploadResultAddressReply speedAddressReply = (UploadResultAddressReply) msg.obj;
                    if (speedAddressReply.isSuccess()){
                        removeCallbacks(uploadSpeedTimeOut);
                        AverageResult averageResult = new AverageResult();
                        averageResult.account = parameter.account;
                        averageResult.initiationOrder = parameter.initiationOrder;
                        averageResult.initiationTime = parameter.initiationTime;
                        averageResult.order = parameter.order;
                        averageResult.queryAccount = "231";
                        averageResult.downAverage = uploadResultDTO.downloadAvg+"";
                        averageResult.downBandwidth = "";
                        if (speedTestCallback!=null){
                            speedTestCallback.upload(averageResult);
                        }
                        close();
                    }else {
                        // As with the address reply, a failure with non-empty info reports nothing
                        // and leaves uploadSpeedTimeOut pending.
                        if (TextUtils.isEmpty(speedAddressReply.info)){
                            String message = speedAddressReply.message;
                            if (message == null) {
                                fail("数据回传失败");
                            }else {
                                fail("数据回传失败：" + message);
                            }
                        }
                    }
                }else if (msg.obj instanceof InterruptDHCPReply){
                }
                // isDown is 0 outside the speed phases, so speed replies that arrive then are
                // dropped.
                if (isDown == 1){
                    down(msg);
                }
                else if (isDown == 2){
                    up(msg);
                }
            }

        }
    };

    /**
     * Handles download-phase replies; the phase ends either when the service reports the end of
     * the data or after 15 samples followed by an interrupt reply, and both paths lead to
     * upSpeed().
     */
    private void down(Message msg){
        if (msg.obj instanceof GetCurrentSpeedReply){
            GetCurrentSpeedReply reply = (GetCurrentSpeedReply) msg.obj;
            // The end of the data counts as completion: the 25 s timeout is cancelled, and the
            // upload phase starts after 500 ms.
            if (reply.isEnd){//下载测速完成
                if (speedTestCallback!=null){
                    speedTestCallback.fail("文件已经下载完了");
                }
                handler.removeCallbacks(downSpeedTimeOut);
                fileDownloadCompleted = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        upSpeed();//缓到 0.5 秒再 开始上传测速
                    }
                },500);
            }
            else if (reply.data.contains("INFO:0")){
                LogcatUtil.d("开始测速");
            }
            else {
                downSpeeds.add(reply.speed);
                LogcatUtil.d(downSpeeds.size());
                // On the 15th sample the timeout is cancelled and the transfer is interrupted; the
                // upload phase starts only when the InterruptSpeedReply arrives.
                if (downSpeeds.size()==15){
                    handler.removeCallbacks(downSpeedTimeOut);
                    LogcatUtil.d("中止测速");
                    interruptSpeed();//中止测速
                }
                // Samples that arrive after the interrupt request are still stored, but only the
                // first 15 are forwarded to the callback.
                if (downSpeeds.size()<16){
                    SpeedResult speedResult = new SpeedResult();
                    speedResult.downSpeed = reply.speed;
                    speedResult.account = parameter.account;
                    speedResult.initiationOrder = parameter.initiationOrder;
                    speedResult.initiationTime = parameter.initiationTime;
                    if (speedTestCallback!=null) {
                        speedTestCallback.speed(speedResult);
                    }
                }
            }
        }
        else if (msg.obj instanceof InterruptSpeedReply){//中止测速返回
            upSpeed();
        }
    }
    /**
     * Same sampling rules as down(), but forwarded results carry only upSpeed, and both end paths
     * go to uploadSpeed() to post the results.
     */
    private void up(Message msg){
        if (msg.obj instanceof GetCurrentSpeedReply){
            GetCurrentSpeedReply reply = (GetCurrentSpeedReply) msg.obj;
            if (reply.isEnd){//上传测速完成
                if (speedTestCallback!=null){
                    speedTestCallback.fail("文件已经上传完了");
                }
                handler.removeCallbacks(upSpeedTimeOut);
                uploadSpeed();
            }
            else if (reply.data.contains("INFO:0")){
                LogcatUtil.d("开始测速");
            }
            else {
                upSpeeds.add(reply.speed);
                LogcatUtil.d(upSpeeds.size());
                if (upSpeeds.size()==15){
                    LogcatUtil.d("中止测速");
                    handler.removeCallbacks(upSpeedTimeOut);
                    interruptSpeed();//中止测速
                }
                if (upSpeeds.size()<16){
                    SpeedResult speedResult = new SpeedResult();
                    speedResult.upSpeed = reply.speed;
                    if (speedTestCallback!=null) {
                        speedTestCallback.speed(speedResult);
                    }
                }
            }
        }
        else if (msg.obj instanceof InterruptSpeedReply){//中止测速返回
            uploadSpeed();
        }
    }
    @Override
    public void close() {
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }
    private Object lock = new Object();

    /**
     * speed gets each live sample, upload gets the final summary once, and fail gets failure and
     * end-of-data messages.
     */
    public interface SpeedTestCallback{
        void speed(SpeedResult speedResult);
        void upload(AverageResult averageResult);
        void fail(String failMessage);
    }
    /**
     * Counts IP polling attempts since the last DHCP reply; handleMessage compares it with 12 to
     * stop retrying.
     */
    private int getDhcpIpCount = 0;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getDhcpIpCount++;
            getDhcpIp();
        }
    };
    private int getPPPoeIpCount = 0;
    private Runnable getPPPoeIpRunnable = new Runnable() {
        @Override
        public void run() {
            getPPPoeIpCount++;
            getPPPOEIp();
        }
    };

    /**
     * Entry point; call it after setting the callback, because replies may arrive before the
     * callback is set otherwise.
     */
    public void start(){
        LogcatUtil.d("获取地址");
        // An empty mode is treated as "1", so only "2" selects PPPoE; fail() uses the same test,
        // so an empty mode is cleaned up as DHCP.
        String mode = TextUtils.isEmpty(parameter.mode) ? "1" : parameter.mode;
        if (mode.equals("2")){//拨号
            LogcatUtil.d("pppoe");
            ServiceEngine.getServiceEngine().sendDataToService(new PPPOESignal(parameter.account, parameter.password));
            handler.postDelayed(pppoeTimeOut, 15000);
        }
        else {
            LogcatUtil.d("dhcp");
            ServiceEngine.getServiceEngine().sendDataToService(new DHCP102Signal());
            handler.postDelayed(dhcpTimeOut, 15000);
        }
    }
    /**
     * Requests test addresses for the account and city, sending one bandwidth figure as both the
     * upload and the download value.
     */
    private void getAddress(){
        GetAddressDTO getAddressDTO = new GetAddressDTO();
        getAddressDTO.account = parameter.account;
        getAddressDTO.region = parameter.city;
        // If parameter.up is missing or not an integer, the parse throws, the error is logged, and
        // 1000 is sent.
        int bandwidth = 1000;
        try {
            bandwidth = Integer.parseInt(parameter.up);
        }catch (Exception e){
            LogcatUtil.d(e);
        }
        getAddressDTO.upBandWidth = bandwidth;
        getAddressDTO.downBandWidth = bandwidth;
        String json = JsonHelper.toJson(getAddressDTO);
        ServiceEngine.getServiceEngine().sendDataToService(new GetAddressSignal(Const.getSpeedAddress, json));
        handler.postDelayed(getAddressTimeOut, 15000);
    }
    /**
     * Each poll arms a 5 s timeout that the next IP reply cancels, whether it succeeds or fails.
     */
    private void getDhcpIp(){
        ServiceEngine.getServiceEngine().sendDataToService(new GetIp104Signal());
        handler.postDelayed(getIpTimeOut, 5000);
    }
    private void getPPPOEIp(){
        ServiceEngine.getServiceEngine().sendDataToService(new GetPPPOEIp107Signal());
        handler.postDelayed(getPPPOEIpTimeOut, 5000);
    }

    /**
     * Fires if no DHCPReply arrives within 15 s of start(); it interrupts DHCP and then reports
     * the failure.
     */
    private Runnable dhcpTimeOut = new Runnable() {
        @Override
        public void run() {
            LogcatUtil.d("DHCP失败");
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
            fail("DHCP失败");//中断dhcp
        }
    };
    private Runnable pppoeTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
            fail("PPPOE拨号失败");//中断拨号
        }
    };
    private Runnable getAddressTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptGetSpeedAddressSignal());
            fail("获取测速地址失败");
        }
    };
    /**
     * Fires when one IP poll gets no reply within 5 s; it ends the whole run instead of retrying.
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
    /**
     * Phase flag read by handleMessage: 0 for none, 1 for download, 2 for upload; fail() resets it
     * to 0.
     */
    private int isDown = 0;
    /**
     * Builds threadNum space-separated copies of the download address; with 8 that is eight copies
     * separated by seven spaces, with "0" marking the download phase and a 25 s limit.
     */
    private void downSpeed(){
        LogcatUtil.d("开始测速");
        downSpeeds.clear();
        isDown = 1;
        StringBuilder urls = new StringBuilder();
        for (int i1 = 0; i1<threadNum-1; i1++){
            urls.append(account.downloadURL+" ");
        }
        urls.append(account.downloadURL);
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(urls.toString(), "0"));
        handler.postDelayed(downSpeedTimeOut,25000);
    }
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
     * Sends four space-separated copies of the upload address with "1", clears the old upload
     * samples and arms a 25 s limit.
     */
    private void upSpeed(){
        isDown = 2;
        upSpeeds.clear();
        String uploadurl1 = account.uploadURL+" ";
        String uploadurl2 = account.uploadURL+" ";
        String uploadurl3 = account.uploadURL+" ";
        String uploadurl4 = account.uploadURL;
        ServiceEngine.getServiceEngine().sendDataToService(new StartSpeedTest105Signal(uploadurl1+uploadurl2+uploadurl3+uploadurl4, "1"));
        handler.postDelayed(upSpeedTimeOut,25000);
    }
    //上传测速结果
    private UploadResultDTO uploadResultDTO = new UploadResultDTO();
    /**
     * Computes the average and the peak for each direction from the stored samples, then posts
     * them as JSON to the report address with a 15 s timeout.
     */
    private void uploadSpeed(){
        {
            //下载
            int downloadSize = 0;
            // Caps the count at 15, so samples after the interrupt are never used.
            if (downSpeeds.size() < 1)
                downloadSize = 0;
            else if (downSpeeds.size() < 15)
                downloadSize = downSpeeds.size();
            else
                downloadSize = 15;
            double downloadAverage = 0;
            double downloadMax = 0;
            // With exactly 15 samples, indices 3 through 12 are used, giving ten values and the
            // divisor of 10; for values 1..15 the sum is 4+…+13 = 85, the average 8.5 and the peak
            // 13.
            if (downloadSize == 15) {
                double downSum = 0;
                for (int x = 3; x < downloadSize - 2; x++) {
                    // Each sample must contain Const.unit; the text before it is trimmed and
                    // parsed as a double.
                    double down = Double.parseDouble(downSpeeds.get(x).substring(0, downSpeeds.get(x).indexOf(Const.unit)).trim());
                    if (down > downloadMax)
                        downloadMax = down;
                    downSum += down;
                }
                downloadAverage = downSum / 10;
            } else {
                double downSum = 0;
                for (int x = 0; x < downloadSize; x++) {
                    double down = Double.parseDouble(downSpeeds.get(x).substring(0, downSpeeds.get(x).indexOf(Const.unit)).trim());
                    if (down > downloadMax)
                        downloadMax = down;
                    downSum += down;
                }
                // With no samples the average stays 0 rather than dividing by zero; otherwise it
                // is a plain mean, for example three samples 2, 4, 6 give 4.
                downloadAverage = downloadSize > 0 ? downSum / downloadSize : 0;
            }
            uploadResultDTO.downloadMax = downloadMax;
            uploadResultDTO.downloadAvg = downloadAverage;
        }
        {
            //上传
            int upLoadSize = 0;
            if (upSpeeds.size() < 1)
                upLoadSize = 0;
            else if (upSpeeds.size() < 15)
                upLoadSize = upSpeeds.size();
            else
                upLoadSize = 15;
            double uploadAverage = 0;
            double uploadMax = 0;
            // Same trimmed mean over indices 3 to 12 as the download block, applied to the upload
            // samples.
            if (upLoadSize == 15) {
                double upSum = 0;
                for (int x = 3; x < upLoadSize - 2; x++) {
                    double up = Double.parseDouble(upSpeeds.get(x).substring(0, upSpeeds.get(x).indexOf(Const.unit)).trim());
                    if (up > uploadMax)
                        uploadMax = up;
                    upSum += up;
                }
                uploadAverage = upSum / 10;
            } else {
                double upSum = 0;
                for (int x = 0; x < upLoadSize; x++) {
                    double up = Double.parseDouble(upSpeeds.get(x).substring(0, upSpeeds.get(x).indexOf(Const.unit)).trim());
                    if (up > uploadMax)
                        uploadMax = up;
                    upSum += up;
                }
                uploadAverage = upLoadSize > 0 ? upSum / upLoadSize : 0;
            }
            uploadResultDTO.uploadMax = uploadMax;
            uploadResultDTO.uploadAvg = uploadAverage;
            // The account is set only here, so each report carries the current parameter account.
            uploadResultDTO.account = parameter.account;
        }
        String json = JsonHelper.toJson(uploadResultDTO);
        ServiceEngine.getServiceEngine().sendDataToService(new UploadResultAddressSignal(account.reportURL, json));
        handler.postDelayed(uploadSpeedTimeOut,15000);
    }
    /**
     * Fires if the report gets no successful reply within 15 s; it interrupts the upload and fails
     * the run.
     */
    private Runnable uploadSpeedTimeOut = new Runnable() {
        @Override
        public void run() {
            ServiceEngine.getServiceEngine().sendDataToService(new InterruptUploadSignal());
            fail("回传数据失败");
        }
    };
    /**
     * Stops the current transfer; the service is expected to answer with an InterruptSpeedReply,
     * which moves the test to the next step.
     */
    private void interruptSpeed(){
        ServiceEngine.getServiceEngine().sendDataToService(new InterruptSpeedSignal());
    }
    /**
     * Every error path ends here; the callback is told at once, while the link teardown and
     * close() wait 1 s.
     */
    private void fail(String failMessage){
        // Clears every pending timeout and retry first, so no later step can fire after a failure;
        // isDown = 0 also makes later speed replies be ignored.
        handler.removeCallbacksAndMessages(null);
        isDown = 0;
        if (parameter!=null){
            // The delayed teardown is posted after the clear above, so it survives; it interrupts
            // PPPoE when mode is "2" and DHCP otherwise, then unregisters.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("2".equals(parameter.mode)){//拨号中断
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptPPPOESignal());
                    }
                    else {
                        LogcatUtil.d("dhcp失败");
                        ServiceEngine.getServiceEngine().sendDataToService(new InterruptDHCPSignal());
                    }
                    close();
                }
            }, 1000);
        }
        if (speedTestCallback!=null){
            speedTestCallback.fail(failMessage);
        }
    }
    /**
     * Set only when the download phase ends at the end of the data rather than after 15 samples.
     */
    private boolean fileDownloadCompleted = false;
}
