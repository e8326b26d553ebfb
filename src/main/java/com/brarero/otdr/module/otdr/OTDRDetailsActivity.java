/*
 * Runs one OTDR test from parameter entry to a drawn trace, an event table and an optionally saved
 * SOR file. The start button opens a settings screen, whose space-separated parameter string
 * returns through onActivityResult, is turned into OTDRTestParams and is passed to
 * ControllerEngine by nextTest. The engine answers through otdrTestCallBack: onTestStart runs a
 * one-second countdown that ends in a timeout, onFileProgress shows transfer progress, and
 * onResult stores the returned bytes in resultList, redraws through updateChart and auto-saves.
 * When two traces are held, switchIndex picks the one updateChart treats as primary, and the other
 * is drawn beside it in a dimmer colour.
 */
package com.brarero.otdr.module.otdr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.brarero.otdr.BaseActivity;
import com.brarero.otdr.R;
import com.brarero.otdr.model.OTDRTestParams;
import com.brarero.otdr.model.otdr.OTDREvents;
import com.brarero.otdr.util.DialogUtil;
import com.brarero.otdr.util.FileUtil;
import com.brarero.otdr.util.TipDialogUtil;
import com.dalrevex.sdk.ControllerEngine;
import com.dalrevex.sdk.service.replys.otdr.GetOtdrCalulationResultDataReply;
import com.dalrevex.sdk.util.PreferenceManager;
import com.dalrevex.sdk.util.SORFileUtils;
import com.dalrevex.sdk.util.ToastUtil;
import com.maning.mndialoglibrary.MProgressBarDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * otdr测试结果界面
 */
public class OTDRDetailsActivity extends BaseActivity{

    private LinearLayout llResult;
    private TextView tvTLoss ;
    private TextView tvDistance ;
    private com.brarero.otdr.widget.MyLineChart mLineChart;
    private YAxis leftAxis;
    /**
     * Buttons that choose which cursor line the chart drags; their click handlers keep at most one
     * of isA and isB true.
     */
    Button btA;
    Button btB;
    /**
     * Values reported by the chart for cursors A and B; updateLine shows index 0 as a distance in
     * km and index 1 as a level in dB.
     */
    Float[] ALine;
    Float[] BLine;
    @BindView(R.id.tv_ab_loss)
    TextView tvAbLoss;
    @BindView(R.id.tv_ab_distance)
    TextView tvAbDistance;
    @BindView(R.id.tv_ab_atten)
    TextView tvAbAtten;
    @BindView(R.id.tv_wavelength)
    TextView tvWavelength;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.tv_1310)
    TextView tv1310;
    @BindView(R.id.tv_1550)
    TextView tv1550;
    @BindView(R.id.btn_switch)
    LinearLayout btnSwitch;
    @BindView(R.id.lv_list)
    ListView lvList;

    /**
     * The last raw file from onResult; the auto-save writes exactly this array.
     */
    private byte[] bluetoothArray = null;
    MProgressBarDialog mProgressBarDialog;

    boolean isA = false;
    boolean isB = false;

    private TextView tvEnd;
    OTDREventAdapter adapter;

    /**
     * Shared with OTDREventAdapter, which is built once over this same list. Row 0 is always the
     * header added by setTableData, so event j sits at list position j + 1.
     */
    List<OTDREvents> tempList = new ArrayList<>();
    @BindView(R.id.otdr_event)Button otdrEvent;
    @BindView(R.id.otdr_result)Button otdrResult;
    @BindView(R.id.tv_end_distance)TextView tvEndDistance;
    @BindView(R.id.tv_end_tloss)TextView tvEndTloss;
    @BindView(R.id.tv_end_events)TextView tvEndEvents;
    @BindView(R.id.tv_title_distance)TextView tvTitleDistance;
    @BindView(R.id.tv_title_loss)TextView tvTitleLoss;
    @BindView(R.id.tv_pulseWidth)TextView tvPulseWidth;

    GetOtdrCalulationResultDataReply tempResult;

    /**
     * testTime is the countdown length in seconds, taken from the parameters' time field;
     * nowTestTime counts the ticks elapsed since the countdown started at 0.
     */
    int testTime = 0;
    int nowTestTime = 0;
    /**
     * Filled by the location listener and used in file names based on coordinates; they stay empty
     * until the first successful fix.
     */
    String strLatitude ="";
    String strLongitude ="";
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * True from nextTest until a result, failure or disconnect arrives; onTestStart does nothing
     * while it is false.
     */
    public  boolean isStart = false;
    /**
     * First token of the model string; the value 6666 makes onTestStart show the stop dialog
     * instead of the countdown.
     */
    private int testType = 0;
    /**
     * Created with the activity on the main thread; used only to post and cancel the timeout
     * runnable.
     */
    private Handler handler= new Handler();


    /**
     * Copies of every file received since the last parameter submission; two entries turn on the
     * switch button and the second trace.
     */
    private List<byte []> resultList = new ArrayList<>();
    /**
     * Index into resultList of the primary trace, 0 or 1.
     */
    private  int switchIndex = 0;
    /**
     * Wavelength of the running test; when it is 2000, onResult asks for a second result after the
     * first one.
     */
    private int waveLength = 0;

    /**
     * Keeps only fixes with error code 0, so a failed fix leaves the previous coordinates in
     * place.
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    strLatitude = String.valueOf(  amapLocation.getLatitude());
                    strLongitude = String.valueOf(  amapLocation.getLongitude());
                }
            }
        }
    };
    /**
     * Countdown timer. It is replaced at each test start and cancelled on file progress, on a
     * result and on failure.
     */
    Timer timer = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window flags are
        // set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while a test runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_otdr_detail);
        // On API 28 and above, the window may lay out into the short-edge cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Binding has to come before initView, because initView attaches listeners to injected
        // fields such as otdrEvent and lvList.
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    /**
     * Finds the views that are not injected, styles the chart, wires the cursor and event-list
     * controls and starts location updates. These updates run until onDestroy.
     */
    private  void initView(){
        llResult =(LinearLayout) findViewById(R.id.ll_result);
        tvTLoss =(TextView)findViewById(R.id.tv_tloss);
        tvDistance =(TextView)findViewById(R.id.tv_distance);
        mLineChart = (com.brarero.otdr.widget.MyLineChart)findViewById(R.id.otdr_chart);
        btA = (Button)findViewById(R.id.bt_A);
        btB = (Button)findViewById(R.id.bt_B);

        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        // Dark chart background, on which the trace colours set in updateChart are drawn.
        mLineChart.setBackgroundColor(Color.parseColor("#0A142B"));

        mLineChart.getLegend().setEnabled(false);//隐藏图例.
        mLineChart.setDrawBorders(true);
        mLineChart.setBorderWidth(1);
        mLineChart.setBorderColor(Color.parseColor("#999999"));


        XAxis xAxis = mLineChart.getXAxis();
        //x轴均匀分布
        xAxis.setLabelCount(10);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FBF83A"));

        //对Y轴进行设置：右Y轴设置为启用
        YAxis rightYAxis = mLineChart.getAxisRight();
        // The right axis only draws its line; its labels and grid are turned off.
        rightYAxis.setEnabled(true);
        rightYAxis.setDrawLabels(false);
        rightYAxis.setDrawGridLines(false);
        rightYAxis.enableGridDashedLine(10f, 10f, 0f);

        leftAxis = mLineChart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Starting range of 0 to 40 on the left axis; updateChart replaces the maximum to fit each
        // trace.
        leftAxis.setAxisMaximum(40f);
        leftAxis.setTextColor(Color.parseColor("#FBF83A"));
        leftAxis.setLabelCount(8);
         mLineChart.getAxisLeft().setAxisMinimum(0f);
        //初始为空
        setTableData(null,0f);
        // An empty data set gives the chart a LineData object before any test has run.
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        LineDataSet dataSet = new LineDataSet(yValues, "OTDR");
        dataSet.setDrawCircles(false);
        LineData lineData=new LineData(dataSet);
        mLineChart.setData(lineData);
        mLineChart.invalidate();

         //拖动与mark联动
        mLineChart.setLineDataCallBack((aValues, bValues) -> {
            // Each cursor move reported by the chart is stored and turned into the A–B readout at
            // once.
            ALine = aValues;
            BLine = bValues;
            updateLine();

        });

        // Turning A on colours it blue and sets line flag 1 so the chart moves cursor A, and
        // pressing it again sets flag 0. In both cases B is switched off, so only one cursor is
        // ever active.
        btA.setOnClickListener((v) -> {

            if (isA) {
                btA.setTextColor(Color.parseColor("#000000"));
                isA = false;
                mLineChart.setLineFlag(0);
            }else {
                btA.setTextColor(Color.parseColor("#1E90FF"));
                isA = true;
                mLineChart.setLineFlag(1);


            }
            // Only B's colour and state are reset here, because the line flag was already set to 0
            // or 1 above.
            if (isB) {
                btB.setTextColor(Color.parseColor("#000000"));
                isB = false;
            }


        });
        // Mirror of the A handler: turning B on colours it red and sets line flag 2, and A is
        // always switched off.
        btB.setOnClickListener((v) -> {

            if (isB) {
                btB.setTextColor(Color.parseColor("#000000"));
                isB = false;
                mLineChart.setLineFlag(0);
            }else {
                btB.setTextColor(Color.parseColor("#FF0000"));
                isB = true;
                mLineChart.setLineFlag(2);


            }
            if (isA) {
                btA.setTextColor(Color.parseColor("#000000"));
                isA = false;
            }

        });

        //显示事件列表
        otdrEvent.setOnClickListener((v) -> {

            // Shows or hides the event list and swaps the button text to match.
            if (lvList.getVisibility() == View.VISIBLE) {
                otdrEvent.setText(getResources().getString(R.string.title_show_events));
                lvList.setVisibility(View.GONE);


            }else{
                lvList.setVisibility(View.VISIBLE);
                otdrEvent.setText(getResources().getString(R.string.tip_hide_event));

            }



        });

        //获取地址位置
        //初始化定位
        mlocationClient = new AMapLocationClient(OTDRDetailsActivity.this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(aMapLocationListener);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Flips switchIndex between 0 and 1, restyles the wavelength labels, and redraws from the
     * stored bytes. The button is made visible only after resultList holds two entries, so both
     * indices exist.
     */
    @OnClick(R.id.btn_switch)
    public  void switchOnClick(){

        if(switchIndex == 0){

            switchIndex = 1;
        }else {

            switchIndex = 0;
        }
        switchBtn(switchIndex);
        // The stored bytes are parsed again on every switch; parsed objects are not kept.
        SORFileUtils.CSorFileBase cSorFileBase = SORFileUtils.getInstance().parseSorFile(resultList.get(switchIndex));
        updateChart(cSorFileBase);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 100 matches the startActivityForResult call in the start button's
            // listener.
            if (requestCode == 100) {
                //清空数据
                resultList.clear();
                // The switch stays hidden until onResult receives a second result for this run.
                btnSwitch.setVisibility(View.GONE);

                // Space-separated fields, in the order listed in the comment below.
                String params = data.getStringExtra("params");
                System.out.println("params>>>>>>" + params);
                // int type, int test_wavelength,int distance, int pulseWidth,int extremeTime,int librate,int endAthreshold,int model,int SpLoss,int ConnectorLoss, int ref,int total

                String [] param =  params.split(" ");
                OTDRTestParams otdrTestParams = new OTDRTestParams();
                // When the wavelength field is "2000", field 5 holds two comma-separated numbers.
                // The first becomes the refraction and the second is appended to the model. For
                // example, param[5] "3,1" with param[7] "2" gives refraction 3 and model "2 1";
                // other wavelengths always get model "<param7> 0".
                if(param[1].equals("2000")){

                    String [] testType = param[5].split(",");
                    // Going through Integer.valueOf and back to text normalises values such as
                    // "03" to "3".
                    String  baseTestType =  Integer.valueOf(testType[0])+"";
                    String  otdr20TestType =  Integer.valueOf(testType[1])+"";
                    otdrTestParams.setType(Integer.valueOf(param[0]));
                    otdrTestParams.setWavelength(2000);
                    otdrTestParams.setDistance(Integer.valueOf(param[2]));
                    otdrTestParams.setWidth(Integer.valueOf(param[3]));
                    otdrTestParams.setTime(Integer.valueOf(param[4]));
                    otdrTestParams.setRefraction(Integer.valueOf(baseTestType));
                    otdrTestParams.setEndLimit(Integer.valueOf(param[6]));
                    otdrTestParams.setModel(Integer.valueOf(param[7])+" "+otdr20TestType);
                    otdrTestParams.setSpLoss(Integer.valueOf(param[8]));
                    otdrTestParams.setConnectorLoss(Integer.valueOf(param[9]));
                    otdrTestParams.setRef(Integer.valueOf(param[10]));
                    otdrTestParams.setTotalLoss(Integer.valueOf(param[11])+"");
                }else {
                    otdrTestParams.setType( Integer.valueOf(param[0]));
                    otdrTestParams.setWavelength(Integer.valueOf(param[1]));
                    otdrTestParams.setDistance(Integer.valueOf(param[2]));
                    otdrTestParams.setWidth(Integer.valueOf(param[3]));
                    otdrTestParams.setTime(Integer.valueOf(param[4]));
                    otdrTestParams.setRefraction(Integer.valueOf(param[5]));
                    otdrTestParams.setEndLimit(Integer.valueOf(param[6]));
                    otdrTestParams.setModel(Integer.valueOf(param[7])+" "+0);
                    otdrTestParams.setSpLoss(Integer.valueOf(param[8]));
                    otdrTestParams.setConnectorLoss(Integer.valueOf(param[9]));
                    otdrTestParams.setRef(Integer.valueOf(param[10]));
                    otdrTestParams.setTotalLoss(Integer.valueOf(param[11])+"");

                }


                // Both branches end here with the filled parameters.
                nextTest(otdrTestParams);
            }

        }
    }

    /**
     * Clears the trace, markers and table, sets the state that the callbacks read (isStart,
     * testTime, testType, waveLength), then starts the test. Results arrive later through
     * otdrTestCallBack.
     */
    public void nextTest(OTDRTestParams otdrTestParams) {

        //测试前先清空曲线和事件表
        TipDialogUtil.getInstance().tipShowLoading(this,getResources().getString(R.string.tip_otdr_ready));
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        LineDataSet d = new LineDataSet(yValues, "OTDR");
        d.setDrawCircles(false);
        LineData lineData=new LineData(d);
        mLineChart.setData(lineData);
        mLineChart.setPoint(new ArrayList<>());
        mLineChart.invalidate();
        setTableData(new ArrayList<>(), 0);
        tempResult = null;

        isStart = true;
        testTime =  Integer.valueOf(otdrTestParams.getTime());
        // The model is written as "<model> <extra>" in onActivityResult, and only the first token
        // becomes testType; for example "2 1" gives 2. A model without a space is parsed whole.
        if(otdrTestParams.getModel().contains(" ")){

              testType = Integer.valueOf(otdrTestParams.getModel().split(" ")[0]);

        }else {

             testType =  Integer.valueOf(otdrTestParams.getModel());
        }
        // Remembered so that onResult can decide whether to ask for a second result.
        waveLength =  otdrTestParams.getWavelength();
        ControllerEngine.getInstance().otdrTest(otdrTestParams.getType(), otdrTestParams.getWavelength(),otdrTestParams.getDistance(),otdrTestParams.getWidth(),otdrTestParams.getTime(),otdrTestParams.getRefraction(),otdrTestParams.getEndLimit(),otdrTestParams.getModel(),otdrTestParams.getSpLoss(),otdrTestParams.getConnectorLoss(),otdrTestParams.getRef(),otdrTestParams.getTotalLoss(),otdrTestCallBack);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the location updates started in initView.
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(runnable);

    }



    /**
     * Index 0 shows tv1550 in magenta at size 20 and tv1310 in green with alpha 0x55 at size 15;
     * index 1 does the reverse. These colours match the primary-trace colours chosen in
     * updateChart.
     */
    private   void switchBtn(int switchIndex){


        if (switchIndex==0){
            tv1310.setTextColor(Color.parseColor("#5500FF00"));
            tv1310.setTextSize(15);
            tv1550.setTextColor(Color.parseColor("#FF00FF"));
            tv1550.setTextSize(20);

        }else {
            tv1310.setTextColor(Color.parseColor("#00FF00"));
            tv1310.setTextSize(20);

            tv1550.setTextColor(Color.parseColor("#55FF00FF"));
            tv1550.setTextSize(15);

        }


    }

    /**
     * Needs both cursors to be set. When they are more than 1000 m apart, the distance is shown in
     * km, otherwise in m. For example, A 1.2 and B 3.5 give 2300 m, shown as "2.3Km", while A 1.2
     * and B 1.5 give "300.0m". The loss is B's level minus A's level.
     */
    private void updateLine(){

        if (ALine!=null&&BLine!=null){

            if (Math.abs(ALine[0]*1000 - BLine[0]*1000)>1000){
                tvAbDistance.setText(getFloat(BLine[0]-ALine[0])+"Km");
            }else {
                tvAbDistance.setText(getFloat((BLine[0]*1000-ALine[0]*1000))+"m");
            }

            tvAbLoss.setText(getFloat(BLine[1]-ALine[1])+"dB");
            tvAbAtten.setText("---");
        }

    }
    /**
     * Rounds half up to one decimal through BigDecimal, which takes the exact binary value of the
     * float; 2.25f gives 2.3.
     */
    private  float getFloat(float value){
        BigDecimal b = new BigDecimal(value) ;
        float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }

    /**
     * Same as getFloat but with three decimals; the double overload below serves the loss and
     * distance values computed in double.
     */
    private  float getFloat3(float value){
        BigDecimal b = new BigDecimal(value) ;
        float f1 = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }
    private  float getFloat3(double value){
        BigDecimal b = new BigDecimal(value) ;
        float f1 = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }
    /**
     * Start opens the settings screen for result 100. The result button switches between the chart
     * and the summary panel, and save opens the save-settings screen without waiting for a result.
     */
    private  void initListener(){
        findViewById(R.id.otdr_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OTDRDetailsActivity.this, OTDRSettingActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.otdr_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLineChart.getVisibility() == View.VISIBLE){
                    mLineChart.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    otdrResult.setText(R.string.otdr_chart);
                }else{
                    mLineChart.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                    otdrResult.setText(R.string.otdr_sample);
                }


            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OTDRDetailsActivity.this, OTDRSaveSettingActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Posted 10 s after the countdown ends. If the progress dialog is still showing by then, no
     * result or progress has closed it, so a timeout is shown. onFileProgress, onTestStart and
     * onFail remove it.
     */
    Runnable runnable = new Runnable() {
        @Override

        public void run() {
            if (mProgressBarDialog!=null&&mProgressBarDialog.isShowing()) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this,getString(R.string.tip_timeout));
                mProgressBarDialog.dismiss();
            }
        }
    };

    //恢复视图
    private void updateChart(SORFileUtils.CSorFileBase cSorFileBase){

        // Without a parsed file, the current chart is left as it is.
        if (cSorFileBase==null)return;

        List<Entry> listBytes = null;
        List<Float[]> list = new ArrayList<>();
        listBytes = new ArrayList<>();
        // Only the first trace in vAllData is drawn.
        int length = cSorFileBase.dataPoints.vAllData.get(0).vPoint.length;
        float[] allData =new float[length];
        int i=0;
        for (int data : cSorFileBase.dataPoints.vAllData.get(0).vPoint) {

            // x is the sample index times the point spacing from OTDRUtil.getDSP, and y is (65536
            // - raw) / 1000. For example, a raw value of 40000 gives 25.536.
            Float[] floatData = new Float[2];
            //x轴
            floatData[0] = i * com.dalrevex.sdk.util.OTDRUtil.getDSP(299792458, cSorFileBase.fixedParas.groupIndex / 10, 100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2));
            //y轴
            floatData[1] = (65536 - data) / 1000f;
            // allData is kept for the maximum search and for the loss calculation below.
            allData[i]=floatData[1];
            list.add(floatData);
            listBytes.add(new Entry(floatData[0], floatData[1]));
            i++;
        }

        // Finds the highest level so the left axis can be sized to fit it.
        float maxY = allData[0];
       for (int j=0;j<length;j++){

            if (maxY<allData[j]) {
                maxY = allData[j];
            }
        }

        // The cast binds before the division, so a maxY of 27.3 gives 1 + 27 / 10 = 3. The axis
        // maximum becomes 30 with 6 labels, one every 5 units.
        int y =1+ (int)maxY/10;
        leftAxis.setAxisMaximum(y*10);
        leftAxis.setLabelCount((int)((y*10)/5f));


        // One value per event, read as Loss5000[j] in the event loop below.
        double[] Loss5000 = com.brarero.otdr.util.OTDRUtil.getTLoss5000(cSorFileBase, allData);



        // The light-speed term divided by the group index, times the data spacing and scaled by
        // 10^9, gives a length per sample. Multiplied by the sample count and divided by 1000, it
        // is shown rounded to whole km.
        double range =299792458.0/cSorFileBase.fixedParas.groupIndex*cSorFileBase.fixedParas.vDataSpacing[0]/Math.pow(10,9);
        double translateDistance=(range*  cSorFileBase.dataPoints.vAllData.get(0).count)/1000;
        tvRange.setText(Math.round(translateDistance)+" Km");
        // The stored wavelength is ten times the nm value; for example 13100 is shown as 1310 nm.
        tvWavelength.setText(cSorFileBase.fixedParas.actualWavelength/10+" nm");
        // Widths of 1000 and above are divided by 1000 and labelled us, smaller ones are labelled
        // ns.
        if (cSorFileBase.fixedParas.vPulseWidth[0]>=1000) {
            tvPulseWidth.setText(cSorFileBase.fixedParas.vPulseWidth[0] /1000 +" us");
        }else {

            tvPulseWidth.setText(cSorFileBase.fixedParas.vPulseWidth[0]  +" ns");

        }
        // The chart receives the raw point pairs as well as the LineData set at the end of this
        // method.
        mLineChart.setData(list);
        LineDataSet dataSet = new LineDataSet(listBytes, "");
        dataSet.setDrawCircles(false);
        // 设置一些定制化的属性
        dataSet.setLineWidth(0.8f);
        dataSet.setHighLightColor(Color.RED);
        //去掉十字标记线
        dataSet.setDrawHighlightIndicators(false);

        // Table rows, marker coordinates and one code per event, all filled in the same event
        // loop.
        List<OTDREvents> tempOTDR = new ArrayList<>();
        List<Float[]> gridData = new ArrayList<>();
        //新增底部显示点
        String[] eventArray = new String[cSorFileBase.keyEvent.keyEventNum];
        boolean isContainE = false;
        //是否已经出现过末端事件
        boolean isPassE = false;
        int endNum = 0;
        // A first pass checks whether any end event exists, because the F labelling below depends
        // on it.
        for (int j = 0; j < cSorFileBase.keyEvent.keyEventNum; j++) {

            if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("E")) {

                isContainE = true;
                break;
            }
        }


        // S resets the end readouts, and E marks that the end has been passed. F is counted and
        // labelled F only before the first E; after it, F stays G. Codes that contain none of
        // these letters get "". For example, codes S,F,F,E,F are shown as S,F,F,E,G with endNum 3.
        for (int j = 0; j < cSorFileBase.keyEvent.keyEventNum; j++) {
            String num = String.valueOf(j);
            String code = "G";
            if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("S")) {
                code = "S";
                tvEndDistance.setText("0.0m");
                tvEndTloss.setText("0.0dB");

            } else if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("E")) {
                code = "E";
                isPassE = true;
                endNum++;

            } else if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("F")) {

                //末端之前的F事件才计数，其余按G显示
                if (isContainE && !isPassE) {
                    endNum++;
                    code = "F";
                }
            } else if (!cSorFileBase.keyEvent.vEvent.get(j).code.contains("G")) {
                code = "";
            }

            // Propagation time times 2997.92458, divided by the group index and by 1000, rounded
            // to three decimals; the table header labels this value in Km. S events stay at 0.
            float distance = 0.0f;
            if (!cSorFileBase.keyEvent.vEvent.get(j).code.contains("S")) {
                distance = getFloat3(((cSorFileBase.keyEvent.vEvent.get(j).propagationTime * 2997.92458) / cSorFileBase.fixedParas.groupIndex) / 1000);
            }


            String strDistance = distance + "";

            // Loss and attenuation are scaled by 1000 without rounding.
            String strLoss = cSorFileBase.keyEvent.vEvent.get(j).eventLoss / 1000f + "";
            String strAtten = cSorFileBase.keyEvent.vEvent.get(j).attenCoefficent / 1000f + "";
            String strReflect = "";
            // A reflectance of 0 is shown as "--". Otherwise, a three-decimal text ending in "77"
            // gets "<" and one ending in "88" gets ">" in front of the one-decimal value; for
            // example -45077 becomes "<-45.1".
            if(cSorFileBase.keyEvent.vEvent.get(j).reflectance==0){
                strReflect = "--";

            }else {

                strReflect = getFloat3(cSorFileBase.keyEvent.vEvent.get(j).reflectance / 1000f) + "";
                if ("77".equals(strReflect.substring(strReflect.length()-2))) {
                    strReflect = "<";
                }else if ("88".equals(strReflect.substring(strReflect.length()-2))) {
                    strReflect = ">";
                }else{
                    strReflect = "";
                }
                strReflect = strReflect + getFloat(cSorFileBase.keyEvent.vEvent.get(j).reflectance / 1000f);
            }


            // Stays "--" if reading Loss5000 throws. Both branches read the same loss, and the
            // last event also clears the summary distance and loss fields.
            String strtLoss = "--";
            try {

                if (j == cSorFileBase.keyEvent.keyEventNum - 1) {
                    strtLoss = getFloat3(Loss5000[j]) + "";
                    tvDistance.setText("");
                    tvTLoss.setText("");
                } else {
                    strtLoss = getFloat3(Loss5000[j]) + "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // End events fill the end-distance and end-loss summary fields.
            if (code.contains("E")) {
                tvEndTloss.setText(strtLoss + "dB");
                tvEndDistance.setText(getFloat3(distance) + "Km");

            }
            tempOTDR.add(new OTDREvents(num, code, strDistance, strLoss, strAtten, strReflect, strtLoss));

            // Sample index of the event: propagation time times 10000 divided by the data spacing,
            // plus 1, while S uses sample 0. The marker then takes that sample's x and y from
            // listBytes.
            int loctionIndex = 0;
            if (!cSorFileBase.keyEvent.vEvent.get(j).code.contains("S")) {
                loctionIndex = (int) (((cSorFileBase.keyEvent.vEvent.get(j).propagationTime * 10000f) / (cSorFileBase.fixedParas.vDataSpacing[0]))) + 1;
            } else {
                loctionIndex = 0;
            }



            gridData.add(new Float[]{listBytes.get(loctionIndex).getX(), listBytes.get(loctionIndex).getY()});
            eventArray[j] = code;


        }


        // The event count shown is endNum, the number of E events plus the F events before the
        // end.
        tvEndEvents.setText(endNum + "");
        // The total length passed is the sample count times the same point spacing used for x.
        setTableData(tempOTDR, cSorFileBase.dataPoints.vAllData.get(0).vPoint.length * com.dalrevex.sdk.util.OTDRUtil.getDSP(299792458, cSorFileBase.fixedParas.groupIndex / 10, 100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2)));
        mLineChart.setEventArray(eventArray);
        mLineChart.setPoint(gridData);
        //新增第二根线
        LineData lineData;
        // A visible switch means two results are held, so the other entry of resultList is drawn
        // as a second trace.
        if(btnSwitch.getVisibility() == View.VISIBLE){
            List<Entry> listBytes2 = null;
            listBytes2 = new ArrayList<>();
            SORFileUtils.CSorFileBase sorFileBase ;
            // The other trace is always the entry that switchIndex does not point to.
            if(switchIndex == 1){
                sorFileBase = SORFileUtils.getInstance().parseSorFile(resultList .get(0));
            }else {
                sorFileBase = SORFileUtils.getInstance().parseSorFile(resultList.get(1));

            }

            int index=0;
            float max = 0.0f;
            for (int data : sorFileBase.dataPoints.vAllData.get(0).vPoint) {

                // x uses the primary file's spacing, so both traces share one distance scale.
                Float[] floatData = new Float[2];
                //x轴
                floatData[0] = index * com.dalrevex.sdk.util.OTDRUtil.getDSP(299792458, cSorFileBase.fixedParas.groupIndex / 10, 100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2));
                //y轴
                floatData[1] = (65536 - data) / 1000f;

                if (max < floatData[1]) {
                    max = floatData[1];
                }

                list.add(floatData);
                listBytes2.add(new Entry(floatData[0], floatData[1]));
                index++;

            }
            // The axis is raised only when the second trace peaks above the ceiling already set
            // for the primary trace.
            if(max > y*10){
                int  y1 =1+ (int)max/10;
                leftAxis.setAxisMaximum(y1*10);
                leftAxis.setLabelCount((int)((y1*10)/5f));
            }

            LineDataSet dataSet2 = new LineDataSet(listBytes2, "");
            dataSet2.setDrawCircles(false);
            // 设置一些定制化的属性
            dataSet2.setLineWidth(0.8f);
            dataSet2.setDrawValues(false);
            dataSet2.setHighLightColor(Color.RED);
            //去掉十字标记线
            dataSet2.setDrawHighlightIndicators(false);
            // The primary trace is solid green at index 1 and solid magenta at index 0, and the
            // other trace gets the opposite colour at alpha 0x99. This matches the label colours
            // in switchBtn.
            if(switchIndex == 1){
                dataSet2.setColor(Color.parseColor("#99FF00FF"));
                dataSet.setColor(Color.parseColor("#00FF00"));
            }else {
                dataSet2.setColor(Color.parseColor("#9900FF00"));
                dataSet.setColor(Color.parseColor("#FF00FF"));
            }






            lineData = new LineData(dataSet2,dataSet);
        }else{
            dataSet.setColor(Color.parseColor("#00FF00"));
            lineData = new LineData(dataSet);
        }


        mLineChart.setData(lineData);
        // Passes the chart the same group-index and spacing terms that the getDSP calls use.
        mLineChart.setParams(cSorFileBase.fixedParas.groupIndex / 10, 100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2));

    }

    /**
     * Rebuilds tempList as the header row followed by the events; null gives the header alone. The
     * adapter is created once over tempList, so later calls only notify it of the change.
     */
    private void setTableData(List<OTDREvents> otdrEvents, float totalLength) {

        OTDREvents title = new OTDREvents(getString(R.string.otdr_no), getString(R.string.otdr_type), getString(R.string.otdr_distance)+"(Km)", getString(R.string.otdr_loss), getString(R.string.otdr_atten), getString(R.string.otdr_relflect),getString(R.string.otdr_tLoss));
        tempList.clear();
        tempList.add(title);
        if(otdrEvents!=null){
            tempList.addAll(otdrEvents);
        }
        if (adapter == null) {

            adapter = new OTDREventAdapter(getApplicationContext(),tempList);
            lvList.setAdapter(adapter);
        }else {

            adapter.notifyDataSetChanged();

        }
        // The click listener is attached again on each call. Position 0 is the header and is
        // ignored.
        lvList.setOnItemClickListener((adapterView, view, i, l) -> {

            if (i==0)return;



            // Single selection: every row is cleared first, then the tapped row is marked and its
            // total loss and distance fill the summary. The title depends on the type, and the
            // chart marker goes to the same list position.
            if( tempList.get(i).isSelected == false){


                for (OTDREvents e:tempList){

                    e.isSelected = false;
                }
                tempList.get(i).isSelected = true;
                adapter.notifyDataSetChanged();
                tvTLoss.setText(tempList.get(i).tLoss+"dB");
                tvDistance.setText(tempList.get(i).distance+"Km");


                // Type checks go in the order E, G, F, so the first letter matched picks the
                // distance title.
                if(tempList.get(i).type.contains("E")){
                    tvTitleDistance.setText(getString(R.string.otdr_end_distance));


                }else if(tempList.get(i).type.contains("G")){

                    tvTitleDistance.setText(getString(R.string.title_shadow_distance));


                }
                else if(tempList.get(i).type.contains("F")){

                    tvTitleDistance.setText(getString(R.string.title_event_distance));


                }else {

                    tvTitleDistance.setText(getString(R.string.otdr_tip_distance));

                }

                //定位事件点，定点marker
                mLineChart.setMarkPointSelected(i);

            }else{

                // Tapping the selected row again clears all selection, empties the summary and
                // passes -1 to the chart to remove the marker.
                for (OTDREvents e:tempList){

                    e.isSelected = false;
                }
                tempList.get(i).isSelected = false;
                adapter.notifyDataSetChanged();
                tvTLoss.setText("");
                tvDistance.setText("");
                tvTitleDistance.setText(getString(R.string.otdr_tip_distance));

                mLineChart.setMarkPointSelected(-1);

            }


        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.onu_config_test, menu);
        // Returning true shows the inflated menu.
        return true;
    }


    /**
     * Engine callbacks for the test started by nextTest. Each one updates the dialogs, the
     * countdown timer, the timeout runnable and isStart.
     */
    ControllerEngine.OTDRTestCallBack otdrTestCallBack = new ControllerEngine.OTDRTestCallBack() {
        @Override
        public void onResult(byte[] file) {
            // The raw array is kept for the auto-save further down.
            bluetoothArray = file;
            SORFileUtils.CSorFileBase cSorFileBase = SORFileUtils.getInstance().parseSorFile(file);


            // A separate copy of the array goes into resultList.
            byte[] bytes1 = new byte[file.length];
            System.arraycopy(bluetoothArray, 0, bytes1, 0, bluetoothArray.length);
            resultList.add(bytes1);

            // The second result of a run shows the switch button and makes it the primary trace.
            if( resultList.size() >1){

                btnSwitch.setVisibility(View.VISIBLE);
                switchIndex = 1;
                 switchBtn( switchIndex);
            }
            // A result ends the countdown.
            if (timer != null) {
                timer.cancel();
            }
            // At wavelength 2000, the first result asks the engine for a second one and leaves the
            // progress dialog open; the second result closes it. Other wavelengths close the
            // dialog on their single result.
            if (waveLength == 2000 ) {

                if( resultList.size() >1 ){

                    if (mProgressBarDialog.isShowing()) {
                        mProgressBarDialog.dismiss();
                    }

                }else {

                    ControllerEngine.getInstance().otdrGetSecondResult();
                }


            } else {

                if (mProgressBarDialog.isShowing()) {
                    mProgressBarDialog.dismiss();
                }


            }

            // With two results, the drawing follows switchIndex, which was set to 1 above;
            // otherwise the file just parsed is drawn.
            if (resultList.size() >1 ) {

                SORFileUtils.CSorFileBase SorFileBase =  SORFileUtils.getInstance().parseSorFile(resultList.get(switchIndex));
                updateChart(SorFileBase);

            }else {

                updateChart(cSorFileBase);
            }

            isStart = false;

            // An AutoSave value of "close" skips saving; any other value saves.
            if (PreferenceManager.getInstance().getValue("AutoSave").equals("close")) {
                return;
            }

            if (PreferenceManager.getInstance().getValue("AutoPath").equals("")) {


            }
            if (bluetoothArray != null && bluetoothArray.length > 0) {
                try {
                    // Files are grouped in one folder per day under the app's external files
                    // directory, using getNowDateShort.
                    String path = getExternalFilesDir(null).getAbsolutePath() + "/sor/" + getNowDateShort();
                    File files =new File(path);
                    if(!files.exists()){
                        files.mkdirs();
                    }

                    String fileName="";

                    String autoFile =  PreferenceManager.getInstance().getValue("AutoFileName");
                    // FileDetail or no setting gives a name built from wavelength, pulse width,
                    // distance and unit, for example sor_1310_100ns_<distance><unit>_0043.sor. Any
                    // other setting uses the stored coordinates instead.
                    if(autoFile.equals("FileDetail")||"".equals(autoFile)){

                        String pulseWidth = "";

                        if (cSorFileBase.fixedParas.vPulseWidth[0]>=1000) {
                            pulseWidth = (cSorFileBase.fixedParas.vPulseWidth[0] /1000 +"us");
                        }else {

                           pulseWidth = (cSorFileBase.fixedParas.vPulseWidth[0] +"ns");
                        }


                        fileName = "sor_"+cSorFileBase.fixedParas.actualWavelength/10+"_"+pulseWidth+"_"+ cSorFileBase.fixedParas.ARDistance/10+cSorFileBase.fixedParas.distanceUnit+"_"+getFileIndex()+".sor";

                    }else {
                        fileName = "sor_"+strLatitude+"_"+strLongitude+"_"+ getFileIndex()+".sor";
                    }

                    // The save path and any exception are reported with a toast.
                    File fileData = FileUtil.byte2File(bluetoothArray, path + "/", fileName);

                    ToastUtil.getInstance().toastShowL(getString(R.string.file_save)  + fileData.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().toastShowS( getString(R.string.data_save_failed));
                }
            } else {
                ToastUtil.getInstance().toastShowS( getString(R.string.data_failed));

            }


        }

        // File transfer means the test has finished, so the loading tip, the countdown and the
        // pending timeout are all stopped before progress is shown.
        @Override
        public void onFileProgress(int progress) {


            //取消读配提示
            TipDialogUtil.getInstance().dismiss();

            if (timer != null) {
                timer.cancel();
            }
            handler.removeCallbacks(runnable);
            mProgressBarDialog.showProgress(progress, getResources().getString(R.string.tip_file_transfer) + progress + "%");
        }

        @Override
        public void onTestStart() {


            // Any pending timeout is removed even when the start is ignored below.
            handler.removeCallbacks(runnable);
            if(!isStart) return;

            if (mProgressBarDialog != null){

                if(mProgressBarDialog.isShowing()){
                    mProgressBarDialog.dismiss();

                }}

            // Every test type except 6666 gets a new progress dialog and a countdown.
            if (testType != 6666) {
                mProgressBarDialog = new MProgressBarDialog.Builder(OTDRDetailsActivity.this)
                        .setStyle(1)
                        .build();


                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        // The first tick dismisses the loading tip shown by nextTest.
                        if (nowTestTime == 0) {
                            TipDialogUtil.getInstance().dismiss();
                        }
                        OTDRDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Progress is elapsed ticks over testTime. With testTime 30, tick
                                // 15 shows 50% and 15 s remaining.
                                mProgressBarDialog.showProgress(nowTestTime * 100 / testTime, getString(R.string.tip_countdown) + (testTime - nowTestTime)+"s");
                                nowTestTime++;
                            }
                        });


                        // When the count reaches testTime, the timer stops and the timeout
                        // runnable is posted for 10 s later.
                        if (nowTestTime >= testTime) {

                            timer.cancel();

                            handler.postDelayed(runnable,10000);
                        }
                    }

                };
                // The count is reset before scheduling; the first tick runs at once and the next
                // every 1000 ms.
                nowTestTime = 0;
                timer.schedule(task, 0, 1000);

            }else {

                //取消测试 按钮点击事件
                TipDialogUtil.getInstance().dismiss();

                // Confirming the dialog stops the test, shows a waiting tip and builds a new
                // progress dialog for the callbacks that follow.
                DialogUtil.showOTDRStopDialog(OTDRDetailsActivity.this, (view) -> {
                    ControllerEngine.getInstance().otdrTestStop();
                    TipDialogUtil.getInstance().tipShowLoading(OTDRDetailsActivity.this,getResources().getString(R.string.tip_otdr_waitting));
                    mProgressBarDialog = new MProgressBarDialog.Builder(OTDRDetailsActivity.this)
                            .setStyle(1)
                            .build();


                });


            }


        }

        @Override
        public void onFail(int code,String msg) {
            TipDialogUtil.getInstance().dismiss();

            // Codes 1 to 5 map to fixed messages, and any other code shows the engine's own
            // message.
            if (code==1) {
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.tip_timeout));
            }else if(code == 2){

                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.tip_bluetooth_fail));
            }else if(code == 3){

                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.tip_not_support));

            }else if(code == 4){
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.tip_testing_wait));
            }else if(code == 5) {

                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getString(R.string.tip_crc_check));
            }else{
                TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, msg);

            }
            // The failure clears the countdown, the timeout and the progress dialog, and ends the
            // run.
            if (timer != null) {
                timer.cancel();
            }
            handler.removeCallbacks(runnable);
            if (mProgressBarDialog!=null&& mProgressBarDialog.isShowing()){

                mProgressBarDialog.dismiss();
            }
            isStart = false;

        }

        @Override
        public void bluetoothDisconnect() {

            // The countdown, the timeout and the progress dialog end with the run.
            TipDialogUtil.getInstance().dismiss();
            if (timer != null) {
                timer.cancel();
            }
            handler.removeCallbacks(runnable);
            if (mProgressBarDialog != null && mProgressBarDialog.isShowing()) {
                mProgressBarDialog.dismiss();
            }
            TipDialogUtil.getInstance().tipShowFail(OTDRDetailsActivity.this, getResources().getString(R.string.bluetooth_not_connect));
            isStart = false;

        }
    };

    /**
     * Persisted four-digit counter for file names. A missing value is stored as "0000" and
     * returned. Otherwise the value goes up by one, wraps from 9999 to 0 and is zero-padded; for
     * example "0042" gives "0043".
     */
    private String getFileIndex(){
        String index = PreferenceManager.getInstance().getValue("SORIndex");
        if(index.equals("")){
            PreferenceManager.getInstance().setValue("SORIndex","0000");
            return "0000";
        }else {
            int tempIndex = Integer.valueOf(index)+1;
            if(tempIndex == 10000){
                tempIndex = 0;
            }
            String newIndex ="";
            if(tempIndex<10){
                newIndex="000"+tempIndex;
            }else if(tempIndex<100){
                newIndex="00"+tempIndex;
            }else if(tempIndex<1000){
                newIndex="0"+tempIndex;
            }else if(tempIndex<10000){
                newIndex=tempIndex+"";
            }

            PreferenceManager.getInstance().setValue("SORIndex",newIndex);
            return newIndex;
        }
    }

    //获取当前日期，获取文件夹名称
    public static String getNowDateShort() {
        // Folder name for the current day in yyyy_MM_dd form, using the device's default time
        // zone.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd");
        String DateString = formatter.format(currentTime);
        return DateString;
    }

}
