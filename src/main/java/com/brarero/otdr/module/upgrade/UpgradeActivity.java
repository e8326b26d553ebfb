/*
 * Fetches a firmware list file into the app cache, shows its main-type entries in a list, and runs
 * device firmware installs through the upgrade singleton. initView starts the list download under
 * a 10-second loading timeout. It then parses the file into dataList, which the adapter shares by
 * reference, and records the backup entry's two URLs. Tapping an unchecked row fills
 * filePath/fileName and filePath1/fileName1 and starts an install with the shared callBack. An
 * error containing "KP_" makes callBack install the backup pair first and resume the selected pair
 * on its "download ok", with upgradeModel tracking which pair is running; the menu's restore item
 * runs the separate backUp flow.
 */
package com.brarero.otdr.module.upgrade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.brarero.otdr.R;
import com.brarero.otdr.model.upgrade.FirmwareInfo;
import com.brarero.otdr.util.DialogUtil;
import com.brarero.otdr.util.TipDialogUtil;
import com.brarero.otdr.xml.PullXMLReader;
import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.otdr.OTDRUpgradeOperation;
import com.dalrevex.sdk.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends AppCompatActivity {
    @BindView(R.id.lv_list)
    ListView    lvList;
    @BindView(com.brarero.fho5000.R.id.toolbar)
    Toolbar     toolbar;



    private UpgradeDownloadAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced, and the adapter is notified after each refill.
     */
    private List<FirmwareInfo> dataList = new ArrayList<>();
    /**
     * Cache directory the list file is downloaded into and read back from.
     */
    private String              path;

    /**
     * URL and last path segment of the tapped entry's first file; set on each tap and reused when
     * a failed install is retried or resumed after the backup pair.
     */
    private String filePath;
    private String fileName;

    /**
     * The same pair for the tapped entry's second file, built from getUrl1.
     */
    private String filePath1;
    private String fileName1;

    /**
     * First backup file, set only while parsing the list; it stays null if the list has no
     * backup-typed entry.
     */
    private String backupFilePath;
    private String backupFileName;

    private String backupFilePath1;
    private String backupFileName1;

    /**
     * Posts the timeout runnable that closes the loading dialog if the list download has not
     * finished after 10 seconds.
     */
    private Handler handler;
    // -1 while the backup firmware is being installed, 1 for the selected firmware
    int upgradeModel = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-visible restore item; confirming its dialog starts backUp, while
        // cancelling leaves everything unchanged.
        SubMenu menuAdd = menu.addSubMenu(getString(R.string.title_restore_factory));
        menuAdd.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuAdd.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DialogUtil.showCommonOkCancelAlertDialog(UpgradeActivity.this,
                        getString(R.string.tip),
                        getString(R.string.tip_restore_factory),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                backUp();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                // Returning false lets the click continue to onOptionsItemSelected, which handles
                // only the home button and otherwise defers to the superclass.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView closes this screen.
        if (item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void initView(){
        toolbar.setTitle(getString(R.string.upgrade));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The dialog and the timeout are set before the download starts; both download callbacks
        // remove the timeout and dismiss the dialog, so the timeout only acts if neither has run
        // within 10 seconds.
        TipDialogUtil.getInstance().tipShowLoading(UpgradeActivity.this,getString(R.string.tip_loading_list));
        handler =new Handler();
        handler.postDelayed(timeout,10000);
        path= getApplicationContext().getCacheDir().getAbsolutePath();

        // Makes sure the destination directory exists before the downloader writes the list file
        // into it.
        File dir=new File(path);
        if (!dir.exists()){
            dir.mkdirs();
        }

        // Saves the list under a fixed name, which onDownloadComplete reads back by building the
        // same path.
        AndroidNetworking.download("http://downloads.example/download/FHO1000//FHO-1000_firmware.xml", path,
                "FHO-1000_firmware.xml").setTag("download")
                .setPriority(Priority.HIGH)
                .build()
                .setAnalyticsListener((timeTakenInMs, bytesSent, bytesReceived, isFromCache) -> {

                })
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        handler.removeCallbacks(timeout);
                        TipDialogUtil.getInstance().dismiss();
                        // Clearing first makes a repeated load replace the shown rows instead of
                        // appending to them.
                        dataList.clear();
                        File file=new File(path+"/FHO-1000_firmware.xml");
                        try {
                           // If the file cannot be opened, the exception is only logged and the
                           // list stays empty.
                           List<FirmwareInfo> dataListTemp = PullXMLReader.readFirmwareXML(new FileInputStream(file));
                            if (dataListTemp!=null){
                                for (FirmwareInfo firmwareInfo:dataListTemp){
                                    // Main-type entries become rows; a backup-typed entry is not
                                    // shown and only supplies the two backup URLs, with a later
                                    // one overwriting an earlier one; entries of any other type
                                    // are dropped.
                                    if ("FHO-1000".equals(firmwareInfo.getType())){
                                        dataList.add(firmwareInfo);
                                    }else if ("FHO-1000-backup".equals(firmwareInfo.getType())){
                                        backupFilePath="http://downloads.example/download/FHO1000/"+firmwareInfo.getUrl();
                                        backupFileName=getFileName(backupFilePath);
                                        backupFilePath1="http://downloads.example/download/FHO1000/"+firmwareInfo.getUrl1();
                                        backupFileName1=getFileName(backupFilePath1);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        TipDialogUtil.getInstance().dismiss();
                        handler.removeCallbacks(timeout);
                        ToastUtil.getInstance().toastShowL(getString(R.string.tip_loading_fail));
                    }
                });

        adapter=new UpgradeDownloadAdapter(this.getApplicationContext(), dataList, new UpgradeDownloadAdapter.ClickCallBack() {
            @Override
            public void upgrade(int position) {

            }

            @Override
            public void downloadFile(int position) {
                // Prefixes the shared base URL to the entry's relative path and keeps the last
                // path segment as the local file name, e.g. a url of a/b/fw.bin gives fw.bin.
                filePath = "http://downloads.example/download/FHO1000/" + dataList.get(position).getUrl();
                if (dataList.get(position).getUrl().contains("/")) {
                    String[] tmp = dataList.get(position).getUrl().split("/");
                    fileName=tmp[tmp.length-1];
                }else {
                    fileName=dataList.get(position).getUrl();
                }
                filePath1 = "http://downloads.example/download/FHO1000/" + dataList.get(position).getUrl1();
                if (dataList.get(position).getUrl1().contains("/")) {
                    String[] tmp = dataList.get(position).getUrl1().split("/");
                    fileName1=tmp[tmp.length-1];
                }else {
                    fileName1=dataList.get(position).getUrl1();
                }
                // Marks the selected pair as the active install, so a retry from the error dialog
                // resends this pair unless a later "KP_" error has set upgradeModel to -1.
                TipDialogUtil.getInstance().tipShowLoading(UpgradeActivity.this,getString(R.string.tip_upgrade_start));
                OTDRUpgradeOperation.getInstance().upgrade(filePath, fileName, filePath1, fileName1, callBack);
                upgradeModel = 1;
            }
        });

        lvList.setAdapter(adapter);
    }

    /**
     * Asks the device to restore its backup firmware through its own callback, not callBack, so
     * this flow never chains into the selected pair. An error text is matched by substring:
     * "download" and "power" get fixed tips, and anything else is shown as received, with a retry
     * that calls backUp again. Because "error" is tested first, a message containing both "error"
     * and "ok" counts as an error; a success ends the flow by dropping the Bluetooth link.
     */
    private void backUp() {
        TipDialogUtil.getInstance().tipShowLoading(UpgradeActivity.this,getString(R.string.tip_start_backup));
        OTDRUpgradeOperation.getInstance().backUp(new OTDRUpgradeOperation.UpgradeCallBack() {
            @Override
            public void onResult(String message) {
                TipDialogUtil.getInstance().dismiss();
                if (message.contains("error")) {
                   String errorMsg;
                    if (message.contains("download")) {
                        errorMsg = getString(R.string.tip_download_error);
                    } else if (message.contains("power")) {
                        errorMsg = getString(R.string.tip_check_usb_sd);
                    } else {
                        errorMsg = message;
                    }

                    DialogUtil.showCommonOkCancelAlertDialog(UpgradeActivity.this,
                            getString(R.string.tip),
                            errorMsg,
                            getString(R.string.tip_upgrade_again),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    backUp();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ToastUtil.getInstance().toastShowL(getString(R.string.tip_download_cancle));
                                }
                            });
                } else if (message.contains("ok")) {
                    TipDialogUtil.getInstance().dismiss();
                    ToastUtil.getInstance().toastShowL(getString(R.string.tip_wait_upgrade));
                    BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                TipDialogUtil.getInstance().dismiss();
                // Code 1 maps to a timeout and code 2 to a Bluetooth failure; any other code only
                // closes the loading dialog without a message.
                if (errCode == 1) {
                    TipDialogUtil.getInstance().tipShowFail(UpgradeActivity.this,getString(R.string.tip_timeout));
                } else if (errCode == 2) {
                    TipDialogUtil.getInstance().tipShowFail(UpgradeActivity.this,getString(R.string.tip_bluetooth_fail));
                }
            }

            @Override
            public void bluetoothDisconnect() {
                TipDialogUtil.getInstance().dismiss();
                TipDialogUtil.getInstance().tipShowFail(UpgradeActivity.this,getResources().getString(R.string.bluetooth_not_connect));
            }
        });
    }

    /**
     * Shared by the selected and the backup installs and passed to each chained upgrade call, so
     * every step reports here and upgradeModel tells which pair was running.
     */
    OTDRUpgradeOperation.UpgradeCallBack callBack = new OTDRUpgradeOperation.UpgradeCallBack() {
        @Override
        public void onResult(String message) {
            TipDialogUtil.getInstance().dismiss();
            if (message.contains("error")) {
                String errorMsg;
                // Tested before "download", so an error containing "KP_" never shows a dialog:
                // upgradeModel becomes -1 and the backup pair is sent, and its later "download ok"
                // switches back to the selected pair.
                if (message.contains("KP_")) {
                    TipDialogUtil.getInstance().tipShowLoading(UpgradeActivity.this,getString(R.string.tip_download_backup));
                    upgradeModel = -1;
                    OTDRUpgradeOperation.getInstance().upgrade(backupFilePath, backupFileName, backupFilePath1, backupFileName1, callBack);
                    return;
                } else if (message.contains("download")) {
                    errorMsg = getString(R.string.tip_download_error);
                } else if (message.contains("power")) {
                    errorMsg = getString(R.string.tip_check_usb_sd);
                } else {
                    errorMsg = message;
                }
                DialogUtil.showCommonOkCancelAlertDialog(UpgradeActivity.this,
                        getString(R.string.tip),
                        errorMsg,
                        getString(R.string.tip_upgrade_again),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // A retry resends the pair that upgradeModel marks as running: -1
                                // means the backup pair, and any other value means the selected
                                // pair.
                                if (upgradeModel == -1) {
                                    TipDialogUtil.getInstance().tipShowLoading(UpgradeActivity.this,getString(R.string.tip_download_backup));
                                    OTDRUpgradeOperation.getInstance().upgrade(backupFilePath, backupFileName, backupFilePath1, backupFileName1, callBack);
                                } else {
                                    TipDialogUtil.getInstance().tipShowLoading(UpgradeActivity.this,getString(R.string.tip_download_new));
                                    OTDRUpgradeOperation.getInstance().upgrade(filePath, fileName, filePath1, fileName1, callBack);
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtil.getInstance().toastShowL(getString(R.string.tip_download_cancle));
                            }
                        });

            } else if (message.contains("download ok")) {
                ToastUtil.getInstance().toastShowL(getString(R.string.tip_download_success));
                if (upgradeModel < 0) {
                    TipDialogUtil.getInstance().tipShowLoading(UpgradeActivity.this,getString(R.string.tip_download_new));
                    upgradeModel = 1;
                    OTDRUpgradeOperation.getInstance().upgrade(filePath, fileName, filePath1, fileName1, callBack);
                } else {
                    BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
                }
            }
        }

        @Override
        public void onFail(int errCode, String errMessage) {
            TipDialogUtil.getInstance().dismiss();
            if (errCode == 1) {
                TipDialogUtil.getInstance().tipShowFail(UpgradeActivity.this,getString(R.string.tip_timeout));
            } else if (errCode == 2) {
                TipDialogUtil.getInstance().tipShowFail(UpgradeActivity.this,getString(R.string.tip_bluetooth_fail));
            }
        }

        @Override
        public void bluetoothDisconnect() {
           TipDialogUtil.getInstance().dismiss();
           TipDialogUtil.getInstance().tipShowFail(UpgradeActivity.this,getResources().getString(R.string.bluetooth_not_connect));
        }
    };

    /**
     * Only closes the dialog and reports a loading failure; it does not cancel the download, whose
     * callbacks can still arrive later.
     */
    Runnable timeout=()->{
        TipDialogUtil.getInstance().dismiss();
        ToastUtil.getInstance().toastShowL(getString(R.string.tip_loading_fail));
    };


    /**
     * Returns the text after the last slash, or the whole string if it has none, e.g. x/y/fw.bin
     * gives fw.bin; String.split drops trailing empty parts, so dir/sub/ gives sub.
     */
    private String getFileName(String filePath){
        String fileName = filePath;
        if (fileName.contains("/")) {
            String[] tmp = fileName.split("/");
            fileName = tmp[tmp.length - 1];
        }
        return fileName;
    }
}
