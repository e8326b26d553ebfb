/*
 * Lets the user pick up to five files from the app's external files directory, lists each with a
 * progress bar, and sends them one at a time through the TransFileOperation singleton. Three
 * parallel lists, indexed by sendIndex, hold full paths, bare names and progress bars.
 * onActivityResult fills them and the send button announces the name at sendIndex. The registered
 * callback then drives the rest: onReady sends the file bytes, onProgress moves its bar, and
 * onFinish advances to the next file or ends the run. The send button's enabled state doubles as
 * the "transfer running" flag checked by the clear button and the file menu.
 */
package com.brarero.otdr.module.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.king.fileselector.FileSelector
import com.daimajia.numberprogressbar.NumberProgressBar
import com.brarero.otdr.R
import com.brarero.otdr.util.TipDialogUtil
import com.dalrevex.sdk.util.FileUtil
import com.dalrevex.sdk.util.PreferenceManager
import com.dalrevex.sdk.util.ToastUtil

class TransFilesActivity : AppCompatActivity() {
    /**
     * Position in all three lists of the file now being sent; reset to 0 only when a new selection
     * arrives.
     */
    var sendIndex = 0
    /**
     * Full paths that onReady reads file bytes from; kept in the same length and order as
     * fileNameArray and progressArray.
     */
    var sendFilesArray: MutableList<String> = mutableListOf()
    /**
     * Text after the last '/' of each path, passed to sendFile to announce the file.
     */
    var fileNameArray: MutableList<String> = mutableListOf()
    /**
     * One bar per listed file, updated by onProgress at sendIndex.
     */
    var progressArray: MutableList<NumberProgressBar> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trans_files)

        findViewById<Toolbar>(R.id.toolbar)!!.title = resources.getString(R.string.send_file)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The up arrow's click arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        initView()
    }

    fun initView() {
        findViewById<Button>(R.id.btn_refuse).setOnClickListener {
            // A disabled send button means a transfer is running, so clearing is refused then.
            if (!findViewById<Button>(R.id.btn_receive).isEnabled) {
                TipDialogUtil.getInstance().tipShowFail(this@TransFilesActivity, getString(R.string.now_send_file))
                return@setOnClickListener
            }
            // All three lists are cleared together so their indexes stay aligned, and the empty
            // placeholder is shown again.
            sendFilesArray.clear()
            fileNameArray.clear()
            progressArray.clear()
            findViewById<LinearLayout>(R.id.ll_items).removeAllViews()
            findViewById<LinearLayout>(R.id.ll_send_empty).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btn_receive).setOnClickListener {
            if (sendFilesArray.size > 0) {
                // Stays disabled until onFinish on the last file, onFail, onTimeout or
                // bluetoothDisconnect enables it again.
                findViewById<Button>(R.id.btn_receive).isEnabled = false
                TipDialogUtil.getInstance().tipShowLoading(this@TransFilesActivity, getString(R.string.wait_device_ok))
                // Only the current file is announced here; later files are announced from
                // onFinish.
                TransFileOperation.getInstance().sendFile(fileNameArray[sendIndex])
            } else {
                ToastUtil.getInstance().toastShowL(getString(R.string.please_select_file))
            }
        }
        // Registered on the shared singleton, so this activity's callbacks handle the transfer
        // events it reports.
        TransFileOperation.getInstance().setSendFilesCallBack(object : TransFileOperation.SendFilesCallBack {
            override fun onFinish() {
                // With three files, onFinish at sendIndex 0 and 1 moves on to the next file; at 2
                // the run ends and the button is enabled again.
                if (sendIndex < sendFilesArray.size - 1) {
                    sendIndex++
                    TipDialogUtil.getInstance().tipShowLoading(this@TransFilesActivity, getString(R.string.recevice_next_confirm))
                    TransFileOperation.getInstance().sendFile(fileNameArray[sendIndex])
                } else {
                    findViewById<Button>(R.id.btn_receive).isEnabled = true
                    TipDialogUtil.getInstance().tipShowSuccess(this@TransFilesActivity, getString(R.string.send_complete))
                }
            }

            override fun onFail(code: Int, msg: String?) {
                findViewById<Button>(R.id.btn_receive).isEnabled = true
                TipDialogUtil.getInstance().dismiss()
                TipDialogUtil.getInstance().tipShowFail(this@TransFilesActivity, msg)
            }

            override fun onReady() {
                TipDialogUtil.getInstance().dismiss()
                // The device has accepted the announced name, so the full path at the same index
                // is read and its data is sent.
                val file = sendFilesArray[sendIndex]
                TransFileOperation.getInstance().sendData(FileUtil.readFileData(file))
            }

            override fun onProgress(progress: Int) {
                // Posts the update to the UI thread before touching the bar at the current index.
                runOnUiThread { progressArray[sendIndex].progress = progress }
            }

            override fun onTimeout() {
                findViewById<Button>(R.id.btn_receive).isEnabled = true
                TipDialogUtil.getInstance().tipShowFail(this@TransFilesActivity, getString(R.string.tip_timeout))
            }

            override fun bluetoothDisconnect() {
                findViewById<Button>(R.id.btn_receive).isEnabled = true
                TipDialogUtil.getInstance().tipShowFail(this@TransFilesActivity, getString(R.string.bluetooth_not_connect))
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result: Boolean
        // 事件编号
        val id = item.itemId
        // Home is the up arrow enabled in onCreate.
        if (id == android.R.id.home) {
            finish()
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
            //false在继续处理，true为优先处理
        }
        return result
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A single menu entry, always shown on the bar, opens the file picker.
        val subMenu = menu.addSubMenu(getString(R.string.select_file))
        subMenu.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val activity: Activity = this
        subMenu.item.setOnMenuItemClickListener {
            // Selection is blocked while a transfer runs, just as the clear button is.
            if (!findViewById<Button>(R.id.btn_receive).isEnabled) {
                TipDialogUtil.getInstance().tipShowFail(
                        this@TransFilesActivity,
                        getString(R.string.now_send_file)
                )
            } else {
                val pathCache = PreferenceManager.getInstance().getValue("AutoPath")
                if (pathCache == "") {
                }
                val path = getExternalFilesDir(null).absolutePath
                // Multi-select picker rooted at the app-specific external files directory and
                // capped at five files; the result returns with request code 100.
                val fileSelectorIntent = FileSelector.Builder(activity)
                        .setFileRoot(path)
                        .setIsMultiple(true)
                        .setMaxCount(5)
                        .getIntent()
                startActivityForResult(fileSelectorIntent, 100)
            }
            // Returning false leaves the click unconsumed, so normal menu handling still runs.
            false
        }
        // Returning true makes the menu display.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 100 that carries data is handled.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            val paths = data.getStringArrayListExtra("file_path_list")
            // A new selection replaces the old one entirely: rows, lists and sendIndex all start
            // over.
            findViewById<LinearLayout>(R.id.ll_items).removeAllViews()
            progressArray.clear()
            sendFilesArray.clear()
            fileNameArray.clear()
            sendIndex = 0
            if (paths!!.size > 0) {
                findViewById<LinearLayout>(R.id.ll_send_empty).visibility = View.GONE
            }
            for (path in paths) {
                // For "/files/a/trace.sor" the last slash gives the name "trace.sor"; a path with
                // no '/' gives -1, so the whole path becomes the name.
                val index = path.lastIndexOf("/")
                val view = LayoutInflater.from(this@TransFilesActivity).inflate(R.layout.item_send_file, null)
                view.findViewById<TextView>(R.id.tv_text).text = path.substring(index + 1)
                view.findViewById<TextView>(R.id.tv_path).text = path
                sendFilesArray.add(path)
                fileNameArray.add(path.substring(index + 1))
                // Each row's bar is added in the same order as its path and name, so index i
                // refers to the same file in all three lists.
                progressArray.add(view.findViewById(R.id.number_progress_bar))
                findViewById<LinearLayout>(R.id.ll_items)
                        .addView(view)
            }
        }
    }
}
