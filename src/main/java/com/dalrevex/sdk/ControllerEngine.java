/*
 * Controls an optical test device over Bluetooth by sending text commands through the
 * BluetoothEngine singleton and routing each reply to a callback the caller supplied. Each public
 * entry point stores its callback in a single field, sets interfaceIndex and posts the shared
 * timeoutRunable on one Handler. The per-command result handlers cancel that timeout and then
 * either answer at once or gather chunks in tempData or stringBuffer. When no packet has arrived
 * for a short quiet period, the gathered data is delivered. An OTDR test is a chain: optionally
 * query the version to learn deviceFlag, send "otdr set reg", then "otdr start", and on a "finish"
 * reply send "otdr get data". Power readings are polled from CWDMOperation once a second on a
 * Timer.
 */
package com.dalrevex.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.bluetooth.ByteManager2;
import com.dalrevex.sdk.command.CWDMCommands;
import com.dalrevex.sdk.command.OTDRCommands;
import com.dalrevex.sdk.operation.cwdm.CWDMOperation;
import com.dalrevex.sdk.service.replys.blue.BlueReplyBase;
import com.dalrevex.sdk.service.replys.blue.FailReply;
import com.dalrevex.sdk.service.replys.otdr.GetOtdrCalulationResultDataReply;
import com.dalrevex.sdk.service.replys.otdr.GetOtdrResultRawDataReply;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.OTDRUtil;
import com.dalrevex.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Used as a lazily created singleton, so all callers share one Handler, one slot per callback
 * type, one interfaceIndex and one chunk buffer; starting a new operation replaces the state of
 * the previous one.
 */
public class ControllerEngine {
    private static ControllerEngine controllerEngine;

    /**
     * The first call creates the instance, and with it the Handler field, on the calling thread;
     * later calls return that same object.
     */
    public static ControllerEngine getInstance() {
        if (controllerEngine == null) {
            controllerEngine = new ControllerEngine();
        }
        return controllerEngine;
    }

    /**
     * Picks which callback timeoutRunable reports to: 1 device info, 2 power, 3 OTDR test, 4 file
     * list, 5 sor file. It stays 0 until the first entry point sets it, and at 0 a timeout does
     * nothing.
     */
    private int interfaceIndex = 0;


    private GetDeviceInfoCallBack getDeviceInfoCallBack;

    /**
     * The 2000 ms timeout is armed only when connected, because doGetDeviceInfo already reports a
     * disconnect otherwise. A reply removes the timeout inside the result handler.
     */
    public void getDeviceInfo(GetDeviceInfoCallBack getDeviceInfoCallBack) {
        this.getDeviceInfoCallBack = getDeviceInfoCallBack;
        interfaceIndex = 1;
        doGetDeviceInfo();
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            handler.postDelayed(timeoutRunable, 2000);
        }

    }

    public class DeviceInfo {
        public String deviceType;
        /**
         * Receives the whole version reply with newlines removed.
         */
        public String softwareVersion;
    }

    /**
     * Device kind taken from the version reply: -1 not yet asked, 0 no usable answer, 1 to 4 from
     * the substring that matched, -99 device busy. otdrAutoTest refuses to test at 0 or 1,
     * re-queries at -1 and resets -99 to -1.
     */
    private int deviceFlag = -1;

    /**
     * Makes the next otdrAutoTest send the version query again before testing.
     */
    public void clearModel() {
        deviceFlag = -1;
    }

    /**
     * Sends the version command and classifies the reply into deviceFlag. otdrAutoTest also calls
     * this, so the reply then goes to whatever getDeviceInfoCallBack was stored last, or to no
     * callback at all.
     */
    private void doGetDeviceInfo() {
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            CWDMCommands cwdmCommands = new CWDMCommands("otdr version");
            BluetoothEngine.getBluetoothEngine().sendData(cwdmCommands, new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    LogcatUtil.e(">>>>>>" + new String(data));
                    handler.removeCallbacks(timeoutRunable);
                    String returnData = new String(data);
                    // Only line feeds are stripped before matching, so a trailing carriage return
                    // stays in the text handed to the caller.
                    if (returnData.contains("\n")) {
                        returnData = returnData.replace("\n", "");
                    }
                    if (returnData != null) {
                        // The checks run in order and the first match wins, so a reply containing
                        // both "1000" and "8000" gets flag 4. A reply that matches none of them
                        // leaves deviceFlag unchanged.
                        if (returnData.contains("CWDM")) {
                            deviceFlag = 1;
                        } else if (returnData.contains("FHO3000")) {
                            deviceFlag = 2;
                        } else if (returnData.contains("1000")) {
                            deviceFlag = 4;
                        } else if (returnData.contains("8000")) {
                            deviceFlag = 3;
                        } else if (returnData.contains("start wrong")) {
                            // Busy reply; otdrAutoTest turns this flag into failure code 4 and
                            // then resets it to -1.
                            deviceFlag = -99;
                            if (getDeviceInfoCallBack != null) {
                                getDeviceInfoCallBack.onFail("设备正处于测试中，请测试完成后再试");
                            }
                        }
                        // Every reply except the busy one is delivered, including replies that
                        // matched no known device kind.
                        if (!returnData.contains("start wrong") && getDeviceInfoCallBack != null) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.softwareVersion = returnData;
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

    /**
     * A single timeout shared by every operation. The branch is chosen by interfaceIndex at the
     * moment it fires, so a timeout posted by one call reports to whichever operation started
     * last. Result handlers cancel it with removeCallbacks.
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
                    otdrTestCallBack.onFail(1, "设备响应超时");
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
     * Polling timer for power readings. startGetPower replaces it and stopGetPower cancels it.
     */
    private Timer timer;

    private GetPowerCallBack getPowerCallBack;

    /**
     * Receives one list per power reading, which holds a wavelength label and a power string for
     * each value reported.
     */
    public interface GetPowerCallBack {
        void onResult(List<OpticalPower> opticalPowerList);

        void onFail();

        void bluetoothDisconnect();
    }

    public class OpticalPower {
        public String waveLength;
        public String opticalPower;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first calls getInstance. All timeouts, quiet-period deliveries and the countdown run on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * Calls getPower at once and then every 1000 ms on the Timer's own thread. The previous timer
     * is cancelled first so that two polling loops never run together. The 2000 ms timeout is
     * posted only once and is removed by the first reading, so later readings have no timeout.
     */
    public void startGetPower() {
        interfaceIndex = 2;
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
        handler.postDelayed(timeoutRunable, 2000);
    }

    /**
     * Stops polling and drops a pending power timeout. The timer field keeps the cancelled Timer
     * until the next start replaces it.
     */
    public void stopGetPower() {
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(timeoutRunable);
    }


    private GetFileCallBack getFileCallBack;

    /**
     * onResult receives the file names parsed out of the text reply to "otdr get file".
     */
    public interface GetFileCallBack {
        void onResult(List<String> fileName);

        void onFail();

        void bluetoothDisconnect();
    }


    private OTDRTestCallBack otdrTestCallBack;

    /**
     * Failure codes used here: 1 no reply in time, 2 Bluetooth write failed, 3 deviceFlag 0 or 1,
     * 4 device busy ("wrong" reply or flag -99), 5 FailReply from the data transfer, 6 "no sd"
     * reply. onResult receives the joined raw bytes of the result transfer.
     */
    public interface OTDRTestCallBack {
        void onFail(int code, String msg);

        void onFileProgress(int progress);

        void onTestStart();

        void onResult(byte[] fileArray);

        void bluetoothDisconnect();
    }

    /**
     * Holds the plotted trace, the event table rows and the event marker points built by
     * parseResultData.
     */
    public class OTDRTestResult {
        public List<ChartData> chartDataList;
        public List<ChartEvent> evenDataList;
        public List<Float[]> eventArray;
    }

    /**
     * Trace points; parseResultData clears this list and refills it in place.
     */
    private List<ChartData> dataList = new ArrayList<>();

    /**
     * One trace point: x is the distance computed from the sample position and y is the converted
     * sample value.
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
     * parseResultData replaces this with a new list, so a list fetched earlier through
     * getRawDataList keeps the previous trace.
     */
    private List<Float> rawDataList = new ArrayList<>();

    /**
     * Event markers as {x, y} pairs. x starts as a sample position and is converted to a distance,
     * and y is the trace value at that sample.
     */
    List<Float[]> eventArray = new ArrayList<>();

    /**
     * Returns the live list rather than a copy.
     */
    public List<Float> getRawDataList() {
        return rawDataList;
    }

    /**
     * index is the 1-based position among the events that were kept, so event types that are
     * skipped leave no gaps in the numbering.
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
     * Runs a test with fixed settings: wavelength 1310, distance 500000, pulse 50000 and time 30.
     * With time 30, startOtdr waits (30 + 10) * 1000 = 40000 ms for the start and finish replies.
     */
    public void otdrAutoTest(OTDRTestCallBack otdrTestCallBack) {
        this.otdrTestCallBack = otdrTestCallBack;
        interfaceIndex = 3;
        this.testTime = 30;
        if (!BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            otdrTestCallBack.bluetoothDisconnect();
            return;
        }
        // Device kind unknown: query the version and re-enter this method after 3000 ms. If no
        // reply has set a flag by then, the flag becomes 0 so that the retry fails with code 3
        // instead of querying again forever.
        if (deviceFlag == -1) {
            doGetDeviceInfo();
            //等待响应
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceFlag == -1) {
                        deviceFlag = 0;
                    }
                    otdrAutoTest(otdrTestCallBack);
                }
            }, 3000);
            return;
        }


        if (deviceFlag == 0 || deviceFlag == 1) {
            otdrTestCallBack.onFail(3, "该设备不支持此功能");
            return;
        } else if (deviceFlag == -99) {
            deviceFlag = -1;
            otdrTestCallBack.onFail(4, "设备正处于测试中，请测试完成后再试");
            return;
        }

        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            int wavelength = 1310;
            int distance = 500 * 1000;
            int pulseWith = 50 * 1000;
            int time = 30;
            int is = 4444;

            // Parameters are joined with single spaces, giving "0 1310 500000 50000 30 14685 3
            // 4444".
            OTDRCommands otdrCommands = new OTDRCommands("otdr set reg", "0 " + wavelength + " " + distance + " " + pulseWith + " " + time + " " + 14685 + " " + 3 + " " + is);
            BluetoothEngine.getBluetoothEngine().sendData(otdrCommands, new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    String resultData = new String(data);
                    // On "ok" the chain moves to startOtdr and on "wrong" it reports busy. Any
                    // other reply is ignored, apart from the timeout it has already removed.
                    if (resultData.contains("ok")) {
                        startOtdr();
                    } else if (resultData.contains("wrong")) {
                        handler.removeCallbacks(timeoutRunable);
                        otdrTestCallBack.onFail(4, "设备正处于测试中，请测试完成后再试");//上次测试还未完成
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
                    otdrTestCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
        // Posted after the send, so the set-reg reply has to arrive within 10 seconds or code 1 is
        // reported.
        handler.postDelayed(timeoutRunable, 10 * 1000);
    }

    /**
     * Same chain as otdrAutoTest, but with caller-chosen settings and without checking deviceFlag.
     * The command carries type, wavelength, distance, width, time, refraction, endLimit and model,
     * space-separated in that order.
     */
    public void otdrTest(int type, int wavelength, int distance, int width, int time, int refraction, int endLimit, String model, int spLoss, int connectorLoss, int ref, String totalLoss, OTDRTestCallBack otdrTestCallBack) {
        this.otdrTestCallBack = otdrTestCallBack;
        interfaceIndex = 3;

        // Sets the countdown in startOtdr; a value of -1 is later treated as 190 seconds.
        this.testTime = time;

        if (!BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            otdrTestCallBack.bluetoothDisconnect();
            return;
        }


        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            OTDRCommands otdrCommands = new OTDRCommands("otdr set reg", type + " " + wavelength + " " + distance + " " + width + " " + time + " " + refraction + " " + endLimit + " " + model);
            BluetoothEngine.getBluetoothEngine().sendData(otdrCommands, new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    String resultData = new String(data);
                    // Here the timeout is removed only for an "ok" or "wrong" reply, so any other
                    // reply leaves the 10 s timeout running.
                    if (resultData.contains("ok")) {
                        handler.removeCallbacks(timeoutRunable);
                        startOtdr();
                    } else if (resultData.contains("wrong")) {
                        handler.removeCallbacks(timeoutRunable);
                        otdrTestCallBack.onFail(4, "设备正处于测试中，请测试完成后再试");//上次测试还未完成
                    } else if (resultData.contains("")) {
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
                    otdrTestCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);
            handler.postDelayed(timeoutRunable, 10 * 1000);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
    }


    /**
     * 获取测试中的实时数据
     */
    public void otdrGetSecondResult() {
        // Sent without a result callback. It does not change interfaceIndex and does not arm a
        // timeout.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            OTDRCommands otdrCommands = new OTDRCommands("otdr get second data");
            BluetoothEngine.getBluetoothEngine().sendData(otdrCommands, true);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
    }

    public void otdrTestStop() {
        // Like otdrGetSecondResult, it is sent with no result callback and no timeout, and it
        // leaves the countdowns already posted for the test in place.
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            OTDRCommands otdrCommands = new OTDRCommands("otdr test stop");
            BluetoothEngine.getBluetoothEngine().sendData(otdrCommands, true);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
    }

    /**
     * 开始测试
     */
    private void startOtdr() {
        // Clearing first keeps chunks from an earlier transfer out of this test's result.
        tempData.clear();
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {

            OTDRCommands otdrCommands = new OTDRCommands("otdr start");
            // This one handler may see several replies for the same command, among them an
            // acknowledgement, a "start" reply, a busy or no-SD-card reply, and finally "finish".
            BluetoothEngine.getBluetoothEngine().sendData(otdrCommands, new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    LogcatUtil.e(">>>>>>" + new String(data));
                    final String resultData = new String(data);
                    // A bare acknowledgement is ignored before the timeout is removed, so it does
                    // not count as the start reply.
                    if (resultData.equals("ok\r\n")) {
                        return;
                    }
                    handler.removeCallbacks(timeoutRunable);
                    // "start" without "wrong" begins the countdown. startRunnable is removed
                    // before being posted again so that only one countdown runs.
                    if (resultData.contains("start") && !resultData.contains("wrong")) {
                        if (otdrTestCallBack != null) {
                            otdrTestCallBack.onTestStart();
                        }

                        //开启倒数计时
                        handler.removeCallbacks(startRunnable);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The countdown is posted after 200 ms for (testTime + 10)
                                // seconds, for example 30 gives 40 s and an unset -1 gives 200 s.
                                if(testTime == -1) {
                                    testTime = 190;
                                }
                                handler.postDelayed(startRunnable, (testTime + 10) * 1000);
                            }
                        }, 200);

                    }
                    if (resultData.contains("wrong")) {
                        if (otdrTestCallBack != null) {
                            otdrTestCallBack.onFail(4, "设备正处于测试中，请测试完成后再试");
                        }
                    }
                    if (resultData.contains("no sd")) {
                        if (otdrTestCallBack != null) {
                            otdrTestCallBack.onFail(6, "设备需要插入SD卡");
                        }
                    }
                    // "finish" requests the result data and cancels the countdown, so
                    // startRunnable does not report code 1.
                    if (resultData.contains("finish")) {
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
                    otdrTestCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);

            // This timeout covers the wait for the first reply other than the acknowledgement and
            // uses the same (testTime + 10) seconds as the countdown.
            if(testTime == -1) {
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
     * Fires if no "finish" reply arrives within testTime + 10 seconds after "start", and reports
     * code 1.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.onFail(1, "设备无响应");
            }
        }
    };

    /**
     * Requests the result bytes. Each packet restarts a 2000 ms quiet period, and when it ends
     * timeRunable joins the collected chunks and delivers them. The 30 s timeout only covers the
     * wait for the first packet.
     */
    private void getOtdrResult() {
        interfaceIndex = 3;

        // Both buffers are emptied so that a partial frame or chunk left by an earlier transfer
        // cannot be mixed into this one.
        tempData.clear();
        ByteManager2.getByteManager().clearData();


        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            OTDRCommands getOtdrResultCommand = new OTDRCommands("otdr get data");
            BluetoothEngine.getBluetoothEngine().sendData(getOtdrResultCommand, new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    handler.removeCallbacks(timeRunable);

                    // putData appends the packet. The loop then drains every complete reply that
                    // paseData can build, and null means more bytes are needed.
                    ByteManager2.getByteManager().putData(data);
                    BlueReplyBase replyBase;
                    while (true) {
                        replyBase = ByteManager2.getByteManager().paseData();
                        if (replyBase == null) {
                            break;
                        }
                        if (replyBase instanceof GetOtdrResultRawDataReply) {
                            final GetOtdrResultRawDataReply getOtdrResultRawDataReply = (GetOtdrResultRawDataReply) replyBase;

                            if (otdrTestCallBack != null) {
                                // The progress percentage uses integer math with a 0-based index,
                                // for example index 4 of total 10 gives 100 * 5 / 10 = 50, and
                                // index 0 of total 3 gives 33.
                                otdrTestCallBack.onFileProgress(100 * (getOtdrResultRawDataReply.index + 1) / getOtdrResultRawDataReply.total);
                            }

                            tempData.add(getOtdrResultRawDataReply.data);
                        } else if (replyBase instanceof FailReply) {
                            FailReply failReply = (FailReply) replyBase;
                            // A failure frame is reported with code 5, but the quiet timer is
                            // still posted below, so any chunks already collected are delivered as
                            // well.
                            otdrTestCallBack.onFail(5, failReply.msg);
                        }
                    }
                    // Posted again after every packet, so delivery happens only once 2 s pass
                    // without data.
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
                    otdrTestCallBack.onFail(2, "蓝牙写入指令失败");
                }
            }, true);
        } else {
            if (otdrTestCallBack != null) {
                otdrTestCallBack.bluetoothDisconnect();
            }
        }
        handler.postDelayed(timeoutRunable, 30 * 1000);
    }

    /**
     * Turns a calculation reply and a raw-data reply into trace points, event rows and marker
     * points. The x values come from the sample position multiplied by the distance step from
     * OTDRUtil.getDSP.
     */
    private void parseResultData(GetOtdrCalulationResultDataReply calulationResultDataReply, GetOtdrResultRawDataReply getOtdrResultRawDataReply) {
        dataList.clear();
        eventArray = new ArrayList<>();

        rawDataList = new ArrayList<>();

        List<Float> x_range = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();

        //x y点
        for (int i = 0; i < getOtdrResultRawDataReply.events.length; i++) {
            // If a sample fails it is logged and skipped, and the loop goes on with the next
            // sample.
            try {
                float x = i * OTDRUtil.getDSP(299792485L, calulationResultDataReply.Index_N, calulationResultDataReply.Sample_freaq);
                // Masking keeps the low 16 bits as an unsigned value, so a stored -1 becomes 65535
                // before conversion.
                float y = OTDRUtil.getValue(getOtdrResultRawDataReply.events[i] & 0xffff);

                rawDataList.add(y);
                x_range.add(x);
                yValues.add(y);
                ChartData data = new ChartData(x, y);
                dataList.add(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        final List<ChartEvent> events = new ArrayList<>();

        // Only the first Valid_Num entries are read. Types S and E are kept as they are, and type
        // F becomes "0" when Reflect_Type is 1 and "1" otherwise. Any other type produces no row.
        for (int i = 0; i < calulationResultDataReply.Valid_Num; i++) {
            String eventType = "";
            if (calulationResultDataReply.Event_type[i] == 'S') {
                eventType = "S";
            } else if (calulationResultDataReply.Event_type[i] == 'F') {
                if (calulationResultDataReply.Reflect_Type[i] == 1) {
                    eventType = "0";
                } else {
                    eventType = "1";
                }
            } else if (calulationResultDataReply.Event_type[i] == 'E') {
                eventType = "E";
            }

            if (calulationResultDataReply.Event_type[i] == 'F' || calulationResultDataReply.Event_type[i] == 'E' || calulationResultDataReply.Event_type[i] == 'S') {
                // The event distance is its sample position multiplied by the same step that is
                // used for the trace x values.
                float distanceFloat = calulationResultDataReply.Event_Array[i] * OTDRUtil.getDSP(299792485L, calulationResultDataReply.Index_N, calulationResultDataReply.Sample_freaq);

                float distanceFloat2 = 0.0F;
                if (i > 0) {
                    distanceFloat2 = distanceFloat - 0.0f;
                } else {
                    distanceFloat2 = distanceFloat - 0.0f;
                }

                Float[] dimen = new Float[]{(float) calulationResultDataReply.Event_Array[i], 0.0f};
                eventArray.add(dimen);
                String distance = StringUtils.formatFloat(distanceFloat2);
                float lossFloat = calulationResultDataReply.Event_Loss[i];
                float toatlLossFloat = calulationResultDataReply.Total_Loss[i];

                // Float's string form switches to scientific notation below 0.001 or from 10^7 up,
                // so for example 1.0E-4 is shown as a loss of 0.
                if (String.valueOf(lossFloat).contains("E")) {
                    lossFloat = 0.0f;
                }

                if (String.valueOf(toatlLossFloat).contains("E")) {
                    toatlLossFloat = 0.0f;
                }

                String totalLoss = "--";
                // Only the last valid entry shows the total loss, and the others show "--". If
                // that last entry has a skipped type, no row carries a total.
                if (i == calulationResultDataReply.Valid_Num - 1) {
                    totalLoss = StringUtils.formatFloat(toatlLossFloat);
                }
                String loss = StringUtils.formatFloat(lossFloat);
                String refLoss = StringUtils.formatFloat(calulationResultDataReply.Event_Hight[i]);
                // Numbering from events.size() + 1 keeps the row numbers consecutive even when
                // some entries are skipped.
                ChartEvent chartEvent = new ChartEvent(events.size() + 1, eventType, distance, loss, refLoss, totalLoss);
                events.add(chartEvent);
            }
        }

        final List<ChartEvent> finalEvents = events;
        for (Float[] ppp : eventArray) {
            // Uses the event's sample position to look up its trace point. An out-of-range index
            // is caught and leaves y at 0.
            int index = (int) ppp[0].floatValue();
            try {
                ppp[1] = dataList.get(index).y;
            } catch (Exception e) {
                e.printStackTrace();
            }
            ppp[0] = ppp[0] - 0.0F;
            // Converts the marker's x from a sample position to a distance after its y has been
            // read.
            ppp[0] = OTDRUtil.getDSP(299792485L, calulationResultDataReply.Index_N, calulationResultDataReply.Sample_freaq) * ppp[0];
        }
        // The result object is assembled on the Handler thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OTDRTestResult otdrTestResult = new OTDRTestResult();
                otdrTestResult.chartDataList = dataList;
                otdrTestResult.evenDataList = finalEvents;
                otdrTestResult.eventArray = eventArray;
            }
        });

    }

    Runnable fileRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 500 ms after the last packet; the joined text is split on commas and the entry
            // that is just "end" is dropped.
            final String data = stringBuffer.toString();
            // Example: "a.sor,b.sor,end" gives [a.sor, b.sor]. Only the "end" check trims, so kept
            // names keep their spaces, and an empty buffer gives a single empty name.
            String[] arr = data.split(",");
            List<String> fileArr = new ArrayList<>();
            for (String file : arr) {
                if (!file.trim().equals("end")) {
                    fileArr.add(file);
                }
            }
            if (getFileCallBack != null) {
                getFileCallBack.onResult(fileArr);
            }
        }
    };
    /**
     * getDeviceFile replaces this buffer for each request, and fileRunnable reads it.
     */
    StringBuffer stringBuffer = new StringBuffer();

    /**
     * A null cmd is sent as an empty argument. The 2000 ms timeout covers only the wait for the
     * first packet.
     */
    public void getDeviceFile(String cmd, GetFileCallBack getFileCallBack) {
        interfaceIndex = 4;
        this.getFileCallBack = getFileCallBack;
        if (cmd == null) {
            cmd = "";
        }
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            this.stringBuffer = new StringBuffer();
            OTDRCommands getOtdrFileCommand = new OTDRCommands("otdr get file", cmd);
            BluetoothEngine.getBluetoothEngine().sendData(getOtdrFileCommand, new BluetoothEngine.BluetoothResultCallBack() {
                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    // Each packet restarts a 500 ms quiet period, so the listing is parsed only
                    // after 500 ms without data.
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
            }, true);
            handler.postDelayed(timeoutRunable, 2000);
        } else {
            if (getFileCallBack != null) {
                getFileCallBack.bluetoothDisconnect();
            }
        }
    }

    private GetFileSorCallBack getFileSorCallBack;

    /**
     * Progress and bytes for a stored file transfer. onResult receives all received chunks joined
     * in arrival order.
     */
    public interface GetFileSorCallBack {
        void onFail(String msg);

        void onFileProgress(int progress);

        void onResult(byte[] fileArray);

        void bluetoothDisconnect();
    }

    /**
     * Runs 2000 ms after the last packet. With no chunks collected it returns without calling any
     * callback. Unlike timeRunable, it does not clear tempData afterwards.
     */
    Runnable sorRunnable = new Runnable() {
        @Override
        public void run() {
            if (getFileSorCallBack != null) {
                if (tempData.size() == 0) {
                    return;
                }
                int length = 0;
                //二维转一维
                for (int i = 0; i < tempData.size(); i++) {
                    length += tempData.get(i).length;
                }

                // Create a new byte array with the total length
                byte[] combinedArray = new byte[length];

                // Copy the elements from each smaller array into the combined array
                int index = 0;
                for (byte[] array : tempData) {
                    for (int i = 0; i < array.length; i++) {
                        combinedArray[index] = array[i];
                        index++;
                    }
                }

                getFileSorCallBack.onResult(combinedArray);
            }
        }
    };

    /**
     * Buffers are cleared and interfaceIndex is set before the null check, so a null name still
     * resets any transfer in progress and reports onFail without sending anything.
     */
    public void getDeviceFileSor(String clickData, GetFileSorCallBack getFileSorCallBack) {
        interfaceIndex = 5;
        tempData.clear();
        ByteManager2.getByteManager().clearData();
        this.getFileSorCallBack = getFileSorCallBack;
        if (clickData == null) {
            getFileSorCallBack.onFail("文件不能为空");
            return;
        }
        if (BluetoothEngine.getBluetoothEngine().getConnectStatus()) {
            OTDRCommands getOtdrFileCommand = new OTDRCommands("otdr get sor", clickData);
            BluetoothEngine.getBluetoothEngine().sendData(getOtdrFileCommand, new BluetoothEngine.BluetoothResultCallBack() {

                @Override
                public void onResult(BluetoothDevice device, byte[] data) {
                    handler.removeCallbacks(timeoutRunable);
                    handler.removeCallbacks(sorRunnable);
                    // The framing works as in getOtdrResult: append the packet, drain every
                    // complete reply, and count progress as 100 * (index + 1) / total.
                    ByteManager2.getByteManager().putData(data);
                    BlueReplyBase replyBase;
                    while (true) {
                        replyBase = ByteManager2.getByteManager().paseData();
                        if (replyBase == null) {
                            break;
                        }
                        if (replyBase instanceof GetOtdrResultRawDataReply) {
                            final GetOtdrResultRawDataReply getOtdrResultRawDataReply = (GetOtdrResultRawDataReply) replyBase;

                            if (getFileSorCallBack != null) {
                                getFileSorCallBack.onFileProgress(100 * (getOtdrResultRawDataReply.index + 1) / getOtdrResultRawDataReply.total);
                            }
                            tempData.add(getOtdrResultRawDataReply.data);

                        } else if (replyBase instanceof FailReply) {
                            FailReply failReply = (FailReply) replyBase;
                            getFileSorCallBack.onFail(failReply.msg);
                        }
                    }
                    // Restarted after every packet, so the joined file is delivered only once 2 s
                    // pass without data.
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
            }, true);
            // The 2000 ms timeout applies only until the first packet arrives.
            handler.postDelayed(timeoutRunable, 2000);
        } else {
            if (getFileSorCallBack != null) {
                getFileSorCallBack.bluetoothDisconnect();
            }
        }
    }


    /**
     * Chunk list shared by the OTDR result transfer and the sor transfer. Each transfer clears it
     * when it starts, so running both at once would mix their bytes.
     */
    List<byte[]> tempData = new ArrayList<>();

    // Joins the received chunks and hands the whole test result to the callback
    Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // Concatenates the chunks in arrival order, for example chunks of 3 and 5 bytes give
            // an 8-byte array. tempData is cleared only when a callback is present.
            if (otdrTestCallBack != null) {
                int length = 0;
                for (int i = 0; i < tempData.size(); i++) {
                    length += tempData.get(i).length;
                }

                byte[] combinedArray = new byte[length];

                int index = 0;
                for (byte[] array : tempData) {
                    for (int i = 0; i < array.length; i++) {
                        combinedArray[index] = array[i];
                        index++;
                    }
                }

                otdrTestCallBack.onResult(combinedArray);
                tempData.clear();
            }
        }
    };

    /**
     * Registers a new listener on CWDMOperation for every poll, replacing the previous one, and
     * then requests a reading.
     */
    private void getPower() {
        CWDMOperation.getInstance().setPowerValueListener(new CWDMOperation.GetPowerValueListener() {
            @Override
            public void getPowerValue(List<Float> valueList, float minOpticalPower, float maxOpticalPower) {
                // Each reading cancels the power timeout, so only a missing first reading can
                // produce the timeout failure.
                handler.removeCallbacks(timeoutRunable);
                List<OpticalPower> opticalPowerList = new ArrayList<>();
                try {
                    for (int i = 0; i < valueList.size(); i++) {
                        OpticalPower opticalPower = new OpticalPower();
                        // Values are matched to labels by position, so value i gets 1270 + 20 * i.
                        // If more than 18 values arrive, the array lookup throws, the exception is
                        // caught and that reading is not delivered.
                        opticalPower.waveLength = waveLengthArray[i];
                        opticalPower.opticalPower = String.valueOf(Float.valueOf(valueList.get(i)).floatValue());
                        opticalPowerList.add(opticalPower);
                    }
                    if (getPowerCallBack != null) {
                        getPowerCallBack.onResult(opticalPowerList);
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

    /**
     * startGetPower takes no callback, so this must be set first or readings and failures are
     * dropped.
     */
    public void setGetPowerCallBack(GetPowerCallBack getPowerCallBack) {
        this.getPowerCallBack = getPowerCallBack;
    }


    /**
     * Test duration in seconds used for the countdowns; -1 means unset and is treated as 190.
     */
    private int testTime = -1;
    /**
     * 18 labels from 1270 to 1610 in steps of 20, indexed by the position of each power value.
     */
    private final static String[] waveLengthArray = {"1270", "1290", "1310", "1330", "1350", "1370", "1390", "1410", "1430", "1450", "1470", "1490", "1510", "1530", "1550", "1570", "1590", "1610"};
}
