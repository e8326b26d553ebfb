/*
 * Runs a single end-state test on demand and shows the result as text while keeping the screen on.
 * A button press opens a progress dialog and calls getLinkType on one OtdrOperation. The listener
 * set up in initView then fills the text or shows a toast, and dismisses the dialog in each of its
 * three callbacks. The operation is closed when the activity is destroyed.
 */
package com.brarero.otdr_5000.module.otdr;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarero.otdr_5000.BaseActivity;
import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.operation.OtdrOperation;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

/**
 * 末端状态测试界面
 */
public class OTDREndActivity extends BaseActivity {

    TextView tvText;
    OtdrOperation otdrOpreation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fho5000_activity_otdr_end);
        // initView must run before initListener so the operation and its listener exist before a
        // button press can call getLinkType.
        initView();
        initListener();
    }

    private void initView() {
        otdrOpreation = new OtdrOperation();
        tvText = findViewById(R.id.tv_name);
        otdrOpreation.setLinkTypeListener(new OtdrOperation.LinkTypeListener() {

            @Override
            public void linkType(int type, double distance,double loss) {
                LogcatUtil.d(type+";"+distance);
                tvText.setText("状态："+getType(type)+"type:"+type+"\n距离（m）："+distance+"\n链路损耗（dB）："+loss);
                dissProgressDialog();
            }

            @Override
            public void requestTimeOut() {//请求超时
                dissProgressDialog();
                ToastUtil.getInstance().toastShowS("蓝牙请求超时");
            }

            @Override
            public void resultCheckFail() {//校验结果失败
                dissProgressDialog();
                ToastUtil.getInstance().toastShowS("蓝牙数据包校验失败");
            }
        });
    }

    private void initListener() {
        findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("读取末端状态中....");
                // The result arrives through the listener set in initView, which also closes the
                // dialog opened just above.
                otdrOpreation.getLinkType();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fho5000_onu_config_test, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the operation so it does not outlive the screen that owns its listener.
        otdrOpreation.close();
    }

    /**
     * Maps the codes 0 to 4 and 99 to 102 to fixed labels; any other code returns an empty string.
     */
    private String getType(int type){
        String typeString="";
        switch (type){
            case 0:
                typeString="脱落";
                break;
            case 1:
                typeString="有猫";
                break;
            case 2:
                typeString="镜子";
                break;
            case 3:
                typeString="断纤";
                break;
            case 4:
                typeString="光纤未连接";
                break;
            case 99:
                typeString="脱落（清洁接头)";
                break;
            case 100:
                typeString="有猫（清洁接头）";
                break;
            case 101:
                typeString="镜子（清洁接头）";
                break;
            case 102:
                typeString="断纤（清洁接头）";
                break;
        }
        return  typeString;
    }
}
