/*
 * Edits the auto-save preferences kept in PreferenceManager: whether saving is on ("AutoSave"),
 * the naming scheme ("AutoFileName") and the target folder ("AutoPath"). initView reads the stored
 * values and sets the controls before attaching listeners, so restoring the initial state writes
 * nothing back. Each later change writes its preference immediately. The folder is picked through
 * FileSelector and stored in onActivityResult with the external storage root stripped off.
 */
package com.brarero.otdr.module.otdr;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarero.otdr.BaseActivity;
import com.brarero.otdr.R;
import com.dalrevex.sdk.util.PreferenceManager;
import com.valvoria.fileselectorlib.FileSelector;

import java.util.ArrayList;

public class OTDRSaveSettingActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.switch1)
    Switch switch1;
    @BindView(R.id.tv_filepath)
    TextView tvFilepath;
    @BindView(R.id.tv_select)
    Button tvSelect;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rg_radio)
    RadioGroup rgRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_otdrsave_setting);
        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        ButterKnife.bind(this);
        initView();
    }
    void initView(){
        String autoSave = PreferenceManager.getInstance().getValue("AutoSave");
        String autoName = PreferenceManager.getInstance().getValue("AutoFileName");
        // An unset naming scheme counts as "FileDetail", the first option.
        if (autoName.equals("FileDetail")||"".equals(autoName)){
            rgRadio.check(R.id.rb_1);
        }else {
            rgRadio.check(R.id.rb_2);
        }
        // Auto-save defaults to on when it was never set. Any stored value other than "open" turns
        // it off and hides the settings panel.
        if (autoSave.equals("")){
            switch1.setChecked(true);
        }else {
            if (autoSave.equals("open")){
                switch1.setChecked(true);
            }else {
                switch1.setChecked(false);
                llSetting.setVisibility(View.GONE);
            }
        }
        // Attached after the initial setChecked, so restoring the state neither writes the
        // preference nor changes the label.
        switch1.setOnCheckedChangeListener((view, isChecked)->{
            if (isChecked){
                tvSwitch.setText(getString(R.string.title_open));
                llSetting.setVisibility(View.VISIBLE);
                PreferenceManager.getInstance().setValue("AutoSave","open");
            }else {
                tvSwitch.setText(getString(R.string.title_close));
                llSetting.setVisibility(View.GONE);
                PreferenceManager.getInstance().setValue("AutoSave","close");
            }
        });
        String path = PreferenceManager.getInstance().getValue("AutoPath");
        // With no stored path, only a default is displayed; nothing is written until a folder is
        // picked.
        if (path.equals("")){
            tvFilepath.setText("/dalrevex/sor/");
        }else {
            tvFilepath.setText(path);
        }
        tvSelect.setOnClickListener( view -> {
            // Request code 1 is the one matched in onActivityResult.
            FileSelector.from(this)
                    .onlySelectFolder()//文件夹代替文件过滤逻辑
                    .requestCode(1)
                    .start();
        });
        btnBack.setOnClickListener(view -> {
            finish();
        });
        // Any checked id other than rb_1 stores "FileLocation".
        rgRadio.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i==R.id.rb_1){
                PreferenceManager.getInstance().setValue("AutoFileName","FileDetail");
            }else {
                PreferenceManager.getInstance().setValue("AutoFileName","FileLocation");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with code 1 is handled; a cancelled pick leaves the stored path
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                ArrayList<String> paths = data
                        .getStringArrayListExtra("extra_result_selection");
                StringBuilder sb = new StringBuilder();
                // Returned entries are joined with no separator, so a single selected folder
                // passes through as is.
                for (String path : paths) {
                    sb.append(path);
                }
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Removes the external storage root from the selection. For example, if the root
                // is "/storage/emulated/0", then "/storage/emulated/0/dalrevex/sor" is shown and
                // stored as "/dalrevex/sor".
                String replacedPath = sb.toString().replace(path, "");
                tvFilepath.setText(replacedPath);
                PreferenceManager.getInstance().setValue("AutoPath",replacedPath);
            }
        }
    }
}
