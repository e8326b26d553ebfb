/*
 * The Application entry point, run at process start. It registers itself as a static singleton and
 * fills a fixed catalogue of device entries. It then discovers plug-in modules through
 * ServiceLoader. For each module it calls init, records the module's name in moduleList and
 * navigates to that module's ARouter route ending in /init. Afterwards it sets the default disk
 * cache and configures file logging and crash capture; other code reaches the shared lists through
 * getInstance.
 */
package com.brarero.appmerge.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.brarero.appmerge.R;
import com.brarero.appmerge.model.DeviceItemModel;
import com.brarero.appmerge.model.DeviceType;
import com.brarero.lib_public.config.PublicConst;
import com.brarero.lib_public.init.IModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class MyApplication extends Application {
    // 已加载模块的名称
    public List<String> moduleList = new ArrayList<>();
    /**
     * Set at the start of onCreate and static, so getInstance can return the single Application
     * object; it is null before that.
     */
    static MyApplication myApplication;
    /**
     * Filled by initMode with 15 entries, in the order they are added there, not grouped by type
     * or mode.
     */
    public List<DeviceItemModel> deviceTypeList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initMode and the module loop, so code run from a module's init can
        // already call getInstance.
        this.myApplication = this;
        // Both switches are turned on before ARouter.init, because ARouter reads them while
        // initializing.
        ARouter.openLog();     // 打印日志
        ARouter.openDebug();   // 开启调试模式
        ARouter.init(this);
        // Runs before modules are loaded, so deviceTypeList is already complete when any module's
        // init runs.
        initMode();
        // SPI加载所有模块
        for (IModule module : ServiceLoader.load(IModule.class)) {
            // ServiceLoader finds IModule implementations listed under META-INF/services on the
            // classpath, and moduleList records their names in discovery order.
            module.init(this);
            this.moduleList.add(module.getModuleName());
            // The path is built from the module name, so a name of "abc" gives "/abc/init"; a
            // route must be registered at that path for navigation to find a target.
            ARouter.getInstance()
                    .build("/" + module.getModuleName() + "/init")
                    .navigation();
        }
        // util
        CacheDiskStaticUtils.setDefaultCacheDiskUtils(
                CacheDiskUtils.getInstance(AppUtils.getAppPackageName()));
        // log
        initLogger();
    }

    /**
     * Creates the log and crash directories if they are absent. It then points LogUtils at the log
     * directory, with file output on, borders off and seven days kept. Finally it passes the crash
     * path to CrashUtils.
     */
    private void initLogger() {
        File file = new File(PublicConst.Save_LOGS);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.Config config = LogUtils.getConfig();
        config.setLog2FileSwitch(true);
        config.setDir(file);
        config.setBorderSwitch(false);
        // Keeps seven days of log files; older files become eligible for deletion by LogUtils.
        config.setSaveDays(7);
        // CrashUtils
        File crash = new File(PublicConst.Save_CRASH);
        if (!crash.exists()) {
            crash.mkdirs();
        }
        // CrashUtils receives the path string rather than the File; the directory is created just
        // above.
        CrashUtils.init(PublicConst.Save_CRASH);
    }

    public static MyApplication getInstance() {
        return myApplication;
    }

    /**
     * Builds the device catalogue by hand. Each entry gets an icon name matching an R.mipmap
     * field, a mode label, a display name, a connection type and a module key. Labels and names
     * come from string resources or from literals such as "OTDR" and "Mini OTDR".
     */
    private void initMode() {
        DeviceItemModel deviceTypeModel1 = new DeviceItemModel();
        deviceTypeModel1.setDeviceIcon("main_icon_fhp");
        deviceTypeModel1.setDeviceMode(this.getResources().getString(R.string.main_opm));
        deviceTypeModel1.setDeivceName("FHP2A04/2B04/2G10");
        deviceTypeModel1.setDeivceType(DeviceType.BT);
        deviceTypeModel1.setDeviceModule("FHP");
        deviceTypeList.add(deviceTypeModel1);

        DeviceItemModel deviceTypeModel2 = new DeviceItemModel();
        deviceTypeModel2.setDeviceIcon("main_icon_fca18");
        deviceTypeModel2.setDeviceMode(this.getResources().getString(R.string.main_opm));
        deviceTypeModel2.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.device_fac18));
        deviceTypeModel2.setDeivceType(DeviceType.BT);
        deviceTypeModel2.setDeviceModule("FCA18");
        deviceTypeList.add(deviceTypeModel2);

        DeviceItemModel deviceTypeModel3 = new DeviceItemModel();
        deviceTypeModel3.setDeviceIcon("main_icon_pmt");
        deviceTypeModel3.setDeviceMode(this.getResources().getString(R.string.main_pon_resource));
        deviceTypeModel3.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.device_pmt200));
        // The only WIFI entry; all others are BT, except BackClip (TYPEC) and PMT900 (NONE).
        deviceTypeModel3.setDeivceType(DeviceType.WIFI);
        deviceTypeModel3.setDeviceModule("PMT200");
        deviceTypeList.add(deviceTypeModel3);

        // Added straight after entry 3, so entries 10 to 12 sit at list positions 4 to 6 (counting
        // from 1), before entry 4; the variable numbers do not give list order.
        DeviceItemModel deviceTypeModel10 = new DeviceItemModel();
        deviceTypeModel10.setDeviceIcon("main_icon_pmt");
        deviceTypeModel10.setDeviceMode(this.getResources().getString(R.string.main_pon_resource));
        deviceTypeModel10.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.device_foh8pro));
        deviceTypeModel10.setDeivceType(DeviceType.BT);
        deviceTypeModel10.setDeviceModule("FOH8Pro");
        deviceTypeList.add(deviceTypeModel10);

        DeviceItemModel deviceTypeModel11 = new DeviceItemModel();
        deviceTypeModel11.setDeviceIcon("main_icon_pmt");
        deviceTypeModel11.setDeviceMode(this.getResources().getString(R.string.main_pon_resource));
        deviceTypeModel11.setDeivceName("FOH-100/100Pro");
        deviceTypeModel11.setDeivceType(DeviceType.BT);
        deviceTypeModel11.setDeviceModule("FOH100");
        deviceTypeList.add(deviceTypeModel11);

        DeviceItemModel deviceTypeModel12 = new DeviceItemModel();
        deviceTypeModel12.setDeviceIcon("main_icon_pmt");
        deviceTypeModel12.setDeviceMode(this.getResources().getString(R.string.main_pon_resource));
        deviceTypeModel12.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.main_10ge));
        deviceTypeModel12.setDeivceType(DeviceType.BT);
        deviceTypeModel12.setDeviceModule("FOH100_10GE");
        deviceTypeList.add(deviceTypeModel12);

        DeviceItemModel deviceTypeModel4 = new DeviceItemModel();
        deviceTypeModel4.setDeviceIcon("main_icon_fho1000");
        deviceTypeModel4.setDeviceMode("OTDR");
        deviceTypeModel4.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.main_fho1000));
        deviceTypeModel4.setDeivceType(DeviceType.BT);
        deviceTypeModel4.setDeviceModule("FHO1000");
        deviceTypeList.add(deviceTypeModel4);

        DeviceItemModel deviceTypeModel5 = new DeviceItemModel();
        deviceTypeModel5.setDeviceIcon("main_icon_backclip");
        deviceTypeModel5.setDeviceMode("OTDR");
        deviceTypeModel5.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.main_backclip));
        // The only TYPEC entry in the catalogue.
        deviceTypeModel5.setDeivceType(DeviceType.TYPEC);
        deviceTypeModel5.setDeviceModule("BackClip");
        deviceTypeList.add(deviceTypeModel5);

        DeviceItemModel deviceTypeModel6 = new DeviceItemModel();
        deviceTypeModel6.setDeviceIcon("main_icon_pmt900");
        deviceTypeModel6.setDeviceMode("OTDR");
        deviceTypeModel6.setDeivceName(this.getResources().getString(R.string.main_pmt900));
        // The only entry with connection type NONE.
        deviceTypeModel6.setDeivceType(DeviceType.NONE);
        deviceTypeModel6.setDeviceModule("PMT900");
        deviceTypeList.add(deviceTypeModel6);

        DeviceItemModel deviceTypeModel7 = new DeviceItemModel();
        deviceTypeModel7.setDeviceIcon("main_icon_mini");
        deviceTypeModel7.setDeviceMode("OTDR");
        deviceTypeModel7.setDeivceName("Mini OTDR");
        deviceTypeModel7.setDeivceType(DeviceType.BT);
        deviceTypeModel7.setDeviceModule("Mini");
        deviceTypeList.add(deviceTypeModel7);

        DeviceItemModel deviceTypeModel8 = new DeviceItemModel();
        // Same icon, mode and type as FCA18; only the name string and module key differ.
        deviceTypeModel8.setDeviceIcon("main_icon_fca18");
        deviceTypeModel8.setDeviceMode(this.getResources().getString(R.string.main_opm));
        deviceTypeModel8.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.device_fac20));
        deviceTypeModel8.setDeivceType(DeviceType.BT);
        deviceTypeModel8.setDeviceModule("FCA20");
        deviceTypeList.add(deviceTypeModel8);

        DeviceItemModel deviceTypeModel9 = new DeviceItemModel();
        deviceTypeModel9.setDeviceIcon("main_icon_pipeline");
        deviceTypeModel9.setDeviceMode(this.getResources().getString(com.brarero.lib_public.R.string.detector));
        deviceTypeModel9.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.device_rd));
        deviceTypeModel9.setDeivceType(DeviceType.BT);
        deviceTypeModel9.setDeviceModule("Pipeline");
        deviceTypeList.add(deviceTypeModel9);


        DeviceItemModel deviceTypeModel13 = new DeviceItemModel();
        // Reuses the FHO1000 icon, although its mode is the PON resource label and not OTDR.
        deviceTypeModel13.setDeviceIcon("main_icon_fho1000");
        deviceTypeModel13.setDeviceMode(this.getResources().getString(R.string.main_pon_resource));
        deviceTypeModel13.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.main_pontester));
        deviceTypeModel13.setDeivceType(DeviceType.BT);
        deviceTypeModel13.setDeviceModule("PonTester");
        deviceTypeList.add(deviceTypeModel13);

        DeviceItemModel deviceTypeModel14 = new DeviceItemModel();
        deviceTypeModel14.setDeviceIcon("main_icon_foh200");
        deviceTypeModel14.setDeviceMode(this.getResources().getString(R.string.main_pon_resource));
        deviceTypeModel14.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.main_foh200));
        deviceTypeModel14.setDeivceType(DeviceType.BT);
        deviceTypeModel14.setDeviceModule("FOH200");
        deviceTypeList.add(deviceTypeModel14);

        DeviceItemModel deviceTypeModel15 = new DeviceItemModel();
        deviceTypeModel15.setDeviceIcon("main_icon_fho5000");
        deviceTypeModel15.setDeviceMode("OTDR");
        deviceTypeModel15.setDeivceName(this.getResources().getString(com.brarero.lib_public.R.string.main_fho5000));
        deviceTypeModel15.setDeivceType(DeviceType.BT);
        deviceTypeModel15.setDeviceModule("FHO5000");
        // The last of the 15 entries, so FHO5000 is the final element of deviceTypeList.
        deviceTypeList.add(deviceTypeModel15);

    }
}
