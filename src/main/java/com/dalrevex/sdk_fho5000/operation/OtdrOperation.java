/*
 * Runs OTDR-style tests and an attenuation read on a device reached through ServiceEngine. Each
 * public request method sends one SwitchModeSignal and arms a timeout message, and replies come
 * back to the registered handler as typed message objects. Raw curve replies are turned into
 * points on a worker thread and gathered in chartList under chartLock. Calculation replies build
 * the event table and then trim and re-space that same chartList so the curve starts at the first
 * event. Results, check failures and timeouts go to whichever listeners are set, on the handler's
 * thread. After close() timeoutHandler is null, so the request methods must not be called again.
 */
package com.dalrevex.sdk_fho5000.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk_fho5000.pojo.otdr.ODTRChartDTO;
import com.dalrevex.sdk_fho5000.pojo.otdr.OTDRTableDTO;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.replys.blue.FailReply;
import com.dalrevex.sdk_fho5000.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrCalulationResultDataReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrResultRawDataReply;
import com.dalrevex.sdk_fho5000.service.replys.otdr.SetOtdrOnOffReply;
import com.dalrevex.sdk_fho5000.service.signal.blue.SwitchModeSignal;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.OTDRUtil;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OtdrOperation extends BaseOperation {

    /**
     * Curve points gathered from raw-data replies. It is replaced when a test starts, appended to
     * by worker threads, and reassigned to a trimmed view by the table step, so those writes go
     * through chartLock.
     */
    private List<ODTRChartDTO> chartList = new ArrayList<>();
    private final Object chartLock = new Object();
    /**
     * Shared message code for every request's timeout; any successful reply removes all pending
     * messages with this code, whichever request armed them.
     */
    private static final int TIMEOUTHANDLER = -99;
    private OTDRListener otdrListener;
    private OTDRResultListener otdrResultListener;
    private OTDRChartListener otdrChartListener;
    private AttenuationListener attenuationListener;
    private LinkTypeListener linkTypeListener;
    /**
     * Table rows built from the latest calculation reply; the list is replaced, not appended to,
     * on each reply.
     */
    private ArrayList<OTDRTableDTO> events = new ArrayList<>();

    /**
     * Registered with ServiceEngine in the constructor and dispatches on the type of msg.obj. It
     * is built with no Looper argument, so it runs on the Looper of the thread that creates this
     * object.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj instanceof SetOtdrOnOffReply) {
                ToastUtil.getInstance().toastShowS("开始测试");
                synchronized (chartLock) {
                    // A fresh list drops the previous curve so points from the new run are not
                    // appended to old ones.
                    chartList = new ArrayList<>();
                }
            } else if (msg.obj instanceof FailReply) {//接收异常回调
                // A CRC check failure cancels the pending timeout and is reported to the listeners;
                // other failures leave the timeout running so it reports them.
                String fm = ((FailReply) msg.obj).msg;

                if (fm.contains("CRC数据校验失败")) {
                    timeoutHandler.removeMessages(TIMEOUTHANDLER);
                    if (otdrListener != null) otdrListener.resultCheckFail();
                    if (linkTypeListener != null) linkTypeListener.resultCheckFail();
                    if (otdrResultListener != null) otdrResultListener.resultCheckFail();
                    if (otdrChartListener != null) otdrChartListener.resultCheckFail();

                }
            } else if (msg.obj instanceof GetOtdrResultRawDataReply) {
                // The curve arrived, so the pending timeout is cancelled before the slower
                // conversion starts.
                timeoutHandler.removeMessages(TIMEOUTHANDLER);
                LogcatUtil.e("曲线数据成功回调");
                GetOtdrResultRawDataReply reply = (GetOtdrResultRawDataReply) msg.obj;
                // Conversion runs off the handler thread; the result comes back through
                // handler.post so listeners are called on the handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The same point objects go into both this list and chartList, so a later
                        // table step that calls setX on chartList also changes points the chart
                        // listener already holds.
                        List<ODTRChartDTO> data = new ArrayList<>();

                        List<Float> xDatas = new ArrayList<>();
                        List<Float> yDatas = new ArrayList<>();

                        for (int i = 0; i < reply.events.length; i++) {
                            float xData = i;
                            try {
                                // x is the sample index times the fixed per-sample spacing from
                                // OTDRUtil.getDSP, for example sample 3 maps to 3 times that
                                // spacing.
                                xData = i * OTDRUtil.getDSP(299792485L, 14685L, 400L);
                                // The mask keeps the low 16 bits as a non-negative int, so a raw
                                // value of -1 becomes 65535 before conversion.
                                float yData = OTDRUtil.getValue(reply.events[i] & 0xffff);
                                xDatas.add(xData);
                                yDatas.add(yData);
                                ODTRChartDTO d = new ODTRChartDTO(xData, yData);
                                // Keeps the unconverted 16-bit sample next to the converted value.
                                d.setY_r(reply.events[i] & 0xffff);
                                data.add(d);

                                synchronized (chartLock) {
                                    chartList.add(d);
                                }
                            } catch (Exception e) {
                                // A sample that throws is skipped and the loop goes on, so the
                                // list can be shorter than reply.events.
                                e.printStackTrace();
                            }

                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With no chart listener the curve is not delivered; retryTest
                                // instead sends an OTDT request with a 5 s timeout.
                                if (otdrChartListener != null)
                                    otdrChartListener.testResult(data);
                                else {
                                    retryTest();
                                }
                            }
                        });
                    }
                }).start();

            } else if (msg.obj instanceof GetOtdrCalulationResultDataReply) {
                timeoutHandler.removeMessages(TIMEOUTHANDLER);
                LogcatUtil.e("表格数据回调");
                GetOtdrCalulationResultDataReply reply = (GetOtdrCalulationResultDataReply) msg.obj;

                LogcatUtil.d("校验成功");
                // With a result listener set, the reply is handed over as is, and no table is
                // built and no curve trimming happens.
                if (otdrResultListener != null) {
                    otdrResultListener.testReslut(reply);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            events = new ArrayList<>();
                            String eventName;
                            float firstEventDistance = 0.0f;
                            int cutIndex = 0;
                            // Only the first Valid_Num entries of the reply arrays are read.
                            for (int i = 0; i < reply.Valid_Num; i++) {

                                if (reply.Event_type[i] == 83)// S start
                                {
                                    eventName = "开始";
                                } else if (reply.Event_type[i] == 70)//F faults
                                {
                                    eventName = "事件点";
                                } else if (reply.Event_type[i] == 69)//E end
                                {
                                    eventName = "结束";
                                } else {
                                    eventName = "";
                                }

                                // Only fault and end entries become rows; start entries are
                                // skipped, so the first fault or end entry is renamed as the start
                                // below.
                                if (reply.Event_type[i] == 70 || reply.Event_type[i] == 69)//F faults
                                {
                                    // Event_Array holds a sample index, and the same spacing as
                                    // the curve puts events on the curve's distance scale.
                                    float distance = reply.Event_Array[i] * OTDRUtil.getDSP(299792485L, 14685L, 400L);

                                    // The first kept event becomes the origin: its distance is
                                    // zero, it is named as the start, and its sample index cutIndex
                                    // marks where the curve is cut.
                                    if (events.size() == 0) {
                                        firstEventDistance = distance;
                                        cutIndex = reply.Event_Array[i];
                                        eventName = "开始";
                                        distance = 0;
                                    } else {
                                        // For example, a first event at 50 and a later one at 1250
                                        // give 0 and 1200.
                                        distance = distance - firstEventDistance;//第一个事件的位置就是开始值
                                    }

                                    float eventLoss = reply.Event_Loss[i];
                                    float totalLoss = reply.Total_Loss[i];

                                    // A float's string form uses exponent notation for very small
                                    // or very large magnitudes, for example 0.0005 prints as
                                    // 5.0E-4, and such losses are shown as 0.
                                    if (String.valueOf(eventLoss).contains("E")) eventLoss = 0;
                                    if (String.valueOf(totalLoss).contains("E")) totalLoss = 0;
                                    // The row number is 1-based because the size is read before
                                    // the add.
                                    events.add(new OTDRTableDTO(String.valueOf((events.size() + 1))
                                            , eventName, String.valueOf(distance), String.valueOf(eventLoss)
                                            , String.valueOf(reply.Event_Hight[i]), String.valueOf(totalLoss)));
                                }
                            }
                            // With no events cutIndex stays 0, but the curve is cleared first so no
                            // stale curve is reported.
                            synchronized (chartLock) {
                            if (events.size() == 0) {
                                chartList.clear();
                            }
                            // Keeps the first event's sample index before cutIndex may be changed
                            // below.
                            int firstEventIndex = cutIndex;
                            if (chartList.size() > cutIndex) {
                                // A cut at 100 or later is moved back to 75, so samples before the
                                // first event stay visible with negative distances; for example,
                                // with the first event at 300, the first kept sample gets x = (0 +
                                // 75 - 300) * spacing = -225 * spacing.
                                if (cutIndex >= 100) {
                                    cutIndex = 75;
                                }
                                // subList is a view backed by the old list, and chartList now
                                // points at that view.
                                List<ODTRChartDTO> cData = chartList.subList(cutIndex, chartList.size());
                                chartList = cData;

                            } else {
                                // If the curve is no longer than cutIndex there is nothing after
                                // the cut, so it is emptied.
                                chartList.clear();
                            }

                            // Re-spacing from the first event's sample puts that sample at distance
                            // zero, matching the event distances above.
                            for (int i = 0; i < chartList.size(); i++) {
                                // For example, with cutIndex and firstEventIndex both 10, element
                                // 0 gets x 0 and element 5 gets 5 times the spacing.
                                chartList.get(i).setX((i + cutIndex - firstEventIndex) * OTDRUtil.getDSP(299792485L, 14685L, 400L));
                            }
                            }


                            // Listeners are called back on the handler's thread, not on this
                            // worker.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (otdrListener != null) {
                                        otdrListener.testResultInfo(chartList);
                                    }
                                    if (linkTypeListener != null) {
                                        double maxLen = 0;
                                        double maxloss = 0;
                                        if (events.size() > 0) {
                                            maxLen = Double.valueOf(events.get(events.size() - 1).getDistance());
                                            maxloss = Double.valueOf(events.get(events.size() - 1).gettLoss());
                                        }
                                    }
                                }
                            });

                        }
                    }).start();
                }
            } else if (msg.obj instanceof SwitchModeReply) {
                // This branch and the link-type branch below are checked separately, so one reply
                // can reach both listeners.
                if (attenuationListener != null) {
                    timeoutHandler.removeMessages(TIMEOUTHANDLER);
                    // Line breaks are stripped first so the text after DATA: carries no trailing
                    // newline.
                    String reply = ((SwitchModeReply) msg.obj).dataStr.replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
                    if (reply.contains("DATA:")) {
                        // The limit of -1 keeps trailing empty parts, so a reply ending in DATA:
                        // gives result[1] as an empty string instead of an index error.
                        String[] result = reply.split("DATA:", -1);

                        if (attenuationListener != null)
                            attenuationListener.result(result[1]);
                    } else {
                        // A reply without DATA: is reported to the attenuation listener as a
                        // timeout.
                        if (attenuationListener != null)
                            attenuationListener.requestTimeOut();
                    }
                }
                // The end-state reply: DATA holds the type, the distance (m) and the link loss (dB).
                if (linkTypeListener != null && ((SwitchModeReply) msg.obj).dataStr.contains("DATA:")) {
                    timeoutHandler.removeMessages(TIMEOUTHANDLER);
                    try {
                        // Fields are split on single spaces after trimming; for example, "DATA: 2
                        // 1500.5 3.2" gives type 2, distance 1500.5 and loss 3.2, while a double
                        // space gives an empty field that fails to parse.
                        String[] data = ((SwitchModeReply) msg.obj).dataStr.split("DATA:")[1].trim().split(" ");
                        linkTypeListener.linkType(Integer.parseInt(data[0]), Double.parseDouble(data[1]), Double.parseDouble(data[2]));
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registers the handler so ServiceEngine replies reach this instance; close() unregisters it.
     */
    public OtdrOperation() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    //测试曲线图
    public void getOtdrChart() {
        // Each request sends one mode signal and arms a timeout whose length depends on the
        // request: 15 s here.
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("SEC", 0));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 15000);
    }

    //重新设置测试
    private void retryTest() {
        // Guards against a retry after close() has set timeoutHandler to null.
        if (timeoutHandler == null) return;
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("OTDT", 1));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 5000);
    }

    @Override
    public void close() {
        super.close();
        linkTypeListener = null;
        otdrListener = null;
        otdrChartListener = null;
        otdrResultListener = null;
        // Pending replies and timeouts are dropped before timeoutHandler is set to null.
        handler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler = null;
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    //测试链路类型
    public void getLinkType() {
        // The link-type request gets the longest timeout, 60 s.
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("OTDR", 1));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 60000);
    }

//测试并得到OTDR 数据
    public void getOTDR() {
        // Full OTDR test with a 40 s timeout.
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("OTDF", 1));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 40000);
    }

    //得到OTDR 曲线数据
    public void getOTDRChartAgain() {
        // Re-requests only the curve, with a 15 s timeout.
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("OTDS", 1));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 15000);
    }

    public void getAttenuation() {
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("ATT", 1));
        // The attenuation read has the shortest timeout, 3 s.
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 3000);
    }

    /**
     * A separate handler for timeout messages, so removing them never touches reply messages.
     * Returning true marks each message as handled.
     */
    Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TIMEOUTHANDLER:
                    LogcatUtil.d("蓝牙请求超时");
                    // Only one listener is told of a timeout, in this order of priority, and all but
                    // the attenuation listener are then dropped so they will not get later results.
                    if (otdrListener != null) {
                        otdrListener.requestTimeOut();
                        otdrListener = null;
                    } else if (linkTypeListener != null) {
                        linkTypeListener.requestTimeOut();
                        linkTypeListener = null;
                    } else if (otdrChartListener != null) {
                        otdrChartListener.requestTimeOut();
                        otdrChartListener = null;
                    } else if (otdrResultListener != null) {
                        otdrResultListener.requestTimeOut();
                        otdrResultListener = null;
                    } else if (attenuationListener != null) {
                        attenuationListener.requestTimeOut();
                    }

                    break;
            }
            return true;
        }
    });

    public void setAttenuationListener(AttenuationListener attenuationListener) {
        this.attenuationListener = attenuationListener;
    }

    public void setLinkTypeListener(LinkTypeListener linkTypeListener) {
        this.linkTypeListener = linkTypeListener;
    }

    public void setOTDRListener(OTDRListener otdrListener) {
        this.otdrListener = otdrListener;
    }

    public void setOTDRChartListener(OTDRChartListener otdrChartListener) {
        this.otdrChartListener = otdrChartListener;
    }

    public void setOTDRResultListener(OTDRResultListener otdrResultListener) {
        this.otdrResultListener = otdrResultListener;
    }

    public interface AttenuationListener {
        void requestTimeOut();

        void result(String attenuation);
    }

    public interface LinkTypeListener {
        void requestTimeOut();

        void resultCheckFail();

        void linkType(int type, double maxLen, double maxLoss);
    }

    public interface OTDRChartListener {
        void requestTimeOut();

        void resultCheckFail();

        void testResult(List<ODTRChartDTO> chartList);
    }

    public interface OTDRListener {
        void requestTimeOut();

        void resultCheckFail();

        void testResultInfo(List<ODTRChartDTO> chartList);
    }

    public interface OTDRResultListener {
        void requestTimeOut();

        void resultCheckFail();

        void testReslut(GetOtdrCalulationResultDataReply bean);
    }
}
