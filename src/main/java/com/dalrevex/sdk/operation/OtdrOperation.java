/*
 * Runs OTDR fiber tests over ServiceEngine and hands the results to listeners. Each public request
 * method sends a SwitchModeSignal with a mode string and queues a delayed timeout message on
 * timeoutHandler. The replies arrive on handler, which the constructor registers with the engine
 * and close() removes. A SetOtdrOnOffReply starts a fresh chartList. A raw-data reply converts
 * samples to chart points on a worker thread and appends them to chartList. A calculation reply
 * either goes straight to the result listener, or builds the event table, trims chartList to start
 * near the first event and reports it. chartList is shared across these threads and is only
 * changed under the instance lock.
 */
package com.dalrevex.sdk.operation;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.sdk.pojo.otdr.ODTRChartDTO;
import com.dalrevex.sdk.pojo.otdr.OTDRTableDTO;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.replys.blue.FailReply;
import com.dalrevex.sdk.service.replys.blue.SwitchModeReply;
import com.dalrevex.sdk.service.replys.otdr.GetOtdrCalulationResultDataReply;
import com.dalrevex.sdk.service.replys.otdr.GetOtdrResultRawDataReply;
import com.dalrevex.sdk.service.replys.otdr.SetOtdrOnOffReply;
import com.dalrevex.sdk.service.signal.blue.SwitchModeSignal;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.OTDRUtil;
import com.dalrevex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：OTDR
 */
public class OtdrOperation extends BaseOperation {

    /**
     * Message code for the general timeout that the link-type, peephole, chart and chart-again
     * requests share.
     */
    private final static int TIMEOUTHANDLER = -99;

    /**
     * A separate code for attenuation, so handler can tell whether an attenuation request is still
     * pending by checking hasMessages on this code.
     */
    private final static int ATTENUATION_TIMEOUT = -98;

    /**
     * OTDR图表数据监听
     */
    private OTDRChartListener otdrChartListener;

    /**
     * OTDR结果表格数据监听
     */
    private OTDRResultListener otdrResultListener;

    /**
     * 窥孔检测监听
     */
    private OTDRListener otdrListener;

    /**
     * 链路类型监听
     */
    private LinkTypeListener linkTypeListener;

    /**
     * 衰减监听
     */
    private AttenuationListener attenuationListener;

    /**
     * 画图数据
     */
    private List<ODTRChartDTO> chartList = new ArrayList<ODTRChartDTO>();

    /**
     * Event table rows from the latest calculation reply. The worker thread replaces this list,
     * and the main-thread callback reads it afterwards.
     */
    private ArrayList<OTDRTableDTO> events = new ArrayList<OTDRTableDTO>();


    public OtdrOperation() {
        // Without this registration no reply reaches handler. close() unregisters it.
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    /**
     * 进入OTDR测试界面
     */
    public void getOtdrChart() {
        // A raw-data, calculation or CRC-failure reply cancels this timeout. removeMessages drops
        // every queued copy, so repeated calls are all cancelled at once.
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("SEC", 0));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 15000);
    }

    /**
     * 测试失败后重新进入OTDR界面
     */
    private void retryTest() {
        // Only called from the raw-data path when no chart listener is set. It uses a shorter 5 s
        // timeout than the public requests.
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
        handler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        // Set to null only after its queue is cleared. The raw-data callback checks for null, so
        // it does not retry after close.
        timeoutHandler = null;
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    /**
     * 获取链路类型
     */
    public void getLinkType() {
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("OTDR", 1));
        // Link-type detection gets the longest timeout, 60 s.
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 60000);
    }

    /**
     * 窥孔检测
     */
    public void getOTDR() {
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("OTDF", 1));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 40000);

    }

    /**
     * 再次获取OTDR图形数据
     */
    public void getOTDRChartAgain() {
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("OTDS", 1));
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUTHANDLER, 15000);

    }


    /**
     * 获取衰减
     */
    public void getAttenuation() {
        ServiceEngine.getServiceEngine().sendDataToService(new SwitchModeSignal("ATT", 1));
        // The attenuation reply is accepted only while this 3 s message is still queued. A late
        // reply falls through to the other checks.
        timeoutHandler.sendEmptyMessageDelayed(ATTENUATION_TIMEOUT, 3000);
    }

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


    /**
     * 衰减监听
     */
    public interface AttenuationListener {
        void result(String attenuationS);

        /**
         * 蓝牙请求超时
         */
        void requestTimeOut();
    }

    /**
     * 链路类型监听
     */
    public interface LinkTypeListener {
        void linkType(int type, double length, double loss);

        /**
         * 蓝牙请求超时
         */
        void requestTimeOut();

        /**
         * 数据校验失败
         */
        void resultCheckFail();
    }

    /**
     * 窥孔检测测试过程监听
     */
    public interface OTDRListener {

        /**
         * 收到OTDR测试过程中OTDS返回的图表数据
         */
        void testResultInfo(List<ODTRChartDTO> chartData);

        /**
         * 蓝牙请求超时（几秒之类没数据）
         */
        void requestTimeOut();

        /**
         * 数据校验失败
         */
        void resultCheckFail();
    }

    /**
     * 收到OTDS返回的图表数据
     */
    public interface OTDRChartListener {
        void testResult(List<ODTRChartDTO> chartData);

        void requestTimeOut();

        void resultCheckFail();
    }

    public interface OTDRResultListener {
        void testReslut(GetOtdrCalulationResultDataReply otdrCalulationResult);

        void requestTimeOut();

        void resultCheckFail();
    }

    /**
     * Built with the no-Looper constructor, so it binds to the looper of the thread that creates
     * the operation. That thread must have a Looper.
     */
    Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The attenuation listener is not cleared here, so it stays set for later attenuation
            // requests.
            if (msg.what == ATTENUATION_TIMEOUT) {
                LogcatUtil.d("蓝牙请求超时");
                if (attenuationListener != null) {
                    attenuationListener.requestTimeOut();
                }
                return true;
            }
            if (msg.what == TIMEOUTHANDLER) {
                LogcatUtil.d("蓝牙请求超时");
                // Exactly one listener gets each general timeout, in the order peephole, link
                // type, chart, result, and it is then cleared. For example, with both otdrListener
                // and otdrChartListener set, the first timeout reaches otdrListener and a second
                // one reaches otdrChartListener.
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
                }
            }
            return true;
        }
    });

    /**
     * Dispatches on the runtime type of msg.obj. Each branch returns or sits in an else-if, so one
     * message triggers at most one branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A new list replaces the old one rather than clearing it. Points from an earlier run
            // are not mixed in, and a list already handed to a listener is left as it was.
            if (msg.obj instanceof SetOtdrOnOffReply) {
                ToastUtil.getInstance().toastShowS("开始测试");
                synchronized (OtdrOperation.this) {
                    chartList = new ArrayList<ODTRChartDTO>();
                }
                return;
            }
            // Attenuation replies are only handled while an attenuation listener is set and its
            // request is pending. Otherwise a SwitchModeReply falls through to the checks below.
            if (msg.obj instanceof SwitchModeReply && attenuationListener != null
                    && timeoutHandler.hasMessages(ATTENUATION_TIMEOUT)) {
                timeoutHandler.removeMessages(ATTENUATION_TIMEOUT);
                SwitchModeReply reply = (SwitchModeReply) msg.obj;
                // Line breaks are stripped first so they never reach the value. Example:
                // "X\r\nDATA:12.5\r\n" becomes "XDATA:12.5", which splits into ["X", "12.5"], and
                // result("12.5") is called.
                String s = reply.dataStr.replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
                if (s.contains("DATA:")) {
                    // Only the text between the first and second "DATA:" is passed on. A reply
                    // ending right at "DATA:" passes an empty string.
                    String[] split = s.split("DATA:", -1);
                    if (attenuationListener != null) {
                        attenuationListener.result(split[1]);
                    }
                } else {
                    // A reply without the "DATA:" marker is reported as a timeout, not as a
                    // result.
                    if (attenuationListener != null) {
                        attenuationListener.requestTimeOut();
                    }
                }
                return;
            }
            if (msg.obj instanceof FailReply) {
                FailReply otdrException = (FailReply) msg.obj;
                // A CRC failure cancels the timeout and goes to every listener that is set. Any
                // other FailReply leaves the timeout running so it reports the failure.
                if (otdrException.msg.contains("CRC数据校验失败")) {
                    timeoutHandler.removeMessages(TIMEOUTHANDLER);
                    if (otdrListener != null) {
                        otdrListener.resultCheckFail();
                    }
                    if (linkTypeListener != null) {
                        linkTypeListener.resultCheckFail();
                    }
                    if (otdrResultListener != null) {
                        otdrResultListener.resultCheckFail();
                    }
                    if (otdrChartListener != null) {
                        otdrChartListener.resultCheckFail();
                    }
                }
                return;
            }
            // Raw curve samples: each one becomes a chart point.
            if (msg.obj instanceof GetOtdrResultRawDataReply) {
                timeoutHandler.removeMessages(TIMEOUTHANDLER);
                LogcatUtil.e("曲线数据成功回调");
                final GetOtdrResultRawDataReply reply = (GetOtdrResultRawDataReply) msg.obj;
                // Conversion runs off the main thread. chartList is appended under the instance
                // lock, which is also held wherever the list is replaced or trimmed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<ODTRChartDTO> y_max = new ArrayList<ODTRChartDTO>();
                        List<Float> x = new ArrayList<Float>();
                        List<Float> y = new ArrayList<Float>();
                        // Sample i becomes the point x = i times the step from OTDRUtil.getDSP, y
                        // = OTDRUtil.getValue of the sample masked to 16 unsigned bits. A sample
                        // of -1 therefore reads as 65535, and sample 0 sits at x = 0.
                        for (int i = 0; i < reply.events.length; i++) {
                            try {
                                float v = i * OTDRUtil.getDSP(299792485L, 14685L, 400L);
                                float v1 = OTDRUtil.getValue(reply.events[i] & 0xFFFF);
                                x.add(v);
                                y.add(v1);
                                ODTRChartDTO chartDTO = new ODTRChartDTO(v, v1);
                                // The masked raw value is kept next to the converted y.
                                chartDTO.setY_r(reply.events[i] & 0xFFFF);
                                // y_max holds only this reply's points. chartList keeps growing
                                // across replies until the next on/off reply or the table
                                // trimming.
                                y_max.add(chartDTO);
                                synchronized (OtdrOperation.this) {
                                    chartList.add(chartDTO);
                                }
                            } catch (Exception e) {
                                // A sample that throws is skipped, but later samples keep their
                                // own index, so the x spacing leaves a gap.
                                e.printStackTrace();
                            }
                        }
                        // Posting back to handler's thread means listeners are always called on
                        // that thread, not on the worker.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // If no chart listener is set and the operation is still open, the
                                // device is asked again through retryTest.
                                if (otdrChartListener != null) {
                                    otdrChartListener.testResult(y_max);
                                } else if (timeoutHandler != null) {//否则再切换一次otdt
                                    retryTest();
                                }
                            }
                        });
                    }
                }).start();
            } else if (msg.obj instanceof GetOtdrCalulationResultDataReply) {
                timeoutHandler.removeMessages(TIMEOUTHANDLER);
                LogcatUtil.e("表格数据回调");
                final GetOtdrCalulationResultDataReply reply = (GetOtdrCalulationResultDataReply) msg.obj;
                //组装 距离和反射率
                LogcatUtil.d("校验成功");

                // When a result listener is set it gets the raw reply, and the table building and
                // chart trimming below are skipped.
                if (otdrResultListener != null) {
                    otdrResultListener.testReslut(reply);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            events = new ArrayList<OTDRTableDTO>();
                            int eventArrayID = 0;
                            float eventArrayPosition = 0.0f;

                            // Reads Valid_Num entries from each parallel array, so every array
                            // must hold at least that many.
                            for (int i = 0; i < reply.Valid_Num; i++) {
                                String eventtype = "";
                                // Type codes map to display labels. Only codes 70 and 69 produce a
                                // row, so an entry with code 83 or an unknown code adds nothing.
                                if (reply.Event_type[i] == 83) {
                                    eventtype = "开始";
                                } else if (reply.Event_type[i] == 70) {
                                    eventtype = "事件点";
                                } else if (reply.Event_type[i] == 69) {
                                    eventtype = "结束";
                                }
                                if (reply.Event_type[i] == 70 || reply.Event_type[i] == 69) {
                                    float distance = reply.Event_Array[i] * OTDRUtil.getDSP(299792485L, 14685L, 400L);
                                    // The first row is always labelled as the start, at distance
                                    // 0, and its sample index and position are saved. Later
                                    // distances are relative: for a first event at index 200 and a
                                    // later one at 500, the later row shows 300 steps.
                                    if (events.size() == 0) {
                                        eventArrayID = reply.Event_Array[i];
                                        eventArrayPosition = distance;
                                        eventtype = "开始";
                                        distance = 0.0f;
                                    } else {
                                        distance = distance - eventArrayPosition;
                                    }
                                    float aloss = reply.Event_Loss[i];
                                    float tloss = reply.Total_Loss[i];
                                    // Float.toString switches to E-notation for values below 0.001
                                    // or from 10^7 upward, so such losses are shown as 0. For
                                    // example, 0.0005f prints as "5.0E-4" and becomes 0.
                                    if (String.valueOf(aloss).contains("E")) {
                                        aloss = 0;
                                    }
                                    if (String.valueOf(tloss).contains("E")) {
                                        tloss = 0;
                                    }
                                    // The row number is 1-based, taken from the position in
                                    // events.
                                    OTDRTableDTO dto = new OTDRTableDTO(String.valueOf(events.size() + 1)
                                            , eventtype
                                            , String.valueOf(distance)
                                            , String.valueOf(aloss)
                                            , String.valueOf(reply.Event_Hight[i])
                                            , String.valueOf(tloss));
                                    events.add(dto);
                                }
                            }
                            synchronized (OtdrOperation.this) {
                            if(0==events.size()){
                                // 无事件，清空chartList不画线
                                chartList.clear();
                            }
                            // Keeps the uncapped first-event index, so x can still be measured
                            // from the event after eventArrayID is capped below.
                            int firstIndex = eventArrayID;
                            if (chartList.size() > eventArrayID) {
                                // Trimming starts at sample 75 when the first event is at 100 or
                                // later, which keeps some curve before the event. Example: event
                                // at 200 with 1000 points gives subList(75, 1000), and the first
                                // point gets x = (0 + 75 - 200) steps = -125 steps.
                                if(eventArrayID>=100){
                                    eventArrayID = 75;
                                }
                                // subList returns a view backed by the previous list, and
                                // chartList now points to that view.
                                List<ODTRChartDTO> dtoList = chartList.subList(eventArrayID, chartList.size());
                                chartList = dtoList;
                            } else {
                              // When the event index is at or beyond the collected points, nothing
                              // is drawn.
                              chartList.clear();
                            }
                            // X values are rebuilt so the first event's sample is at the zero point.
                            for (int i = 0; i < chartList.size(); i++) {
                                chartList.get(i).setX((i + eventArrayID - firstIndex) * OTDRUtil.getDSP(299792485L, 14685L, 400L));
                            }
                            }
                            // Listener callbacks are posted back to handler's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (otdrListener != null) {
                                        // Passes the shared chartList object itself, not a copy.
                                        otdrListener.testResultInfo(chartList);
                                    }
                                    if (linkTypeListener != null) {
                                        if (events.size() > 0) {
                                            // The last row's distance and total loss are parsed
                                            // back from the strings stored in the table.
                                            double len = Double.valueOf(events.get(events.size() - 1).getDistance());
                                            double totalLoss = Double.valueOf(events.get(events.size() - 1).gettLoss());
                                        }
                                    }
                                }
                            });

                        }
                    }).start();
                }
            }
        }
    };

}
