/*
 * Hosts the app's main screen: a bottom navigation that swaps between a device fragment and a
 * settings fragment, and a right-side drawer listing known devices grouped by mode. initView
 * builds the fragments, groups the application's device list and wires the drawer adapter, whose
 * selection callback persists the chosen devices through CacheSaveUtil and pushes them to the
 * device fragment. onResume reloads that saved selection, so it depends on initView having run in
 * onCreate first. A system locale change restarts the whole app, and two back presses within two
 * seconds end the process.
 */
package com.brarero.appmerge

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brarero.appmerge.adapter.DeviceTypeAdapter
import com.brarero.appmerge.application.MyApplication
import com.brarero.appmerge.databinding.MainActivityMainBinding
import com.brarero.appmerge.model.DeviceItemModel
import com.brarero.appmerge.ui.DeviceFragment
import com.brarero.appmerge.ui.SettingFragment
import com.brarero.appmerge.utils.CacheSaveUtil
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import kotlin.system.exitProcess

class MainActivity : AppCompatActivity() {
    private lateinit var mBinding: MainActivityMainBinding
    /**
     * Each inner list holds devices sharing one deviceMode; its first element is the group's
     * representative that both grouping passes compare against, so no inner list is ever empty.
     */
    private val deviceTypeList:MutableList<MutableList<DeviceItemModel>> = ArrayList()
    /**
     * The same list instance is handed to DeviceTypeAdapter, so it is changed in place (add,
     * remove, clear, addAll) and never reassigned.
     */
    private val selectDeviceList:MutableList<DeviceItemModel> = ArrayList()
    private var adapter:DeviceTypeAdapter?=null
    private var mLanguageChangeReceiver: LanguageChangeReceiver? = null
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private var firstTime:Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = MainActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The returned flag is not used, so the view is built whether or not a permission request
        // was launched.
        checkPermission()
        initView()
    }

    private fun initView() {
        mBinding.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // 进入首页
        mDeviceFragment = DeviceFragment()
        mSettingFragment = SettingFragment()
        // Tracks the fragment currently shown; replaceFragment compares against it. Only the
        // device fragment is installed here, and the settings fragment is added on its first
        // selection.
        fragment = mDeviceFragment
        supportFragmentManager.beginTransaction().replace(R.id.framelayout, fragment!!).commit()
        // User gestures cannot open the drawer, but the title bar's right button and
        // showDrawLayout still open it programmatically.
        mBinding.dlFragment.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mBinding.tbTitleBar.setOnTitleBarListener(object :OnTitleBarListener{
            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                if (mBinding.dlFragment.isDrawerOpen(GravityCompat.END)) {
                    mBinding.dlFragment.closeDrawer(GravityCompat.END)
                } else {
                    mBinding.dlFragment.openDrawer(GravityCompat.END)
                }
            }
        })
        val list = MyApplication.getInstance().deviceTypeList
        // Group devices by mode: one sub-list per distinct mode
        for (model in list){
            // First pass creates one group per distinct deviceMode, seeded with the first device
            // of that mode. Example: A/m1, B/m2, A/m3, A/m1 gives groups [A/m1] and [B/m2].
            var isNewType = true
            for (sub in deviceTypeList){
                if (model.deviceMode == sub[0].deviceMode){
                    isNewType = false
                    break
                }
            }
            if (isNewType){
                val subList:MutableList<DeviceItemModel> = ArrayList()
                subList.add(model)
                deviceTypeList.add(subList)
            }
        }
        // Second pass adds each device whose mode matches a group but whose module differs from
        // the representative's. Continuing the example, A/m3 joins group A, while the repeated
        // A/m1 and the seeds themselves are skipped.
        for (model in list){
            for (sub in this.deviceTypeList){
                if (model.deviceMode == sub[0].deviceMode && model.deviceModule != sub[0].deviceModule){
                    sub.add(model)
                    break
                }
            }
        }
        adapter = DeviceTypeAdapter(applicationContext, deviceTypeList,selectDeviceList)
        val rvDevice = findViewById<RecyclerView>(R.id.rv_device)
        rvDevice.setLayoutManager(LinearLayoutManager(this))
        rvDevice.setAdapter(adapter)
        adapter!!.setItemSelectCallBack(object :DeviceTypeAdapter.ItemSelectCallBack{
            override fun onSelect(mDeviceItemModel: DeviceItemModel,isSelect:Boolean) {
                // Deselection removes the first saved entry with the same deviceModule, matching
                // by module rather than by object. Selection appends without checking for an
                // existing entry.
                if (!isSelect){ // 取消
                    for (device in selectDeviceList){
                        if (device.deviceModule == mDeviceItemModel.deviceModule){
                            selectDeviceList.remove(device)
                            // Leaving the loop right after remove stops the iterator from
                            // advancing over the modified list, which would throw.
                            break
                        }
                    }
                }else{// 选中
                    selectDeviceList.add(mDeviceItemModel)
                }
                CacheSaveUtil.saveDeviceSelectList(selectDeviceList)
                mDeviceFragment!!.updateSelectDevice(selectDeviceList)
                adapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * A nested class holding no activity reference, so it can be created and registered on its
     * own.
     */
    class LanguageChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_LOCALE_CHANGED == intent.action) {
                restartApplication(context)
            }
        }

        /**
         * makeRestartActivityTask clears the task and relaunches the package's launcher component,
         * and exiting the process afterwards makes the new launch start in a fresh process under
         * the new locale.
         */
        private fun restartApplication(context: Context) {
            val launchIntentForPackage =
                context.packageManager.getLaunchIntentForPackage(context.packageName)
            context.startActivity(
                Intent.makeRestartActivityTask(
                    launchIntentForPackage?.component
                )
            )
            Runtime.getRuntime().exit(0)
        }
    }

    override fun onStart() {
        super.onStart()
        // The null check stops a second registration on later onStart calls; the receiver stays
        // registered while the activity is stopped and is removed only in onDestroy.
        if (mLanguageChangeReceiver == null) {
            mLanguageChangeReceiver = LanguageChangeReceiver()
            val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            registerReceiver(mLanguageChangeReceiver, intentFilter)
        }
    }

    override fun onResume() {
        super.onResume()
        // Replaces the in-memory selection with the saved one, then refreshes the fragment and the
        // drawer. It relies on onCreate having set mDeviceFragment and adapter.
        selectDeviceList.clear()
        selectDeviceList.addAll(CacheSaveUtil.deviceSelectList)
        mDeviceFragment!!.updateSelectDevice(selectDeviceList)
        adapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mLanguageChangeReceiver)
    }

    /**
     * Toggles the end drawer exactly as the title bar's right button does.
     */
    fun showDrawLayout() {
        if (mBinding.dlFragment.isDrawerOpen(GravityCompat.END)) {
            mBinding.dlFragment.closeDrawer(GravityCompat.END)
        } else {
            mBinding.dlFragment.openDrawer(GravityCompat.END)
        }
    }


    private var mDeviceFragment: DeviceFragment? = null
    private var mSettingFragment: SettingFragment? = null
    /**
     * Returning true marks the tapped item as selected; any other item id returns false and leaves
     * the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    replaceFragment(mSettingFragment, mDeviceFragment)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_dashboard -> {
                    replaceFragment(mDeviceFragment, mSettingFragment)
                    return@OnNavigationItemSelectedListener true
                }
            }
            false
        }
    private var fragment: Fragment? = null

    /**
     * Does nothing if either fragment is null. The add icon is shown only for the device fragment.
     * Reselecting the current tab skips the transaction, and hide/show keeps both fragments alive
     * once added.
     */
    private fun replaceFragment(from:Fragment?, to:Fragment?) {
        if (from != null && to != null){
            if (to is DeviceFragment){
                mBinding.tbTitleBar.setRightIcon(R.drawable.main_ic_add)
            }else{
                mBinding.tbTitleBar.setRightIcon(null)
            }
            if (fragment != to) {
                fragment = to
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                if (!to.isAdded) {
                    transaction.hide(from).add(R.id.framelayout, to).commitAllowingStateLoss()
                } else {
                    transaction.hide(from).show(to).commit()
                }
            }
        }
    }


    override fun onBackPressed() {
        if (mBinding.dlFragment.isDrawerOpen(GravityCompat.END)) {
            mBinding.dlFragment.closeDrawer(GravityCompat.END)
        } else {
            // Example: a press at 10000 ms shows the toast; a press at 11500 ms (1500 ms later)
            // exits, while one at 12500 ms (2500 ms later) shows the toast again and resets the
            // timer.
            val secondTime = System.currentTimeMillis()
            if (secondTime - firstTime <= 2000) {
                exitProcess(0)
            } else {
                ToastUtils.showLong(R.string.main_tip_exit_application)
                firstTime = secondTime
            }
        }
    }

    private val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 12

    /**
     * Collects the storage permissions not yet granted and asks for all of them in one request,
     * returning false. It returns true when both are already granted or when an exception is
     * swallowed.
     */
    private fun checkPermission(): Boolean {
        try {
            val permissions: MutableList<String> = ArrayList()
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (permissions.size > 0) {
                ActivityCompat.requestPermissions(
                    this,
                    permissions.toTypedArray(),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                )
                return false
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * The result is only passed to super; neither the request code nor the grant results are
     * examined here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
