/*
 * Runs a ping through the OTDRPingOperation singleton and streams its text output into etData. Up
 * to five saved addresses are kept as a JSON string list under the preference key "PINGDATA":
 * initView loads them into urlList, save and remove rewrite them, and the drop-down offers them
 * for picking. Start validates the address, clears the output and disables itself until
 * startPingCallBack sees an end marker, a failure or a disconnect, while stop and quit ask for the ping to stop, quit without
 * a callback. ButterKnife.bind must run after setContentView and before initView and initListener,
 * which use the bound views.
 */
package com.brarero.otdr.module.ping;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarero.otdr.R;
import com.brarero.otdr.util.TipDialogUtil;
import com.dalrevex.sdk.otdr.OTDRPingOperation;
import com.dalrevex.sdk.util.CommonUtil;
import com.dalrevex.sdk.util.PreferenceManager;
import com.dalrevex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PingTestActivity extends AppCompatActivity {

    @BindView(com.brarero.fho5000.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etData)
    EditText etData;
    @BindView(R.id.ipaddress)
    EditText ipaddress;
    @BindView(R.id.ping_drop_down)
    ImageView pingDropDown;
    @BindView(R.id.start)
    Button start;
    @BindView(R.id.stop)
    Button stop;
    @BindView(R.id.quit)
    Button quit;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.remove)
    Button remove;
    /**
     * In-memory copy of the saved addresses, with new ones appended at the end; initView replaces
     * it with the stored list, and it is written back as JSON after every change.
     */
    private List<String> urlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_test);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    void initView() {
        toolbar.setTitle(getString(R.string.title_ping));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        String data = PreferenceManager.getInstance().getValue("PINGDATA");
        // When the stored value is empty, parsing is skipped and urlList keeps its empty starting
        // list.
        if (!data.equals("")) {
            List<String> temp = new Gson().fromJson(data, new TypeToken<List<String>>() {
            }.getType());
            urlList = temp;
            // The first saved address pre-fills the field, so the screen opens ready to ping it.
            if (temp.size() > 0) {
                ipaddress.setText(urlList.get(0));
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void initListener() {
        // The dialog is built from urlList on each click, so it shows the entries as they stand
        // after any save or remove; picking entry i copies urlList.get(i) into the address field.
        pingDropDown.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(PingTestActivity.this);
            builder.setItems(urlList.toArray(new String[urlList.size()]), (di, i) -> {
                ipaddress.setText(urlList.get(i));
            });
            builder.show();
        });
        save.setOnClickListener(view -> {
            String address = ipaddress.getText().toString();
            if (!CommonUtil.isIpAddressOrDomainName(address)) {
                ToastUtil.getInstance().toastShowS(getResources().getString(R.string.tip_enter_address));
                return;
            } else {
                // A duplicate is ignored silently, with no toast and no write.
                if (urlList.contains(address)) {
                    return;
                } else {
                    // The cap of five drops the last element before appending: with [a, b, c, d,
                    // e], saving f gives [a, b, c, d, f], so the first four entries stay and only
                    // the newest slot is replaced.
                    if (urlList.size() >= 5) urlList.remove(urlList.size() - 1);
                    urlList.add(address);
                    PreferenceManager.getInstance().setValue("PINGDATA", new Gson().toJson(urlList));
                    ToastUtil.getInstance().toastShowS(getResources().getString(R.string.tips_save_success));
                }

            }
        });
        remove.setOnClickListener(view -> {
            String address = ipaddress.getText().toString();
            // Removal matches the exact text. An address that is not in the list leaves urlList as
            // it was, yet the list is still written back and the success toast still shows.
            if (CommonUtil.isEmpty(address)) return;
            urlList.remove(address);
            PreferenceManager.getInstance().setValue("PINGDATA", new Gson().toJson(urlList));
            ipaddress.setText("");
            ToastUtil.getInstance().toastShowS(getResources().getString(R.string.tips_delete_success));
        });

        start.setOnClickListener(view -> {
            String address = ipaddress.getText().toString();
            if (!CommonUtil.isIpAddressOrDomainName(address)) {
                ToastUtil.getInstance().toastShowS(getResources().getString(R.string.tip_enter_address));
                return;
            }
            // The output is cleared and start is disabled before the request, so a second ping
            // cannot be launched while results from this one are still arriving; only an end
            // marker, a failure or a disconnect in startPingCallBack enables it again.
            etData.setText("");
            start.setEnabled(false);
            OTDRPingOperation.getInstance().startPing(ipaddress.getText().toString(), startPingCallBack);
        });

        stop.setOnClickListener(view -> {
            OTDRPingOperation.getInstance().stopPing(stopPingCallBack);
        });
        quit.setOnClickListener(view -> {
            // Passing null means no stop result is reported, since the activity finishes at once.
            OTDRPingOperation.getInstance().stopPing(null);
            finish();
        });
    }

    OTDRPingOperation.StartPingCallBack startPingCallBack = new OTDRPingOperation.StartPingCallBack() {
        @Override
        public void onResult(String data) {
            etData.append(data);
            // Each data chunk is appended as it arrives; a chunk containing "ping ok", "ping
            // error" or "ping end" counts as the end of the run.
            if (data.contains("ping ok") || data.contains("ping error") || data.contains("ping end")) {
                start.setEnabled(true);
            }
        }

        @Override
        public void onFail(int errorCode, String msg) {
            start.setEnabled(true);
            if (!isFinishing()) {
                // Only error codes 1 and 2 show a dialog, using the timeout and bluetooth-failure
                // strings; any other code is ignored, and no dialog is shown once the activity is
                // finishing.
                if (errorCode == 1) {
                    TipDialogUtil.getInstance().tipShowFail(PingTestActivity.this, getString(R.string.tip_timeout));
                } else if (errorCode == 2) {
                    TipDialogUtil.getInstance().tipShowFail(PingTestActivity.this, getString(R.string.tip_bluetooth_fail));
                }
            }

        }

        @Override
        public void bluetoothDisconnect() {
            //设备连接断开
            start.setEnabled(true);
            if (!isFinishing()) {
                TipDialogUtil.getInstance().tipShowFail(PingTestActivity.this, getResources().getString(R.string.bluetooth_not_connect));
            }
        }
    };

    /**
     * Handles the reply to a stop request: its text goes to the same output as the ping results,
     * and its failures are reported the same way as in startPingCallBack.
     */
    OTDRPingOperation.StopPingCallBack stopPingCallBack = new OTDRPingOperation.StopPingCallBack() {
        @Override
        public void onResult(String data) {
            etData.append(data);
        }

        @Override
        public void onFail(int errorCode, String msg) {
            if (!isFinishing()) {
                if (errorCode == 1) {
                    TipDialogUtil.getInstance().tipShowFail(PingTestActivity.this, getString(R.string.tip_timeout));
                } else if (errorCode == 2) {
                    TipDialogUtil.getInstance().tipShowFail(PingTestActivity.this, getString(R.string.tip_bluetooth_fail));
                }
            }
        }

        @Override
        public void bluetoothDisconnect() {
            if (!isFinishing()) {
                TipDialogUtil.getInstance().tipShowFail(PingTestActivity.this, getResources().getString(R.string.bluetooth_not_connect));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TipDialogUtil is a shared instance, so its dialog is dismissed here to keep it from
        // staying up for this destroyed activity.
        TipDialogUtil.getInstance().dismiss();
    }
}
