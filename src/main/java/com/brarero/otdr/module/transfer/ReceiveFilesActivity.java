/*
 * Shows the file names offered in the "data" extra, lets the user accept or refuse them through
 * TransFileOperation, and saves each received payload. initView parses the offered list, builds
 * one row with a progress bar per name, and registers a callback on the operation singleton.
 * Pressing Receive resets the state and confirms. Each onResult stores the bytes under the name at
 * index, advances index and acknowledges with nextFiles. After the last file it shows success and
 * offers to open a .sor file. The index field keeps the progress bars and the names pointed at the
 * file currently arriving, and isError drops later data after a failure.
 */
package com.brarero.otdr.module.transfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brarero.otdr.R;
import com.brarero.otdr.module.otdr.SorFileActivity;
import com.brarero.otdr.util.DialogUtil;
import com.brarero.otdr.util.FileUtil;
import com.brarero.otdr.util.TipDialogUtil;
import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.util.PreferenceManager;
import com.dalrevex.sdk.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReceiveFilesActivity extends AppCompatActivity {

    private LinearLayout ll_items;

    /**
     * Holds one bar per entry of filesArray, in the same order, so index selects the bar of the
     * file being received.
     */
    private List<NumberProgressBar> progressArray = new ArrayList<>();

    /**
     * Position of the file now arriving. Receive resets it, and each onResult advances it by one.
     */
    private int index = 0;

    /**
     * Arrays.asList yields a fixed-size list, so entries are replaced as a whole on each initView,
     * never added.
     */
    private List<String> filesArray = new ArrayList<>();

    /**
     * Set by onFail. It makes onResult and onFileProgress ignore data until Receive is pressed
     * again.
     */
    private boolean isError = false;

    private String autoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_files);

        Toolbar toolbar = findViewById(com.brarero.fho5000.R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.title_receive_file));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // initView also runs from onNewIntent, so a new offer arriving while this screen is open
        // rebuilds the list.
        initView(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the rows and re-registers the callback for the new offer. index and isError
        // keep their values until Receive is pressed.
        initView(intent);
    }

    void initView(Intent data) {

        ll_items = findViewById(com.brarero.fho5000.R.id.ll_items);

        if ((autoPath = PreferenceManager.getInstance().getValue("AutoPath")) == "")
            autoPath = "/dalrevex/sor/";

        // The extra must be present. Its text is expected like "[a.sor,b.sor]": the brackets are
        // stripped and the rest is split on commas, giving two names. Spaces next to commas are
        // not trimmed.
        String param = data.getStringExtra("data");

        if (param.contains("["))
            param = param.replace("[", "");
        if (param.contains("]"))
            param = param.replace("]", "");

        filesArray = Arrays.asList(param.split(","));

        // Clearing both the views and the bars keeps progressArray aligned with filesArray when
        // initView runs again.
        ll_items.removeAllViews();
        progressArray.clear();

        for (String item : filesArray) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_transfer_file, null);
            TextView tv_text = view.findViewById(com.brarero.fho5000.R.id.tv_text);
            tv_text.setText(item);
            ll_items.addView(view);

            NumberProgressBar numberProgressBar = view.findViewById(com.brarero.fho5000.R.id.number_progress_bar);
            progressArray.add(numberProgressBar);
        }

        findViewById(com.brarero.fho5000.R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting before confirming makes a retry after a failure start again from the
                // first file.
                index = 0;
                isError = false;

                TransFileOperation.getInstance().confirmTrans(true);
            }
        });

        findViewById(com.brarero.fho5000.R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransFileOperation.getInstance().confirmTrans(false);
            }
        });


        // Replaces any callback set earlier on the singleton. onDestroy sets it back to null.
        TransFileOperation.getInstance().setTransFilesCallBack(new TransFileOperation.TransFilesCallBack() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onFail(int index, String data) {
                isError = true;
                // Only the message is shown. The numeric code is not used here.
                ToastUtil.getInstance().toastShowL(data);
            }

            @Override
            public void onResult(byte[] data) {
                if (isError)
                    return;

                // Ignores payloads that arrive after every offered name has already been stored.
                if (index >= filesArray.size())
                    return;

                String path = getExternalFilesDir(null).getAbsolutePath() + "/reveiveFiles";
                File dir = new File(path);
                if (!dir.exists())
                    dir.mkdirs();

                // Only the last path component of the offered name is kept, so "x/y/a.sor" is
                // saved as "a.sor".
                String fileName = new File(filesArray.get(index)).getName();
                File saveFile = FileUtil.byte2File(data, path + "/", fileName);

                // Advancing first means index equal to the list size marks the file just saved as
                // the last one.
                index++;

                if (index >= filesArray.size()) {
                    // The last file is acknowledged like the others, and the engine's pending
                    // unhandled data is then cleared.
                    TransFileOperation.getInstance().nextFiles();
                    BluetoothEngine.getBluetoothEngine().clearNotHandle();

                    TipDialogUtil.getInstance().tipShowSuccess(ReceiveFilesActivity.this, getResources().getString(R.string.receive_complete));

                    ToastUtil.getInstance().toastShowL(getResources().getString(R.string.file_save) + ":" + saveFile.getAbsolutePath());

                    // The name only has to contain ".sor" somewhere, so the offer to open it is
                    // made only when the final file has that text.
                    if (fileName.contains(".sor")) {
                        DialogUtil.showCommonOkCancelAlertDialog(ReceiveFilesActivity.this, getResources().getString(R.string.tip), getResources().getString(R.string.open_file)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(ReceiveFilesActivity.this, SorFileActivity.class);
                                        intent.setData(Uri.fromFile(saveFile));
                                        startActivity(intent);

                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                    }
                } else {
                    // Acknowledges a file that is not the last, so the sender moves on to the next
                    // one.
                    TransFileOperation.getInstance().nextFiles();
                }
            }

            @Override
            public void onFileProgress(int progress) {

                if (isError)
                    return;

                // index is bounds checked here; progress arriving after the batch completes is
                // ignored.
                if (index >= progressArray.size())
                    return;

                // Progress arrives as 0–100 from the operation and updates only the bar of the
                // file at index.
                progressArray.get(index).setProgress(progress);
            }

            @Override
            public void bluetoothDisconnect() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the callback so the singleton no longer calls into this destroyed screen.
        TransFileOperation.getInstance().setTransFilesCallBack(null);
        BluetoothEngine.getBluetoothEngine().clearNotHandle();
    }
}
