/*
 * Drives one OTDR test on the connected instrument and shows its result as a trace chart and an
 * event table. The settings screen returns a space-separated parameter string, which is parsed
 * into OTDRTestParams and passed to ControllerEngine.otdrTest together with otdrTestCallBack. That
 * callback moves the screen through a countdown progress bar, a file-transfer progress bar, and
 * then the result. Each raw SOR byte array received is stored in resultList, decoded by
 * SORFileUtils and drawn by updateChart, which also fills the table through setTableData. A second
 * result can be requested and overlaid as a second curve. Results can be auto-saved under a date
 * folder, and a location client keeps a latitude and longitude ready for file names.
 */
package com.brarero.otdr_5000.module.otdr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.brarero.otdr_5000.BaseActivity;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.constant.Const;
import com.brarero.otdr_5000.model.OTDRTestParams;
import com.brarero.otdr_5000.model.otdr.OTDREvents;
import com.brarero.otdr_5000.util.DialogUtil;
import com.brarero.otdr_5000.util.FileUtil;
import com.brarero.otdr_5000.util.TipDialogUtil;
import com.brarero.otdr_5000.widget.MyLineChart;
import com.dalrevex.sdk_fho5000.ControllerEngine;
import com.dalrevex.sdk_fho5000.service.replys.otdr.GetOtdrCalulationResultDataReply;
import com.dalrevex.sdk_fho5000.util.OTDRUtil;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;
import com.dalrevex.sdk_fho5000.util.SORFileUtils;
import com.dalrevex.sdk_fho5000.util.ToastUtil;
import com.maning.mndialoglibrary.MProgressBarDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  @description OTDR测试结果查看界面
 */
public class OTDRDetailsActivity extends BaseActivity {

    TextView tvOtdrDistance;  //事件列表距离列标题
    private LinearLayout llResult; //OTDR测试 table界面，按钮切换显示或隐藏
    private TextView tvTLoss;  //T.LOSS:非反射事件损耗+末端信号的反射事件损耗
    private TextView tvDistance;
    private MyLineChart mLineChart;  //MyLineChart曲线图
    Button btA, btB; //标记点A和标记点B对应的button

    TextView tvWavelength;
    TextView tvRange;
    private TextView tvEnd;
    TextView tvPulseWidth;
    LinearLayout btnSwitch;
    ListView lvList;
    /**
     * Filled by updateLine from the two marker positions the chart reports; the attenuation field
     * only ever shows dashes.
     */
    TextView tvAbDistance, tvAbLoss, tvAbAtten; //A、B标记点之间的距离、损耗、衰减
    TextView tvTitleDistance, tvTitleLoss;
    Button otdrEvent, otdrResult;
    TextView tvEndDistance, tvEndTloss, tvEndEvents;//末端距离、总损耗、末端事件个数
    /**
     * Both arrays are replaced together by the chart's line callback, and updateLine does nothing
     * until both are non-null.
     */
    Float ALine[]; //标记点A的数据：[0]距离，[1]损耗
    Float BLine[]; //标记点B的数据：[0]距离，[1]损耗
    OTDREventAdapter adapter; //事件列表项适配器
    /**
     * isA and isB are never true at the same time; each marker button clears the other flag.
     */
    boolean isA = false; //是否为标记点A
    boolean isB = false;
    /**
     * Backing list of the single OTDREventAdapter; setTableData clears and refills this same
     * instance so the adapter keeps seeing the current rows.
     */
    List<OTDREvents> tempList = new ArrayList<>(); //事件列表数据
    /**
     * Rebuilt in onTestStart and in the stop dialog, and dismissed on result, failure, disconnect
     * or timeout.
     */
    MProgressBarDialog mProgressBarDialog;
    /**
     * testTime is the test length in seconds taken from the parameters; nowTestTime counts the
     * one-second countdown ticks already shown.
     */
    int testTime = 0;
    int nowTestTime = 0;
    TextView tv1310;
    TextView tv1550;
    /**
     * Stay empty until the first successful location fix, so file names built from them can hold
     * empty parts.
     */
    String strLatitude = "";//定位纬度
    String strLongitude = ""; //定位经度
    public AMapLocationClient mlocationClient; //定位客户端
    public AMapLocationClientOption mLocationOption = null; //定位参数
    /**
     * Only ever cleared in nextTest.
     */
    GetOtdrCalulationResultDataReply tempResult;
    /** 蓝牙接收的SOR数据 */
    private byte[] bluetoothArray = null;
    /** 是否开始测试，内部使用 */
    public boolean isStart = false;
    /** 测试倒计时进度条刷新定时器 */
    Timer timer = null;
    /**
     * First token of the model parameter; onTestStart compares it with 6666 to choose between the
     * countdown bar and the stop dialog.
     */
    private int testType = 0;
    /** 用于测试超时提示 */
    private Handler handler = new Handler();
    /** 测试结果列表，会有0、1个以上 */
    private List<byte[]> resultList = new ArrayList<>();
    /** 当前显示的结果在resultList中的下标 */
    private int switchIndex = 0;
    /** 测试波长参数，为2000时需获取第二个结果 */
    private int waveLength = 0;

    /**
     * Request code 100 used for the settings screen must match the case handled in
     * onActivityResult.
     */
    private void initOtdrClickListener() {

        findViewById(R.id.btn_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable when btnSwitch is visible, which onResult does only after two
                // results are stored.
                switchOnClick();
            }
        });

        // OTDR Setting 参数设置
        findViewById(R.id.otdr_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OTDRDetailsActivity.this, OTDRSettingActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        // 曲线图和事件列表切换
        findViewById(R.id.otdr_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chart and result table are exclusive: one is shown, the other gone, and the
                // button text names the view it will switch to.
                if (mLineChart.getVisibility() == View.VISIBLE) {
                    mLineChart.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    otdrResult.setText(R.string.fho5000_otdr_chart);
                } else {
                    mLineChart.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                    otdrResult.setText(R.string.fho5000_otdr_sample);

                }
            }
        });

        // OTDR保存到本地
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OTDRDetailsActivity.this, OTDRSaveSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //不显示状态栏，并且全屏显示，无边框设计
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.fho5000_activity_otdr_detail);
        // 刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        ButterKnife.bind(this);
        tvWavelength =   findViewById(R.id.tv_wavelength);
        tvRange =  findViewById(R.id.tv_range);
        tvPulseWidth =  findViewById(R.id.tv_pulseWidth);
        lvList = findViewById(R.id.lv_list);
        tvAbDistance = findViewById(R.id.tv_ab_distance);
        tvAbLoss = findViewById(R.id.tv_ab_loss);
        tvAbAtten = findViewById(R.id.tv_ab_atten);
        otdrResult =   findViewById(R.id.otdr_result);
        tvEndDistance = findViewById(R.id.tv_end_distance);
        tvEndTloss = findViewById(R.id.tv_end_tloss);
        tvEndEvents = findViewById(R.id.tv_end_events);
        otdrEvent =   findViewById(R.id.otdr_event);
        tvTitleDistance = findViewById(R.id.tv_title_distance);
        tvTitleLoss = findViewById(R.id.tv_title_loss);
        btnSwitch =   findViewById(R.id.btn_switch);
        tv1310 = findViewById(R.id.tv_1310);
        tv1550 = findViewById(R.id.tv_1550);
        // Must be assigned before initView, since initView calls setTableData, which writes to
        // this view.
        tvOtdrDistance = findViewById(R.id.tv_3);
        initView();
        initOtdrClickListener();
    }


    /**
     * OTDR属性初始化
     */
    private void initView() {
        // Sets up the chart, marker buttons, event-list toggle and location client. It also
        // assigns leftAxis, which updateChart needs, so this must run before any result is drawn.
        llResult =    findViewById(R.id.ll_result);
        tvTLoss =    findViewById(R.id.tv_tloss);
        tvDistance =   findViewById(R.id.tv_distance);
        mLineChart =  findViewById(R.id.otdr_chart);
        btA =   findViewById(R.id.bt_A);
        btB =   findViewById(R.id.bt_B);

        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);//descriptionchart图表的描述
        mLineChart.setBackgroundColor(Color.parseColor("#0A142B"));//chart图标的背景颜色
        mLineChart.getLegend().setEnabled(false);
        /**MyLineChart边框*/
        mLineChart.setDrawBorders(true);//MyLineChart是否设置边框
        mLineChart.setBorderWidth(1f); //MyLineChart设置边框大小
        mLineChart.setBorderColor(Color.parseColor("#999999"));// MyLineChart设置边框颜色

        /**图表x轴色彩与线条设置*/
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setLabelCount(10);
        xAxis.enableGridDashedLine(10f, 10f, 0f);//设置垂直轴距虚线间隔
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//XAxis设置x轴在图表下方显示
        xAxis.setTextColor(Color.parseColor("#FBF83A"));//XAxis设置x轴表签色彩

        /**chart图标y轴色彩与线条设置*/
        YAxis axisRigh = mLineChart.getAxisRight();
        axisRigh.setEnabled(true);// YAxis设置 Y轴
        axisRigh.setDrawLabels(false);
        axisRigh.setDrawGridLines(false);
        axisRigh.enableGridDashedLine(10f, 10f, 0f);//enableGridDashedLine：设置Y轴上的网格线显示为虚线
        leftAxis = mLineChart.getAxisLeft();//chart图表左侧的轴线
        leftAxis.enableGridDashedLine(10f, 10f, 0f);//设置Y轴网格线的虚拟，实线间距、虚线间距
        // Only a starting value: updateChart resets the maximum and label count from each trace.
        leftAxis.setAxisMaximum(40);//此最大值将覆盖自动计算轴，修改此处，能调整曲线图上下高度
        leftAxis.setTextColor(Color.parseColor("#FBF83A"));//YAxis设置y轴标签色
        leftAxis.setLabelCount(8);  //最多标签
        mLineChart.getAxisLeft().setAxisMinimum(0);
        // Creates the adapter once with an empty list, so later setTableData calls only notify it.
        setTableData(null, 0);
        /** 单条曲线设置 */
        List<Entry> lineEntries2 = new ArrayList<>();
        // The chart starts with an empty data set so it has valid LineData before any test.
        LineDataSet set1 = new LineDataSet(lineEntries2, "OTDR");
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        // create a data object with the data sets
        LineData data = new LineData(set1);
        //set data
        mLineChart.setData(data);
        mLineChart.invalidate();

        // The chart reports both marker positions whenever one moves; each array is distance then
        // loss, and the A/B labels are refreshed at once.
        mLineChart.setLineDataCallBack((aLine, bLine) -> {
            this.ALine = aLine;
            this.BLine = bLine;
            updateLine();
        });

        // Toggles marker A editing. Line flag 1 means A, 2 means B and 0 means none. Selecting A
        // also clears B's highlight and flag, so at most one marker is active.
        btA.setOnClickListener(v -> {
            if (isA) {
                btA.setTextColor(Color.parseColor("#000000"));
                isA = false;
                mLineChart.setLineFlag(0);
            } else {
                btA.setTextColor(Color.parseColor("#1E90FF"));
                isA = true;
                mLineChart.setLineFlag(1);
            }
            if (isB) {
                btB.setTextColor(Color.parseColor("#000000"));
                isB = false;
            }
        });
        btB.setOnClickListener(v -> {
            if (isB) {
                btB.setTextColor(Color.parseColor("#000000"));
                isB = false;
                mLineChart.setLineFlag(0);
            } else {
                btB.setTextColor(Color.parseColor("#FF0000"));
                isB = true;
                mLineChart.setLineFlag(2);
            }
            if (isA) {
                btA.setTextColor(Color.parseColor("#000000"));
                isA = false;
            }
        });

        otdrEvent.setOnClickListener(v -> {
            if (lvList.getVisibility() == View.VISIBLE) {
                otdrEvent.setText(getResources().getString(R.string.fho5000_title_show_events));
                lvList.setVisibility(View.GONE);
            } else {
                lvList.setVisibility(View.VISIBLE);
                otdrEvent.setText(getResources().getString(R.string.fho5000_tip_hide_event));
            }
        });

        //--------------------地址初始化
        try {
            // Location failures are only printed; the screen works without coordinates, which then
            // stay empty.
            mlocationClient = new AMapLocationClient(this); //初始化定位
            mLocationOption = new AMapLocationClientOption();//初始化定位参数
            mlocationClient.setLocationListener(aMapLocationListener);//设置定位回调监听
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            // A fix every 2000 ms keeps the coordinates current for the next auto-saved file name.
            mLocationOption.setInterval(2 * 1000);//设置定位间隔,单位毫秒
            mlocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
            mlocationClient.startLocation();//启动定位
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OTDR波长切换选择
     */
    public void switchOnClick() {
        if (switchIndex == 0) {
            switchIndex = 1;
        } else {
            switchIndex = 0;
        }
        switchBtn(switchIndex);
        //选择1310，或者1550时重新刷新界面
        SORFileUtils.CSorFileBase cSorFileBase = SORFileUtils.getInstance().parseSorFile(resultList.get(switchIndex));
        updateChart(cSorFileBase);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK matches what OTDRSettingActivity returns.
        if (resultCode == RESULT_OK) {  //RESULTCODE于OTDRSettingActivity的保持OK一致
            switch (requestCode) {
                case 100:
                    // Clears earlier results and hides the switch so a new test starts with a
                    // single curve.
                    resultList.clear();//清空接收数据
                    btnSwitch.setVisibility(View.GONE);
                    String preference = data.getStringExtra("params");
                    System.out.println("params>>>>>>" + preference);
                    // Twelve space-separated integer fields are expected. Integer.valueOf throws
                    // on a short or non-numeric string, and that exception is not caught here.
                    String[] split = preference.split(" ");  //参数格式："类型 波长 量程 脉宽 测试时间 折射率 末端阈值 模式 熔接损耗 连接器损耗 反射 总损耗"
                    OTDRTestParams testParams = new OTDRTestParams();
                    // For wavelength 2000 the refraction field holds two comma-separated values.
                    // For example, "1468,1467" gives refraction 1468 and, with model field 1, a
                    // model string of "1 1467".
                    if (split[1].equals("2000")) {
                        String[] split1 = split[5].split(",");
                        // The round trip through Integer.valueOf drops leading zeros, so "01468"
                        // becomes "1468".
                        String refraction = "" + Integer.valueOf(split1[0]);
                        String newRefraction = "" + Integer.valueOf(split1[1]);
                        testParams.setType(Integer.valueOf(split[0]));
                        testParams.setWavelength(2000);
                        testParams.setDistance(Integer.valueOf(split[2]));
                        testParams.setWidth(Integer.valueOf(split[3]));
                        testParams.setTime(Integer.valueOf(split[4]));
                        testParams.setRefraction(Integer.valueOf(refraction));
                        testParams.setEndLimit(Integer.valueOf(split[6]));
                        testParams.setModel(Integer.valueOf(split[7]) + " " + newRefraction);
                        testParams.setSpLoss(Integer.valueOf(split[8]));
                        testParams.setConnectorLoss(Integer.valueOf(split[9]));
                        testParams.setRef(Integer.valueOf(split[10]));
                        testParams.setTotalLoss("" + Integer.valueOf(split[11]));
                    }
                    else {
                        testParams.setType(Integer.valueOf(split[0]));
                        testParams.setWavelength(Integer.valueOf(split[1]));
                        testParams.setDistance(Integer.valueOf(split[2]));
                        testParams.setWidth(Integer.valueOf(split[3]));
                        testParams.setTime(Integer.valueOf(split[4]));
                        testParams.setRefraction(Integer.valueOf(split[5]));
                        testParams.setEndLimit(Integer.valueOf(split[6]));
                        // Keeps the model in the same "mode second" two-token shape as the 2000
                        // case, with 0 as the second token.
                        testParams.setModel(Integer.valueOf(split[7]) + " 0");
                        testParams.setSpLoss(Integer.valueOf(split[8]));
                        testParams.setConnectorLoss(Integer.valueOf(split[9]));
                        testParams.setRef(Integer.valueOf(split[10]));
                        testParams.setTotalLoss("" + Integer.valueOf(split[11]));
                    }
                    nextTest(testParams);//开始测试
                    break;
            }
        }
    }

    /**
     * Resets chart, markers and table, records the test length, mode and wavelength for the
     * callbacks, then starts the test. isStart is set before the request so onTestStart accepts
     * the start event.
     */
    public void nextTest(OTDRTestParams testParams) {
        TipDialogUtil.getInstance().tipShowLoading(this, getResources().getString(R.string.fho5000_tip_otdr_ready));
        List<Entry> lineEntries2 = new ArrayList<>();
        LineDataSet set1 = new LineDataSet(lineEntries2, "OTDR");
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        LineData data = new LineData(set1);
        // set data
        mLineChart.setData(data);
        // Clears the event marker points so old markers are not drawn over the empty chart.
        mLineChart.setPoint(new ArrayList<Float[]>());
        mLineChart.invalidate();
        //更新列表信息
        setTableData(new ArrayList<OTDREvents>(), 0);
        tempResult = null;
        isStart = true;
        testTime = Integer.valueOf(testParams.getTime());
        // The model is "mode second" after onActivityResult, and only the first token is used as
        // testType.
        if (testParams.getModel().contains(" ")) {
            String[] model = testParams.getModel().split(" ");
            testType = Integer.valueOf(model[0]);
        }
        else {
            testType = Integer.valueOf(testParams.getModel());
        }
        // Kept so onResult knows whether to ask for a second result.
        waveLength = testParams.getWavelength();
        ControllerEngine.getInstance().otdrTest(testParams.getType(), testParams.getWavelength(), testParams.getDistance(), testParams.getWidth(), testParams.getTime(), testParams.getRefraction(), testParams.getEndLimit(), testParams.getModel(), testParams.getSpLoss(), testParams.getConnectorLoss(), testParams.getRef(), testParams.getTotalLoss(), otdrTestCallBack);
    }

    /**
     * Receives every ControllerEngine event for the running test. Normal order is onTestStart,
     * then onFileProgress as the trace is transferred, then onResult. onFail and
     * bluetoothDisconnect end the test early, and each of them cancels the timer and the timeout
     * runnable.
     */
    ControllerEngine.OTDRTestCallBack otdrTestCallBack = new ControllerEngine.OTDRTestCallBack() {
        // Stores a copy of the received SOR bytes, decides whether a second result is still
        // needed, redraws, and may auto-save the file.
        @Override
        public void onResult(byte[] bytes) {
            OTDRDetailsActivity.this.bluetoothArray = bytes;
            SORFileUtils.CSorFileBase cSorFileBase = SORFileUtils.getInstance().parseSorFile(bytes);
            byte[] newData = new byte[bytes.length];
            // The copy stored in resultList is separate from bluetoothArray, which the next result
            // overwrites.
            System.arraycopy(OTDRDetailsActivity.this.bluetoothArray, 0, newData, 0, OTDRDetailsActivity.this.bluetoothArray.length);
            resultList.add(newData);

            // With a second result the second one is shown first, and the highlighted labels
            // follow switchIndex.
            if (resultList.size() > 1) {
                btnSwitch.setVisibility(View.VISIBLE);
                switchIndex = 1;   //默认显示第二个结果
                switchBtn(switchIndex);
            }

            if (timer != null) {
                timer.cancel();
            }
            // Wavelength 2000 yields two results. After the first, the progress dialog stays open
            // and the second is requested; the dialog closes only once both have arrived.
            if (waveLength == 2000) {
                if (resultList.size() > 1) {
                    if (mProgressBarDialog.isShowing()){
                        mProgressBarDialog.dismiss();
                    }
                } else {
                    ControllerEngine.getInstance().otdrGetSecondResult();
                }
            } else {
                if (mProgressBarDialog.isShowing()) {
                    mProgressBarDialog.dismiss();
                }
            }

            /**更新数据*/
            if (resultList.size() > 1) {
                SORFileUtils.CSorFileBase cSorFileBase1 = SORFileUtils.getInstance().parseSorFile(resultList.get(switchIndex));
                updateChart(cSorFileBase1);
            } else {
                updateChart(cSorFileBase);
            }

            isStart = false;

            // Auto-save runs unless the "AutoSave" preference is exactly "close"; an empty
            // "AutoPath" falls back to the app's default path.
            String autoSave = PreferenceManager.getInstance().getValue("AutoSave");
            if (!autoSave.equals("close")) {
                String autoPath = PreferenceManager.getInstance().getValue("AutoPath");
                if (autoPath.equals("")) {
                    autoPath = Const.getDefaultPath(getApplicationContext());
                }
                if (bluetoothArray != null && bluetoothArray.length > 0) {
                    try {
                        File file = null;
                        // Files go under /sdcard plus the configured path plus a per-day folder,
                        // which mkdirs creates if missing.
                        String strFilePath = "/sdcard" + autoPath + getNowDateShort();
                        file = new File(strFilePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String autoFileName = PreferenceManager.getInstance().getValue("AutoFileName");
                        String strFileName = "";
                        // The "FileDetail" or empty setting builds the name from the trace
                        // parameters. For example, actualWavelength 15500, pulse 500 and
                        // ARDistance 100 with unit "km" give "sor_1550_500ns_10km_0007.sor"; pulse
                        // 10000 would give "10us".
                        if (autoFileName.equals("FileDetail") || "".equals(autoFileName)) {
                            String strPluse = "";
                            if (cSorFileBase.fixedParas.vPulseWidth[0] >= 1000) {
                                strPluse = "" + (cSorFileBase.fixedParas.vPulseWidth[0] / 1000) + "us";
                            } else {
                                strPluse = "" + cSorFileBase.fixedParas.vPulseWidth[0] + "ns";
                            }
                            strFileName = "sor_" + (cSorFileBase.fixedParas.actualWavelength / 10) + "_" + strPluse + "_" + (cSorFileBase.fixedParas.ARDistance / 10) + cSorFileBase.fixedParas.distanceUnit + "_" + getFileIndex() + ".sor";
                        }
                        else {
                            // Any other setting names the file after the last location fix, plus
                            // the running index.
                            strFileName = "sor_" + strLatitude + "_" + strLongitude + "_" + getFileIndex() + ".sor";
                        }
                        // Both a save error and an empty result are reported with a short toast;
                        // the test result itself stays on screen.
                        file = FileUtil.byte2File(OTDRDetailsActivity.this.bluetoothArray, strFilePath + "/", strFileName);
                        ToastUtil.getInstance().toastShowL(getString(R.string.fho5000_file_save)+ file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().toastShowS(getString(R.string.fho5000_data_save_failed));
                    }
                } else {
                    ToastUtil.getInstance().toastShowS(getString(R.string.fho5000_data_failed));
                }
            }
        }

        // Transfer progress means the measurement is over. The loading tip, countdown timer and
        // pending timeout are cleared, and the bar shows the percentage.
        @Override
        public void onFileProgress(int progress) {
            TipDialogUtil.getInstance().dismiss();

            if (timer != null) {
                timer.cancel();
            }
            handler.removeCallbacks(runnable);
            mProgressBarDialog.showProgress(progress,  getResources().getString(R.string.fho5000_tip_file_transfer) + progress + "%");
        }

        // Any pending timeout is removed before the isStart check, so a late start event cannot
        // leave a stale timeout behind.
        @Override
        public void onTestStart() {
            handler.removeCallbacks(runnable);

            // isStart is true only between nextTest and the end of the test, so a start event
            // outside that window is ignored.
            if (!isStart) {
                return;
            }

            if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
                mProgressBarDialog.dismiss();
            }
            // A mode other than 6666 shows a countdown bar; mode 6666 instead offers a dialog to
            // stop the test by hand.
            if (testType != 6666) {
                mProgressBarDialog = new MProgressBarDialog.Builder(OTDRDetailsActivity.this).setStyle(1).build();

                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // Runs every second on a timer thread, while the bar update and the counter
                // increment run on the UI thread. For testTime 30, tick 15 shows 50% and "15s"
                // remaining.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (nowTestTime == 0) {
                            TipDialogUtil.getInstance().dismiss();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBarDialog.showProgress((nowTestTime * 100) / testTime, getString(R.string.fho5000_tip_countdown) + (testTime - nowTestTime) + "s");
                                nowTestTime++;
                            }
                        });
                        // After the countdown ends the timer stops and the timeout runnable is
                        // armed for 10 seconds later.
                        if (nowTestTime >= testTime) {
                            timer.cancel();
                            handler.postDelayed(runnable, 10 * 1000);
                        }
                    }
                };
                // Counter reset before scheduling, with the first tick at delay 0.
                nowTestTime = 0;
                timer.schedule(task, 0, 1000);
            } else {
                TipDialogUtil.getInstance().dismiss();

                // Stopping asks the device to end the test, shows a waiting tip, and prepares a
                // fresh progress dialog for the transfer that follows.
                DialogUtil.showOTDRStopDialog(OTDRDetailsActivity.this, v -> {
                    ControllerEngine.getInstance().otdrTestStop();
                    TipDialogUtil.getInstance().tipShowLoading(OTDRDetailsActivity.this, getResources().getString(R.string.fho5000_tip_otdr_waitting));
                    mProgressBarDialog = new MProgressBarDialog.Builder(OTDRDetailsActivity.this).setStyle(1).build();
                });

            }
        }

        // Codes 1 to 5 map to fixed messages; any other code shows the text sent with it. All
        // timers, pending timeouts and progress dialogs are then cleared, and isStart is reset.
        @Override
        public void onFail(int code, String msg) {
            TipDialogUtil.getInstance().dismiss();
            if (code == 1) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.fho5000_tip_timeout));
            } else if (code == 2) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.fho5000_tip_bluetooth_fail));
            } else if (code == 3) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.fho5000_tip_not_support));
            } else if (code == 4) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.fho5000_tip_testing_wait));
            } else if (code == 5) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.fho5000_tip_crc_check));
            } else {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, msg);
            }

            if (timer != null) {
                timer.cancel();
            }
            handler.removeCallbacks(runnable);

            if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
                mProgressBarDialog.dismiss();
            }
            isStart = false;
        }

        // Same cleanup as onFail, ending with a not-connected message.
        @Override
        public void bluetoothDisconnect() {
            TipDialogUtil.getInstance().dismiss();
            if (timer != null) {
                timer.cancel();
            }
            handler.removeCallbacks(runnable);
            if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
                mProgressBarDialog.dismiss();
            }
            TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getResources().getString(R.string.fho5000_bluetooth_not_connect));
            isStart = false;
        }
    };

    /**
     * 倒计时结束10秒后进度条仍在显示时提示超时*/
    Runnable runnable = new Runnable() {

        // Fires only if the progress dialog is still open 10 seconds after the countdown. A
        // transfer that has begun removes this runnable in onFileProgress.
        @Override
        public void run() {
            if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.fho5000_tip_timeout));
                mProgressBarDialog.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown timer and pending timeout so neither touches this activity after it
        // is destroyed, then stops and releases the location client.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(runnable);
        // 停止定位
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /**
     * Assigned in initView; updateChart rescales it for every trace.
     */
    private YAxis leftAxis ;
    /**
     * Turns one decoded SOR result into the chart trace, the marker points, the range, wavelength
     * and pulse labels, and the event table. When two results exist it also overlays the other
     * one. A null result leaves the screen unchanged.
     */
    private void updateChart( SORFileUtils.CSorFileBase cSorFileBase) {
        if (cSorFileBase == null) {
            return;
        }

        // 曲线图线条
        List<Entry> lineEntries1 = new ArrayList<Entry>();
        // 曲线点数据：[0]距离，[1]损耗
        List<Float[]> pointPairs = new ArrayList<>();

        // 曲线图线条
        int vPointLength = cSorFileBase.dataPoints.vAllData.get(0).vPoint.length;
        // For each raw sample j, loss is (65536 - j) / 1000. For example, j = 60536 gives 5.0 dB.
        // Distance is the sample index times the spacing from OTDRUtil.getDSP.
        float[] loss = new float[vPointLength];
        int index = 0;
        for (int j : cSorFileBase.dataPoints.vAllData.get(0).vPoint) {
            Float[] pointPair = new Float[2];
            pointPair[0] = ((float) index) * OTDRUtil.getDSP(299792458L, (cSorFileBase.fixedParas.groupIndex / 10), (100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2)));  // distance
            pointPair[1] = ((65536 - j) / 1000f);  // loss
            loss[index] = pointPair[1];
            pointPairs.add(pointPair);
            lineEntries1.add(new Entry(pointPair[0], pointPair[1]));
            index++;
        }

        // y轴最大值：最大损耗取整后加10
        float max = loss[0];
        // Scans every loss value for the maximum used to size the y axis.
        for (int i = 0; i < vPointLength; i++) {
            if (max < loss[i]) {
                max = loss[i];
            }
        }
        // The cast applies to max alone, so this is the integer part plus 10. For example, 23.4
        // gives 23 / 10 = 2.3, plus 1 = 3.3, times 10 = 33, and 33 / 5 = 6 labels.
        float max1 = ((int) max / 10f + 1) * 10;
        leftAxis.setAxisMaximum(max1);//设置此后 算法算出的最大最小值将覆盖设置的最大最小值
        leftAxis.setLabelCount((int)(max1/5 ));  //最多标签

        double[] tLoss5000 = com.brarero.otdr_5000.util.OTDRUtil.getTLoss5000(cSorFileBase, loss);
        // Range in metres is light speed over groupIndex, times data spacing in nanoseconds, times
        // the sample count; the label shows it rounded to whole kilometres.
        double range = 2.99792458E08 / cSorFileBase.fixedParas.groupIndex * cSorFileBase.fixedParas.vDataSpacing[0] / Math.pow(10, 9) * cSorFileBase.dataPoints.vAllData.get(0).count;
        tvRange.setText(Math.round(range / 1000.0) + " Km");
        // actualWavelength is stored in tenths of a nanometre, so 13100 is shown as "1310 nm".
        tvWavelength.setText(cSorFileBase.fixedParas.actualWavelength / 10 + " nm");
        if (cSorFileBase.fixedParas.vPulseWidth[0] >= 1000) {
            tvPulseWidth.setText(cSorFileBase.fixedParas.vPulseWidth[0] / 1000 + " us");
        } else {
            tvPulseWidth.setText(cSorFileBase.fixedParas.vPulseWidth[0] + " ns");
        }

        // 拼接成多路径数据
        mLineChart.setData(pointPairs);

        // 曲线图线条
        LineDataSet set1 = new LineDataSet(lineEntries1, "");
        set1.setDrawValues(false);
        set1.setDrawCircles(false);//是否应为每个值画一个圆。
        set1.setLineWidth(0.8f); // line thickness
        set1.setHighLightColor(Color.RED);//为指示器线条设置颜色
        set1.setDrawHighlightIndicators(false);//启用/禁用突出显示指示符（十字准线）的绘制
        List<OTDREvents> items = new ArrayList<OTDREvents>();
        List<Float[]> point = new ArrayList<>();
        String[] events = new String[cSorFileBase.keyEvent.keyEventNum];
        int endEvent = 0; //末端事件个数

        for (int i = 0; i < cSorFileBase.keyEvent.keyEventNum; i++) {
            if(cSorFileBase.keyEvent.vEvent.get(i).code.contains("E")) {
                break;
            }
        }
        for (int i = 0; i < cSorFileBase.keyEvent.keyEventNum; i++) {
            String num = String.valueOf(i);
            String code = "";
            if (cSorFileBase.keyEvent.vEvent.get(i).code.contains("S")) {
                // A start event resets the end labels to zero. A later "E" event overwrites them.
                code = "S";
                // 末端事件点设置
                tvEndDistance.setText("0.0m");  //end position tv_end_distance
                tvEndTloss.setText("0.0dB");
            } else if (cSorFileBase.keyEvent.vEvent.get(i).code.contains("E")) {
                code = "E";
                endEvent++;
            } else if (cSorFileBase.keyEvent.vEvent.get(i).code.contains("F")) {
                // "F" codes keep their first two characters, and "G" codes are shown the same way
                // with G turned into F. A code with none of S, E, F or G gets an empty type.
                code = cSorFileBase.keyEvent.vEvent.get(i).code.substring(0, 2);
            } else if (cSorFileBase.keyEvent.vEvent.get(i).code.contains("G")) {
                code = cSorFileBase.keyEvent.vEvent.get(i).code.substring(0, 2).replace("G", "F");
            }
            float distance = 0;
            if (!cSorFileBase.keyEvent.vEvent.get(i).code.contains("S")) {
                // Converts the event's propagation time into kilometres using groupIndex, rounded
                // to three decimals. The start event stays at 0.
                distance = getFloat3(cSorFileBase.keyEvent.vEvent.get(i).propagationTime * 2997.92458 / cSorFileBase.fixedParas.groupIndex / 1000);
            }
            String strDistance = "" + distance;
            String loss_ = "--";
            // A zero value from the file is shown as "--" rather than 0.0, and the same applies to
            // attenuation and reflectance below.
            if (cSorFileBase.keyEvent.vEvent.get(i).eventLoss / 1000f != 0) {
                loss_ = "" + cSorFileBase.keyEvent.vEvent.get(i).eventLoss / 1000f;
            }
            String atten = "--";
            if (cSorFileBase.keyEvent.vEvent.get(i).attenCoefficent / 1000f != 0) {
                atten = "" + cSorFileBase.keyEvent.vEvent.get(i).attenCoefficent / 1000f;
            }
            String reflection = "--";
            if (cSorFileBase.keyEvent.vEvent.get(i).reflectance != 0) {  //反射功率
                // The third-decimal string of the reflectance decides the prefix: a trailing "77"
                // gives "<" and "88" gives ">". For example, -45.077 is shown as "<-45.1".
                String temp = "" + getFloat3(cSorFileBase.keyEvent.vEvent.get(i).reflectance / 1000f);
                String cal = temp.substring(temp.length() - 2);
                String fuhao = "";
                if ("77".equals(cal)) {
                    fuhao = "<";
                } else if ("88".equals(cal)) {
                    fuhao = ">";
                }
                reflection = fuhao + getFloat(cSorFileBase.keyEvent.vEvent.get(i).reflectance / 1000f);
            }
            // Cumulative loss per event comes from getTLoss5000, indexed in step with the event
            // list; zero is shown as "--".
            double loss_data = tLoss5000[i];
            String tLoss = "--";
            if (loss_data != 0) {
                tLoss = String.format(Locale.US, "%.3f", loss_data);
            }

            try {
                if(i == cSorFileBase.keyEvent.keyEventNum -1) {
                    tvDistance.setText("");
                    tvTLoss.setText("");
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            // 末端事件点设置
            if (code.contains("E")) {
                tvEndTloss.setText(tLoss + "dB");  //T.LOSS:非反射事件损耗+末端信号的反射事件损耗
                tvEndDistance.setText(getFloat3(distance) + "Km"); //Distance:事件所在位置的距离
            }

            // Rows are built in event order, and setTableData later inserts segment rows between
            // them.
            OTDREvents item = new OTDREvents(num, code, strDistance, loss_, atten, reflection, tLoss);
            items.add(item);

            int index1;
            if (!cSorFileBase.keyEvent.vEvent.get(i).code.contains("S")) {
                // Converts the event time into a sample index on the current trace so its marker
                // sits on the curve; the start event uses sample 0.
                index1 = (int) (cSorFileBase.keyEvent.vEvent.get(i).propagationTime * 10000f / cSorFileBase.fixedParas.vDataSpacing[0]);
            } else {
                index1 = 0;
            }
            point.add(new Float[]{lineEntries1.get(index1).getX(), lineEntries1.get(index1).getY()});
            events[i] = code;
        }
        tvEndEvents.setText("" + endEvent);

        //Set data in the Grid plan
        setTableData(items, (cSorFileBase.dataPoints.vAllData.get(0).vPoint.length * OTDRUtil.getDSP(299792458L, (cSorFileBase.fixedParas.groupIndex / 10), (100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2)))));

        mLineChart.setEventArray(events);
        mLineChart.setPoint(point);
        LineData data;
        // The switch button is visible only when two results are stored, so this branch always has
        // a second result to draw.
        if (btnSwitch.getVisibility() == View.VISIBLE) {
            // 另一条测试结果曲线
            List<Entry> lineEntries3 = new ArrayList<>();
            // The overlay is whichever stored result is not the one being shown.
            SORFileUtils.CSorFileBase cSorFileBase1 = null;
            if (switchIndex == 1) {
                cSorFileBase1 = SORFileUtils.getInstance().parseSorFile(resultList.get(0));
            } else {
                cSorFileBase1 = SORFileUtils.getInstance().parseSorFile(resultList.get(1));
            }
            int index1 = 0;
            float max1_ = 0;
            // The overlay uses the current trace's spacing and group index for its x values, so
            // both curves share one distance scale.
            for (int j : cSorFileBase1.dataPoints.vAllData.get(0).vPoint) {
                Float[] pointPair = new Float[2];
                pointPair[0] = ((float) index1) * OTDRUtil.getDSP(299792458L, (cSorFileBase.fixedParas.groupIndex / 10), (100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2)));
                pointPair[1] = ((65536 - j) / 1000f);
                if (max1_ < pointPair[1]) {
                    max1_ = pointPair[1];
                }
                pointPairs.add(pointPair);
                lineEntries3.add(new Entry(pointPair[0], pointPair[1]));
                index1++;
            }

            // Only a higher overlay peak raises the axis, with the same integer-part-plus-10 rule;
            // otherwise the current trace's scale is kept.
            if ( max1_ > max1) {
                float max2 = ((int) max1_ / 10f + 1) * 10;
                leftAxis.setAxisMaximum(max2);//设置此后 算法算出的最大最小值将覆盖设置的最大最小值
                leftAxis.setLabelCount((int)(max2/5 ));  //最多标签
            }

            LineDataSet set2 = new LineDataSet(lineEntries3, "");
            set2.setDrawCircles(false);//是否应为每个值画一个圆。
            set2.setLineWidth(0.8f); // line thickness
            set2.setDrawValues(false);
            set2.setHighLightColor(Color.RED);//为指示器线条设置颜色
            set2.setDrawHighlightIndicators(false);//启用/禁用突出显示指示符（十字准线）的绘制
            // Colours follow the result index rather than which curve is current, matching the
            // label colours set in switchBtn. The other curve is drawn translucent.
            if (switchIndex == 1) {
                set2.setColor(Color.parseColor("#99FF00FF"));
                set1.setColor(Color.parseColor("#00FF00"));
            }
            else{
                set2.setColor(Color.parseColor("#9900FF00"));
                set1.setColor(Color.parseColor("#FF00FF"));
            }
            // The overlay set goes first, so the current trace is drawn on top of it.
            data = new LineData(set2, set1);
        } else {
            set1.setColor(Color.parseColor("#00FF00"));
            // add the data sets
            data = new LineData(set1);
        }

        // set data
        mLineChart.setData(data);
        // Passes the same two scale factors used for x values above, so the chart can convert
        // between its positions and distances.
        mLineChart.setParams((cSorFileBase.fixedParas.groupIndex / 10), (100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2)));
    }

    /**
     * Marker positions are in kilometres. The distance is shown in km when the markers are more
     * than 1000 m apart, otherwise in metres. For example, A at 0.2 and B at 1.5 gives "1.3Km".
     */
    private void updateLine() {
        if (ALine != null && BLine != null) {
            double distance = Math.abs((ALine[0] * 1000 - BLine[0] * 1000));
            if (distance > 1000) {
                tvAbDistance.setText(getFloat(BLine[0] - ALine[0]) + "Km");
            } else {
                tvAbDistance.setText(getFloat((BLine[0] * 1000 - ALine[0] * 1000)) + "m");
            }
            // The sign follows B minus A, so a B marker left of A gives negative values.
            tvAbLoss.setText(getFloat(BLine[1] - ALine[1]) + "dB");
            tvAbAtten.setText("---");
        }
    }

    /**
     * Rounds half-up to one decimal. BigDecimal(float) starts from the float's exact binary value
     * before rounding.
     */
    private float getFloat(float f) {
        BigDecimal b = new BigDecimal(f);
        float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }

    private float getFloat3(float f) {
        BigDecimal b = new BigDecimal(f);
        float f1 = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }

    /**
     * Double overload, used for event distances computed in double arithmetic.
     */
    private float getFloat3(double f) {
        BigDecimal b = new BigDecimal(f);
        float f1 = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }

    /**
     * Gives the next four-digit file index and stores it under "SORIndex", wrapping from 9999 to
     * "0000". A stored "0042" returns "0043"; an empty preference stores and returns "0000".
     */
    private String getFileIndex() {
        String index = PreferenceManager.getInstance().getValue("SORIndex");
        String indexStr = "";
        if (index.isEmpty()) {
            PreferenceManager.getInstance().setValue("SORIndex", "0000");
            return "0000";
        } else {
            // Integer.valueOf throws on a stored value that is not numeric.
            int i = Integer.valueOf(index) + 1;
            if (i == 10000) {
                i = 0;
            }
            if (i < 10) {
                indexStr = "000" + i;
            } else if (i < 100) {
                indexStr = "00" + i;
            } else if (i < 1000) {
                indexStr = "0" + i;
            } else if (i < 10000) {
                indexStr = "" + i;
            }
            PreferenceManager.getInstance().setValue("SORIndex", indexStr);
        }
        return indexStr;
    }

    /**
     * 根据定位sdk返回的定位结果记录经纬度
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        // Only fixes with error code 0 update the coordinates; any other fix leaves the last good
        // values.
        @Override
        public void onLocationChanged( AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    strLatitude = String.valueOf(amapLocation.getLatitude());
                    strLongitude = String.valueOf(amapLocation.getLongitude());
                }
            }
        }
    };

    /**
     * Index 0 enlarges the magenta tv1550 label and dims tv1310; index 1 does the reverse with
     * green. These colours match the curve colours in updateChart.
     */
    private void switchBtn(int index) {
        if (index == 0) {
            tv1310.setTextColor(Color.parseColor("#5500FF00"));
            tv1310.setTextSize(15.0F);
            tv1550.setTextColor(Color.parseColor("#FF00FF"));
            tv1550.setTextSize(20.0F);
        } else {
            tv1310.setTextColor(Color.parseColor("#00FF00"));
            tv1310.setTextSize(20.0F);
            tv1550.setTextColor(Color.parseColor("#55FF00FF"));
            tv1550.setTextSize(15.0F);
        }
    }

    // 设置列表数据
    private void setTableData(List<OTDREvents> list, float totalDistance) {
        tvOtdrDistance.setText(getString(R.string.fho5000_otdr_distance) + "(Km)" );
        tempList.clear();
        List<OTDREvents> list1 = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    list1.add(list.get(i));
                } else {
                    // For example, events at 0.000 and 1.250 km with attenuation 0.2 give a
                    // segment row "(1.250)" with loss "0.250".
                    float distance = Float.valueOf(list.get(i).distance) - Float.valueOf(list.get(i - 1).distance);
                    String distance1 = String.format(Locale.US, "%.3f", distance);
                    String atten = "--";
                    if (!list.get(i).attenCoofficent.equals("--")) {
                        atten = String.format("%.3f", Float.valueOf(distance1) * Float.valueOf(list.get(i).attenCoofficent));
                    }
                    OTDREvents item = new OTDREvents("", "Seg.", "(" + distance1 + ")", atten, list.get(i).attenCoofficent, "--", list.get(i).tLoss);
                    list1.add(item);
                    list.get(i).attenCoofficent = "--";
                    float tLoss = 0;
                    if (!list.get(i).tLoss.equals("--")){
                        tLoss = Float.valueOf(list.get(i).tLoss);
                    }
                    float loss = 0;
                    if (!list.get(i).loss.equals("--")){
                        loss = Float.valueOf(list.get(i).loss);
                    }
                    // "--" on either value counts as 0, and a sum of 0 is shown as "--" again.
                    tLoss = tLoss + loss;
                    String tLoss2 = "--";
                    if (tLoss != 0){
                        tLoss2 = String.format("%.3f", tLoss);
                    }
                    list.get(i).tLoss = tLoss2;
                    list1.add(list.get(i));
                }
            }
        }

        // A null list, as passed from initView, only empties the table.
        if (list != null) {
            tempList.addAll(list1);
        }
        // The adapter is created once over tempList; later calls only notify it of the refilled
        // list.
        if (adapter == null) {
            adapter = new OTDREventAdapter(getApplicationContext(), tempList);
            lvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // event
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Segment rows have an empty number and cannot be selected. Event rows pass their
                // number plus one to the chart as the marker index.
                if (!tempList.get(position).number.isEmpty()) {
                    int index = Integer.parseInt(tempList.get(position).number) ;
                    index = index + 1;
                    // Selecting a row clears every other selection, so at most one row is marked.
                    // Clicking the marked row again clears it and sends -1 to the chart.
                    if (!tempList.get(position).isSelected) {
                        for (OTDREvents event : tempList) {
                            event.isSelected = false;
                        }
                        // 选中当前
                        tempList.get(position).isSelected = true;
                        adapter.notifyDataSetChanged();
                        //T.LOSS:非反射事件损耗+末端信号的反射事件损耗
                        tvTLoss.setText(tempList.get(position).tLoss + "dB");
                        tvDistance.setText(tempList.get(position).distance + "Km");  //Distance:事件所在位置的距离
                        if (tempList.get(position).type.contains("E")) {
                            tvTitleDistance.setText(getString(R.string.fho5000_otdr_end_distance));
                        } else if (tempList.get(position).type.contains("G")) {
                            tvTitleDistance.setText(getString(R.string.fho5000_title_shadow_distance));
                        } else if (tempList.get(position).type.contains("F")) {
                            tvTitleDistance.setText(getString(R.string.fho5000_title_event_distance));
                        } else {
                            tvTitleDistance.setText(getString(R.string.fho5000_otdr_tip_distance));
                        }
                        mLineChart.setMarkPointSelected(
                                index);
                    } else {
                        for (OTDREvents event : tempList) {
                            event.isSelected = false;
                        }
                        tempList.get(position).isSelected = false;
                        adapter.notifyDataSetChanged();
                        // 取消选中
                        tvTLoss.setText("");
                        tvDistance.setText("");
                        tvTitleDistance.setText(getString(R.string.fho5000_otdr_tip_distance));
                        mLineChart.setMarkPointSelected(
                                -1);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fho5000_onu_config_test, menu);
        return true;
    }

    /**
     * Names the per-day save folder as four-digit year, month and day joined by underscores, using
     * the default locale's calendar.
     */
    public static String getNowDateShort() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd");
        String DateString = formatter.format(currentTime);
        return DateString;
    }


}
