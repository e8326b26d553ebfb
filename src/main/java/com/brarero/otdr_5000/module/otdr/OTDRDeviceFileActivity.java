/*
 * Browses the connected device's file tree and downloads chosen files to local storage. The root
 * listing is loaded on start, and tapping a folder pushes its name onto pathHistory. The current
 * listing is copied onto fileHistory before the folder's listing is requested. Back pops both
 * stacks together to restore the parent listing, and a failed request undoes the push. Tapping a
 * .sor or .pdf entry downloads it with a progress dialog and saves it under a "device" folder in
 * external storage. A saved .sor can be returned to the caller as a "path" result.
 */
package com.brarero.otdr_5000.module.otdr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.constant.Const;
import com.brarero.otdr_5000.util.DialogUtil;
import com.brarero.otdr_5000.util.FileUtil;
import com.brarero.otdr_5000.util.TipDialogUtil;
import com.dalrevex.sdk_fho5000.ControllerEngine;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;
import com.dalrevex.sdk_fho5000.util.ToastUtil;
import com.maning.mndialoglibrary.MProgressBarDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备文件浏览界面
 */
public class OTDRDeviceFileActivity extends AppCompatActivity {
    ListView listview;
    TextView tvEmpty;
    TextView btnBackImg;
    TextView tvRight;
    TextView tvTitle;
    RelativeLayout toolbar;
    LinearLayout layoutGuide;
    HorizontalScrollView scrollView;
    View divider;
    TextView tvFilepath;
    private OTDRDeviceAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is always cleared and refilled in
     * place, never replaced.
     */
    private List<String> fileName;
    /**
     * Stack of earlier listings, one snapshot per folder entered; it stays the same size as
     * pathHistory.
     */
    private List<List<String>> fileHistory = new ArrayList<>();
    /**
     * Folder names from the root down to the current folder; for example ["a","b"] means the
     * listing of /a/b is shown.
     */
    private List<String> pathHistory = new ArrayList<>();
    /**
     * Built anew for each download, and read by the progress and result callbacks of that
     * download.
     */
    MProgressBarDialog mProgressBarDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fho5000_activity_otdrdevice_file);
        ButterKnife.bind(this);
        initView();

    }

    void initView() {
        tvFilepath=findViewById(R.id.tv_filepath);
        btnBackImg=findViewById(R.id.btn_back_img);
        tvTitle=findViewById(R.id.tv_title);
        tvRight=findViewById(R.id.tv_right);
        toolbar=findViewById(R.id.toolbar);
        layoutGuide=findViewById(R.id.layoutGuide);
        scrollView=findViewById(R.id.scrollView);
        divider=findViewById(R.id.divider);

        listview=findViewById(R.id.listview);
        tvEmpty=findViewById(R.id.tv_empty);

        fileName = new ArrayList<>();
        adapter = new OTDRDeviceAdapter(getApplicationContext(), fileName);
        listview.setAdapter(adapter);
        btnBackImg.setOnClickListener(v -> finish());
        // The loading tip stays up until one of the three callbacks below dismisses it.
        TipDialogUtil.getInstance().tipShowLoading(this,getString(R.string.fho5000_title_loading_file));
        // A null path asks for the root listing; nothing has been pushed yet, so the failure
        // branches have nothing to undo.
        ControllerEngine.getInstance().getDeviceFile(null, new ControllerEngine.GetFileCallBack(){
            @Override
            public void onResult(List<String> list) {
                TipDialogUtil.getInstance().dismiss();
                fileName.clear();
                fileName.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this, getString(R.string.fho5000_tip_read_fail));
            }

            @Override
            public void bluetoothDisconnect() {
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this, getResources().getString(R.string.fho5000_bluetooth_not_connect));
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Entries are split by name alone: one containing ".sor" or ".pdf" is downloaded,
                // and anything else is treated as a folder to open.
                if (fileName.get(position).contains(".sor")||fileName.get(position).contains(".pdf")) {
                    StringBuffer fileBuffer=new StringBuffer();
                    // Joins the folder stack into a device path; with ["a","b"] and "x.sor" the
                    // request is "/a/b/x.sor", and at the root it is "./x.sor".
                    for (int i=0;i<pathHistory.size();i++){
                        fileBuffer.append("/"+ pathHistory.get(i));
                    }
                    if(fileBuffer.length()==0){
                        fileBuffer.append("./"+ fileName.get(position));
                    }else{
                        fileBuffer.append("/"+ fileName.get(position));
                    }
                    TipDialogUtil.getInstance().tipShowLoading(OTDRDeviceFileActivity.this,getString(R.string.fho5000_tip_download_now));
                    mProgressBarDialog = new MProgressBarDialog.Builder(OTDRDeviceFileActivity.this).setStyle(1).build();
                    ControllerEngine.getInstance().getDeviceFileSor(fileBuffer.toString(), new ControllerEngine.GetFileSorCallBack() {
                        @Override
                        public void onResult(byte[] data) {
                            if(mProgressBarDialog.isShowing()){
                                mProgressBarDialog.dismiss();
                            }
                            TipDialogUtil.getInstance().dismiss();
                            // An empty stored "AutoPath" falls back to the default path, and the
                            // folder is built as external storage root + AutoPath + "device", with
                            // no separator added before "device".
                            String AutoPath= PreferenceManager.getInstance().getValue("AutoPath");
                            if(AutoPath.equals("")){
                                AutoPath=Const.getDefaultPath(getApplicationContext());
                            }
                            try {
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + AutoPath + "device";
                                File deviceDir = new File(path);
                                if (!deviceDir.exists()) {
                                    deviceDir.mkdirs();
                                }
                                // getName keeps only the last path part, so directory parts in the
                                // device name are dropped before saving.
                                String fileName1=new File(fileName.get(position)).getName() ;
                                File target = new File(deviceDir, fileName1);
                                // An empty name, or one that resolves outside deviceDir, throws
                                // here and ends in the catch below, which shows the save-failed
                                // toast, so no file is written.
                                if (fileName1.isEmpty() || !target.getCanonicalPath().startsWith(deviceDir.getCanonicalPath() + File.separator)) {
                                    throw new IOException("Invalid file name: " + fileName.get(position));
                                }
                                // Appending path+"/" points at the same folder as deviceDir, so the
                                // saved file is the target that was just checked.
                                File file = FileUtil.byte2File(data,path+"/",fileName1);
                                ToastUtil.getInstance().toastShowL(getString(R.string.fho5000_file_save) + file.getAbsolutePath());
                                // Only a .sor file offers to open it now; a .pdf is just saved and
                                // its location shown in the toast.
                                if((fileName.get(position)).contains(".sor")) {
                                    DialogUtil.showCommonOkCancelAlertDialog(OTDRDeviceFileActivity.this, getString(R.string.fho5000_tip), getString(R.string.fho5000_tip_view_now), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Hands the saved file's absolute path back to the
                                            // starting activity under "path" and closes the
                                            // browser; cancel leaves the user in the browser.
                                            Intent intent = new Intent();
                                            intent.putExtra("path", file.getAbsolutePath());
                                            OTDRDeviceFileActivity.this.setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.getInstance().toastShowS(getString(R.string.fho5000_data_save_failed));
                            }

                        }

                        @Override
                        public void onFileProgress(int value) {
                            TipDialogUtil.getInstance().dismiss();
                            mProgressBarDialog.showProgress(value,getResources().getString(R.string.fho5000_tip_file_transfer) + value +"%");
                        }

                        @Override
                        public void onFail(String string) {
                            if(mProgressBarDialog.isShowing()){
                                mProgressBarDialog.dismiss();
                            }
                            TipDialogUtil.getInstance().dismiss();
                            TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this, string);
                        }

                        @Override
                        public void bluetoothDisconnect() {
                            if(mProgressBarDialog.isShowing()){
                                mProgressBarDialog.dismiss();
                            }
                            TipDialogUtil.getInstance().dismiss();
                            TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this, getResources().getString(R.string.fho5000_bluetooth_not_connect));
                        }
                    });
                } else {
                    // The snapshot is a copy because fileName is cleared and refilled in place
                    // when the new listing arrives; storing the list itself would lose the parent
                    // entries.
                    pathHistory.add(fileName.get(position));
                    List<String> file=new ArrayList<>();
                    file.addAll(fileName);
                    fileHistory.add(file);
                    // The path label is updated before the request, so it already shows the new
                    // folder while the listing loads.
                    updatePath();
                    doNextPath();
                }

            }

        });


    }

    /**
     * Requests the listing of the folder at the top of pathHistory; callers push onto both stacks
     * first, so the depth here is at least one.
     */
    private void doNextPath() {
        TipDialogUtil.getInstance().tipShowLoading(this,getString(R.string.fho5000_title_loading_file));
        StringBuffer fileBuffer=new StringBuffer();
        for (int i=0;i<pathHistory.size();i++){
            fileBuffer.append("/"+ pathHistory.get(i));
        }
        // Depth is captured now so a late failure can tell whether the stacks were changed
        // meanwhile, for example by Back or by opening another folder.
        final int depth = pathHistory.size();
        // On success only the shown listing changes; both stacks already match the new folder.
        ControllerEngine.getInstance().getDeviceFile(String.valueOf(fileBuffer), new ControllerEngine.GetFileCallBack(){
            @Override
            public void onResult(List<String> list) {
                TipDialogUtil.getInstance().dismiss();
                fileName.clear();
                fileName.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                undoNextPath(depth);
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this, getString(R.string.fho5000_tip_read_fail));
            }

            @Override
            public void bluetoothDisconnect() {
                undoNextPath(depth);
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this, getResources().getString(R.string.fho5000_bluetooth_not_connect));
            }
        });

    }

    /**
     * Drops the folder just entered when its listing could not be read, so the path matches the
     * parent listing that stays shown. A second failure report for the same request changes nothing.
     */
    private void undoNextPath(int depth) {
        // Pops only if the stacks are still at the depth of this request; with depth 2, a size of
        // 1 after a Back press leaves them unchanged.
        if (pathHistory.size() != depth) return;
        pathHistory.remove(depth - 1);
        fileHistory.remove(depth - 1);
        updatePath();
    }

    /**
     * Back first walks up one folder per press, and only at the root does it fall through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // fileHistory and pathHistory are pushed and popped together, so a non-empty
            // fileHistory means there is a path entry to remove as well.
            if (fileHistory.size() > 0) {
                fileName.clear();
                adapter.notifyDataSetChanged();
                // Restores the parent listing saved when the folder was entered, then drops that
                // snapshot and the folder name.
                fileName.addAll(fileHistory.get(fileHistory.size() - 1));
                fileHistory.remove(fileHistory.size() - 1);
                pathHistory.remove(pathHistory.size() - 1);
                updatePath();
                adapter.notifyDataSetChanged();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // The press was handled here without calling super, so the activity stays open.
        return false;
    }


    /**
     * Renders the folder stack with a ">" after each name; ["a","b"] becomes "a>b>", and an empty
     * stack clears the label.
     */
    private void updatePath(){
        StringBuffer stringBuffer=new StringBuffer();
        for (String f:pathHistory){
            stringBuffer.append(f+">");
        }
        tvFilepath.setText(stringBuffer.toString());
    };


}
