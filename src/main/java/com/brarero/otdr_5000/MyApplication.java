package com.brarero.otdr_5000;

import android.app.Application;
import android.content.Context;

import cn.wandersnail.bluetooth.BTManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.brarero.otdr_5000.util.TipDialogUtil;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

/**
 * Routing provider that starts the module: the launcher navigates its route once, at app start.
 * It sets up the Bluetooth manager, the preferences, the toast and tip-dialog contexts, and
 * starts the service that carries the instrument's messages.
 */
@Route(path = "/FHO5000/init")
public class MyApplication implements IProvider
{
    @Override
    public void init(Context context)
    {
        BTManager.getInstance().initialize((Application) context.getApplicationContext());
        PreferenceManager.init(context);
        ToastUtil.getInstance().setApplicatonContext(context);
        TipDialogUtil.getInstance().setApplicatonContext(context);
        ServiceEngine.getServiceEngine().startService(context);
    }
}
