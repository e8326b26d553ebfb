/*
 * Checks a server for a newer build of the running app, downloads that build as an APK, and
 * installs it only if its signing certificates match the installed app's. Control runs from
 * onCreate through checkPermission and initView into getAppList. getAppList's response callback
 * fills mAppInfo and shows or hides the start and retry buttons. Tapping start calls downloadAPK,
 * whose completion callback calls hasMatchingSignature before handing the file to the installer.
 * The loading popup, the progress dialog, mAppInfo and apkPath are shared between these steps.
 */
package com.brarero.app_upgrade

import android.Manifest
import android.app.ProgressDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.AnalyticsListener
import com.androidnetworking.interfaces.DownloadListener
import com.androidnetworking.interfaces.DownloadProgressListener
import com.androidnetworking.interfaces.ParsedRequestListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.brarero.app_upgrade.databinding.ActivityAppUpdateBinding
import com.brarero.app_upgrade.model.AppInfo
import com.brarero.app_upgrade.model.PackagesDTO
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import java.io.File
import java.util.concurrent.TimeUnit

class AppUpdateActivity : AppCompatActivity() {

    /**
     * Set only when the server's first package has a higher build version than the installed app.
     * While it stays null, tapping the start button does nothing.
     */
    private var mAppInfo: PackagesDTO? = null

    /**
     * Replaced on each download and updated from the progress callback.
     */
    private var myProgressDialog: ProgressDialog? = null

    lateinit var mBinding: ActivityAppUpdateBinding

    /**
     * Loading popup shown while the package list is requested; both the response and the error
     * callback dismiss it.
     */
    var basePopupView: BasePopupView? = null

    /**
     * Download directory, which initView creates if it is missing. The completion callback joins
     * it with the file name to find the APK it checks and installs.
     */
    private var apkPath = "/sdcard/Apps"

    /**
     * Identifies the single combined permission request made by checkPermission.
     */
    private val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this activity is visible, including during a check or a
        // download.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mBinding = ActivityAppUpdateBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The permission request is asynchronous, so initView and the first network check start
        // before the user answers the prompt.
        checkPermission()
        initView()
    }


    private fun initView() {
        val filePath = File(apkPath)

        // mkdirs creates any missing parent directories as well.
        if (!filePath.exists()) {
            filePath.mkdirs()
        }
        mBinding.tbTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

        })
        mBinding.tvVersion.text = "V" + AppUtils.getAppVersionName()
        mBinding.ivIcon.setImageDrawable(AppUtils.getAppIcon())

        mBinding.btnRetry.setOnClickListener {
            getAppList()
        }

        mBinding.btnStart.setOnClickListener {
            // The file name comes from the package id; for example, id 42 gives "42.apk" under
            // apkPath.
            mAppInfo?.let {
                downloadAPK(it.currentPackage.downloadURL, AppUtils.getAppName(), "${it.id}.apk")
            }
        }
        // Runs the first check as soon as the views are wired; the retry button repeats the same
        // call.
        getAppList()
    }


    private fun getAppList() {
        basePopupView = XPopup.Builder(this).asLoading(resources.getString(R.string.loading)).show()

        // Posts this app's package name to the list endpoint. getResponseOnlyFromNetwork skips any
        // cached response, so each check reflects the server.
        AndroidNetworking.post(BrareroConst.APP_LIST)
            .getResponseOnlyFromNetwork()
            .addBodyParameter("packageName", AppUtils.getAppPackageName())
            .build()
            .getAsObject(AppInfo::class.java, object : ParsedRequestListener<AppInfo> {
                override fun onResponse(response: AppInfo?) {
                    basePopupView?.dismiss()
                    if (response != null) {
                        mBinding.ivFail.visibility = View.INVISIBLE
                        mBinding.ivSuccess.visibility = View.VISIBLE


                        // Only the first package is compared, by parsing its buildVersion string
                        // as an integer against the installed version code. For example,
                        // buildVersion "15" against installed code 14 stores the package and shows
                        // the start button, while "14" reports the latest version.
                        if (response.packages != null && response.packages!!.size > 0) {
                            if (response.packages!![0].buildVersion.toInt() > AppUtils.getAppVersionCode()) {
                                mAppInfo = response.packages!![0]
                                mBinding.tvTip.text =
                                    (resources.getString(R.string.have_new_version))
                                mBinding.tvTip.append("\nV" + response.packages!![0].version)
                                mBinding.btnStart.visibility = View.VISIBLE
                                mBinding.btnRetry.visibility = View.INVISIBLE
                            } else {
                                mBinding.tvTip.text =
                                    (resources.getString(R.string.latest_version))
                                mBinding.btnStart.visibility = View.INVISIBLE
                                mBinding.btnRetry.visibility = View.INVISIBLE
                            }
                        } else {
                            // A null or empty package list is treated the same as having the
                            // newest build.
                            mBinding.tvTip.text =
                                (resources.getString(R.string.latest_version))
                            mBinding.btnStart.visibility = View.INVISIBLE
                            mBinding.btnRetry.visibility = View.INVISIBLE
                        }

                    } else {
                        // A null parsed body counts as "no info": the fail icon and the retry
                        // button are shown.
                        mBinding.ivFail.visibility = View.VISIBLE
                        mBinding.ivSuccess.visibility = View.INVISIBLE
                        mBinding.tvTip.text = (resources.getString(R.string.tip_no_info))
                        mBinding.btnRetry.visibility = View.VISIBLE
                    }
                }


                // Network or parsing failures end here; the retry button is shown so the check can
                // be repeated.
                override fun onError(anError: ANError?) {
                    basePopupView?.dismiss()
                    mBinding.ivFail.visibility = View.VISIBLE
                    mBinding.ivSuccess.visibility = View.INVISIBLE
                    mBinding.tvTip.text = (resources.getString(R.string.fail_check_network))
                    mBinding.btnRetry.visibility = View.VISIBLE
                }

            })
    }


    private fun downloadAPK(apkURL: String, appName: String, fileName: String) {
        // Dismisses any earlier dialog so that a second tap does not leave one open behind the new
        // one.
        myProgressDialog?.dismiss()
        myProgressDialog = DialogUtil.showProgressDialog(
            this, appName + " " + resources.getString(R.string.title_download),
            resources.getString(R.string.tip_download)
        )

        // Saves to apkPath/fileName. Max age 0 asks for no cached copy, and the "download" tag
        // names the request in the networking library.
        AndroidNetworking.download(apkURL, apkPath, fileName).setTag("download").setPriority(Priority.HIGH)
            .setMaxAgeCacheControl(0, TimeUnit.SECONDS)
            .build()
            .setAnalyticsListener(object : AnalyticsListener {
                override fun onReceived(
                    timeTakenInMillis: Long,
                    bytesSent: Long,
                    bytesReceived: Long,
                    isFromCache: Boolean
                ) {
                }
            })
            .setDownloadProgressListener(object : DownloadProgressListener {
                override fun onProgress(bytesDownloaded: Long, totalBytes: Long) {
                    // The percentage comes from a double division. For example, 2,500,000 of
                    // 10,000,000 bytes gives 0.25 × 100 = 25.
                    val progress = ((bytesDownloaded.toDouble() / totalBytes) * 100).toInt()
                    myProgressDialog?.progress = progress
                }

            })
            .startDownload(object : DownloadListener {
                override fun onDownloadComplete() {
                    myProgressDialog?.dismiss()
                    // Rebuilds the same path that the download wrote to.
                    val apkFile = "$apkPath/$fileName"
                    // A file that fails the signature check is deleted rather than left in
                    // apkPath, and the user sees the download-error toast.
                    if (hasMatchingSignature(apkFile)) {
                        AppUtils.installApp(apkFile)
                    } else {
                        File(apkFile).delete()
                        ToastUtils.showLong(getString(R.string.tip_download_error))
                    }
                }

                override fun onError(error: ANError?) {
                    ToastUtils.showLong(getString(R.string.tip_download_error) + error!!.message)
                    myProgressDialog?.dismiss()
                }

            })
    }


    /**
     * Returns true only when the archive parses, its package name equals this app's, and both
     * certificate sets are non-empty and equal. Certificates are compared as sets of char strings,
     * so their order does not matter. Any exception gives false.
     */
    private fun hasMatchingSignature(path: String): Boolean {
        return try {
            @Suppress("DEPRECATION")
            val archiveInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES)
                ?: return false
            if (archiveInfo.packageName != packageName) return false
            @Suppress("DEPRECATION")
            val installedInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            val expected = installedInfo.signatures?.map { it.toCharsString() }?.toSet() ?: return false
            @Suppress("DEPRECATION")
            val actual = archiveInfo.signatures?.map { it.toCharsString() }?.toSet() ?: return false
            // The emptiness check matters because two empty sets would otherwise compare equal.
            expected.isNotEmpty() && expected == actual
        } catch (ex: java.lang.Exception) {
            false
        }
    }


    /**
     * Gathers each listed permission that is not yet granted and asks for all of them in one
     * system request. Returns false when a request was made, and true when nothing was missing or
     * when an exception was thrown.
     */
    private fun checkPermission(): Boolean {
        try {
            val listPermissionsNeeded: MutableList<String> = ArrayList()
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.REQUEST_INSTALL_PACKAGES)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.INSTALL_PACKAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                listPermissionsNeeded.add(Manifest.permission.INSTALL_PACKAGES)
            }

            // Prompts only when at least one of the four permissions is missing.
            if (listPermissionsNeeded.size > 0) {
                ActivityCompat.requestPermissions(
                    this,
                    listPermissionsNeeded.toTypedArray(),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
                )
                return false
            }
        } catch (ex: java.lang.Exception) {
        }
        return true
    }

}
