/*
 * Shows and edits the auto-save settings for OTDR results, kept as three string preferences:
 * AutoSave ("open"/"close"), AutoFileName ("FileDetail"/"FileLocation") and AutoPath. initView
 * reads each preference to set the starting widget state, then attaches listeners that write every
 * later change straight back. The save folder is picked through FileSelector under request code 1.
 * onActivityResult stores it relative to the external storage root, which ReceiveFilesActivity
 * prepends again when it builds its receivedFiles folder.
 */
package com.brarero.otdr_5000.module.otdr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarero.otdr_5000.BaseActivity;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.constant.Const;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;
import com.valvoria.fileselectorlib.FileSelector;

import java.util.ArrayList;

public class OTDRSaveSettingActivity extends BaseActivity {
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView, since a window feature cannot
        // be requested once content has been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
        setContentView(R.layout.fho5000_activity_otdrsave_setting);

        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // On Android 9 and later, lets the fullscreen layout extend into the display cutout
            // along the short edges instead of leaving a bar around it.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        ButterKnife.bind(this);
        initView();
    }

    Switch switch1;
    TextView tvSwitch;
    TextView tvFilepath;
    LinearLayout llSetting;
    Button tvSelect;
    RadioButton rb1, rb2;
    RadioGroup rgRadio;
    void initView(){
         switch1 = (Switch) findViewById(R.id.switch1);
         tvSwitch = (TextView) findViewById(R.id.tv_switch);
        tvFilepath = (TextView) findViewById(R.id.tv_filepath);
         llSetting = (LinearLayout) findViewById(R.id.ll_setting);
         tvSelect = (Button) findViewById(R.id.tv_select);
        btnBack = (Button) findViewById(R.id.btn_back);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rgRadio = (RadioGroup) findViewById(R.id.rg_radio);

        String autoSave = PreferenceManager.getInstance().getValue("AutoSave");
        String autoFileName = PreferenceManager.getInstance().getValue("AutoFileName");
        // An unset name style (empty string) falls back to the FileDetail option, so only some
        // other stored value selects the second button.
        if(autoFileName.equals("FileDetail") || "".equals(autoFileName)){
            rgRadio.check(R.id.rb_1);
        }else{
            rgRadio.check(R.id.rb_2);
        }

        // Auto-save is on by default: both an empty value and "open" check the switch, and any
        // other stored value, such as "close", turns it off and hides the settings block.
        if(autoSave.equals("")){
            switch1.setChecked(true);
        }else if(autoSave.equals("open")){
            switch1.setChecked(true);
        }else{
            switch1.setChecked(false);
            tvSwitch.setText(getString(R.string.fho5000_title_close));
            llSetting.setVisibility(View.GONE);
        }

        // The listener is attached after the initial setChecked calls, so restoring state writes
        // nothing back; the layout's label reads "On" and a restored "off" sets it above.
        switch1.setOnCheckedChangeListener((buttonView, isChecked) ->{
            if(isChecked) {
                tvSwitch.setText(getString(R.string.fho5000_title_open));
                llSetting.setVisibility(View.VISIBLE);
                PreferenceManager.getInstance().setValue("AutoSave","open");
            } else{
                tvSwitch.setText(getString(R.string.fho5000_title_close));
                llSetting.setVisibility(View.GONE);
                PreferenceManager.getInstance().setValue("AutoSave","close");
            }
        });

        String autoPath = PreferenceManager.getInstance().getValue("AutoPath");
        // An empty AutoPath means no folder has been chosen yet, so the default path is shown but
        // not stored until the user picks one.
        if(autoPath.equals("")){
            tvFilepath.setText(Const.getDefaultPath(getApplicationContext()));
        }else{
            tvFilepath.setText(autoPath);
        }
        tvSelect.setOnClickListener(v -> {
            // Opens the picker at the current folder under /sdcard, because the stored path is
            // relative to the storage root; the choice returns through onActivityResult with
            // request code 1.
            FileSelector.from(this)
                    .onlySelectFolder()
                    .setTargetPath("/sdcard"+tvFilepath.getText())
                    .requestCode(1)
                    .start();
        });

        btnBack.setOnClickListener(v -> {
            finish();
        });

        // Any checked id other than rb_1 is saved as FileLocation; this listener is attached after
        // the initial check, so restoring the state does not rewrite the preference.
        rgRadio.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.rb_1){
                PreferenceManager.getInstance().setValue("AutoFileName","FileDetail");
            }else{
                PreferenceManager.getInstance().setValue("AutoFileName","FileLocation");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //得到管理器路径对象中的文件路径
        if (resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<String> list = data.getStringArrayListExtra("extra_result_selection");
            StringBuilder sb = new StringBuilder();
            for (String s : list) {
                sb.append(s+"");
            }
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Strips the external storage root so only the relative part is shown and saved, e.g.
            // with root /storage/emulated/0 a selection of /storage/emulated/0/OTDR becomes /OTDR.
            tvFilepath.setText(sb.toString().replace(sdcardPath,""));
            PreferenceManager.getInstance().setValue("AutoPath",sb.toString().replace(sdcardPath,""));
        }
    }
}
