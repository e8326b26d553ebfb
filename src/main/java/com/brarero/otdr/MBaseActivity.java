/*
 * Base activity that receives messages from the shared ServiceEngine. A Handler created on the
 * activity's thread forwards each message to the overridable handleMessage; it is registered in
 * onCreate and removed, with its pending messages, in onDestroy. It also shows a toast when
 * NetToolUtil reports no connection, and keeps the activity-stack push and pop and the toolbar
 * setup.
 */
package com.brarero.otdr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarero.otdr.util.NetToolUtil;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.util.ActivityUtils;
import com.dalrevex.sdk.util.ToastUtil;

public abstract class MBaseActivity extends AppCompatActivity {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Subclasses override handleMessage below rather than this Handler.
            MBaseActivity.this.handleMessage(msg);
        }
    };

    public Handler getHandler() {
        return handler;
    }

    public boolean isAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetToolUtil.isConnect(this)) {
            ToastUtil.getInstance().toastShowS("请打开并连接wifi！");
        }
        addHandler();
        if (isAdd) {
            ActivityUtils.getActivityUtils().pushActivity(this);
        }
    }

    public void addHandler() {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
        ActivityUtils.getActivityUtils().popActivity(this);
    }

    public void clear() {
        // Passing null drops every queued message and callback, so none are delivered after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        final Toolbar toolbar = findViewById(com.brarero.fho5000.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        }
    }

    public void handleMessage(Message msg){}
}
