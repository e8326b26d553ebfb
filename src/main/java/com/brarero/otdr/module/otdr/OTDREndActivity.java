/*
 * Reads the state of the far end of a link through OtdrOperation and shows it as text. Tapping the
 * start button shows a progress dialog and calls getLinkType. The listener registered in initView
 * then receives one of three things: a type code with distance and loss, a timeout, or a packet
 * check failure. Each of these paths dismisses the dialog. The operation object is created once
 * per activity and closed in onDestroy.
 */
package com.brarero.otdr.module.otdr;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarero.otdr.BaseActivity;
import com.brarero.otdr.R;
import com.dalrevex.sdk.operation.OtdrOperation;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.ToastUtil;

public class OTDREndActivity extends BaseActivity  {
    TextView tvText;
    OtdrOperation otdrOpreation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while waiting for the device's answer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_otdr_end);
        initView();
        initListener();
    }
    private void initView() {
        otdrOpreation=new OtdrOperation();
        tvText=findViewById(R.id.tv_name);
        otdrOpreation.setLinkTypeListener(new OtdrOperation.LinkTypeListener() {
            @Override
            public void linkType(int type, double distance, double loss) {
                LogcatUtil.d(type+";"+distance);
                // The text shows the label from getType, then the raw code, then the distance in
                // metres and the loss in dB, each on its own line.
                String text="状态："+getType(type)+"type:"+type+"\n距离（m）："+distance+"\n链路损耗（dB）："+loss;
                tvText.setText(text);
                dissProgressDialog();
            }
            @Override
            public void requestTimeOut() {
                dissProgressDialog();
                ToastUtil.getInstance().toastShowS("蓝牙请求超时");
            }
            @Override
            public void resultCheckFail() {
                dissProgressDialog();
                ToastUtil.getInstance().toastShowS("蓝牙数据包校验失败");
            }
        });
    }
    private void initListener() {
        findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog("读取末端状态中....");
                // The answer arrives later through the listener, which also closes the progress
                // dialog.
                otdrOpreation.getLinkType();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.onu_config_test, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the operation object created in initView.
        otdrOpreation.close();
    }
    /**
     * Maps a link type code to its label. Codes 0 to 4 and 99 to 102 each have one, and 99 to 102
     * carry a parenthesised suffix. Any other code yields an empty string, so only the raw number
     * after "type:" identifies it.
     */
    private String getType(int type){
        String string="";
        switch (type) {
            case 0:
                string="脱落";
                break;
            case 1:
                string="有猫";
                break;
            case 2:
                string="镜子";
                break;
            case 3:
                string="断纤";
                break;
            case 4:
                string="光纤未连接";
                break;
            case 99:
                string="脱落（清洁接头)";
                break;
            case 100:
                string="100有猫（清洁接头）";
                break;
            case 101:
                string="镜子（清洁接头）";
                break;
            case 102:
                string="断纤（清洁接头）";
                break;
            default:
                break;
        }
        return string;
    }
}
