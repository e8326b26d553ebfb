/*
 * Shows an OTDR trace read from a SOR file as a line chart, a summary panel and an event table.
 * Files arrive three ways: a data Uri in the launching intent, the file picker (request 100) or
 * OTDRDeviceFileActivity (request 101). All three read the bytes, parse them with SORFileUtils and
 * pass the result to updateChart. updateChart fills the chart, the axis range and the summary
 * views, then hands the events to setTableData, which rebuilds tempList for the list adapter. The
 * A/B buttons set a line flag on the chart, whose renderer calls back with cursor values that
 * updateLine turns into distance and loss differences.
 */
package com.brarero.otdr_5000.module.otdr;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.king.fileselector.FileSelector;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.constant.Const;
import com.brarero.otdr_5000.model.otdr.OTDREvents;
import com.brarero.otdr_5000.util.FileUtil;
import com.brarero.otdr_5000.widget.MyLineChart;
import com.brarero.otdr_5000.widget.MyLineChartRenderer;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.OTDRUtil;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;
import com.dalrevex.sdk_fho5000.util.SORFileUtils;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Screen that loads a SOR file and renders its trace, its events and the A/B cursor readouts.
 */
public class SorFileActivity extends AppCompatActivity {
    TextView tvDistance;
    TextView tvTloss;
    LinearLayout llResult;
    MyLineChart mLineChart;
    Button otdrDevice;
    Button otdrLocal;
    Button btA;
    Button btB;
    Button otdrResult;
    LinearLayout llV;
    TextView tvRange;
    TextView tvWavelength;
    TextView tvPulseWidth;
    TextView tvAbDistance;
    TextView tvAbLoss;
    TextView tvAbAtten;
    TextView tvEndDistance;
    TextView tvEndTloss;
    TextView tvEndEvents;
    ListView lvList;
    OTDREventAdapter adapter;
    /**
     * At most one of isA and isB is true after any button tap; they track which cursor button is
     * highlighted.
     */
    boolean isA = false;
    boolean isB = false;

    /**
     * Filled only by the chart renderer callback. updateLine reads index 0 as a position it labels
     * in Km and index 1 as a level in dB.
     */
    Float[] ALine;
    Float[] BLine;
    Button otdrEvent;
    TextView tvTitleDistance;
    TextView tvTitleLoss;
    TextView tvOtdrDistance;
    /**
     * Kept as a field so updateChart can rescale the maximum and label count for each loaded file.
     */
    YAxis leftAxis;

    //列表用临时列表
    List<OTDREvents> tempList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fho5000_activity_sor_file);
        ButterKnife.bind(this);
        // Must run before the intent is handled, because updateChart writes to views and to
        // leftAxis that initView assigns, and uses the adapter that initView creates.
        initView();
        //图表
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Only a launch with a data Uri loads a file here; otherwise the screen starts with an
        // empty chart and table.
        if (uri != null) {
            String path = getVideoPath(this, uri);
            LogcatUtil.e("gson>>>>>>" + path);
            // getVideoPath gives null for schemes other than file or content, or when the provider
            // has no DATA value. The raw Uri path is then mapped by prefix:
            // "/document/primary:OTDR/a.sor" becomes the external storage root + "/OTDR/a.sor",
            // and "/root/x.sor" becomes "/x.sor".
            if (path == null) {
                String pathLase = uri.getPath();
                LogcatUtil.e("path>>>>>>" + pathLase);
                path = pathLase;
                if (pathLase.indexOf("/root") == 0) {
                    path = pathLase.replaceFirst("/root", "");
                } else if (pathLase.indexOf("/device_storage") == 0) {
                    path = pathLase.replaceFirst("/device_storage", "");
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
                } else if (pathLase.indexOf("/external_files") == 0) {
                    path = pathLase.replaceFirst("/external_files", "");
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
                } else if (pathLase.indexOf("/document/primary:") == 0) {
                    path = pathLase.replaceFirst("/document/primary:", "");
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path;
                }
            }
            // A null byte array shows the empty-file toast and leaves the chart as initialised; a
            // null parse result is ignored by updateChart.
            byte[] b = FileUtil.readFileToByte(path, getApplicationContext());
            if (b == null) {
                ToastUtil.getInstance().toastShowL(getResources().getString(R.string.fho5000_tip_file_empty));
            } else {
                SORFileUtils.CSorFileBase parse = SORFileUtils.getInstance().parseSorFile(b);
                //图表绘制
                updateChart(parse);
            }
        }

        initListener();

    }

    /**
     * 获取视频路径
     * @param context
     * @param uri
     * @return
     */
    public static String getVideoPath(Context context, Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex yields -1 when the provider does not expose the DATA column,
                    // so data stays null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever the query returned one, whether or not a row was
                // found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvDistance = (TextView) findViewById(R.id.tv_distance);//水线距离
        tvTloss = (TextView) findViewById(R.id.tv_tloss);
        llResult = (LinearLayout) findViewById(R.id.ll_result);
        mLineChart = (MyLineChart) findViewById(R.id.otdr_chart);
        //数据来源
        otdrDevice = (Button) findViewById(R.id.otdr_device);
        otdrLocal = (Button) findViewById(R.id.otdr_local);
        btA = (Button) findViewById(R.id.bt_A);
        btB = (Button) findViewById(R.id.bt_B);
        otdrResult = (Button) findViewById(R.id.otdr_result);

        llV = (LinearLayout) findViewById(R.id.ll_v);//图例

        //结果参数
        tvRange = (TextView) findViewById(R.id.tv_range);//测量范围
        tvWavelength = (TextView) findViewById(R.id.tv_wavelength);//测量波长
        tvPulseWidth = (TextView) findViewById(R.id.tv_pulseWidth);//脉冲宽度

        tvAbDistance = (TextView) findViewById(R.id.tv_ab_distance);//AB距离
        tvAbLoss = (TextView) findViewById(R.id.tv_ab_loss);//AB损耗
        tvAbAtten = (TextView) findViewById(R.id.tv_ab_atten);//AB衰减

        tvEndDistance = (TextView) findViewById(R.id.tv_end_distance);//末端距离
        tvEndTloss = (TextView) findViewById(R.id.tv_end_tloss);//末端损耗
        tvEndEvents = (TextView) findViewById(R.id.tv_end_events);//末端事件

        lvList = (ListView) findViewById(R.id.lv_list);//事件列表
        otdrEvent = (Button) findViewById(R.id.otdr_event);

        tvTitleDistance = (TextView) findViewById(R.id.tv_title_distance);
        tvTitleLoss = (TextView) findViewById(R.id.tv_title_loss);
        tvOtdrDistance = (TextView) findViewById(R.id.tv_3);
        llResult = (LinearLayout) findViewById(R.id.ll_result);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        mLineChart = (MyLineChart) findViewById(R.id.otdr_chart);
        btA = (Button) findViewById(R.id.bt_A);
        btB = (Button) findViewById(R.id.bt_B);
        // An empty Description replaces the chart library's default description text.
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        mLineChart.setBackgroundColor(Color.parseColor("#0A142B"));
        mLineChart.getLegend().setEnabled(false);

        mLineChart.setDrawBorders(true);//是否在折线图上添加边框
        mLineChart.setBorderWidth(1f);// 设置边框宽
        mLineChart.setBorderColor(Color.parseColor("#999999"));// 设置边框颜色

        //x坐标轴
        XAxis xAxis = mLineChart.getXAxis();
        //标签数量
        xAxis.setLabelCount(10);
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FBF83A"));
        //右侧坐标轴
        YAxis axisRight = mLineChart.getAxisRight();
        // Only the left axis is shown, so the vertical labels come from leftAxis alone.
        axisRight.setEnabled(false);
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);
        axisRight.enableGridDashedLine(10, 10, 0);


        //左侧坐标轴
        leftAxis = mLineChart.getAxisLeft();
        leftAxis.enableGridDashedLine(10, 10, 0);
        // Starting scale of 0 to 40; updateChart replaces the maximum for each file, while the
        // minimum stays 0.
        leftAxis.setAxisMaximum(40f);//设置高度
        leftAxis.setTextColor(Color.parseColor("#FBF83A"));
        leftAxis.setLabelCount(8);
        mLineChart.getAxisLeft().setAxisMinimum(0f);
        //表格处理
        setTableData(null, 0);
        // An empty LineDataSet gives the chart valid data before any file is loaded.
        ArrayList<Entry> entries = new ArrayList<>();
        //初始化数据
        LineDataSet set = new LineDataSet(entries, "OTDR");
        set.setDrawCircles(false);
        set.setDrawValues(false);
        LineData data = new LineData(set);
        mLineChart.setData(data);
        mLineChart.invalidate();

        // The renderer reports both cursor arrays together; they are stored before updateLine,
        // which needs both to be non-null.
        mLineChart.setLineDataCallBack(new MyLineChartRenderer.LineDataCallBack() {
            @Override
            public void onData(Float[] a, Float[] b) {
                ALine = a;
                BLine = b;
                updateLine();
            }
        });


        ///AB线处理
        btA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
        // Mirrors the A button: flag 2 and red when turned on, flag 0 when turned off, and A is
        // always deselected.
        btB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });


        // Toggles the event list; the button text switches between the show and hide strings to
        // match the list's current visibility.
        otdrEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvList.getVisibility() == View.VISIBLE) {
                    otdrEvent.setText(getString(R.string.fho5000_title_show_events));
                    lvList.setVisibility(View.GONE);
                } else {
                    lvList.setVisibility(View.VISIBLE);
                    otdrEvent.setText(getString(R.string.fho5000_tip_hide_event));
                }
            }
        });
    }

    /**
     * 绘制AB线
     */
    private void updateLine() {
        if (ALine != null && BLine != null) {
            //AB距离
            //当AB线距离大于1公里时，则显示公里 否则默认m 单位
            if (Math.abs(ALine[0] * 1000 - BLine[0] * 1000) > 1000) {
                tvAbDistance.setText(getFloat(BLine[0] - ALine[0]) + "Km");
            } else {
                tvAbDistance.setText(getFloat(BLine[0] * 1000 - ALine[0] * 1000) + "m");
            }

            // The loss is B's level minus A's level, rounded to one decimal.
            tvAbLoss.setText(getFloat(BLine[1] - ALine[1]) + "dB");

            // The attenuation readout is always the placeholder text.
            tvAbAtten.setText("---");
        }
    }

    /**
     * Rounds half-up to one decimal through BigDecimal, which works on the float's exact binary
     * value. Example: 1.26f gives 1.3.
     */
    private float getFloat(float f) {
        BigDecimal setScale = new BigDecimal(f).
                setScale(1, RoundingMode.HALF_UP);
        return setScale.floatValue();

    }

    /**
     * Rounds to three decimals the same way. Example: 12.3456 gives 12.346.
     */
    private float getFloat3(float number) {
        BigDecimal setScale = new BigDecimal(number).
                setScale(3, RoundingMode.HALF_UP);
        return setScale.floatValue();
    }

    /**
     * Double overload of the three-decimal rounding, used when the input is already a double.
     */
    private float getFloat3(double number) {
        BigDecimal setScale = new BigDecimal(number).
                setScale(3, RoundingMode.HALF_UP);
        return setScale.floatValue();
    }

    /**
     * 事件监听
     */
    private void initListener() {
        otdrLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty AutoPath preference falls back to the default path. The path is
                // appended to the external storage root to form the picker's start folder.
                String autoPath = PreferenceManager.getInstance().getValue("AutoPath");
                if (autoPath.equals("")) {
                    autoPath = Const.getDefaultPath(getApplicationContext());
                }
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + autoPath;
                // A single-file picker; its answer arrives under request code 100.
                Intent intent = new FileSelector.Builder(SorFileActivity.this)
                        .setFileRoot(path)
                        .setIsMultiple(false)
                        .setMaxCount(1)
                        .getIntent();
                startActivityForResult(intent, 100);
            }
        });

        otdrDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动本机文件夹查找sor文件读取显示。
                Intent intent = new Intent(SorFileActivity.this, OTDRDeviceFileActivity.class);
                // The device file screen answers under request code 101 with the chosen file in
                // the "path" extra.
                startActivityForResult(intent, 101);
            }
        });

        otdrResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chart and the result panel are never visible together; each tap swaps them
                // and changes the button label.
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
    }

    /**
     * 获得返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                // Only the first picked entry is used. Its name must contain ".sor" as a
                // case-sensitive substring, or a toast is shown and nothing loads.
                ArrayList<String> arrayList = data.getStringArrayListExtra("file_path_list");
                if (!arrayList.get(0).contains(".sor")) {
                    ToastUtil.getInstance().toastShowL(getString(R.string.fho5000_tip_no_sor));
                    return;
                }
                //图表绘制
                byte[] b = FileUtil.readFileToByte(arrayList.get(0).replace("file:", ""), getApplicationContext());
                if (b != null) {
                    SORFileUtils.CSorFileBase parse = SORFileUtils.getInstance().parseSorFile(b);
                    updateChart(parse);
                } else {
                    ToastUtil.getInstance().toastShowL(getResources().getString(R.string.fho5000_tip_file_empty));
                }
            } else if (requestCode == 101 && data != null) {
                // The device screen returns a plain path, so it is read without any prefix
                // handling.
                String sorPath = data.getStringExtra("path");
                //图表绘制
                byte[] b = FileUtil.readFileToByte(sorPath, getApplicationContext());
                if (b != null) {
                    SORFileUtils.CSorFileBase parse = SORFileUtils.getInstance().parseSorFile(b);
                    updateChart(parse);
                } else {
                    ToastUtil.getInstance().toastShowL(getResources().getString(R.string.fho5000_tip_file_empty));
                }
            }

        }
    }

    /**
     * 更新图像
     * @param parse
     */
    private void updateChart(SORFileUtils.CSorFileBase parse) {
        // A null parse returns early, leaving the previous trace and table unchanged.
        if (parse == null) return;
        List<Float[]> data = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        // Only the first trace in vAllData is drawn, even if the file holds more.
        int length = parse.dataPoints.vAllData.get(0).vPoint.length;
        float[] dataF = new float[length];
        int[] points = parse.dataPoints.vAllData.get(0).vPoint;
        int index = 0;
        for (int src : points) {
            Float[] floats = new Float[2];
            // x is the sample index times the per-sample distance from OTDRUtil.getDSP, which gets
            // the same arguments on every pass, so x grows linearly from 0.
            floats[0] = index * OTDRUtil.getDSP(299792458L, (parse.fixedParas.groupIndex / 10), 100000000 / (2 * parse.fixedParas.vDataSpacing[0]));
            // y is (65536 - raw) / 1000, so a raw sample of 60536 plots at 5.0 and smaller raw
            // values plot higher.
            floats[1] = (65536 - src) / 1000.0f;

            // dataF keeps the y values for the maximum search and for getTLoss5000.
            dataF[index] = floats[1];
            data.add(floats);
            entries.add(new Entry(floats[0], floats[1]));
            index++;
        }
        //寻找最大值
        float max = dataF[0];
        for (int i = 0; i < length; i++) {
            if (max < dataF[i]) {
                max = dataF[i];
            }
        }
        //最大值向上取整 修改坐标轴
        max = (((int) max) / 10 + 1) * 10;
        leftAxis.setAxisMaximum(max);

        leftAxis.setLabelCount((int) (max / 5));

        //各事件的累计损耗
        double[] tLoss5000 = com.brarero.otdr_5000.util.OTDRUtil.getTLoss5000(parse, dataF);

        // Metres per sample: 2.99792458e8 / groupIndex × vDataSpacing[0] / 1e9. Multiplied by the
        // sample count it gives the range, shown in km rounded to the nearest integer (25400 m
        // gives "25 Km").
        double metresPerSample = 2.99792458 * 100000000 / parse.fixedParas.groupIndex * parse.fixedParas.vDataSpacing[0] / Math.pow(10, 9);//单位m
        double range = metresPerSample * parse.dataPoints.vAllData.get(0).count;

        tvRange.setText(Math.round(range / 1000.0f) + " Km");
        tvWavelength.setText(parse.fixedParas.actualWavelength / 10 + " nm");
        // Pulse widths of 1000 or more are divided by 1000 and labelled us; smaller ones are shown
        // unchanged with ns.
        if (parse.fixedParas.vPulseWidth[0] >= 1000) {
            tvPulseWidth.setText(parse.fixedParas.vPulseWidth[0] / 1000 + " us");
        } else {
            tvPulseWidth.setText(parse.fixedParas.vPulseWidth[0] + " ns");
        }


        // The MyLineChart list overload gets the same x/y pairs as the entries, before the styled
        // LineDataSet becomes the chart's drawable data.
        mLineChart.setData(data);


        LineDataSet set1 = new LineDataSet(entries, "");
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setColor(Color.parseColor("#00FF00"));
        set1.setDrawValues(false);
        set1.setLineWidth(0.8f);
        set1.setHighLightColor(Color.RED);
        set1.setDrawHighlightIndicators(false);

        LineData newData = new LineData(set1);
        mLineChart.setData(newData);

        // Gets the same two values passed to getDSP, so the chart's own position conversions match
        // the x values of the entries.
        mLineChart.setParams(parse.fixedParas.groupIndex / 10, 100000000 / (2 * parse.fixedParas.vDataSpacing[0]));

        List<OTDREvents> events = new ArrayList<>();
        //标记点
        List<Float[]> markPoints = new ArrayList<>();

        // One slot per key event, filled with the type text used for the chart's event icons, in
        // the same order as markPoints.
        String[] eventArray = new String[parse.keyEvent.keyEventNum];
        //判断SourceStart E-End
        for (int i = 0; i < eventArray.length && !parse.keyEvent.vEvent.get(i).code.contains("E"); i++) {
        }

        // Counts events whose code contains "E"; the total is shown as the end-event count.
        int eventNum = 0;
        for (int i = 0; i < parse.keyEvent.keyEventNum; i++) {
            System.out.println(i + ">>>>>>" + parse.keyEvent.vEvent.get(i).code);
        }

        for (int i = 0; i < parse.keyEvent.keyEventNum; i++) {
            String index2 = String.valueOf(i);
            String event;

            // Classification order matters: a code containing "S" is the start event even if it
            // also contains "E". Otherwise "E" wins, then "F" keeps the first two characters, and
            // "G" keeps them with G turned into F ("2G…" becomes "2F"). Anything else gets an
            // empty type.
            if (parse.keyEvent.vEvent.get(i).code.contains("S")) {
                event = "S";
                tvEndDistance.setText("0.0m");
                tvEndTloss.setText("0.0dB");
            } else if (parse.keyEvent.vEvent.get(i).code.contains("E")) {
                event = "E";
                eventNum += 1;
            } else {
                if (parse.keyEvent.vEvent.get(i).code.contains("F")) {
                    event = parse.keyEvent.vEvent.get(i).code.substring(0, 2);
                } else {
                    if (parse.keyEvent.vEvent.get(i).code.contains("G")) {
                        event = parse.keyEvent.vEvent.get(i).code.substring(0, 2).replace("G", "F");
                    } else {
                        event = "";
                    }
                }
            }

            float l1 = 0;
            if (!parse.keyEvent.vEvent.get(i).code.contains("S")) {
                // Distance = 299792458 × propagationTime / (groupIndex / 10) / 1e6 / 1e3, rounded
                // to three decimals and labelled Km elsewhere. The start event stays at 0.
                l1 = 299792458f * parse.keyEvent.vEvent.get(i).propagationTime / (parse.fixedParas.groupIndex / 10) / 1000000f / 1000f;
                l1 = getFloat3(l1);
            }

            String eventLen = l1 + "";
            // Loss and attenuation are divided by 1000; a result of exactly zero is shown as "--"
            // rather than 0.0.
            String eventPower = parse.keyEvent.vEvent.get(i).eventLoss / 1000f != 0 ? String.valueOf(parse.keyEvent.vEvent.get(i).eventLoss / 1000f) : "--";
            String eventAtten = parse.keyEvent.vEvent.get(i).attenCoefficent / 1000f != 0 ? (parse.keyEvent.vEvent.get(i).attenCoefficent / 1000f) + "" : "--";
            // Reflectance is divided by 1000 and rounded to three decimals. If that text ends in
            // "77" or "88" it gets a "<" or ">" prefix; every value is then shown at one decimal.
            // Example: -45.377 gives "<-45.4", and -45.123 gives "-45.1".
            String eventRefe = parse.keyEvent.vEvent.get(i).reflectance == 0 ? "--" : getFloat3(parse.keyEvent.vEvent.get(i).reflectance / 1000f) + "";
            //末两位为77、88时加上< >
            if (!eventRefe.equals("--")) {
                String eventRefeTmp = "";
                // Texts of two characters or fewer leave eventRefeTmp empty, so they fall through
                // to the plain one-decimal branch.
                if (eventRefe.length() > 2) {
                    eventRefeTmp = eventRefe.substring(eventRefe.length() - 2);
                }
                if ("77".equals(eventRefeTmp)) {
                    eventRefe = "<" + getFloat(parse.keyEvent.vEvent.get(i).reflectance / 1000f);
                } else if ("88".equals(eventRefeTmp)) {
                    eventRefe = ">" + getFloat(parse.keyEvent.vEvent.get(i).reflectance / 1000f);
                } else {
                    eventRefe = getFloat(parse.keyEvent.vEvent.get(i).reflectance / 1000f) + "";
                }
            }


            String tLoss = "--";
            double d = tLoss5000[i];
            // A cumulative loss of exactly zero is shown as "--".
            if (d != 0) {
                tLoss = String.format(Locale.US, "%.3f", d);
            }


            // The last event writes the end loss and clears the cursor readouts. Any "E" event
            // also writes the end loss and distance, so later "E" events overwrite earlier ones.
            if (i == parse.keyEvent.keyEventNum - 1) {
                tvEndTloss.setText(tLoss + "dB");
                tvDistance.setText("");
                tvTloss.setText("");
            }
            if (event.contains("E")) {
                tvEndTloss.setText(tLoss + "dB");
                tvEndDistance.setText(getFloat3(l1) + "Km");
            }

            events.add(new OTDREvents(index2, event, eventLen, eventPower, eventAtten,
                    eventRefe, tLoss));

            //标记点
            int eventPoint = 0;
            if (!parse.keyEvent.vEvent.get(i).code.contains("S")) {
                // Sample index = propagationTime × 10000 / vDataSpacing[0], with the start event
                // at sample 0. The index must fall inside entries, because the marker takes that
                // entry's x and y.
                eventPoint = (int) (parse.keyEvent.vEvent.get(i).propagationTime * 10000f / parse.fixedParas.vDataSpacing[0]);
            }
            markPoints.add(new Float[]{entries.get(eventPoint).getX(), entries.get(eventPoint).getY()});
            //图标代码
            eventArray[i] = event;
        }
        tvEndEvents.setText(eventNum + "");

        // The second argument is the total number of samples times the per-sample distance from
        // getDSP, the same factor used for the x values.
        setTableData(events, parse.dataPoints.vAllData.get(0).vPoint.length * OTDRUtil.getDSP(299792458L, (parse.fixedParas.groupIndex / 10), 100000000 / (2 * parse.fixedParas.vDataSpacing[0])));
        //图标代码
        mLineChart.setEventArray(eventArray);
        //标记点
        mLineChart.setPoint(markPoints);

    }


    /**
     * 设置列表数据
     * @param events
     * @param totalDistance
     */
    private void setTableData(List<OTDREvents> events, float totalDistance) {
        tvOtdrDistance.setText(getString(R.string.fho5000_otdr_distance) + "(Km)");
        // Cleared and refilled rather than replaced, so the adapter keeps showing the same list
        // object.
        tempList.clear();
        List<OTDREvents> eventsTmp = new ArrayList<>();
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                if (i == 0) {
                    eventsTmp.add(events.get(i));
                } else {
                    //当前距离-上一个距离
                    String segDistance = String.format(Locale.US, "%.3f", (Float.valueOf(events.get(i).distance) - Float.valueOf(events.get(i - 1).distance)));
                    //spanLoss  = 光纤距离 * 光纤衰减系数
                    String spanLoss = "--";
                    if (!events.get(i).attenCoofficent.equals("--")) {
                        // Span loss is the segment length times the event's attenuation, and is
                        // only computed when an attenuation value exists.
                        spanLoss = String.format("%.3f", Float.valueOf(segDistance) * Float.valueOf(events.get(i).attenCoofficent));
                    }
                    eventsTmp.add(new OTDREvents("", "Seg.", "(" + segDistance + ")", spanLoss, events.get(i).attenCoofficent, "--", events.get(i).tLoss));
                    events.get(i).attenCoofficent = "--";
                    // A "--" in either loss field counts as 0; a sum of exactly zero stays "--".
                    float loss = events.get(i).tLoss.equals("--") ? 0 : Float.valueOf(events.get(i).tLoss);
                    float loss2 = events.get(i).loss.equals("--") ? 0 : Float.valueOf(events.get(i).loss);
                    String lossData = "--";
                    if (loss + loss2 != 0) {
                        lossData = String.format("%.3f", loss + loss2);
                    }
                    events.get(i).tLoss = lossData;
                    eventsTmp.add(events.get(i));
                }
            }
        }

        if (events != null) {
            tempList.addAll(eventsTmp);
        }

        // The adapter is created once, on the first call from initView; later calls only notify
        // it.
        if (adapter == null) {
            adapter = new OTDREventAdapter(getApplicationContext(), tempList);
            lvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Only rows with a number react to taps; "Seg." rows have an empty number. The chart
        // marker index is number + 1, so event "2" selects marker 3.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tempList.get(position).number.length() > 0) {
                    int index = Integer.valueOf(tempList.get(position).number);
                    index += 1;
                    // Tapping the selected row clears every selection and both readouts, resets
                    // the distance title and passes -1 to the chart.
                    if (tempList.get(position).isSelected) {
                        //选中
                        Iterator<OTDREvents> iterator = tempList.iterator();
                        while (iterator.hasNext()) {
                            OTDREvents next = iterator.next();
                            next.isSelected = false;
                        }
                        tempList.get(position).isSelected = false;
                        adapter.notifyDataSetChanged();
                        tvTloss.setText("");
                        tvDistance.setText("");
                        tvTitleDistance.setText(getString(R.string.fho5000_otdr_tip_distance));
                        mLineChart.setMarkPointSelected(-1);

                    } else {
                        // Any other tap first clears all rows, so exactly one row is selected.
                        // That row's cumulative loss and distance are shown, and the distance
                        // title is chosen from its type: E, G, F or the default.
                        Iterator<OTDREvents> iterator = tempList.iterator();
                        while (iterator.hasNext()) {
                            OTDREvents next = iterator.next();
                            next.isSelected = false;
                        }
                        //未选中
                        tempList.get(position).isSelected = true;
                        adapter.notifyDataSetChanged();

                        tvTloss.setText(tempList.get(position).tLoss + "dB");
                        tvDistance.setText(tempList.get(position).distance + "Km");
                        if (tempList.get(position).type.contains("E")) {
                            tvTitleDistance.setText(getString(R.string.fho5000_otdr_end_distance));
                        } else {
                            if (tempList.get(position).type.contains("G")) {
                                tvTitleDistance.setText(getString(R.string.fho5000_title_shadow_distance));
                            } else if (tempList.get(position).type.contains("F")) {
                                tvTitleDistance.setText(getString(R.string.fho5000_title_event_distance));
                            } else {
                                tvTitleDistance.setText(getString(R.string.fho5000_otdr_tip_distance));
                            }
                        }
                        mLineChart.setMarkPointSelected(index);

                    }
                }

            }
        });
    }
}
