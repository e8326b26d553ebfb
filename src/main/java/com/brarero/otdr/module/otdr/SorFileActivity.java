/*
 * Opens an OTDR trace file (the .sor format read by SORFileUtils), plots its backscatter curve on
 * a chart and lists its key events in a table. A file can arrive three ways: as the launching
 * intent's URI, from a file picker, or from the device-file screen. All three read the bytes,
 * parse them and pass the result to updateChart. updateChart fills the axes, the summary labels,
 * the event rows and the chart's marker points. Two toggle buttons pick the A or B cursor on the
 * chart, and the chart reports both cursor positions back so the A–B distance and loss labels can
 * update. Tapping an event row highlights the matching marker on the chart.
 */
package com.brarero.otdr.module.otdr;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.king.fileselector.FileSelector;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.brarero.otdr.R;
import com.brarero.otdr.model.otdr.OTDREvents;
import com.brarero.otdr.util.FileUtil;
import com.brarero.otdr.widget.MyLineChart;
import com.brarero.otdr.widget.MyLineChartRenderer;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.OTDRUtil;
import com.dalrevex.sdk.util.PreferenceManager;
import com.dalrevex.sdk.util.SORFileUtils;
import com.dalrevex.sdk.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SorFileActivity extends AppCompatActivity {

    @BindView(R.id.ll_result) LinearLayout llResult;
    @BindView(R.id.tv_title_distance) TextView tvTitleDistance;
    @BindView(R.id.tv_distance) TextView tvDistance;
    @BindView(R.id.tv_tloss) TextView tvTloss;
    @BindView(R.id.otdr_chart) MyLineChart mLineChart;
    @BindView(R.id.bt_A) Button btA;
    @BindView(R.id.bt_B) Button btB;
    @BindView(R.id.ll_v) LinearLayout llV;
    @BindView(R.id.tv_ab_loss) TextView tvAbLoss;
    @BindView(R.id.tv_ab_distance) TextView tvAbDistance;
    @BindView(R.id.tv_ab_atten) TextView tvAbAtten;
    @BindView(R.id.tv_range) TextView tvRange;
    @BindView(R.id.tv_wavelength) TextView tvWavelength;
    @BindView(R.id.tv_pulseWidth) TextView tvPulseWidth;
    @BindView(R.id.tv_end_distance) TextView tvEndDistance;
    @BindView(R.id.tv_end_tloss) TextView tvEndTloss;
    @BindView(R.id.tv_end_events) TextView tvEndEvents;
    @BindView(R.id.lv_list) ListView lvList;
    @BindView(R.id.otdr_local) Button otdrLocal;
    @BindView(R.id.otdr_device) Button otdrDevice;
    @BindView(R.id.otdr_event) Button otdrEvent;
    @BindView(R.id.otdr_result) Button otdrResult;


    /**
     * Kept from initView so updateChart can rescale the left axis to each loaded trace.
     */
    YAxis leftAxis;
    /**
     * Track which cursor button is active; the two click handlers keep at most one of them true.
     */
    boolean isA = false;
    boolean isB = false;
    /**
     * Latest cursor values reported by the chart renderer; updateLine reads index 0 as distance in
     * kilometres and index 1 as level in dB, and does nothing until both are set.
     */
    Float[] ALine;
    Float[] BLine;

    OTDREventAdapter adapter;
    /**
     * Backing list shared with the adapter; index 0 is always the header row, so event rows start
     * at position 1.
     */
    List<OTDREvents> tempList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding and initView must run before any file is loaded, because updateChart writes to
        // leftAxis and to the bound views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sor_file);
        ButterKnife.bind(this);
        initView();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (null != uri) {
            // Tries to resolve the URI to a real file path first (via the file scheme or the
            // MediaStore DATA column); a null result falls back to mapping the raw URI path below.
            String gsonpath = getVideoPath(this, uri);
            LogcatUtil.e("gson>>>>>>" + gsonpath);
            String path = gsonpath;
            if (null == gsonpath) {
                path = uri.getPath();
                LogcatUtil.e("path>>>>>>" + path);
                // Known path prefixes from file-manager URIs are rewritten to a filesystem path,
                // e.g. "/document/primary:Download/a.sor" becomes the external storage directory +
                // "/Download/a.sor", while "/root/sdcard/a.sor" just loses the "/root" prefix; any
                // other path is used as is.
                if (path.indexOf("/root") == 0) {
                    path = path.replaceFirst("/root", "");
                } else if (path.indexOf("/device_storage") == 0) {
                    path = path.replaceFirst("/device_storage", "");
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
                } else if (path.indexOf("/external_files") == 0) {
                    path = path.replaceFirst("/external_files", "");
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
                } else if (path.indexOf("/document/primary:") == 0) {
                    path = path.replaceFirst("/document/primary:", "");
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path;
                }
            }

            byte[] data = FileUtil.readFileToByte(path, getApplicationContext());
            // A null read is reported as an empty file and leaves the chart in its initial empty
            // state.
            if (null == data) {
                ToastUtil.getInstance().toastShowL(getResources().getString(R.string.tip_file_empty));
            } else {
                updateChart(SORFileUtils.getInstance().parseSorFile(data));
            }
        }

        // Listeners are attached whether or not a file came with the intent.
        initListener();
    }

    /**
     * Returns a path only for a null scheme, a file scheme, or a content URI whose first row has a
     * DATA column; any other scheme, an empty cursor or a missing column gives null, and the
     * cursor is closed whenever one is returned.
     */
    public static String getVideoPath(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        String scheme = contentUri.getScheme();
        String data = null;
        if (scheme == null)
            data = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Sets up the empty chart, its axes and the cursor and event-list buttons; updateChart later
     * replaces the data and rescales the left axis.
     */
    private void initView() {
        llResult = (LinearLayout) findViewById(R.id.ll_result);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        mLineChart = (MyLineChart) findViewById(R.id.otdr_chart);
        btA = (Button) findViewById(R.id.bt_A);
        btB = (Button) findViewById(R.id.bt_B);
        Description description = new Description();
        description.setText("");
        mLineChart.setDescription(description);
        // Dark chart background with yellow axis text and a grey border; the right axis is hidden,
        // so only the left axis carries dB labels.
        mLineChart.setBackgroundColor(Color.parseColor("#0A142B"));
        mLineChart.getLegend().setEnabled(false);

        mLineChart.setDrawBorders(true);
        mLineChart.setBorderWidth(1);
        mLineChart.setBorderColor(Color.parseColor("#999999"));

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setLabelCount(10);
        //网格线设为虚线：线段长度、间隔、相位
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#FBF83A"));

        YAxis axisRight = mLineChart.getAxisRight();
        axisRight.setEnabled(false);
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);
        //网格线设为虚线：线段长度、间隔、相位
        axisRight.enableGridDashedLine(10f, 10f, 0.0f);

        leftAxis = mLineChart.getAxisLeft();
        //网格线设为虚线：线段长度、间隔、相位
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Starting scale of 0–40 before any trace is loaded; updateChart recomputes the maximum
        // from the data.
        leftAxis.setAxisMaximum(40);
        leftAxis.setTextColor(Color.parseColor("#FBF83A"));
        leftAxis.setLabelCount(8);
        mLineChart.getAxisLeft().setAxisMinimum(0f);
        // Shows only the header row so the event list has an adapter before any file is parsed.
        setTableData(null, 0);

        ArrayList<Entry> values = new ArrayList<>();
        LineDataSet set1 = new LineDataSet(values, "OTDR");

        set1.setDrawCircles(false);
        // An empty data set is installed so the chart has a LineData object before the first trace
        // arrives.
        LineData data = new LineData(set1);
        mLineChart.setData(data);
        mLineChart.invalidate();

        // The renderer calls back with both cursor positions whenever they change, and the A–B
        // labels are recomputed from them.
        mLineChart.setLineDataCallBack(new MyLineChartRenderer.LineDataCallBack() {
            @Override
            public void onData(Float[] aLine, Float[] bLine) {
                ALine = aLine;
                BLine = bLine;
                //更新A B之间的距离和损耗
                updateLine();
            }
        });

        btA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The A button toggles the A cursor: flag 1 selects A and flag 0 selects none.
                // Turning A on also clears B's state and colour, so only one cursor is active at a
                // time.
                if (isA){
                    btA.setTextColor(Color.parseColor("#000000"));
                    isA  = false;
                    mLineChart.setLineFlag(0);
                }else {
                    btA.setTextColor(Color.parseColor("#1E90FF"));
                    isA  = true;
                    mLineChart.setLineFlag(1);
                }
                if (isB){
                    btB.setTextColor(Color.parseColor("#000000"));
                    isB = false;
                }
            }
        });
        btB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the A handler using flag 2; selecting B clears A.
                if (isB){
                    btB.setTextColor(Color.parseColor("#000000"));
                    isB  = false;
                    mLineChart.setLineFlag(0);
                }else {
                    btB.setTextColor(Color.parseColor("#FF0000"));
                    isB  = true;
                    mLineChart.setLineFlag(2);
                }
                if (isA){
                    btA.setTextColor(Color.parseColor("#000000"));
                    isA = false;
                }
            }
        });

        otdrEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the event table and switches the button text between the show and hide
                // labels.
                if (lvList.getVisibility() == View.VISIBLE){
                    otdrEvent.setText(getString(R.string.title_show_events));
                    lvList.setVisibility(View.GONE);
                }else {
                    lvList.setVisibility(View.VISIBLE);
                    otdrEvent.setText(getString(R.string.tip_hide_event));
                }
            }
        });
    }

    private void updateLine() {
        // Distance is shown in Km when the cursors are more than 1000 m apart, otherwise in m;
        // e.g. A=0.2, B=1.5 gives 1300 > 1000 and "1.3Km", while A=0.2, B=0.9 gives "700.0m". The
        // value is B minus A, so it is negative when B is left of A.
        if (null == ALine || null == BLine)return;
        if (Math.abs(ALine[0] * 1000 - BLine[0] * 1000) > 1000)
            tvAbDistance.setText(getFloat(BLine[0] - ALine[0]) + "Km");
        else
            tvAbDistance.setText(getFloat(BLine[0] * 1000 - ALine[0] * 1000) + "m");
        tvAbLoss.setText(getFloat(BLine[1] - ALine[1]) + "dB");
        tvAbAtten.setText("---");
    }

    /**
     * Rounds half-up to one decimal through BigDecimal built from the float's exact binary value,
     * e.g. -45.177f gives -45.2.
     */
    private float getFloat(float value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Same half-up rounding to three decimals, used for event distances and total losses.
     */
    private float getFloat3(float value) {
        return new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private float getFloat3(double value) {
        return new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Wires the buttons that load a file from local storage or from the device, and the one that
     * switches between chart and result panel.
     */
    private void initListener() {

        otdrLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getInstance().getValue("AutoPath").equals("");
                // The picker is rooted at the app's own external files directory, and only a
                // single file can be chosen.
                String RootPath = getExternalFilesDir(null).getAbsolutePath();
                Intent intent = new FileSelector.Builder(SorFileActivity.this)
                        .setFileRoot(RootPath)
                        .setIsMultiple(false)//设置是否多选
                        .setMaxCount(1)//最多可以选取的数量
                        .getIntent();
                // Request code 100 is matched in onActivityResult, where the picker returns a
                // "file_path_list" extra.
                startActivityForResult(intent, 100);
            }
        });

        otdrDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SorFileActivity.this, OTDRDeviceFileActivity.class);
                // Request code 101 is matched in onActivityResult, where a "path" extra is read.
                startActivityForResult(intent, 101);
            }
        });

        otdrResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chart and result panel are exclusive; the button text names the view that a tap
                // will show next.
                if (mLineChart.getVisibility() == View.VISIBLE) {
                    mLineChart.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    otdrResult.setText(R.string.otdr_chart);
                } else {
                    mLineChart.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                    otdrResult.setText(R.string.otdr_sample);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the current trace stays on screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                ArrayList<String> array = data.getStringArrayListExtra("file_path_list");
                // Only the first selected entry is used, and it is accepted if ".sor" appears
                // anywhere in its path.
                if (! array.get(0).contains(".sor")){
                    ToastUtil.getInstance().toastShowL(getString(R.string.tip_no_sor));
                    return ;
                }
                // Every "file:" occurrence is removed so the string can be read as a plain path.
                byte[] data2 = FileUtil.readFileToByte(array.get(0).replace("file:", ""), getApplicationContext());
                if (null != data2) {
                    updateChart(SORFileUtils.getInstance().parseSorFile(data2));
                } else {
                    ToastUtil.getInstance().toastShowL(getResources().getString(R.string.tip_file_empty));
                }
            } else if (requestCode == 101 && data != null) {
                // The device screen returns the file location in the "path" extra.
                byte[] data2 = FileUtil.readFileToByte(data.getStringExtra("path"), getApplicationContext());
                if (null != data2) {
                    updateChart(SORFileUtils.getInstance().parseSorFile(data2));
                } else {
                    ToastUtil.getInstance().toastShowL(getResources().getString(R.string.tip_file_empty));
                }
            }
        }
    }


    /**
     * Turns a parsed trace into chart points, axis scale, summary labels, event rows and marker
     * points; only the first entry of vAllData and of vDataSpacing is used.
     */
    private void updateChart(final SORFileUtils.CSorFileBase cSorFileBase) {
        if (null == cSorFileBase)return;
        // Stops before any division by the data spacing, and whenever there is no first trace or
        // it has no points.
        if (cSorFileBase.dataPoints.vAllData.isEmpty()
                || cSorFileBase.dataPoints.vAllData.get(0).vPoint.length == 0
                || cSorFileBase.fixedParas.vDataSpacing.length == 0
                || cSorFileBase.fixedParas.vDataSpacing[0] == 0) {
            return;
        }

        List<Float[]> pointArray = new ArrayList<>();
        List<Entry> entryArray = new ArrayList<>();

        float[] pDName = new float[cSorFileBase.dataPoints.vAllData.get(0).vPoint.length];
        int i = 0;
        // Each sample's x is its index times the per-point distance step from OTDRUtil.getDSP, and
        // its y is (65536 - raw) / 1000, e.g. a raw value of 60536 plots at 5.0.
        for (int point : cSorFileBase.dataPoints.vAllData.get(0).vPoint) {
            Float[] xy = new Float[2];
            xy[0] = ((float) i * (float) OTDRUtil.getDSP(299792458L, cSorFileBase.fixedParas.groupIndex / 10,
                    (100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2))));
            xy[1] = ((65536 - point) / (float) 1000);
            pDName[i] = xy[1];
            pointArray.add(xy);
            Entry entry = new Entry(xy[0], xy[1]);
            entryArray.add(entry);
            i++;
        }

        float ymax = pDName[0];
        for (int j = 0; j < pDName.length; j++) {
            if (ymax < pDName[j]) ymax = pDName[j];
        }
        // Rounds the peak up to the next multiple of 10, always leaving headroom, e.g. 23.4 gives
        // 30 and 30.0 gives 40. With one label per 5 units, those give 6 and 8 labels.
        ymax = ((int) (ymax / 10) + 1) * 10;
        leftAxis.setAxisMaximum(ymax);
        leftAxis.setLabelCount((int) (ymax / 5f));

        // One total-loss value per event, read by index j below; its length also caps the event
        // count.
        double[] dLoss = com.brarero.otdr.util.OTDRUtil.getTLoss5000(cSorFileBase, pDName);
        //单位换算 测距长度
        double mRecordLength = ((double)2.99792458E08 / (double)cSorFileBase.fixedParas.groupIndex *
                (double)cSorFileBase.fixedParas.vDataSpacing[0]) / (double)Math.pow(10, 9);
        double mbase = (double)cSorFileBase.dataPoints.vAllData.get(0).count;
        tvRange.setText(Math.round(mRecordLength * mbase / (double)1000) + " Km");
        //波长
        tvWavelength.setText((cSorFileBase.fixedParas.actualWavelength / 10) + " nm");
        //脉宽
        if (cSorFileBase.fixedParas.vPulseWidth[0] >= 1000) {
            tvPulseWidth.setText((cSorFileBase.fixedParas.vPulseWidth[0] / 1000) + " us");
        } else {
            tvPulseWidth.setText(cSorFileBase.fixedParas.vPulseWidth[0] + " ns");
        }

        // The chart receives both the raw x/y pairs (for its own cursor and marker logic) and a
        // styled LineDataSet for drawing.
        mLineChart.setData(pointArray);
        LineDataSet set1 = new LineDataSet(entryArray, "");
        set1.setDrawCircles(false);
        set1.setColor(Color.parseColor("#00FF00"));
        set1.setDrawValues(false);
        set1.setLineWidth(0.8f);
        set1.setHighLightColor(Color.RED);//点击突出点颜色
        set1.setDrawHighlightIndicators(false);
        LineData data = new LineData(set1);
        mLineChart.setData(data);
        mLineChart.setParams(cSorFileBase.fixedParas.groupIndex / 10,
                (100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2)));

        List<OTDREvents> mEventList = new ArrayList<>();
        List<Float[]> markPoint = new ArrayList<>();
        boolean hasEnd = false;
        // Clamped to the shortest of the declared count, the event list and the loss array, so
        // vEvent.get(j) and dLoss[j] stay in range for every j.
        int eventNum = Math.max(0, Math.min(Math.min(cSorFileBase.keyEvent.keyEventNum,
                cSorFileBase.keyEvent.vEvent.size()), dLoss.length));
        // Checks whether any considered event is an end event; this decides below whether an F
        // event counts or is shown as G.
        for (int k = 0 ; k < eventNum; k++){
            if (cSorFileBase.keyEvent.vEvent.get(k).code.contains("E")){
                hasEnd = true;
                break;
            }
        }

        boolean otdrFlag = false;
        String[] event = new String[eventNum];
        int events = 0;
        for (int j = 0; j < eventNum; j++) {
            String no = String.valueOf(j);
            String type = "";
            // Codes are tested in the order S, E, F, G with contains, so a code holding several
            // letters takes the first match, and a code with none keeps an empty type. An F event
            // counts only if it comes before every E and an E exists; otherwise it is shown as G.
            // The events counter adds E events and counted F events.
            if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("S")) {
                type = "S";
                tvEndDistance.setText("0.0m");
                tvEndTloss.setText("0.0dB");
            }else if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("E")){
                type = "E";
                events ++;
                otdrFlag = true;
            }else if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("F")){
                if (!otdrFlag && hasEnd){
                    type = "F";
                    events ++;
                }else {
                    type = "G";
                }
            }else if (cSorFileBase.keyEvent.vEvent.get(j).code.contains("G")){
                type = "G";
            }

            float distance = 0;
            // Start events keep distance 0; the others convert propagation time with the speed of
            // light and groupIndex / 10, rounding to three decimals.
            if (!cSorFileBase.keyEvent.vEvent.get(j).code.contains("S")) {
                distance = getFloat3(cSorFileBase.keyEvent.vEvent.get(j).propagationTime * 299792458f /
                        (cSorFileBase.fixedParas.groupIndex / 10) / (1000000f) / 1000f);
            }
            String distance2 =  distance + "";
            String loss =  cSorFileBase.keyEvent.vEvent.get(j).eventLoss / 1000f + "";
            String atten =  cSorFileBase.keyEvent.vEvent.get(j).attenCoefficent / 1000f + "";
            String flect;
            // A reflectance of 0 shows "--". Otherwise the three-decimal string is checked for a
            // "77" or "88" ending, which gets a "<" or ">" prefix on the one-decimal value, e.g.
            // -45177 gives -45.177 and then "<-45.2".
            if (cSorFileBase.keyEvent.vEvent.get(j).reflectance == 0) {
                flect = "--";
            }else {
                flect = ( getFloat3(cSorFileBase.keyEvent.vEvent.get(j).reflectance / 1000f) ) + "";
                if ("77".equals(flect.substring(flect.length() - 2))){
                    flect ="<" + getFloat(cSorFileBase.keyEvent.vEvent.get(j).reflectance / 1000f);
                }else if ("88".equals(flect.substring(flect.length() - 2))){
                    flect =">" + getFloat(cSorFileBase.keyEvent.vEvent.get(j).reflectance / 1000f);
                }else {
                    flect = getFloat(cSorFileBase.keyEvent.vEvent.get(j).reflectance / 1000f) + "";
                }
            }
            String tloss;
            // The last event writes its total loss to the end-loss label, so that label ends up
            // with the last event's value even when an E event came earlier. It also clears the
            // selected-event labels for the new trace.
            if (j == eventNum - 1){
                tloss = getFloat3(dLoss[j]) + "";
                tvEndTloss.setText(tloss + "dB");
                tvDistance.setText("");
                tvTloss.setText("");
            }else {
                tloss = getFloat3(dLoss[j]) + "";
            }
            // The end distance label keeps the distance of the last E event, unless a later S
            // event resets it to 0.
            if (type.contains("E")) {
                tvEndTloss.setText(tloss + "dB");
                tvEndDistance.setText(getFloat3(distance) + "Km");
            }
            OTDREvents eventItem = new OTDREvents(no, type, distance2, loss, atten, flect, tloss);
            mEventList.add(eventItem);


            int po = 0;
            //通过点元长度计算对应的点
            if (!cSorFileBase.keyEvent.vEvent.get(j).code.contains("S")) {
                // Maps the event time to a sample index and clamps it into the curve, e.g. a time
                // of 5000 with spacing 50000 gives 1000 + 1 = 1001; S events use index 0.
                po = (int) (cSorFileBase.keyEvent.vEvent.get(j).propagationTime * 10000f /
                        cSorFileBase.fixedParas.vDataSpacing[0]) + 1;
            }
            po = Math.max(0, Math.min(po, entryArray.size() - 1));
            Float[] point = new Float[2];
            point[0] = entryArray.get(po).getX();
            point[1] = entryArray.get(po).getY();
            markPoint.add(point);

            // event and markPoint are filled in the same order as mEventList, so entry j matches
            // table row j + 1.
            event[j] = type;
        }
        tvEndEvents.setText(events+"");

        // Rebuilds the table from the new events; the second argument is the total trace length
        // from the point count and step.
        setTableData(mEventList, cSorFileBase.dataPoints.vAllData.get(0).vPoint.length *
                ((float) OTDRUtil.getDSP(299792458L, cSorFileBase.fixedParas.groupIndex / 10,
                        (100000000 / (cSorFileBase.fixedParas.vDataSpacing[0] * 2)))));
        mLineChart.setEventArray(event);
        mLineChart.setPoint(markPoint);
    }

    /**
     * Rebuilds tempList in place as header plus rows, so the adapter keeps the same list reference
     * and only needs a notify. The click listener is set again on each call.
     */
    private void setTableData(List<OTDREvents> mList, float count) {
        OTDREvents titles = new OTDREvents(
                getString(R.string.otdr_no),
                getString(R.string.otdr_type),
                getString(R.string.otdr_distance) + "(Km)",
                getString(R.string.otdr_loss),
                getString(R.string.otdr_atten),
                getString(R.string.otdr_relflect),
                getString(R.string.otdr_tLoss));
        tempList.clear();
        tempList.add(titles);
        if (null != mList) {
            tempList.addAll(mList);
        }
        if (adapter == null) {
            adapter = new OTDREventAdapter(getApplicationContext(), tempList);
            lvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header row cannot be selected.
                if (position == 0)return ;
                // Selection is single: selecting a row clears all flags first, then shows that
                // row's total loss and distance. The distance title depends on the row type (E, G,
                // F or other), and the chart highlights the list position.
                if (!tempList.get(position).isSelected) {
                    for (OTDREvents events : tempList) {
                        events.isSelected = false;
                    }
                    tempList.get(position).isSelected = true;
                    adapter.notifyDataSetChanged();

                    tvTloss.setText(tempList.get(position).tLoss + "dB");
                    tvDistance.setText(tempList.get(position).distance + "Km");
                    if (tempList.get(position).type.contains("E")){
                        tvTitleDistance.setText(getString(R.string.otdr_end_distance));
                    }else if (tempList.get(position).type.contains("G")){
                        tvTitleDistance.setText(getString(R.string.title_shadow_distance));
                    }else if (tempList.get(position).type.contains("F")){
                        tvTitleDistance.setText(getString(R.string.title_event_distance));
                    }else {
                        tvTitleDistance.setText(getString(R.string.otdr_tip_distance));
                    }
                    mLineChart.setMarkPointSelected(position);
                } else {
                    // Tapping the selected row clears every selection, blanks the labels, restores
                    // the default title and passes -1 so the chart highlights nothing.
                    for (OTDREvents events : tempList) {
                        events.isSelected = false;
                    }
                    tempList.get(position).isSelected = false;
                    adapter.notifyDataSetChanged();

                    tvTloss.setText("");
                    tvDistance.setText("");
                    tvTitleDistance.setText(getString(R.string.otdr_tip_distance));
                    mLineChart.setMarkPointSelected(-1);
                }
            }
        });
    }

}
