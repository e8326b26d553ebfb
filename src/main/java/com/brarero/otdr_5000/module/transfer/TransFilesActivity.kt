/*
 * Lets the user pick up to five files and sends them one after another through the
 * TransFileOperation singleton, with a progress bar for each file. Picked files fill three
 * parallel lists read at sendIndex: full paths, file names and progress bars. Pressing the send
 * button disables it and sends the current file name. The onReady callback then reads and sends
 * that file's data, onProgress moves its bar, and onFinish either moves to the next file or
 * re-enables the button. The send button's enabled state serves as the "no transfer running" flag
 * that the clear button and file menu check.
 */
package com.brarero.otdr_5000.module.transfer

import android.content.Intent
import android.os.Bundle
import android.os.Environment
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
import com.brarero.otdr_5000.R
import com.brarero.otdr_5000.constant.Const
import com.brarero.otdr_5000.util.TipDialogUtil
import com.dalrevex.sdk_fho5000.util.FileUtil
import com.dalrevex.sdk_fho5000.util.PreferenceManager
import com.dalrevex.sdk_fho5000.util.ToastUtil

class TransFilesActivity : AppCompatActivity() {
    /**
     * Index into the three lists of the file now being sent. It runs from 0 to size minus 1 and
     * returns to 0 after the last file finishes or a new selection arrives.
     */
    var sendIndex: Int = 0
    /**
     * Paths, names and progress bars sit at matching indexes. They are filled together in
     * onActivityResult and cleared together.
     */
    var sendFilesArray: MutableList<String> = mutableListOf<String>()
    var fileNameArray: MutableList<String> = mutableListOf<String>()
    var progressArray: MutableList<NumberProgressBar> = mutableListOf<NumberProgressBar>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fho5000_activity_trans_files)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mToolbar.title = resources.getString(R.string.fho5000_send_file)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        initView()
    }

    fun initView() {
        findViewById<Button>(R.id.btn_refuse).setOnClickListener {
            // A disabled send button means a transfer is under way, so the list can only be
            // cleared while the button is enabled.
            if (findViewById<Button>(R.id.btn_receive).isEnabled) {
                sendFilesArray.clear()
                fileNameArray.clear()
                progressArray.clear()
                findViewById<LinearLayout>(R.id.ll_items).removeAllViews()
                findViewById<LinearLayout>(R.id.ll_send_empty).visibility = View.VISIBLE
            } else {
                TipDialogUtil.getInstance()
                    .tipShowFail(this, this.getString(R.string.fho5000_now_send_file))
            }
        }
        findViewById<Button>(R.id.btn_receive).setOnClickListener {
            if (sendFilesArray.size > 0) {
                // Stays disabled until onFinish on the last file, onFail, onTimeout or
                // bluetoothDisconnect enables it again. While it is disabled, clearing and new
                // file selection are refused.
                findViewById<Button>(R.id.btn_receive).isEnabled = false
                TipDialogUtil.getInstance()
                    .tipShowLoading(this, this.getString(R.string.fho5000_wait_device_ok))
                // Only the file name goes out here. The file content follows later, in the onReady
                // callback.
                TransFileOperation.getInstance().sendFile(fileNameArray[sendIndex])
            } else {
                ToastUtil.getInstance()
                    .toastShowL(this.getString(R.string.fho5000_please_select_file))
            }
        }

        TransFileOperation.getInstance()
            .setSendFilesCallBack(object : TransFileOperation.SendFilesCallBack {
                override fun onFinish() {
                    // With three files, finishing index 0 moves on to 1 and finishing 1 moves on
                    // to 2. Finishing 2 fails the check 2 < 2, so the batch ends.
                    if (sendIndex < sendFilesArray.size - 1) {
                        sendIndex++
                        TipDialogUtil.getInstance().tipShowLoading(
                            this@TransFilesActivity, this@TransFilesActivity.getString(
                                R.string.fho5000_recevice_next_confirm
                            )
                        )
                        TransFileOperation.getInstance().sendFile(fileNameArray[sendIndex])
                    } else {
                        sendIndex = 0
                        findViewById<Button>(R.id.btn_receive).isEnabled = true
                        TipDialogUtil.getInstance().tipShowSuccess(
                            this@TransFilesActivity,
                            this@TransFilesActivity.getString(R.string.fho5000_send_complete)
                        )
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    findViewById<Button>(R.id.btn_receive).isEnabled = true
                    TipDialogUtil.getInstance().dismiss()
                    TipDialogUtil.getInstance().tipShowFail(this@TransFilesActivity, msg)
                }

                override fun onReady() {
                    TipDialogUtil.getInstance().dismiss()
                    // Reads the file at the current index and passes the data read from it to the
                    // operation in one sendData call.
                    val sendfile = sendFilesArray[sendIndex]
                    TransFileOperation.getInstance().sendData(FileUtil.readFileData(sendfile))
                }

                override fun onProgress(progress: Int) {
                    // The bar for the current index is updated on the UI thread, whichever thread
                    // delivers the progress.
                    this@TransFilesActivity.runOnUiThread(Runnable {
                        progressArray[sendIndex].progress = progress
                    })
                }

                override fun onTimeout() {
                    findViewById<Button>(R.id.btn_receive).isEnabled = true
                    TipDialogUtil.getInstance().tipShowFail(
                        this@TransFilesActivity,
                        this@TransFilesActivity.getString(R.string.fho5000_tip_timeout)
                    )
                }

                override fun bluetoothDisconnect() {
                    findViewById<Button>(R.id.btn_receive).isEnabled = true
                    TipDialogUtil.getInstance().tipShowFail(
                        this@TransFilesActivity,
                        this@TransFilesActivity.getString(R.string.fho5000_bluetooth_not_connect)
                    )
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var bool = false;
        when (item.itemId) {
            android.R.id.home -> {
                bool = true
                finish()
            }

            else -> bool = super.onOptionsItemSelected(item)
        }
        return bool
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val selectFile = menu.addSubMenu(this.getString(R.string.fho5000_select_file))

        selectFile.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        selectFile.item.setOnMenuItemClickListener {
            if (findViewById<Button>(R.id.btn_receive).isEnabled) {
                // The selector root is the external storage directory followed by the saved
                // AutoPath value, or the default path when that value is empty. The two are joined
                // without adding a separator.
                var path = PreferenceManager.getInstance().getValue("AutoPath")
                if (path == "") {
                    path = Const.getDefaultPath(applicationContext)
                }
                var sdCardPath = Environment.getExternalStorageDirectory().absolutePath
                sdCardPath = sdCardPath + path

                // onActivityResult matches request code 100. Multiple selection is capped at five
                // files.
                startActivityForResult(
                    FileSelector.Builder(this).setFileRoot(sdCardPath).setIsMultiple(true)
                        .setMaxCount(5).getIntent(),
                    100
                )

            } else {
                TipDialogUtil.getInstance()
                    .tipShowFail(this, this.getString(R.string.fho5000_now_send_file))
            }
            // Returning false leaves the click unconsumed, so normal menu handling still runs.
            false
        }
        // Returning true makes the menu, with its select-file item, show.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                val mPathSet = data.getStringArrayListExtra("file_path_list")
                // A new selection replaces the old one: item views, all three lists and the index
                // are reset before the new paths are added.
                findViewById<LinearLayout>(R.id.ll_items).removeAllViews()
                progressArray.clear()
                sendFilesArray.clear()
                fileNameArray.clear()
                sendIndex = 0
                // The empty placeholder is hidden only when at least one path came back.
                if (mPathSet!!.size > 0) {
                    findViewById<LinearLayout>(R.id.ll_send_empty).visibility = View.GONE
                }
                for (path in mPathSet!!) {
                    // For /sdcard/otdr/a.sor the last slash is found and substring returns a.sor.
                    // A path with no slash gives -1, so substring(0) keeps the whole path.
                    val index = path.lastIndexOf("/")
                    val itemView = LayoutInflater.from(this).inflate(R.layout.fho5000_item_send_file, null)
                    itemView.findViewById<TextView>(R.id.tv_text).text =
                        path.substring(index + 1)
                    itemView.findViewById<TextView>(R.id.tv_path).text = path

                    sendFilesArray.add(path)
                    fileNameArray.add(path.substring(index + 1))
                    // Each item's progress bar is stored at the same index as its path, so
                    // onProgress finds it by sendIndex.
                    progressArray.add(itemView.findViewById(R.id.number_progress_bar))
                    findViewById<LinearLayout>(R.id.ll_items).addView(itemView)
                }
            }
        }
    }
}
