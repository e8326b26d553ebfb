/*
 * Browses the folder tree of a connected device and downloads a chosen .sor file into the app's
 * external files directory. The root listing is requested when the screen opens. Tapping a folder
 * pushes its name onto pathHistory and a copy of the current listing onto fileHistory, then
 * requests the deeper listing. The back key pops both stacks to restore the parent listing without
 * a new request, and a failed folder request rolls the stacks back through undoNextPath. After a
 * download, the user may return the saved file's absolute path to the caller as the "path" extra
 * with RESULT_OK.
 */
package com.brarero.otdr.module.otdr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarero.otdr.R;
import com.brarero.otdr.util.DialogUtil;
import com.brarero.otdr.util.FileUtil;
import com.brarero.otdr.util.TipDialogUtil;
import com.dalrevex.sdk.ControllerEngine;
import com.dalrevex.sdk.util.PreferenceManager;
import com.dalrevex.sdk.util.ToastUtil;
import com.maning.mndialoglibrary.MProgressBarDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OTDRDeviceFileActivity extends AppCompatActivity {
    @BindView(R.id.btn_back_img)
    TextView btnBackImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(com.brarero.fho5000.R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_filepath)
    TextView tvFilepath;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.layoutGuide)
    LinearLayout layoutGuide;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private OTDRDeviceAdapter adapter;
    /**
     * Entries currently shown. The adapter holds this same list, so it is cleared and refilled in
     * place and is never reassigned after initView.
     */
    private List<String> fileName;
    /**
     * Stack of earlier listings, one per folder entered. It is kept parallel to pathHistory, so
     * index i holds the listing in which pathHistory entry i was tapped.
     */
    private List<List<String>> fileHistory=new ArrayList<List<String>>();
    /**
     * Folder names from the device root down to the folder shown; empty at the root.
     */
    private List<String> pathHistory= new ArrayList<>();
    /**
     * Created anew for each download and used only by that download's callbacks.
     */
    MProgressBarDialog mProgressBarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otdrdevice_file);
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        fileName = new ArrayList<>();
        adapter = new OTDRDeviceAdapter(getApplicationContext(),fileName);
        listview.setAdapter(adapter);
        btnBackImg.setOnClickListener(v -> finish());
        TipDialogUtil.getInstance().tipShowLoading(this, getString(R.string.title_loading_file));
        // A null path asks for the root listing. The result replaces the contents of the shared
        // list in place so the adapter sees the change.
        ControllerEngine.getInstance().getDeviceFile(null, new ControllerEngine.GetFileCallBack() {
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
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this,getString(R.string.tip_read_fail));
            }
            @Override
            public void bluetoothDisconnect() {
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this,getResources().getString(R.string.bluetooth_not_connect));
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any name containing ".sor" anywhere is treated as a downloadable file; every
                // other entry is treated as a folder to open.
                if(fileName.get(position).contains(".sor")){
                    StringBuffer sb = new StringBuffer();
                    // Joins the folder stack into an absolute path. For example, ["A","B"] gives
                    // "/A/B", and the tapped file then makes "/A/B/x.sor".
                    for (int i = 0; i < pathHistory.size(); i++) {
                        sb.append("/" + pathHistory.get(i));
                    }
                    // Files in the device's root folder are addressed relative to it
                    if (sb.length() == 0) {
                        // At the root this yields, for example, "./x.sor".
                        sb.append("./" + fileName.get(position));
                    }else {
                        sb.append("/" + fileName.get(position));
                    }
                    TipDialogUtil.getInstance().tipShowLoading(OTDRDeviceFileActivity.this, getString(R.string.tip_download_now));
                    // The bar stays hidden until onFileProgress first reports a percentage, which
                    // also hides the loading tip.
                    mProgressBarDialog = new MProgressBarDialog.Builder(OTDRDeviceFileActivity.this)
                            .setStyle(1).build();
                    ControllerEngine.getInstance().getDeviceFileSor(sb.toString(), new ControllerEngine.GetFileSorCallBack() {
                        @Override
                        public void onResult(byte[] data) {
                            // The bar is dismissed only if it is showing, since a download can
                            // finish or fail before any progress callback has arrived.
                            if (mProgressBarDialog.isShowing()) {
                                mProgressBarDialog.dismiss();
                            }
                            TipDialogUtil.getInstance().dismiss();
                            PreferenceManager.getInstance().getValue("AutoPath").equals("");
                            try {
                                // Saved files go to a fixed "sor/device" folder under the
                                // app-specific external directory, which is created on first use.
                                String filepath= getExternalFilesDir(null).getAbsolutePath()+"/sor/device";
                                File tempfile = new File(filepath);
                                if (!tempfile.exists()) {
                                    tempfile.mkdirs();
                                }
                                String filename = fileName.get(position);
                                // Comparing canonical paths rejects a device-supplied name such as
                                // "../x.sor", whose resolved form lies outside the folder. The
                                // added separator also stops a sibling like "devicex" from
                                // matching the prefix. The IOException falls to the catch below
                                // and shows the save-failed toast.
                                File target = new File(tempfile, filename);
                                if (!target.getCanonicalPath().startsWith(tempfile.getCanonicalPath() + File.separator)) {
                                    throw new IOException("Invalid file name: " + filename);
                                }
                                // byte2File receives the folder with a trailing slash plus the
                                // bare name, matching the target just checked.
                                File filetemp = FileUtil.byte2File(data, filepath+"/", filename);
                                ToastUtil.getInstance().toastShowL(getString(R.string.file_save) + filetemp.getAbsolutePath());
                                // Choosing OK hands the saved path back to the caller and closes
                                // this screen. The second listener does nothing, so the user stays
                                // in the browser.
                                DialogUtil.showCommonOkCancelAlertDialog(OTDRDeviceFileActivity.this, getString(R.string.tip), getString(R.string.tip_view_now), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent();
                                        i.putExtra("path", filetemp.getAbsolutePath());
                                        setResult(RESULT_OK, i);
                                        finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.getInstance().toastShowS(getString(R.string.data_save_failed));
                            }
                        }
                        @Override
                        public void onFileProgress(int per) {
                            TipDialogUtil.getInstance().dismiss();
                            mProgressBarDialog.showProgress(per, getResources().getString(R.string.tip_file_transfer) + per + "%");
                        }
                        @Override
                        public void onFail(String message) {
                            if (mProgressBarDialog.isShowing()) {
                                mProgressBarDialog.dismiss();
                            }
                            TipDialogUtil.getInstance().dismiss();
                            TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this,message);
                        }
                        @Override
                        public void bluetoothDisconnect() {
                            if (mProgressBarDialog.isShowing()) {
                                mProgressBarDialog.dismiss();
                            }
                            TipDialogUtil.getInstance().dismiss();
                            TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this,getResources().getString(R.string.bluetooth_not_connect));
                        }
                    });
                } else {
                    // Push the tapped folder and a snapshot copy of the listing before loading,
                    // because fileName itself is about to be cleared and refilled.
                    pathHistory.add(fileName.get(position));
                    List<String> list = new ArrayList<>();
                    list.addAll(fileName);
                    fileHistory.add(list);
                    updatePath();
                    doNextPath();
                }
            }
        });
    }
    /**
     * Requests the listing of the folder at the top of pathHistory, which the caller has already
     * pushed along with the parent listing.
     */
    private void doNextPath() {
        TipDialogUtil.getInstance().tipShowLoading(OTDRDeviceFileActivity.this, getString(R.string.title_loading_file));
        StringBuffer sb = new StringBuffer();
        for (int i=0;i< pathHistory.size();i++){
            sb.append("/" + pathHistory.get(i));
        }
        // Stack depth at request time, so a late failure only undoes this request's own push.
        final int depth = pathHistory.size();
        ControllerEngine.getInstance().getDeviceFile(sb.toString(), new ControllerEngine.GetFileCallBack() {
            @Override
            public void onResult(List<String> list) {
                TipDialogUtil.getInstance().dismiss();
                fileName.clear();
                fileName.addAll(list);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFail() {
                // Roll back the push so the breadcrumb again matches the parent listing, which
                // stays on screen.
                undoNextPath(depth);
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this,getString(R.string.tip_read_fail));
            }
            @Override
            public void bluetoothDisconnect() {
                undoNextPath(depth);
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(OTDRDeviceFileActivity.this,getResources().getString(R.string.bluetooth_not_connect));
            }
        });
    }
    /**
     * Drops the folder just entered when its listing could not be read, so the path matches the
     * parent listing that stays shown. A second failure report for the same request changes nothing.
     */
    private void undoNextPath(int depth) {
        // A size mismatch means the stacks changed after the request, for example because back was
        // pressed before the failure arrived. With depth 1, the entry at index 0 entered from the
        // root is removed.
        if (pathHistory.size() != depth) return;
        pathHistory.remove(depth - 1);
        fileHistory.remove(depth - 1);
        updatePath();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back inside a subfolder restores the saved parent listing from the stacks
                // without asking the device. Only at the root does the default back handling run.
                if (fileHistory.size() > 0) {
                    fileName.clear();
                    adapter.notifyDataSetChanged();
                    fileName.addAll(fileHistory.get(fileHistory.size() - 1));
                    fileHistory.remove(fileHistory.size() - 1);
                    pathHistory.remove(pathHistory.size() - 1);
                    updatePath();
                    adapter.notifyDataSetChanged();
                    return false;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Renders the path as names each followed by ">", so ["A","B"] gives "A>B>" and the root gives
     * an empty string.
     */
    private void updatePath() {
        StringBuffer sb = new StringBuffer();
        for (String id :
                pathHistory) {
            sb.append(id + ">");
        }
        tvFilepath.setText(sb.toString());
    }
}
