/*
 * Application entry that sets up process-wide helpers once before any activity: logging, toast and
 * tip-dialog utilities bound to the application context, logcat capture, the Wi-Fi manager,
 * Bluetooth, crash reporting and preferences.
 */
package com.brarero.otdr;

import cn.wandersnail.bluetooth.BTManager;

import com.brarero.otdr.util.TipDialogUtil;
import com.dalrevex.sdk.BaseApplication;
import com.dalrevex.sdk.util.LogcatHelper;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.PreferenceManager;
import com.dalrevex.sdk.util.ToastUtil;
import com.dalrevex.sdk.util.WifiManagerUtil;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
        Logger.init("OtdrApp");
        LogcatUtil.debug = true;
        // The application context is passed so these singletons do not hold an activity.
        ToastUtil.getInstance().setApplicatonContext(this.getApplicationContext());
		TipDialogUtil.getInstance().setApplicatonContext(this.getApplicationContext());
		LogcatHelper.getInstance(this).start();

        WifiManagerUtil.getInstance().init(this);
		initBugly();
        PreferenceManager.init(getApplicationContext());
	}

    private void initBugly() {
	    // Besides crash reporting, this also initializes the Bluetooth manager and turns on its
	    // debug mode.
	    BTManager.getInstance().initialize(this);
	    BTManager.isDebugMode = true;
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
