/*
 * Base for activities that receive messages from the shared ServiceEngine. Each instance registers
 * its own Handler with the engine in onCreate and, in onDestroy, drops its pending messages and
 * unregisters it. Every message that arrives is passed to handleMessage, which subclasses
 * override. Creation also shows a toast asking the user to turn on and join Wi-Fi when
 * NetToolUtil.isConnect reports no connection, and pushes the activity onto the shared stack
 * unless isAdd is false.
 */
package com.brarero.otdr_5000;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brarero.otdr_5000.util.NetToolUtil;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.util.ActivityUtils;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

public abstract class MBaseActivity extends AppCompatActivity
{
    public boolean isAdd = true;

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            MBaseActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!NetToolUtil.isConnect(this))
        {
            ToastUtil.getInstance().toastShowS("请打开并连接wifi！");
        }

        addHandler();
        if (isAdd)
        {
            ActivityUtils.getActivityUtils().pushActivity(this);
        }
    }

    public void addHandler()
    {
        ServiceEngine.getServiceEngine().addHandler(handler);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        clear();
        ActivityUtils.getActivityUtils().popActivity(this);
    }

    public void clear()
    {
        // Queued messages are removed before unregistering so none reach the activity after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        ServiceEngine.getServiceEngine().removeHandler(handler);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.mipmap.fho5000_ic_launcher);
        }
    }

    /**
     * Empty by default; overrides receive each message delivered to this activity's handler.
     */
    public void handleMessage(Message msg)
    {

    }
}
