/*
 * Shows an OTDR test settings screen, restores the last saved choices, and on start turns the
 * chosen labels into one space-separated parameter string. That string is stored under the
 * "OtdrParams" preference and returned to the caller as the "params" extra with RESULT_OK.
 * Listeners on the type, wavelength, model and range groups rebuild or show the dependent label
 * groups and refraction rows. A fixed range table from getSetting drives the range labels, and
 * updatePlusWidth formats the pulse-width labels for the chosen range. The restore path parses the
 * saved string by position, so the save and restore field orders must stay in step.
 */
package com.brarero.otdr.module.otdr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarero.lighteye.view.MoreSettingView;
import com.brarero.otdr.BaseActivity;
import com.brarero.otdr.R;
import com.brarero.otdr.model.OTDRSetting;
import com.brarero.otdr.util.DialogUtil;
import com.dalrevex.sdk.util.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OTDRSettingActivity extends BaseActivity {

    /**
     * Index 0 is auto and index 1 is manual. Auto makes the start button send fixed range and
     * pulse-width values.
     */
    @BindView(R.id.labels_type)
    LabelsView labelsType;
    @BindView(R.id.labels_range)
    LabelsView labelsRange;
    @BindView(R.id.labels_plusWidth)
    LabelsView labelsPlusWidth;
    @BindView(R.id.labels_wavelength)
    LabelsView labelsWavelength;
    /**
     * The selected index (0 or 1) becomes the first field of the parameter string.
     */
    @BindView(R.id.labels_resolution)
    LabelsView labelsResolution;
    @BindView(R.id.labels_model)
    LabelsView labelsModel;
    @BindView(R.id.labels_end)
    LabelsView labelsEnd;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.labels_time)
    LabelsView labelsTime;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.ll_test_time)
    LinearLayout llTestTime;
    @BindView(R.id.ll_range)
    LinearLayout llRange;
    @BindView(R.id.ll_puls_width)
    LinearLayout llPulsWidth;
    /**
     * Refraction index for the 1310 or 1625 nm row. It is displayed as a decimal and sent
     * multiplied by 10000.
     */
    @BindView(R.id.tv_refraction)
    TextView tvRefraction;
    /**
     * Refraction index for the 1550 nm row. It is sent the same way as the first row.
     */
    @BindView(R.id.tv_refraction1)
    TextView tvRefraction1;
    @BindView(R.id.tv_set)
    Button tvSet;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.ms_setting)
    MoreSettingView ms_setting;
    /**
     * The first refraction row (1310/1625) and the second (1550) are shown or hidden together with
     * the chosen wavelength.
     */
    @BindView(R.id.rl_ior1)
    RelativeLayout rl_ior1;
    @BindView(R.id.rl_ior2)
    RelativeLayout rl_ior2;
    @BindView(R.id.tv_ior_wavelength)
    TextView tv_ior_wavelength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_otdrsetting);
        // The display-cutout mode field only exists from API 28, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Binding must follow setContentView, because it looks the views up in that layout, and it
        // must precede initView, which uses every bound field.
        ButterKnife.bind(this);

        initView();
    }

    void initView() {
        List<String> typeList = new ArrayList<>();
        typeList.add(getString(R.string.title_auto));
        typeList.add(getString(R.string.title_manual));
        labelsType.setLabels(typeList);
        // Auto (position 0) sets both range and pulse width to a single auto label. Manual
        // rebuilds the range labels from the table and sets pulse widths for the first table
        // entry. Returning false lets the selection change go ahead.
        labelsType.setOnSelectChangeIntercept((label, data, oldSelect, newSelect, position) -> {
            if (position == 0) {
                List<String> rangeList = new ArrayList<>();
                rangeList.add(getString(R.string.title_auto));
                labelsRange.setLabels(rangeList);
                labelsPlusWidth.setLabels(rangeList);
            } else if (position == 1) {
                List<OTDRSetting> dataList = getSetting();
                List<String> rangeList = new ArrayList<>();
                for (OTDRSetting item : dataList) {
                    if (item.getRange() < 0) {
                        // Negative table ranges count hundreds of metres, and -1 is marked as
                        // short distance. For example, -1 becomes "短距(100m)".
                        if (item.getRange() == -1) {
                            rangeList.add("短距(" + item.getRange() * -100 + "m)");
                        } else {
                            // For example, -5 × -100 gives "500m".
                            rangeList.add(item.getRange() * -100 + "m");
                        }
                    } else {
                        // Positive ranges are kilometres, so 2 becomes "2Km".
                        rangeList.add(item.getRange() + "Km");
                    }
                }
                labelsRange.setLabels(rangeList);
                updatePlusWidth(dataList.get(0).getPulsWidth());
            }
            return false;
        });

        List<String> wavelengthList = new ArrayList<>();
        wavelengthList.add("1310nm");
        wavelengthList.add("1550nm");
        wavelengthList.add("1310/1550nm");
        wavelengthList.add("1625nm");
        labelsWavelength.setLabels(wavelengthList);
        labelsWavelength.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean oldSelect, boolean newSelect, int position) {
                // Matching is by text, so "1310/1550nm" matches both checks. It shows both rows,
                // with the first row captioned 1310nm.
                if (label.getText().toString().contains("1310") || label.getText().toString().contains("1625")) {//1310的反射率显示
                    rl_ior1.setVisibility(View.VISIBLE);
                    if (label.getText().toString().contains("1310")) {
                        tv_ior_wavelength.setText("1310nm");
                    } else if (label.getText().toString().contains("1625")) {
                        tv_ior_wavelength.setText("1625nm");
                    }
                } else {//普通波长不显示
                    rl_ior1.setVisibility(View.GONE);
                }
                if (label.getText().toString().contains("1550")) {//1550的反射率显示
                    rl_ior2.setVisibility(View.VISIBLE);
                } else {
                    rl_ior2.setVisibility(View.GONE);//普通波长不显示
                }

                return false;
            }
        });

        List<String> resolutionList = new ArrayList<>();
        resolutionList.add(getString(R.string.title_test_noraml));
        resolutionList.add(getString(R.string.title_test_high));
        labelsResolution.setLabels(resolutionList);

        List<String> modelList = new ArrayList<>();
        modelList.add(getString(R.string.title_test_avg));
        modelList.add(getString(R.string.title_test_real));
        labelsModel.setLabels(modelList);
        labelsModel.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean oldSelect, boolean newSelect, int position) {
                // Position 0 (average) offers the timed durations and four wavelengths, including
                // the dual one. Real-time offers a single time label and no dual wavelength. Both
                // branches reset the refraction rows to show only the first row, since the
                // wavelength labels were just replaced.
                if (position == 0) {
                    List<String> timeList = new ArrayList<>();
                    timeList.add("5s");
                    timeList.add("10s");
                    timeList.add("15s");
                    timeList.add("30s");
                    timeList.add("60s");
                    timeList.add("120s");
                    timeList.add("180s");
                    labelsTime.setLabels(timeList);
                    List<String> wavelengthList = new ArrayList<>();
                    wavelengthList.add("1310nm");
                    wavelengthList.add("1550nm");
                    wavelengthList.add("1310/1550nm");
                    wavelengthList.add("1625nm");
                    labelsWavelength.setLabels(wavelengthList);

                    rl_ior1.setVisibility(View.VISIBLE);//1310波长的反射率显示
                    rl_ior2.setVisibility(View.GONE);//1550波长的反射率隐藏
                } else {
                    List<String> realTimeList = new ArrayList<>();
                    realTimeList.add(getString(R.string.title_test_real));
                    labelsTime.setLabels(realTimeList);

                    List<String> wavelengthList = new ArrayList<>();
                    wavelengthList.add("1310nm");
                    wavelengthList.add("1550nm");
                    wavelengthList.add("1625nm");
                    labelsWavelength.setLabels(wavelengthList);

                    rl_ior1.setVisibility(View.VISIBLE);//1310波长的反射率显示
                    rl_ior2.setVisibility(View.GONE);//1550波长的反射率隐藏
                }
                return false;
            }
        });

        // The label order is relied on when restoring: index = saved dB value minus 3, so 3dB is 0
        // and 6dB is 3.
        List<String> endList = new ArrayList<>();
        endList.add("3dB");
        endList.add("4dB");
        endList.add("5dB");
        endList.add("6dB");
        labelsEnd.setLabels(endList);

        List<String> timeList = new ArrayList<>();
        timeList.add("5s");
        timeList.add("10s");
        timeList.add("15s");
        timeList.add("30s");
        timeList.add("60s");
        timeList.add("120s");
        timeList.add("180s");
        labelsTime.setLabels(timeList);

        // This table instance is shared by the range listener and the restore code below. Label
        // positions match table indexes because the range labels are built in table order.
        List<OTDRSetting> dataList = getSetting();
        List<String> rangeList = new ArrayList<>();
        for (OTDRSetting item : dataList) {
            if (item.getRange() < 0) {
                if (item.getRange() == -1) {
                    rangeList.add("短距(" + item.getRange() * -100 + "m)");
                } else {
                    rangeList.add(item.getRange() * -100 + "m");
                }
            } else {
                rangeList.add(item.getRange() + "Km");
            }
        }
        labelsRange.setLabels(rangeList);
        labelsRange.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean oldSelect, boolean newSelect, int position) {
                // For example, selecting position 2 (the "5Km" entry) shows pulse widths 3ns to
                // 275ns.
                updatePlusWidth(dataList.get(position).getPulsWidth());
                return false;
            }
        });

        // The range group starts on the first table entry's pulse widths until a range is picked.
        updatePlusWidth(dataList.get(0).getPulsWidth());

        ms_setting.initData(false);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "1550nm" becomes "1550". The dual "1310/1550" is sent as the code
                // 2000.
                String wavelength = ((String) labelsWavelength.getSelectLabelDatas().get(0)).replace("nm", "");
                if (wavelength.contains("/")) {
                    wavelength = "2000";
                }
                // Examples: "2Km" becomes "2000" metres and "500m" becomes "500". "短距(100m)" first
                // loses the "m" to give "短距(100)", then the prefix and ")" are removed to give
                // "100". Km is checked first because "Km" also contains "m".
                String range = (String) labelsRange.getSelectLabelDatas().get(0);
                if (range.contains("Km")) {
                    range = range.replace("Km", "000");
                } else if (range.contains("m")) {
                    range = range.replace("m", "");
                    if (range.contains("短距(")) {
                        range = range.replace("短距(", "").replace(")", "");
                    }
                } else {
                    range = "";
                }
                // For example, "275ns" becomes "275" and "2us" becomes "2000", so the value is
                // always in ns.
                String plusWidth = (String) labelsPlusWidth.getSelectLabelDatas().get(0);
                if (plusWidth.contains("ns")) {
                    plusWidth = plusWidth.replace("ns", "");
                } else if (plusWidth.contains("us")) {
                    plusWidth = plusWidth.replace("us", "000");
                }
                // Timed labels lose their "s", so "30s" becomes "30". The real-time choice is sent
                // as 5.
                String time = ((String) labelsTime.getSelectLabelDatas().get(0)).replace("s", "");
                if (time.equals(getString(R.string.title_test_real))) {
                    time = "5";
                }
                // Sends the resolution position (0 normal, 1 high), not the label text.
                int averageTime = labelsResolution.getSelectLabels().get(0);
                String rate = "";
                // Each refraction index is scaled by 10000 and rounded, so 1.468 becomes 14680.
                // Dual wavelength sends both values joined by a comma, first row then second.
                if ("2000".equals(wavelength)) {
                    rate = Math.round(Float.valueOf(tvRefraction.getText().toString()) * 10000) + ",";
                    rate += Math.round(Float.valueOf(tvRefraction1.getText().toString()) * 10000);
                } else if ("1310".equals(wavelength) || "1625".equals(wavelength)) {
                    rate += Math.round(Float.valueOf(tvRefraction.getText().toString()) * 10000);
                } else {
                    rate += Math.round(Float.valueOf(tvRefraction1.getText().toString()) * 10000);
                }
                String eventThreshold = ((String) labelsEnd.getSelectLabelDatas().get(0)).replace("dB", "");
                String pointTestModel = "";
                // The average model is coded as 4444 and real-time as 6666. Restore checks only
                // for 4444.
                if (labelsModel.getSelectLabels().get(0) == 0) {
                    pointTestModel = "4444";
                } else {
                    pointTestModel = "6666";
                }

                // Auto type overrides whatever range and pulse labels are shown with the fixed
                // values 500000 and 50000. On restore, a range of 500 km or more is read as auto.
                if (labelsType.getSelectLabels().get(0) == 0) {//自动
                    range = "500000";
                    plusWidth = "50000";
                }
                // This runs before the options and wavelength preferences are read below.
                ms_setting.saveSettingParams();
                // The field order is: resolution, wavelength, range, pulse width, time, rate,
                // threshold, model. The restore code reads fields 0 to 7 in exactly this order.
                String otdrSetting = averageTime + " ";
                otdrSetting += wavelength + " " + range + " " + plusWidth + " " + time + " " + rate + " " + eventThreshold + " " + pointTestModel;
                String OptionsParams = PreferenceManager.getInstance().getValue("OptionsParams");
                String WavelengthsParams = PreferenceManager.getInstance().getValue("WavelengthsParams");
                Type type = new TypeToken<String[][]>() {
                }.getType();
                // Both preferences are parsed as JSON 2-D string arrays, and the cells used below
                // must hold numbers.
                String[][] strings = new Gson().fromJson(OptionsParams, type);
                String[][] wave = new Gson().fromJson(WavelengthsParams, type);
                // Four more fields are appended. The first two option cells are multiplied by 10
                // and truncated, so "1.5" becomes 15. The third cell is truncated as-is. The last
                // field takes wavelength cell [1][1] for 1550 and cell [1][2] for every other
                // wavelength.
                otdrSetting += " " + (int) (Float.valueOf(strings[0][1]) * 10) + " " + (int) (Float.valueOf(strings[1][1]) * 10) + " " + (int) Float.valueOf(strings[1][2]).floatValue() + " " + (int) (wavelength.equals("1550") ? Float.valueOf(wave[1][1]).floatValue() : Float.valueOf(wave[1][2]).floatValue());
                PreferenceManager.getInstance().setValue("OtdrParams", otdrSetting);
                // The same string is both saved and returned, so a later restore sees exactly what
                // the caller received.
                setResult(RESULT_OK, new Intent().putExtra("params", otdrSetting));
                finish();
            }
        });

        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the current text. Its chosen integer is divided by 1000,
                // so 1468 shows as 1.468. The negative button does nothing.
                DialogUtil.showNumberPickerDialog(OTDRSettingActivity.this,
                        tvRefraction.getText().toString(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvRefraction.setText((which / 1000f) + "");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        });


        // An empty value means nothing has been saved yet, and the else branch at the end then
        // selects auto.
        String otdrParams = PreferenceManager.getInstance().getValue("OtdrParams");
        if (!otdrParams.equals("")) {
            String[] params = otdrParams.split(" ");
            if (params[0].equals("0")) {
                labelsResolution.setSelects(0);
            } else {
                labelsResolution.setSelects(1);
            }
            // The wavelength list must match the saved model before any index is selected. In
            // real-time mode the three-item list has no dual entry, which moves 1625 from index 3
            // to 2.
            if (!"4444".equals(params[7])) {
                wavelengthList = new ArrayList<>();
                wavelengthList.add("1310nm");
                wavelengthList.add("1550nm");
                wavelengthList.add("1625nm");
                labelsWavelength.setLabels(wavelengthList);
            }
            if (params[1].equals("1310") || params[1].equals("1625")) {
                if (params[1].equals("1310")) {
                    tv_ior_wavelength.setText("1310nm");
                    labelsWavelength.setSelects(0);
                } else if (params[1].equals("1625")) {
                    tv_ior_wavelength.setText("1625nm");
                    labelsWavelength.setSelects("4444".equals(params[7]) ? 3 : 2);
                }
                rl_ior1.setVisibility(View.VISIBLE);//1310波长的反射率显示
                rl_ior2.setVisibility(View.GONE);//1550波长的反射率隐藏
            } else if (params[1].equals("1550")) {
                labelsWavelength.setSelects(1);
                rl_ior1.setVisibility(View.GONE);//1310波长的反射率隐藏
                rl_ior2.setVisibility(View.VISIBLE);//1550波长的反射率显示
            } else if (params[1].equals("2000")) {
                labelsWavelength.setSelects(2);
                rl_ior1.setVisibility(View.VISIBLE);//1310波长的反射率显示
                rl_ior2.setVisibility(View.VISIBLE);//1550波长的反射率显示
            }
            // A comma means dual wavelength, so each part is divided by 10000 for its own row, and
            // 14680 shows as 1.468. A single value goes to the row of the saved wavelength.
            String rate = params[5];
            if (rate.contains(",")) {
                String str[] = rate.split(",");
                float rateString = Integer.valueOf(str[0]) / 10000f;
                tvRefraction.setText(rateString + "");
                float rateString1 = Integer.valueOf(str[1]) / 10000f;
                tvRefraction1.setText(rateString1 + "");
            } else {
                float rateString = Integer.valueOf(params[5]) / 10000f;
                if (params[1].equals("1310") || params[1].equals("1625"))
                    tvRefraction.setText(rateString + "");

                if (params[1].equals("1550"))
                    tvRefraction1.setText(rateString + "");

            }


            // The saved metres are turned back into table units. "2000" gives 2.0 km. "500" gives
            // 0.5, which times -10 is -5. "100" gives -1. "500000" gives 500, which falls to the
            // auto branch.
            float range = Integer.valueOf(params[2]) / 1000f;
            if (range < 500) {//手动
                if (range < 1) {
                    range *= -10;
                }
                // The range labels still hold the full table list from above, so table index i is
                // also the label index. The pulse-width labels are rebuilt for that range before
                // the saved width, in ns, is matched to its position.
                for (int i = 0; i < dataList.size(); i++) {
                    if (range == dataList.get(i).getRange()) {
                        labelsRange.setSelects(i);
                        updatePlusWidth(dataList.get(i).getPulsWidth());
                        int pulsWidth = Integer.valueOf(params[3]);
                        for (int m = 0; m < dataList.get(i).getPulsWidth().length; m++) {
                            if (pulsWidth == dataList.get(i).getPulsWidth()[m]) {
                                labelsPlusWidth.setSelects(m);
                            }
                        }
                    }
                }
                // Marks the type as manual after the range and pulse groups have been filled.
                llRange.setVisibility(View.VISIBLE);
                llPulsWidth.setVisibility(View.VISIBLE);
                labelsType.setSelects(1);
            } else {
                // Auto mode shows single auto labels in place of the table lists.
                List<String> rangeAutoList = new ArrayList<>();
                rangeAutoList.add(getString(R.string.title_auto));
                labelsRange.setLabels(rangeAutoList);
                labelsPlusWidth.setLabels(rangeAutoList);
                labelsType.setSelects(0);
            }

            // A timed value maps to its position in the 5s…180s list. A value not in that list
            // selects nothing.
            if (!params[4].equals(getString(R.string.title_test_real))) {
                int time = Integer.valueOf(params[4]);

                switch (time) {
                    case 5:
                        labelsTime.setSelects(0);
                        break;
                    case 10:
                        labelsTime.setSelects(1);
                        break;
                    case 15:
                        labelsTime.setSelects(2);
                        break;
                    case 30:
                        labelsTime.setSelects(3);
                        break;
                    case 60:
                        labelsTime.setSelects(4);
                        break;
                    case 120:
                        labelsTime.setSelects(5);
                        break;
                    case 180:
                        labelsTime.setSelects(6);
                        break;
                }
            } else {
                List<String> realTimeList = new ArrayList<>();
                realTimeList.add(getString(R.string.title_test_real));
                labelsTime.setLabels(realTimeList);
                labelsTime.setSelects(0);
            }

            // For example, a saved "5" selects index 2, which is "5dB".
            int threshold = Integer.valueOf(params[6]) - 3;
            labelsEnd.setSelects(threshold);

            // This runs after the time step, so real-time mode always ends up with the single
            // real-time time label, even though a timed value was saved as 5.
            if ("4444".equals(params[7])) {//平均值测量
                labelsModel.setSelects(0);
            } else {//实时测量
                labelsModel.setSelects(1);
                List<String> realTimeList = new ArrayList<>();
                realTimeList.add(getString(R.string.title_test_real));
                labelsTime.setLabels(realTimeList);
                labelsTime.setSelects(0);
            }

        } else {
            List<String> rangeAutoList = new ArrayList<>();
            rangeAutoList.add(getString(R.string.title_auto));
            labelsRange.setLabels(rangeAutoList);
            labelsPlusWidth.setLabels(rangeAutoList);
            labelsType.setSelects(0);
        }

        // Toggles the extra-settings section between visible and gone.
        tvMore.setOnClickListener(view -> {
            if (llMore.getVisibility() == View.VISIBLE) {
                llMore.setVisibility(View.GONE);
            } else {
                llMore.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Edits the second (1550 nm) refraction value with the same picker and divide-by-1000 scaling
     * as the first row's set button. The negative button does nothing.
     */
    @OnClick(R.id.tv_set2)
    public void tvSet2OnClick() {
        DialogUtil.showNumberPickerDialog(OTDRSettingActivity.this,
                tvRefraction1.getText().toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvRefraction1.setText((which / 1000f) + "");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Values of 1000 and up are shown in microseconds using integer division, so 2000 becomes
     * "2us". Smaller values stay in nanoseconds, so 275 becomes "275ns". The start button reverses
     * this by replacing "us" with "000".
     */
    void updatePlusWidth(int[] datas) {
        List<String> pulsWidth = new ArrayList<>();
        for (int width : datas) {
            if (width >= 1000) {
                pulsWidth.add((width / 1000) + "us");
            } else {
                pulsWidth.add(width + "ns");
            }
        }
        labelsPlusWidth.setLabels(pulsWidth);
    }

    /**
     * Builds a fresh range table on each call. Ranges below zero count hundreds of metres,
     * positive ranges are kilometres, and each entry's pulse widths are in ns.
     */
    List<OTDRSetting> getSetting() {
        List<OTDRSetting> list = new ArrayList<>();

        OTDRSetting item1 = new OTDRSetting();
        item1.setRange(-5);
        item1.setPulsWidth(new int[]{3, 5, 10, 30, 50});
        list.add(item1);

        OTDRSetting item3 = new OTDRSetting();
        item3.setRange(2);
        item3.setPulsWidth(new int[]{3, 5, 10, 30, 50, 100});
        list.add(item3);

        OTDRSetting item4 = new OTDRSetting();
        item4.setRange(5);
        item4.setPulsWidth(new int[]{3, 5, 10, 30, 50, 100, 275});
        list.add(item4);

        OTDRSetting item5 = new OTDRSetting();
        item5.setRange(10);
        item5.setPulsWidth(new int[]{3, 5, 10, 30, 50, 100, 275, 500});
        list.add(item5);

        OTDRSetting item6 = new OTDRSetting();
        item6.setRange(20);
        item6.setPulsWidth(new int[]{10, 30, 50, 100, 275, 500, 1000});
        list.add(item6);

        OTDRSetting item7 = new OTDRSetting();
        item7.setRange(40);
        item7.setPulsWidth(new int[]{50, 100, 275, 500, 1000});
        list.add(item7);

        OTDRSetting item8 = new OTDRSetting();
        item8.setRange(80);
        item8.setPulsWidth(new int[]{275, 500, 1000, 2000, 5000});
        list.add(item8);

        OTDRSetting item9 = new OTDRSetting();
        item9.setRange(120);
        item9.setPulsWidth(new int[]{275, 500, 1000, 2000, 5000, 10000});
        list.add(item9);

        OTDRSetting item10 = new OTDRSetting();
        item10.setRange(160);
        item10.setPulsWidth(new int[]{1000, 2000, 5000, 10000, 20000});
        list.add(item10);

        OTDRSetting item11 = new OTDRSetting();
        item11.setRange(240);
        item11.setPulsWidth(new int[]{1000, 2000, 5000, 10000, 20000});
        list.add(item11);

        // The 100 m short-distance entry is added last, so it appears as the final range label and
        // has the highest index.
        OTDRSetting item2 = new OTDRSetting();
        item2.setRange(-1);
        item2.setPulsWidth(new int[]{3, 5});
        list.add(item2);
        return list;
    }
}
