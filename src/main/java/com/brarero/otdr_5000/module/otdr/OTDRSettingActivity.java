/*
 * Builds the OTDR test settings screen. It has label groups for wavelength, range, pulse width,
 * time, resolution, end threshold and mode, plus refraction-index (IOR) boxes whose values are
 * kept per wavelength in preferences. initView fills the groups and wires their select intercepts
 * so that changing type, mode, range or wavelength rebuilds the groups that depend on it. It then
 * restores the last choice by splitting the stored OtdrParams string. Pressing start turns each
 * selected label back into a number, appends four values from the more-settings preferences,
 * stores the joined string as OtdrParams and returns it as the params extra. currentWavelength is
 * shared state: saveCurrentIor must run before it changes, so a typed value lands under the old
 * wavelength's key.
 */
package com.brarero.otdr_5000.module.otdr;

import android.app.Activity;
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

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarero.lighteye_5000.view.MoreSettingView;
import com.brarero.otdr_5000.BaseActivity;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.model.OTDRSetting;
import com.brarero.otdr_5000.util.DialogUtil;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OTDRSettingActivity extends BaseActivity {
    /**
     * Preference keys for the per-wavelength IOR; each value is stored as the float's string form
     * and parsed back by getIorForWavelength.
     */
    private static final String KEY_IOR_1310 = "Ior_1310";
    private static final String KEY_IOR_1550 = "Ior_1550";
    private static final String KEY_IOR_1625 = "Ior_1625";
    /**
     * Fallback IOR values, used when a key is unset or its stored text does not parse as a float.
     */
    private static final float DEFAULT_IOR_1310 = 1.465f;
    private static final float DEFAULT_IOR_1550 = 1.468f;
    private static final float DEFAULT_IOR_1625 = 1.468f;
    /**
     * Wavelength whose IOR box is being edited: "1310", "1550", "1625", or "2000" for the combined
     * 1310/1550 choice, where both boxes are live. saveCurrentIor and the tvSet picker pick their
     * preference key from it.
     */
    private String currentWavelength = "1310";
    LinearLayout llRange;
    LinearLayout llPulsWidth;
    LinearLayout llTestTime;
    LinearLayout llMore;
    /**
     * Each LabelsView holds one choice; the start button reads it either as text through
     * getSelectLabelDatas or as an index through getSelectLabels, always taking element 0.
     */
    LabelsView labelsWavelength;
    LabelsView labelsResolution;
    LabelsView labelsModel;
    LabelsView labelsEnd;
    LabelsView labelsTime;
    LabelsView labelsPlusWidth;
    LabelsView labelsRange;
    TextView tvMore;
    LabelsView labelsType;
    Button btnBack,btnStart,tvSet;
    /**
     * tvRefraction shows the IOR for 1310 or 1625 and tvRefraction1 the one for 1550; rl_ior1 and
     * rl_ior2 are the rows holding them, shown or hidden by the wavelength choice.
     */
    TextView tvRefraction,tvRefraction1,tv_ior_wavelength;
MoreSettingView ms_setting;
    RelativeLayout rl_ior1,rl_ior2;
    /**
     * The no-title feature is requested before setContentView, as Android requires, and on API 28
     * and later the short-edge cutout mode lets the full-screen layout extend into a display
     * notch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //屏幕保持常亮
        setContentView(R.layout.fho5000_activity_otdrsetting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        ButterKnife.bind(this);
        labelsWavelength = (LabelsView)findViewById(R.id.labels_wavelength);
        labelsResolution = (LabelsView)findViewById(R.id.labels_resolution);
        labelsModel = (LabelsView)findViewById(R.id.labels_model);
        labelsEnd = (LabelsView)findViewById(R.id.labels_end);
        labelsTime = (LabelsView)findViewById(R.id.labels_time);
        labelsPlusWidth = (LabelsView)findViewById(R.id.labels_plusWidth);
        labelsRange = (LabelsView)findViewById(R.id.labels_range);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnStart = (Button) findViewById(R.id.btn_start);
        tvSet = (Button)findViewById(R.id.tv_set);
        tvRefraction = (TextView) findViewById(R.id.tv_refraction);
        tvRefraction1 = (TextView) findViewById(R.id.tv_refraction1);

        llTestTime = (LinearLayout) findViewById(R.id.ll_test_time);
        labelsType = (LabelsView)findViewById(R.id.labels_type);
        llRange = (LinearLayout)findViewById(R.id.ll_range);
        llPulsWidth = (LinearLayout) findViewById(R.id.ll_puls_width);
        tvMore = (TextView)findViewById(R.id.tv_more);
        llMore = (LinearLayout) findViewById(R.id.ll_more);

ms_setting = findViewById(R.id.ms_setting);
        rl_ior1=findViewById(R.id.rl_ior1);
        rl_ior2=findViewById(R.id.rl_ior2);
         tv_ior_wavelength = findViewById(R.id.tv_ior_wavelength);
        // 初始化设置按钮点击事件
        findViewById(R.id.tv_set1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet2OnClick();
            }
        });


        initView();
    }

    /**
     * Order matters: every group and intercept is first set up with default lists, then the stored
     * OtdrParams string, if any, re-selects labels by index, so those indices must match the lists
     * built here.
     */
    void initView(){

        List<String> list = new ArrayList<>();
        list.add(getString(R.string.fho5000_title_auto));
        list.add(getString(R.string.fho5000_title_manual));
        labelsType.setLabels(list);

        // Type intercept: auto (index 0) collapses range and pulse width to a single auto label;
        // manual (index 1) rebuilds the range list from getSetting and lists the pulse widths of
        // its first entry. Returning false lets the selection proceed.
        labelsType.setOnSelectChangeIntercept((label, labelData, isSelect, selectChanged, position) -> {
          if (position==0){

              List<String> list1 = new ArrayList<>();
              list1.add(getString(R.string.fho5000_title_auto));
              labelsRange.setLabels(list1);
              labelsPlusWidth.setLabels(list1);

          }else if (position==1){
              List<OTDRSetting> dataList = getSetting();
              List<String> list2 = new ArrayList<>();
              for (OTDRSetting otdrSetting:dataList){
                  // Negative range codes are hundreds of metres: -5 is labelled as 500 m, and -1
                  // is the short-range entry, labelled 短距 with 100 m. Positive codes are
                  // kilometres, so 20 becomes a Km label. The start button parses these labels
                  // back into metres.
                  if (otdrSetting.getRange()<0){
                      if (otdrSetting.getRange()==-1){
                          list2.add("短距"+"("+otdrSetting.getRange()*-100+"m)");
                      }else {
                          list2.add(otdrSetting.getRange()*-100+"m");
                      }
                  }else {
                      list2.add(otdrSetting.getRange()+"Km");
                  }
              }
              labelsRange.setLabels(list2);
              // The first table entry is the 500 m range, so its pulse widths 3 to 50 ns are
              // offered.
              updatePlusWidth(dataList.get(0).getPulsWidth());
          }
            return false;
        });

        List<String> list6 = new ArrayList<>();
        list6.add("1310nm");
        list6.add("1550nm");
        list6.add("1310/1550nm");
        list6.add("1625nm");
        labelsWavelength.setLabels(list6);
        // The box is saved before currentWavelength moves, so a value typed for the previous
        // wavelength is stored under that wavelength's key.
        labelsWavelength.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean isSelect, boolean selectChanged, int position) {
                String s = label.getText().toString();
                // 保存当前输入框的值
                saveCurrentIor();

                // These are substring tests run in sequence, so the combined label passes all
                // three. "1310/1550nm" first sets 1310 and shows rl_ior1, then sets 1550 and shows
                // rl_ior2, and finally sets "2000" with both boxes reloaded. "1550nm" alone hides
                // rl_ior1, and "1625nm" shows rl_ior1 and hides rl_ior2.
                if (!s.contains("1310") && !s.contains("1625")) {
                    rl_ior1.setVisibility(View.GONE);
                } else {
                    rl_ior1.setVisibility(View.VISIBLE);
                    if (s.contains("1310")) {
                        currentWavelength = "1310";
                        tv_ior_wavelength.setText("1310nm");
                        loadIorForWavelength("1310");
                    } else if (s.contains("1625")) {
                        currentWavelength = "1625";
                        tv_ior_wavelength.setText("1625nm");
                        loadIorForWavelength("1625");
                    }
                }

                if (s.contains("1550")) {
                    currentWavelength = "1550";
                    rl_ior2.setVisibility(View.VISIBLE);
                    loadIorForWavelength("1550");
                } else {
                    rl_ior2.setVisibility(View.GONE);
                }
                if (s.contains("1310/1550")) {
                    currentWavelength = "2000";
                    loadIorForWavelength("1310");
                    loadIorForWavelength("1550");

                }

                return false;
            }
        });


        List<String> list3 = new ArrayList<>();
        list3.add(getString(R.string.fho5000_title_test_noraml));
        list3.add(getString(R.string.fho5000_title_test_high));
        labelsResolution.setLabels(list3);

        List<String> list4 = new ArrayList<>();
        list4.add(getString(R.string.fho5000_title_test_avg));
        list4.add(getString(R.string.fho5000_title_test_real));
        labelsModel.setLabels(list4);

        // Mode intercept: averaging (index 0) offers times from 5 to 180 s and all four
        // wavelengths, including the combined one. Real-time (index 1) offers a single real-time
        // time label and only the three single wavelengths. Both branches reset the IOR view to
        // 1310.
        labelsModel.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean isSelect, boolean selectChanged, int position) {

                // 切换模式时，保存当前输入框的值
                saveCurrentIor();
                    if (position==0){

                        List<String> list5 = new ArrayList<>();
                        list5.add("5s");
                    list5.add("10s");
                    list5.add("15s");
                    list5.add("30s");
                    list5.add("60s");
                    list5.add("120s");
                    list5.add("180s");
                    labelsTime.setLabels(list5);
                    List<String> list6 = new ArrayList<>();
                    list6.add("1310nm");
                    list6.add("1550nm");
                    list6.add("1310/1550nm");
                    list6.add("1625nm");
                    labelsWavelength.setLabels(list6);
                    // 模式切换后根据默认波长显示输入框
                    rl_ior1.setVisibility(View.VISIBLE);
                    rl_ior2.setVisibility(View.GONE);
                    // 设置默认的当前波长
                    currentWavelength = "1310";
                    loadIorForWavelength("1310");
                    }else {
                        List<String> list5 = new ArrayList<>();
                        list5.add(OTDRSettingActivity.this.getString(R.string.fho5000_title_test_real));
                        labelsTime.setLabels(list5);
                        List<String> list6 = new ArrayList<>();
                        list6.add("1310nm");
                        list6.add("1550nm");
                        list6.add("1625nm");
                        labelsWavelength.setLabels(list6);
                        // 模式切换后根据默认波长显示输入框
                        rl_ior1.setVisibility(View.VISIBLE);
                        rl_ior2.setVisibility(View.GONE);
                        // 设置默认的当前波长
                        currentWavelength = "1310";
                        loadIorForWavelength("1310");
                    }
                return false;
            }
        });
        // End-threshold labels run from 3 to 6 dB; the restore code selects index dB minus 3, so
        // this list must stay contiguous from 3.
        List<String> list5 = new ArrayList<>();
        list5.add("3dB");
        list5.add("4dB");
        list5.add("5dB");
        list5.add("6dB");
        labelsEnd.setLabels(list5);
        // Default averaging times; the restore switch maps each stored number of seconds to its
        // position in this order.
        List<String> list2 = new ArrayList<>();
        list2.add("5s");
        list2.add("10s");
        list2.add("15s");
        list2.add("30s");
        list2.add("60s");
        list2.add("120s");
        list2.add("180s");
        labelsTime.setLabels(list2);
        // The range intercept captures this list, so label position i refers to dataList.get(i)
        // and its pulse-width array.
        List<OTDRSetting> dataList = getSetting();
        list3 = new ArrayList<>();
        for(OTDRSetting otdrSetting:dataList){
            if (otdrSetting.getRange()<0){
                if (otdrSetting.getRange()==-1){
                    list3.add("短距"+"("+otdrSetting.getRange()*-100+"m)");
                }else {
                    list3.add(otdrSetting.getRange()*-100+"m");
                }
            }else {
                list3.add(otdrSetting.getRange()+"Km");
            }

        }
        labelsRange.setLabels(list3);

        labelsRange.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            @Override
            public boolean onIntercept(TextView label, Object data, boolean isSelect, boolean selectChanged, int position) {
                // Selecting a range replaces the pulse labels with those allowed for it; for
                // example, the 120 km entry offers 275ns up to 10us.
                updatePlusWidth(dataList.get(position).getPulsWidth());
                return false;
            }
        });
        // Initial pulse widths follow the first range; the restore code below or a type change may
        // replace them.
        updatePlusWidth(dataList.get(0).getPulsWidth());

        ms_setting.initData(false);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The start button builds the parameter string. Each group is read with get(0), so each
        // needs a selected label.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存当前输入框的最终值
                saveCurrentIor();

                // For example, "1550nm" becomes 1550, and the combined label contains a slash and
                // becomes 2000.
                String s =labelsWavelength.getSelectLabelDatas().get(0);
                //波长
                String wavelength = s
                        .replace("nm", "");
                if (wavelength.contains("/")){
                    wavelength = "2000";
                }
                String rangeStr = "";
                //测试范围
                String s2 = labelsRange.getSelectLabelDatas().get(0);
                // Km is tested first because every Km label also contains m. "20Km" becomes 20000,
                // "500m" becomes 500, and "短距(100m)" loses its prefix and bracket to give 100, all
                // in metres.
                if (s2.contains("Km")){
                    rangeStr =  s2 .replace("Km", "000");
                }else if (s2.contains("m")){
                    rangeStr =s2 .replace("m", "");
                    if (rangeStr.contains("短距(")){
                        rangeStr = rangeStr.replace("短距(","").replace(")","");
                    }
                }
                //脉冲宽度
                String s4 = labelsPlusWidth.getSelectLabelDatas().get(0);
                // Pulse width is sent in nanoseconds: "50ns" gives 50 and "10us" gives 10000,
                // undoing the us labels built by updatePlusWidth.
                if (s4.contains("ns")){
                    s4 = s4 .replace("ns", "");
                }else if (s4.contains("us")){
                    s4 = s4 .replace("us", "000");
                }
                //时间
                String time = labelsTime.getSelectLabelDatas().get(0)
                        .replace("s", "");
                // The real-time time label carries no seconds, so 5 is sent in its place.
                if (time.equals(OTDRSettingActivity.this.getString(R.string.fho5000_title_test_real))){
                    time="5";
                }
                //分辨率
                String resolution = labelsResolution.getSelectLabels().get(0)
                        .toString();

                // resolution above is the selected index as text, "0" for normal and "1" for high,
                // which the restore code checks at split[0].
                String ior="";
                //折射率
                if ("2000".equals(wavelength)){
                    // The IOR is sent as an integer in ten-thousandths: 1.465 becomes 14650. The
                    // 1310/1550 mode sends both values, comma-separated. The value is rounded to
                    // the nearest unit so float error does not drop it by one.
                    ior = Math.round(Float.valueOf(tvRefraction.getText().toString())*10000f)+","+Math.round(Float.valueOf(tvRefraction1.getText().toString())*10000f);
                }else if ("1310".equals(wavelength)||"1625".equals(wavelength)){
                    // 1310 and 1625 share tvRefraction; the 1550-only case below reads
                    // tvRefraction1.
                    ior = ""+Math.round(Float.valueOf(tvRefraction.getText().toString())*10000f);
                }else {
                    ior = ""+Math.round(Float.valueOf(tvRefraction1.getText().toString())*10000f);
                }

                //结束阈值
                String end = labelsEnd .getSelectLabelDatas().get(0).replace("dB", "");
                //模式
                int position = labelsModel.getSelectLabels().get(0);
                // Mode is coded 4444 for averaging and 6666 for real-time; the restore code tests
                // split[7] against 4444.
                String model = position == 0?"4444":"6666";
                // Auto type sends 500000 for range and 50000 for pulse width instead of the
                // labels; the restore code treats a range of 500 km or more as auto.
                if (labelsType.getSelectLabels().get(0)==0){
                    rangeStr = "500000";
                    s4 = "50000";
                }


                // This runs before OptionsParams and WavelengthsParams are read, so whatever it
                // stores there is used in this string.
                ms_setting.saveSettingParams();

                String oc = PreferenceManager.getInstance().getValue("OptionsParams");
                String oc1 = PreferenceManager.getInstance().getValue("WavelengthsParams");
                Type typeInfo = new TypeToken<String[][]>() {}.getType();
                // Both entries are parsed as JSON arrays of string arrays, and the cells used are
                // read as floats. The options cells [0][1] and [1][1] are multiplied by 10 and
                // truncated, so 0.5 gives 5, while [1][2] is just truncated.
                String[][] optionsParam =new Gson().fromJson(oc, typeInfo);
                String[][] wavelengthsParam =new Gson().fromJson(oc1, typeInfo);
                //顺序为 1.分辨率，2.波长，3.测试范围，4.脉冲宽度，5.测试时间，6.IOR，7.结束门限，8.模式，其后为更多设置中的参数
                String value =  resolution + " " + wavelength + " "
                        + rangeStr + " "
                        + s4 + " " + time + " " + ior
                        + " " + end
                        +" "+model
                        +" "+(int) (Float.valueOf(optionsParam[0][1])*10)
                        +" "+(int)(Float.valueOf(optionsParam[1][1])*10)
                        +" "+Float.valueOf(optionsParam[1][2]).intValue()
                        +" "+(int)(wavelength .equals("1550")?Float.valueOf(wavelengthsParam[1][1]).floatValue():Float.valueOf(wavelengthsParam[1][2]).floatValue());
                // The string has twelve space-separated fields: the eight listed above plus four
                // from the more-settings arrays. The last of these is wavelengthsParam[1][1] for a
                // 1550 test and [1][2] otherwise. The combined IOR is joined by a comma, so it
                // stays one field. The restore code in initView reads this stored copy next time.
                PreferenceManager.getInstance().setValue("OtdrParams",value);

                // The caller receives the same string in the params extra.
                setResult(Activity.RESULT_OK,new Intent().putExtra("params",value));
                finish();
            }
        });

        // tvSet edits tvRefraction, the box shared by 1310 and 1625.
        tvSet.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 DialogUtil.showNumberPickerDialog(OTDRSettingActivity.this, tvRefraction.getText().toString(), new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         // which is read as thousandths: 1468 becomes 1.468.
                         float value = which / 1000f;
                         tvRefraction.setText(value + "");
                         System.out.println("currentWavelength>>>>>>"+currentWavelength);
                         // 保存到对应键，根据当前选中的波长类型
                         if ("1310".equals(currentWavelength)) {
                             saveIorForWavelength("1310", value);
                         } else if ("1625".equals(currentWavelength)) {
                             saveIorForWavelength("1625", value);
                         }else {
                             saveIorForWavelength("1310", value);
                              }
                     }
                 }, new DialogInterface.OnClickListener() {
                     //点击取消时的监听事件
                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                     }
                 });
             }
         });



        // An empty stored string means no earlier test, and the final else sets auto type and the
        // 1310 IOR.
        String s = PreferenceManager.getInstance().getValue("OtdrParams");
        if (!s.equals("")){
             // Fields are read by the positions the start button writes them in: 0 resolution
             // index, 1 wavelength, 2 range in metres, 3 pulse in ns, 4 time, 6 end threshold, 7
             // mode.
             String[] split = s.split(" ");
            //分辨率
            if (split[0] .equals("0")){
                labelsResolution.setSelects(new int[]{0});
            }else {
                labelsResolution.setSelects(new int[]{1});
            }
            // For real-time strings the combined label is dropped before anything is selected, so
            // the wavelength indices below must follow the shorter list.
            if (!"4444".equals(split[7])){
                list6 = new ArrayList<>();
                list6.add("1310nm");
                list6.add("1550nm");
                list6.add("1625nm");
                labelsWavelength.setLabels(list6);
            }
            //波长
            currentWavelength = split[1];
            if (split[1].equals("1310")||split[1].equals("1625")){
                if (split[1].equals("1310")){
                    tv_ior_wavelength.setText("1310nm");
                    labelsWavelength.setSelects(new int[]{0});
                }else if (split[1].equals("1625")){
                    tv_ior_wavelength.setText("1625nm");
                    // 实时模式下波长列表没有1310/1550，1625位于第3项
                    labelsWavelength.setSelects(new int[]{"4444".equals(split[7]) ? 3 : 2});
                }
                // 根据当前波长显示对应的输入框
                rl_ior1.setVisibility(View.VISIBLE);
                rl_ior2.setVisibility(View.GONE);
                loadIorForWavelength(split[1]);
            }else if (split[1].equals("1550")){

                    labelsWavelength.setSelects(new int[]{1});
                rl_ior1.setVisibility(View.GONE);
                rl_ior2.setVisibility(View.VISIBLE);
                loadIorForWavelength("1550");
            }else if (split[1].equals("2000")){
                // Index 2 is the combined label, which exists only in the averaging list.
                labelsWavelength.setSelects(new int[]{2});
                // 1310/1550模式下显示所有输入框
                rl_ior1.setVisibility(View.VISIBLE);
                rl_ior2.setVisibility(View.VISIBLE);
                loadIorForWavelength("1310");
                loadIorForWavelength("1550");
            }


            // Range in km below 500 means manual type. Under 1 km the metres are turned back into
            // the negative table code: 500 m gives 0.5 * -10 = -5, and 100 m gives -1. Otherwise
            // 20000 m gives 20. The loop selects the matching range and rebuilds its pulse list
            // before searching it.
            if (Float.valueOf(Integer.valueOf(split[2])/1000f)<500){
                float f;
                if (Float.valueOf(Integer.valueOf(split[2])/1000f)<1){
                    f = Float.valueOf(Integer.valueOf(split[2])/1000f) *-10 ;
                }else {
                    f = Float.valueOf(Integer.valueOf(split[2])/1000f);
                }
                for (int i1 = 0; i1 < dataList.size(); i1++) {
                    if (f == dataList.get(i1).getRange()) {

                        labelsRange.setSelects(new int[]{i1});
                        updatePlusWidth(dataList.get(i1).getPulsWidth());

                         // The stored pulse width in ns is matched exactly, so 10000 is index 5 in
                         // the 120 km list; if nothing matches, setSelects is not called.
                         int i2 = Integer.valueOf(split[3]);
                        for (int j = 0; j < dataList.get(i1) .getPulsWidth().length; j++) {
                            if (i2 ==dataList.get(i1) .getPulsWidth()[j]){
                                labelsPlusWidth.setSelects(new int[]{j});
                            }
                        }
                    }
                }
                // Manual type is shown with both the range and pulse-width rows visible.
                llRange.setVisibility(View.VISIBLE);
                llPulsWidth.setVisibility(View.VISIBLE);
                labelsType.setSelects(new int[]{1});
            } else {
                // A 500000 range is the auto code, so both groups collapse to the single auto
                // label.
                list2 = new ArrayList<>();
                list2.add(OTDRSettingActivity.this.getString(R.string.fho5000_title_auto));
                labelsRange.setLabels(list2);
                labelsPlusWidth.setLabels(list2);
                labelsType.setSelects(new int[]{0});
            }
            //测试时间
            if (!split[4] .equals(OTDRSettingActivity.this.getString(R.string.fho5000_title_test_real))){
                int i2 = Integer.valueOf(split[4]);
                switch (i2){
                    case 5:
                        labelsTime.setSelects(new int[]{0});
                        break;
                    case 10:
                        labelsTime.setSelects(new int[]{1});
                        break;
                    case 15:
                        labelsTime.setSelects(new int[]{2});
                        break;
                    case 30:
                        labelsTime.setSelects(new int[]{3});
                        break;
                    case 60:
                        labelsTime.setSelects(new int[]{4});
                        break;
                    case 120:
                        labelsTime.setSelects(new int[]{5});
                        break;
                    case 180:
                        labelsTime.setSelects(new int[]{6});
                        break;
                }
            }else {
                list2 = new ArrayList<>();
                list2.add(OTDRSettingActivity.this.getString(R.string.fho5000_title_test_real));
             labelsTime.setLabels(list2);

                labelsTime.setSelects(new int[]{0});
            }

            //结束阈值
            int i4 = Integer.valueOf(split[6]);
            labelsEnd.setSelects(new int[]{i4 - 3});
            //模式
            if ( "4444".equals(split[7])){
                labelsModel.setSelects(new int[]{0});
            }else {
                labelsModel.setSelects(new int[]{1});
                list2 = new ArrayList<>();
                list2.add(OTDRSettingActivity.this.getString(R.string.fho5000_title_test_real));
               labelsTime.setLabels(list2);
                labelsTime.setSelects(new int[]{0});
            }



        }else {

            // First run: auto type, with the 1310 IOR loaded from preferences or its default.
            list2 = new ArrayList<>();
            list2.add(OTDRSettingActivity.this.getString(R.string.fho5000_title_auto));
             labelsRange.setLabels(list2);
            labelsPlusWidth.setLabels(list2);
            labelsType.setSelects(new int[]{0});
            
            // 初始设置为1310波长
            currentWavelength = "1310";
            loadIorForWavelength("1310");
        }

        // tvMore toggles the extra settings panel between visible and gone.
        tvMore.setOnClickListener(view1 -> {
            if (llMore.getVisibility()==View.VISIBLE){
                llMore.setVisibility(View.GONE);
            }else {
                llMore.setVisibility(View.VISIBLE);
            }
        });
    }

/**
 * Opens the picker for tvRefraction1 and stores the chosen value under the 1550 key, whatever
 * currentWavelength holds.
 */
public void tvSet2OnClick(){
    DialogUtil.showNumberPickerDialog(this, tvRefraction1.getText().toString(), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            float value = which / 1000f;
            tvRefraction1.setText(value + "");
            // 保存到对应键
            saveIorForWavelength("1550", value);
        }
    }, new DialogInterface.OnClickListener() {
        //点击取消时的监听事件
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    });
}


    /**
     * Builds pulse labels from nanosecond values. Values of 1000 and up are shown in us by integer
     * division, so 5000 gives 5us, while 275 stays 275ns. The start button multiplies us by 1000,
     * which gives back the original value because every table value from 1000 up is a whole
     * multiple of 1000.
     */
    void updatePlusWidth(int[] puls){
        List<String> list5 = new ArrayList<>();
        for (int i:puls){
            if (i >=1000){
                list5.add(i / 1000 + "us");
            }else {
                list5.add(i +"ns");
            }

        }
        labelsPlusWidth.setLabels(list5);
    }


/**
 * Fixed table of range codes and the pulse widths in ns allowed for each. A range's position in
 * this list is its label index. Negative codes are hundreds of metres, -1 being the short range,
 * and positive codes are kilometres.
 */
List<OTDRSetting> getSetting(){
    List<OTDRSetting> dataList = new ArrayList<>();
    OTDRSetting otdrSetting = new OTDRSetting();
    otdrSetting.setRange(-5);
    otdrSetting.setPulsWidth(new int[]{3, 5, 10, 30, 50});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(2);
    otdrSetting.setPulsWidth(new int[]{3, 5, 10, 30, 50, 100});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(5);
    otdrSetting.setPulsWidth(new int[]{3, 5, 10, 30, 50, 100, 275});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(10);
    otdrSetting.setPulsWidth(new int[]{3, 5, 10, 30, 50, 100, 275, 500});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(20);
    otdrSetting.setPulsWidth(new int[]{10, 30, 50, 100, 275, 500, 1000});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(40);
    otdrSetting.setPulsWidth(new int[]{50, 100, 275, 500, 1000});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(80);
    otdrSetting.setPulsWidth(new int[]{275, 500, 1000, 2000,5000});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(120);
    otdrSetting.setPulsWidth(new int[]{275, 500, 1000, 2000,5000,10000});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(160);
    otdrSetting.setPulsWidth(new int[]{1000, 2000,5000,10000,20000});
    dataList.add(otdrSetting);
    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(240);
    otdrSetting.setPulsWidth(new int[]{1000, 2000,5000,10000,20000});
    dataList.add(otdrSetting);

    otdrSetting = new OTDRSetting();
    otdrSetting.setRange(-1);
    otdrSetting.setPulsWidth(new int[]{3, 5});
    dataList.add(otdrSetting);
    return dataList;
}

    // 保存指定波长的IOR值
    private void saveIorForWavelength(String wavelength, float ior) {
        // A wavelength without a key, such as "2000", gets null here, and nothing is saved.
        String key = getIorKey(wavelength);
        if (key != null) {
            System.out.println("save>>>>>>"+key+"|||"+ior);
            PreferenceManager.getInstance().setValue(key, String.valueOf(ior));
        }
    }
    
    // 根据波长获取对应的存储键
    private String getIorKey(String wavelength) {
        if ("1310".equals(wavelength)) {
            return KEY_IOR_1310;
        } else if ("1550".equals(wavelength)) {
            return KEY_IOR_1550;
        } else if ("1625".equals(wavelength)) {
            return KEY_IOR_1625;
        }
        return null;
    }
    
    // 读取对应波长的IOR值
    private float getIorForWavelength(String wavelength) {
        String key = getIorKey(wavelength);
        if (key != null) {
            // An empty or non-numeric stored string falls through to the default.
            String value = PreferenceManager.getInstance().getValue(key);
            if (!value.isEmpty()) {
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // 返回默认值
        return getDefaultIor(wavelength);
    }
    
    // 获取默认IOR值
    private float getDefaultIor(String wavelength) {
        if ("1310".equals(wavelength)) {
            return DEFAULT_IOR_1310;
        } else if ("1550".equals(wavelength)) {
            return DEFAULT_IOR_1550;
        } else if ("1625".equals(wavelength)) {
            return DEFAULT_IOR_1625;
        }
        return DEFAULT_IOR_1310; // 默认返回1310的值
    }
    
    // 加载对应波长的IOR值到界面
    private void loadIorForWavelength(String wavelength) {
        // Only the three single wavelengths fill a box. 1310 and 1625 both write tvRefraction, so
        // whichever is loaded last is shown.
        float ior = getIorForWavelength(wavelength);
        
        if ("1310".equals(wavelength)) {
            tvRefraction.setText(String.valueOf(ior));
        } else if ("1550".equals(wavelength)) {
            tvRefraction1.setText(String.valueOf(ior));
        } else if ("1625".equals(wavelength)) {
            tvRefraction.setText(String.valueOf(ior)); // 1625使用tvRefraction输入框
        }
    }
    
    // 保存当前波长的输入框值
    private void saveCurrentIor() {
        // Parses the visible box for the current wavelength and stores it; text that does not
        // parse is printed and skipped.
        if ("1310".equals(currentWavelength)) {
            try {
                float ior = Float.parseFloat(tvRefraction.getText().toString());
                saveIorForWavelength("1310", ior);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if ("1550".equals(currentWavelength)) {
            try {
                float ior = Float.parseFloat(tvRefraction1.getText().toString());
                saveIorForWavelength("1550", ior);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if ("1625".equals(currentWavelength)) {
            try {
                float ior = Float.parseFloat(tvRefraction.getText().toString());
                saveIorForWavelength("1625", ior);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else if ("2000".equals(currentWavelength)) {
            // In combined mode both parses share one try, so if the 1310 text fails, the 1550
            // value is not saved either.
            try {
                float ior = Float.parseFloat(tvRefraction.getText().toString());
                saveIorForWavelength("1310", ior);
                float ior1 = Float.parseFloat(tvRefraction1.getText().toString());
                saveIorForWavelength("1550", ior1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
