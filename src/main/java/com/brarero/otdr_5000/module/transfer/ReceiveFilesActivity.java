/*
 * Receives a list of files offered over Bluetooth and saves each one under the auto-save folder.
 * initView turns the intent's "data" string into the expected file names with one progress bar per
 * name, then registers callbacks on the TransFileOperation singleton. After the user accepts, the
 * callbacks share index (the file now arriving) and isError: progress goes to the bar at index,
 * and each finished file is written before index advances and nextFiles is requested. After the
 * last file, a success tip appears, and if that file is a .sor, an offer to open it follows.
 * onDestroy detaches the callback.
 */
package com.brarero.otdr_5000.module.transfer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.constant.Const;
import com.brarero.otdr_5000.module.otdr.SorFileActivity;
import com.brarero.otdr_5000.util.DialogUtil;
import com.brarero.otdr_5000.util.FileUtil;
import com.brarero.otdr_5000.util.TipDialogUtil;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 接收文件
 */
public class ReceiveFilesActivity extends AppCompatActivity {
    private String autoPath;
    private LinearLayout ll_items;
    /**
     * Holds one bar per entry of filesArray, in the same order, so index selects both a name and
     * its bar.
     */
    private List<NumberProgressBar> progressArray = new ArrayList<>();
    private int index = 0;
    private List<String> filesArray = new ArrayList<>();
    /**
     * Set by onFail or by a refused file name; while true, progress and result callbacks are
     * ignored until the receive button resets it.
     */
    private boolean isError = false;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 12; // 权限设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fho5000_activity_receive_files);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.fho5000_title_receive_file));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//打开ActionBar的返回键功能
        getSupportActionBar().setHomeButtonEnabled(true);

        initView(getIntent());
        // Requests any missing storage or location permission after the views and callback are set
        // up; nothing here waits for the answer.
        checkPermission(); // 检测权限

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void initView(Intent intent){
        ll_items = findViewById(R.id.ll_items);

        // 获取自动保存路径
        autoPath = PreferenceManager.getInstance().getValue("AutoPath");
        if("".equals(autoPath)){
            autoPath = Const.getDefaultPath(getApplicationContext());
        }

        // 展示要接收的文件列表的进度条
        String data = intent.getStringExtra("data");
        // The list arrives in bracketed, comma-separated form, e.g. "[a.sor, b.sor]" becomes the
        // names "a.sor" and " b.sor", whose leading space is trimmed only when the file is saved.
        if(data.contains("[")){
            data = data.replace("[","");
        }
        if(data.contains("]")){
            data = data.replace("]","");
        }
        filesArray = Arrays.asList(data.split(","));
        // Clears old rows and bars so views and bars stay one to one with filesArray if initView
        // runs again.
        ll_items.removeAllViews();
        progressArray.clear();
        for(String s : filesArray){
            View view = LayoutInflater.from(this).inflate(R.layout.fho5000_item_transfer_file,null);
            TextView tvText = view.findViewById(R.id.tv_text);
            tvText.setText(s);
            ll_items.addView(view);

            // 每个文件的进度条
            NumberProgressBar bnp = view.findViewById(R.id.number_progress_bar);
            progressArray.add(bnp);
        }

        findViewById(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 0;
                isError = false;
                // Resetting here lets a new transfer start from the first file and clears an error
                // left by an earlier attempt.
                TransFileOperation.getInstance().confirmTrans(true);
            }
        });

        findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransFileOperation.getInstance().confirmTrans(false);
            }
        });

        TransFileOperation.getInstance().setTransFilesCallBack(new TransFileOperation.TransFilesCallBack() {

            @Override
            public void onFileProgress(int percent) {
                if(isError) return;
                progressArray.get(index).setProgress(percent);
            }

            @Override
            public void onFail(int code, String message) {
                isError = true;
                ToastUtil.getInstance().toastShowL(message);
            }

            @Override
            public void onResult(byte[] bytes) {
                if(isError) return;
                // Results beyond the number of announced names are dropped.
                if(index >= filesArray.size()){
                    return;
                }
                // 如果文件夹不存在，则创建文件夹
                String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+autoPath+"receivedFiles";
                File file;
                file = new File(folderPath);
                if(!file.exists()){
                    file.mkdirs();
                }

                String fileName = filesArray.get(index);
                // Canonical paths are compared, so a name with ".." or any path resolving outside
                // the folder is refused, and the resulting isError stops the rest of this
                // transfer.
                if(!isInsideFolder(file, new File(folderPath, fileName.trim()))){
                    isError = true;
                    return;
                }
                File filetemp = FileUtil.byte2File(bytes,folderPath+"/",fileName.trim());

                // Advances before the next file is requested, so the following progress and result
                // callbacks address the next name and bar.
                index++;
                if(index >= filesArray.size()){
                    // nextFiles is requested after every saved file, the last one included, and
                    // the engine's clearNotHandle is called only after the last.
                    TransFileOperation.getInstance().nextFiles();
                    BluetoothEngine.getBluetoothEngine().clearNotHandle();
                    // 显示文件接收成功
                    TipDialogUtil.getInstance().tipShowSuccess(ReceiveFilesActivity.this,getResources().getString(R.string.fho5000_receive_complete));
                    ToastUtil.getInstance().toastShowL(getResources().getString(R.string.fho5000_file_save)+":"+filetemp.getAbsolutePath());
                    // Only the last file's name decides whether the open prompt appears, and
                    // filetemp here is that last file.
                    if(fileName.contains(".sor")){
                        DialogUtil.showCommonOkCancelAlertDialog(ReceiveFilesActivity.this, getResources().getString(R.string.fho5000_tip), getResources().getString(R.string.fho5000_open_file), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent1 = new Intent(ReceiveFilesActivity.this,SorFileActivity.class);
                                Uri uri = Uri.fromFile(filetemp);
                                intent1.setData(uri);
                                // SorFileActivity receives the saved file as a file URI in the
                                // intent data.
                                startActivity(intent1);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }else{
                    TransFileOperation.getInstance().nextFiles();
                }
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void bluetoothDisconnect() {

            }
        });
    }

    /**
     * @Description: 检测权限
     */
    private boolean checkPermission() {
        try {
            List<String> permissionList = new ArrayList<>();
            // Each permission not yet granted is collected so all of them are requested in one
            // call.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Returns false when a request was made, and true when all three were already granted
            // or an exception occurred.
            if (permissionList.size() > 0) {
                String[] permissionArr = permissionList.toArray(new String[permissionList.size()]);
                ActivityCompat.requestPermissions(this, permissionArr, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    private static boolean isInsideFolder(File folder, File target) {
        try {
            // The trailing separator stops a sibling such as receivedFiles2 from counting as
            // inside receivedFiles; a path that cannot be resolved counts as outside.
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the singleton so later transfer events no longer reach a
        // destroyed screen.
        TransFileOperation.getInstance().setTransFilesCallBack(null);
        BluetoothEngine.getBluetoothEngine().clearNotHandle();
    }
}
