/*
 * A singleton that drives a Bluetooth-connected test device through text commands: it queries the
 * version string, polls per-wavelength optical power, configures and starts OTDR tests and
 * downloads their results, and lists files or downloads a sor file. Each public operation stores
 * its caller's callback, sets interfaceIndex and sends a command through BluetoothEngine, then
 * arms timeoutRunable on one shared Handler. That runnable reads interfaceIndex when it fires, so
 * only the operation started last gets a timeout report. An OTDR test is a chain: "otdr set reg"
 * answered with ok leads to startOtdr, and a "finish" reply leads to getOtdrResult. Chunked
 * replies are collected in tempData or stringBuffer and joined by a runnable that fires only after
 * the chunks stop arriving.
 */
package com.dalrevex.sdk_fho5000;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.bluetooth.ByteManager2;
import com.dalrevex.sdk_fho5000.command.CWDMCommands;
import com.dalrevex.sdk_fho5000.command.OTDRCommands;
import com.dalrevex.sdk_fho5000.operation.cwdm.CWDMOperation;
import com.dalrevex.sdk_fho5000.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk_fho5000.service.replys.blue.FailReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrCalulationResultDataReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrResultRawDataReply;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.OTDRUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ControllerEngine {

    /**
     * Created on the first getInstance call and returned to every later caller, so all callbacks
     * and timers below are shared across callers.
     */
    private static ControllerEngine controllerEngine;
    /**
     * Eighteen labels from 1270 to 1610 in steps of 20; getPower pairs the i-th reading with the
     * i-th label, so a list of more than 18 readings throws inside its try and no result is
     * delivered for that poll.
     */
    private static final String[] waveLengthArray = new String[]{"1270", "1290", "1310", "1330", "1350", "1370", "1390", "1410", "1430", "1450", "1470", "1490", "1510", "1530", "1550","1570","1590","1610"};
    /**
     * Picks which callback timeoutRunable notifies: 1 device info, 2 power, 3 OTDR test, 4 file
     * list, 5 sor download. Each operation overwrites it, so starting a new one moves pending
     * timeout reports to the new caller.
     */
    private int interfaceIndex = 0;

    public static ControllerEngine getInstance() {
        if (controllerEngine == null) {
            controllerEngine = new ControllerEngine();
        }
        return controllerEngine;
    }


    private GetDeviceInfoCallBack getDeviceInfoCallBack;


    /**
     * The 2-second timeout is armed only when connected, because doGetDeviceInfo already reports
     * bluetoothDisconnect on the disconnected path; the reply handler cancels it.
     */
    public void getDeviceInfo(GetDeviceInfoCallBack getDeviceInfoCallBack) {
        this.getDeviceInfoCallBack = getDeviceInfoCallBack;
        interfaceIndex = 1;
        doGetDeviceInfo();
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            handler.postDelayed(timeoutRunable,2000);
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * every timeout and assembly runnable below runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Shared by all operations and cancelled by each reply handler; the OTDR test reports expiry
     * as failure type 1, while the power and file-list callbacks get onFail with no message.
     */
    Runnable timeoutRunable = new Runnable() {
        @Override
        public void run() {
            if (interfaceIndex == 1) {
                if (getDeviceInfoCallBack != null) {
                    getDeviceInfoCallBack.onFail("设备响应超时");
                }
            } else if (interfaceIndex == 2) {
                if (getPowerCallBack != null) {
                    getPowerCallBack.onFail();

                }
            } else if (interfaceIndex == 3) {
                if (otdrTestCallBack != null) {
                    otdrTestCallBack.onFail(1,"设备响应超时");
                }
            } else if (interfaceIndex == 4) {
                if (getFileCallBack != null) {
                    getFileCallBack.onFail();

                }
            } else if (interfaceIndex == 5) {
                if (getFileSorCallBack != null) {
                    getFileSorCallBack.onFail("设备响应超时");
                }
            }


        }
    };

    /**
     * Set from the version reply: -1 not yet known, 1, 2, 3 or 4 from the string match in
     * doGetDeviceInfo, -99 device busy, and 0 when otdrAutoTest waited 3 s with no answer.
     * otdrAutoTest refuses to test when it is 0 or 1.
     */
    private int deviceFlag = -1;


    /**
     * Putting the flag back to -1 makes the next otdrAutoTest query the version again before
     * testing.
     */
    public void clearModel() {
        deviceFlag = -1;
    }

    /**
     * The reply updates deviceFlag, and any reply but "start wrong" goes to the device-info
     * callback's onResult as the software version; an unrecognised reply leaves the flag at -1.
     */
    private void doGetDeviceInfo() {
        // No timeout is armed here; getDeviceInfo arms one, and otdrAutoTest instead waits 3 s and
        // checks deviceFlag.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new CWDMCommands("otdr version"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    LogcatUtil.e(">>>>>>" + new String(data));
                    // Any reply cancels the timeout, whatever its content.
                    handler.removeCallbacks(timeoutRunable);
                    String str = new String(data);
                    // Newlines are removed before matching, so the version handed to onResult
                    // carries no line breaks.
                    if (str.contains("\n")){
                        str = str.replace("\n","");
                    }
                    if (str != null) {
                        // The checks run in order and the first match wins: a reply containing
                        // both "1000" and "8000" gets flag 4, and "FHO3000" gets 2 before "1000"
                        // or "8000" are tested. A reply matching none leaves the flag unchanged.
                        if (str.contains("CWDM")) {
                            deviceFlag = 1;
                        } else if (str.contains("FHO3000")) {
                            deviceFlag = 2;
                        } else if (str.contains("1000")) {
                            deviceFlag = 4;
                        } else if (str.contains("8000")) {
                            deviceFlag = 3;
                        }else if (str.contains("start wrong")){
                            deviceFlag = -99;
                            if (getDeviceInfoCallBack != null) {
                                getDeviceInfoCallBack.onFail("设备正处于测试中，请测试完成后再试");
                            }
                        }
                        if (!str.contains("start wrong") && getDeviceInfoCallBack != null) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.softwareVersion = str;
                            getDeviceInfoCallBack.onResult(deviceInfo);
                        }
                    } else {
                        deviceFlag = 0;
                    }
                }

                @Override
                public void disConnect() {
                    if (getDeviceInfoCallBack != null) {
                        getDeviceInfoCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    if (getDeviceInfoCallBack != null) {
                        getDeviceInfoCallBack.onFail("蓝牙写入指令失败");
                    }

                }
            });
        } else {
            if (getDeviceInfoCallBack != null) {
                getDeviceInfoCallBack.bluetoothDisconnect();
            }
        }
    }



    private Timer timer;

    /**
     * Needs setGetPowerCallBack first, since every report below is skipped while getPowerCallBack
     * is null. The timer calls getPower at once and then every 1000 ms on its own background
     * thread. The 2-second timeout is armed once, and each reading cancels it, so it fires only if
     * the first reading takes longer than 2 s.
     */
    public void startGetPower() {
        interfaceIndex = 2;
        // Cancelling the previous timer keeps repeated calls from stacking several polling loops.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getPower();
            }
        }, 0, 1000);

        handler.postDelayed(timeoutRunable,2000);

    }

    /**
     * Stops polling and drops a pending timeout; a poll already under way may still deliver one
     * more result.
     */
    public void stopGetPower() {
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(timeoutRunable);
    }


    private OTDRTestCallBack otdrTestCallBack;


    /**
     * Test duration in seconds, -1 until a test sets it; startOtdr sizes its watchdogs as
     * (testTime + 10) * 1000 ms and uses 190 s when it is still -1.
     */
    private int testTime =-1;
    /**
     * Posted after the device confirms the start and cancelled on "finish", so it fires only when
     * a running test does not finish in time.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {

            if (otdrTestCallBack != null){
                otdrTestCallBack.onFail(1,"设备无响应");
            }
        }
    };

    /**
     * OTDR开始测试入口
     */
    public void otdrTest(int type, int wavelength, int distance, int width, int time, int refraction, int endLimit, String model, int spLoss, int connectorLoss, int ref, String totalLoss, OTDRTestCallBack otdrTestCallBack) {
        // The callback is stored before the connection check, so disconnect and timeout reports
        // from this test reach it.
        this.otdrTestCallBack = otdrTestCallBack;
        interfaceIndex = 3;
        this.testTime = time;
        if (!BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            otdrTestCallBack.bluetoothDisconnect();
            return;
        }
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            // The device parameters are joined with single spaces in the order type, wavelength,
            // distance, width, time, refraction, endLimit, model. An "ok" reply moves on to
            // startOtdr, and "wrong" means the device is busy, reported as failure type 4.
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr set reg", type + " " + wavelength + " " + distance + " " + width + " " + time + " " + refraction + " " + endLimit + " " + model), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    String str = new String(data);
                    if (str.contains("ok")) {
                        handler.removeCallbacks(timeoutRunable);
                        startOtdr();
                    } else if (str.contains("wrong")) {
                        handler.removeCallbacks(timeoutRunable);
                        otdrTestCallBack.onFail(4,"设备正处于测试中，请测试完成后再试");
                    } else if (str.contains("")) {


                    }
                }

                @Override
                public void disConnect() {
                    if (otdrTestCallBack != null) {
                        otdrTestCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    otdrTestCallBack.onFail(2,"蓝牙写入指令失败");
                }
            },true);
            // Any other reply leaves this 10-second timeout running, so it expires with failure
            // type 1 unless ok or wrong arrives.
            handler.postDelayed(timeoutRunable,10000);


        } else {
            if (otdrTestCallBack != null){
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
    }


    /**
     * Runs a test with a fixed preset whose fields, in the otdrTest order, are type 0, wavelength
     * 1310, distance 500000, width 50000, time 30, refraction 14685, endLimit 3 and model 4444;
     * testTime 30 matches the preset's time.
     */
    public void otdrAutoTest(OTDRTestCallBack otdrTestCallBack){
        this.otdrTestCallBack = otdrTestCallBack;
        interfaceIndex = 3;
        this.testTime = 30;
        if (!BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            otdrTestCallBack.bluetoothDisconnect();
            return;
        }
        // When the model is unknown it queries the version and calls itself again after 3 s. If
        // nothing came back, the flag becomes 0, so the second pass fails with type 3 instead of
        // looping. The version reply also goes to whatever getDeviceInfoCallBack was registered
        // last.
        if (deviceFlag == -1){
            doGetDeviceInfo();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceFlag == -1){
                        deviceFlag = 0;
                    }
                    otdrAutoTest(otdrTestCallBack);
                }
            },3000);
            return;
        } else if(deviceFlag == 0 || deviceFlag == 1){
            otdrTestCallBack.onFail(3,"该设备不支持此功能");
            return;
        }else if(deviceFlag == -99){
            // Going back to -1 makes the next call query the version again instead of failing on
            // the stale busy flag.
            deviceFlag = -1;
            otdrTestCallBack.onFail(4,"设备正处于测试中，请测试完成后再试");
            return;
        }

        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr set reg", "0 1310 500000 50000 30 14685 3 4444"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    String str = new String(data);
                    if (str.contains("ok")) {
                        startOtdr();
                    } else if (str.contains("wrong")) {
                        handler.removeCallbacks(timeoutRunable);
                        otdrTestCallBack.onFail(4,"设备正处于测试中，请测试完成后再试");
                    }
                }

                @Override
                public void disConnect() {
                    if (otdrTestCallBack != null) {
                        otdrTestCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    otdrTestCallBack.onFail(2,"蓝牙写入指令失败");
                }
            },true);

        } else {
            if (otdrTestCallBack != null){
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
        // Armed after the send with interfaceIndex 3, so if no ok or wrong reply arrives within 10
        // s the test callback gets failure type 1.
        handler.postDelayed(timeoutRunable,10000);
    }


    /**
     * Sent without a result callback or timeout; only a disconnect at send time is reported.
     */
    public void otdrGetSecondResult(){
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr get second data"), true);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
    }
    /**
     * Like otdrGetSecondResult, this sends the stop command with no reply handling or timeout.
     */
    public void otdrTestStop() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr test stop"), true);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
    }



    /**
     * Runs 500 ms after the last chunk arrives. Names are comma-separated; a piece that is just
     * "end" is taken as the terminator and dropped, and empty pieces are skipped.
     */
    Runnable fileRunnable = new Runnable() {
        @Override
        public void run() {
            // Pieces are trimmed only for the "end" test and are kept untrimmed otherwise.
            // Example: "a.sor,b.sor,end\r\n" gives ["a.sor", "b.sor"], because "end\r\n" trims to
            // "end".
            String str = stringBuffer.toString();
            String[] strs = str.split(",");
            List<String> fileList = new ArrayList<>();
            for (String s : strs) {
                if (s.trim().equals("end")) {
                    continue;
                }
                if(s.length() > 0){
                    fileList.add(s);
                }
            }
            if (getFileCallBack != null) {
                getFileCallBack.onResult(fileList);
            }
        }
    };


    /**
     * Replaced at the start of each getDeviceFile, so chunks from an earlier listing are not
     * carried over.
     */
    StringBuffer stringBuffer = new StringBuffer();
    private GetFileCallBack getFileCallBack;

    /**
     * 获取文件列表
     */
    public void getDeviceFile(String path, GetFileCallBack getFileCallBack) {
        // A null path is sent as an empty argument. Each chunk cancels the timeout and any pending
        // fileRunnable, appends to the buffer and reschedules fileRunnable for 500 ms, so the list
        // is delivered once, after chunks stop for half a second. The 2-second timeout covers only
        // the wait for the first chunk.
        interfaceIndex = 4;
        this.getFileCallBack = getFileCallBack;
        if (path == null) {
            path = "";
        }
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            stringBuffer = new StringBuffer();
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr get file", path), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    handler.removeCallbacks(fileRunnable);
                    stringBuffer.append(new String(data));
                    handler.postDelayed(fileRunnable, 500);
                }

                @Override
                public void disConnect() {
                    if (getFileCallBack != null) {
                        getFileCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getFileCallBack.onFail();

                }
            },true);
            handler.postDelayed(timeoutRunable, 2000);
        } else {
            if (getFileCallBack != null) {
                getFileCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * Reported to by getDeviceFile, by fileRunnable and by timeoutRunable while interfaceIndex is
     * 4.
     */
    public interface GetFileCallBack {
        void onFail();

        void onResult(List<String> files);


        void bluetoothDisconnect();
    }


    private GetFileSorCallBack getFileSorCallBack;

    /**
     * 获取文件sor
     */
    public void getDeviceFileSor(String path, GetFileSorCallBack getFileSorCallBack) {
        // The shared chunk list and the ByteManager2 buffer are cleared before the null-path
        // check, so a rejected call still discards any partial download.
        interfaceIndex = 5;
        tempData.clear();
        ByteManager2.getByteManager().clearData();
        this.getFileSorCallBack = getFileSorCallBack;
        if (path == null) {
            getFileSorCallBack.onFail("文件不能为空");
            return;
        }
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr get sor", path), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    handler.removeCallbacks(sorRunnable);
                    ByteManager2.getByteManager().putData(data);
                    // Parses every complete frame now in the ByteManager2 buffer, stopping when
                    // paseData returns null. Progress uses integer division: index 4 of total 10
                    // gives (4 + 1) * 100 / 10 = 50, and index 0 of 3 gives 33.
                    while (true) {
                        BlueReplyBase reply = ByteManager2.getByteManager().paseData();
                        if (reply == null) {
                            break;
                        }
                        if (reply instanceof GetOtdrResultRawDataReply) {
                            GetOtdrResultRawDataReply singleOtdrData = (GetOtdrResultRawDataReply) reply;
                            if (getFileSorCallBack != null){
                                getFileSorCallBack.onFileProgress((singleOtdrData.index + 1) * 100 / singleOtdrData.total);
                            }                            tempData.add(singleOtdrData.data);

                        } else if (reply instanceof FailReply) {
                            FailReply failReply = (FailReply) reply;
                            getFileSorCallBack.onFail(failReply.msg);
                        }
                    }
                    // Removed at the top of each chunk and posted again here, so sorRunnable fires
                    // only after 2 s with no new chunk.
                    handler.postDelayed(sorRunnable, 2000);
                }

                @Override
                public void disConnect() {
                    if (getFileSorCallBack != null) {
                        getFileSorCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    getFileSorCallBack.onFail("指令发送失败");
                }
            },true);
            handler.postDelayed(timeoutRunable, 2000);
        } else {
            if (getFileSorCallBack != null){
                getFileSorCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * Joins the collected frames in arrival order into one array. With no frames it returns
     * without any callback, and it does not clear tempData; the next getDeviceFileSor does that.
     */
    Runnable sorRunnable = new Runnable() {
        @Override
        public void run() {
            if (getFileSorCallBack != null) {
                if (tempData.size() == 0) {
                    return;
                }
                int len = 0;
                for (int i = 0; i < tempData.size(); i++) {
                    len += tempData.get(i).length;
                }
                byte[] data = new byte[len];
                int index = 0;
                for (byte[] values : tempData) {
                    for (int i = 0; i < values.length; i++) {
                        data[index] = values[i];
                        index++;
                    }
                }
                getFileSorCallBack.onResult(data);
            }
        }
    };


    /**
     * Implemented by callers of getDeviceFileSor; onFail receives a message, including on timeout
     * and for device FailReply frames.
     */
    public interface GetFileSorCallBack {

        void onFail(String message);
        void onFileProgress(int progress);

        void onResult(byte[] data);

        void bluetoothDisconnect();
    }

    /**
     * Set through setGetPowerCallBack and fed by the CWDMOperation listener that getPower
     * registers.
     */
    public interface GetPowerCallBack {

        void onFail();

        void onResult(List<OpticalPower> data);

        void bluetoothDisconnect();
    }

    /**
     * onFail types as used here: 1 timeout or no response, 2 Bluetooth write failed, 3 model not
     * supported, 4 device busy, 5 FailReply during the result download, 6 reply containing "no
     * sd".
     */
    public interface OTDRTestCallBack {

        void onFail(int type,String message);

        void onTestStart();

        void onFileProgress(int progress);
        void onResult(byte[] data);

        void bluetoothDisconnect();
    }

    /**
     * doGetDeviceInfo fills only softwareVersion, with the version reply stripped of newlines.
     */
    public class DeviceInfo {

        public String deviceType;

        public String softwareVersion;

    }

    /**
     * Built by parseResultData from a sample array and the calculation reply.
     */
    public class OTDRTestResult {
        public List<ChartData> chartDataList;
        public List<ChartEvent> evenDataList;
        public List<Float[]> eventArray;


    }


    /**
     * Both fields are strings: waveLength from waveLengthArray and the power from String.valueOf
     * of the reading.
     */
    public class OpticalPower {
        public String waveLength;
        public String opticalPower;
    }

    /**
     * One chart point: x is the distance from parseResultData and y the converted sample value.
     */
    public class ChartData {
        public ChartData(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x;
        public float y;
    }


    /**
     * index is 1-based among the events kept by parseResultData, and the numeric fields are
     * strings formatted by StringUtils.formatFloat.
     */
    public class ChartEvent {
        public ChartEvent(int index, String eventType, String distance, String loss, String returnLoss, String totalLoss) {
            this.index = index;
            this.eventType = eventType;
            this.distance = distance;
            this.loss = loss;
            this.returnLoss = returnLoss;
            this.totalLoss = totalLoss;
        }

        public int index;
        public String eventType;
        public String distance;
        public String loss;
        public String returnLoss;
        public String totalLoss;
    }

    /**
     * Cleared and refilled by parseResultData; rawDataList is replaced with a new list there, so a
     * reference taken earlier from getRawDataList keeps the old values.
     */
    private List<ChartData> dataList = new ArrayList();
    private List<Float> rawDataList = new ArrayList();

    /**
     * Each entry is {position, value}; parseResultData first stores a sample index and later
     * converts it to a distance.
     */
    List<Float[]> eventArray = new ArrayList<>();

    /**
     * Shared chunk list for both the OTDR result download and the sor download; startOtdr,
     * getOtdrResult and getDeviceFileSor clear it when they begin.
     */
    List<byte[]> tempData = new ArrayList<>();

    private void startOtdr() {
        // A bare "ok\r\n" reply returns early so it does not cancel the run timeout. Any other
        // reply cancels it, and the keyword checks below are independent, so one chunk holding
        // both "start" and "finish" triggers both.
        tempData.clear();
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr start"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    LogcatUtil.e(">>>>>>" + new String(data));
                    String str = new String(data);
                    if (str.equals("ok\r\n")) {
                        return;
                    }
                    handler.removeCallbacks(timeoutRunable);


                    if (str.contains("start") && !str.contains("wrong")) {
                        if (otdrTestCallBack != null) {
                            otdrTestCallBack.onTestStart();
                        }
                        handler.removeCallbacks(startRunnable);
                        // The 200 ms delay posts startRunnable at (testTime + 10) s, for example
                        // 40000 ms when testTime is 30.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (testTime == -1) {
                                    testTime = 190;
                                }
                                handler.postDelayed(startRunnable, (testTime + 10) * 1000);
                            }
                        }, 200);
                    }


                    if (str.contains("wrong")) {
                        if (otdrTestCallBack != null) {
                            otdrTestCallBack.onFail(4,"设备正处于测试中，请测试完成后再试");
                        }
                    }

                    if (str.contains("no sd")) {
                        if (otdrTestCallBack != null) {
                            otdrTestCallBack.onFail(6,"设备需要插入SD卡");
                        }
                    }

                    if (str.contains("finish")) {
                        // The download starts before startRunnable is cancelled; both run on the
                        // handler thread, so the watchdog cannot fire in between.
                        getOtdrResult();
                        handler.removeCallbacks(startRunnable);
                    }
                }

                @Override
                public void disConnect() {
                    if (otdrTestCallBack != null) {
                        otdrTestCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    otdrTestCallBack.onFail(2,"蓝牙写入指令失败");
                }
            },true);
            // With testTime still -1 the default 190 s gives a 200000 ms timeout; a preset of 30 s
            // gives 40000 ms.
            if (testTime == -1) {
                testTime = 190;
            }
            handler.postDelayed(timeoutRunable, (testTime + 10) * 1000);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * Uses the same frame loop as getDeviceFileSor; FailReply frames become failure type 5, and
     * timeRunable joins the frames 2 s after the last chunk.
     */
    private void getOtdrResult() {
        interfaceIndex = 3;
        tempData.clear();
        ByteManager2.getByteManager().clearData();
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            BluetoothEngine.getBluetoothEngine().sendData(new OTDRCommands("otdr get data"), new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    handler.removeCallbacks(timeRunable);
                    ByteManager2.getByteManager().putData(data);
                    while (true) {
                        BlueReplyBase reply = ByteManager2.getByteManager().paseData();
                        if (reply == null) {
                            break;
                        }
                        if (reply instanceof GetOtdrResultRawDataReply) {
                            GetOtdrResultRawDataReply singleOtdrData = (GetOtdrResultRawDataReply) reply;
                            if (otdrTestCallBack != null) {
                                otdrTestCallBack.onFileProgress((singleOtdrData.index + 1) * 100 / singleOtdrData.total);
                            }
                            tempData.add(singleOtdrData.data);

                        } else if (reply instanceof FailReply) {
                            FailReply failReply = (FailReply) reply;
                            otdrTestCallBack.onFail(5,failReply.msg);
                        }
                    }
                    handler.postDelayed(timeRunable, 2000);
                }

                @Override
                public void disConnect() {
                    if (otdrTestCallBack != null) {
                        otdrTestCallBack.bluetoothDisconnect();
                    }
                }

                @Override
                public void onWriteFailed() {
                    otdrTestCallBack.onFail(2,"蓝牙写入指令失败");
                }
            },true);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
        // The 30-second timeout is cancelled by the first chunk; after that only the 2-second
        // quiet gap decides when the result is delivered.
        handler.postDelayed(timeoutRunable, 30000);
    }

    /**
     * Returns the list filled by the most recent parseResultData.
     */
    public List<Float> getRawDataList() {
        return rawDataList;
    }


    /**
     * Joins the frames in arrival order and then clears the list. Unlike sorRunnable it delivers
     * even when nothing arrived, as a zero-length array.
     */
    Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if (otdrTestCallBack != null) {
                int len = 0;
                for (int i = 0; i < tempData.size(); i++) {
                    len += tempData.get(i).length;
                }
                byte[] data = new byte[len];
                int index = 0;
                for (byte[] values : tempData) {
                    for (int i = 0; i < values.length; i++) {
                        data[index] = values[i];
                        index++;
                    }
                }
                otdrTestCallBack.onResult(data);
                tempData.clear();
            }



        }
    };
    private void parseResultData(GetOtdrCalulationResultDataReply calResults, GetOtdrResultRawDataReply reply) {
        dataList.clear();
        eventArray = new ArrayList<>();
        rawDataList = new ArrayList<>();
        List<Float> xList = new ArrayList();
        List<Float> yList = new ArrayList();
        for (int i = 0; i < reply.events.length; i++) {
            float x = i;
            // The try covers one sample, so a failing conversion drops only that point.
            try {

                x = OTDRUtil.getDSP(299792485L, (long) calResults.Index_N, (long) calResults.Sample_freaq) * x;
                // Masking with 0xffff reads the sample as unsigned 16-bit, so -1 becomes 65535
                // before conversion.
                float y = OTDRUtil.getValue(reply.events[i] & 0xffff);
                rawDataList.add(y);
                xList.add(x);
                yList.add(y);
                ChartData data = new ChartData(x, y);
                dataList.add(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List<ChartEvent> events = new ArrayList<>();
        // Only event types 83, 70 and 69 produce events; for 70 the label is "0" when Reflect_Type
        // is 1 and "1" otherwise, and other types are skipped.
        for (int i = 0; i < calResults.Valid_Num; i++) {
            String eventType = "";
            if (calResults.Event_type[i] == 83) {
                eventType = "S";
            } else if (calResults.Event_type[i] == 70) {
                eventType = calResults.Reflect_Type[i] == 1 ? "0" : "1";
            } else if (calResults.Event_type[i] == 69) {
                eventType = "E";
            }

            if (calResults.Event_type[i] == 70 || calResults.Event_type[i] == 69 || calResults.Event_type[i] == 83) {
                float dis = calResults.Event_Array[i] * OTDRUtil.getDSP(299792485L, (long) calResults.Index_N, (long) calResults.Sample_freaq);
                dis = dis - 0F;
                Float[] points = new Float[2];
                points[0] = (float) calResults.Event_Array[i];
                points[1] = 0F;
                eventArray.add(points);
                float loss = calResults.Event_Loss[i];
                float lossAll = calResults.Total_Loss[i];

                // Float.toString uses exponent form below 0.001 or from 10^7 up, so a loss of
                // 0.0005 prints as "5.0E-4" and is shown as 0.
                if (String.valueOf(loss).contains("E")) {
                    loss = 0f;
                }
                if (String.valueOf(lossAll).contains("E")) {
                    lossAll = 0f;
                }
                String lossTemp = "--";
                // Only the entry at Valid_Num - 1 shows total loss, and the others show "--"; if
                // that entry's type is skipped, no event shows a total.
                if (i == calResults.Valid_Num - 1) {
                    lossTemp = StringUtils.formatFloat(lossAll);
                }
                events.add(new ChartEvent(events.size() + 1, eventType, StringUtils.formatFloat(dis), StringUtils.formatFloat(loss), StringUtils.formatFloat(calResults.Event_Hight[i]), lossTemp));

            }

        }

        // For each point, the chart value at its sample index is looked up before the index is
        // scaled to a distance. An index outside dataList leaves the value at 0.
        for (Float[] points : eventArray) {
            int index = (int) points[0].floatValue();
            try {
                points[1] = dataList.get(index).y;
            } catch (Exception e) {
                e.printStackTrace();
            }
            points[0] = points[0] - 0;
            points[0] = OTDRUtil.getDSP(299792485L, (long) calResults.Index_N, (long) calResults.Sample_freaq) * points[0];
        }


        // The result object is built on the handler thread, after all lists are filled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OTDRTestResult result = new OTDRTestResult();
                result.chartDataList = dataList;
                result.evenDataList = events;
                result.eventArray = eventArray;
                if (otdrTestCallBack != null) {
                }
            }
        });
    }


    /**
     * Reported to by getDeviceInfo, doGetDeviceInfo and timeoutRunable while interfaceIndex is 1.
     */
    public interface GetDeviceInfoCallBack {

        void onResult(DeviceInfo deviceInfo);

        void onFail(String errorCode);
        void bluetoothDisconnect();
    }


    /**
     * Runs on the Timer thread once per poll: it registers a new listener and then requests a
     * reading, so each reading goes to the listener registered last. Any reading cancels the power
     * timeout.
     */
    private void getPower() {
        CWDMOperation.getInstance().setPowerValueListener(new CWDMOperation.GetPowerValueListener() {
            @Override
            public void getPowerValue(List<Float> data, float temperature, float battery) {
                handler.removeCallbacks(timeoutRunable);
                List<OpticalPower> opticalPowers = new ArrayList<>();
                try {
                    for (int i = 0; i < data.size(); i++) {
                        OpticalPower opticalPower = new OpticalPower();
                        opticalPower.waveLength = waveLengthArray[i];
                        opticalPower.opticalPower = String.valueOf(data.get(i));
                        opticalPowers.add(opticalPower);
                    }
                    if (getPowerCallBack != null) {
                        getPowerCallBack.onResult(opticalPowers);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail() {
                if (getPowerCallBack != null) {
                    getPowerCallBack.onFail();
                }
            }

            @Override
            public void bluetoothDisconnect() {
                if (getPowerCallBack != null) {
                    getPowerCallBack.bluetoothDisconnect();
                }
            }
        });
        CWDMOperation.getInstance().getPowerValue();

    }


    private GetPowerCallBack getPowerCallBack;

    /**
     * Set this before startGetPower; while it is null, readings, failures and disconnects are
     * dropped.
     */
    public void setGetPowerCallBack(GetPowerCallBack getPowerCallBack) {
        this.getPowerCallBack = getPowerCallBack;
    }
}
