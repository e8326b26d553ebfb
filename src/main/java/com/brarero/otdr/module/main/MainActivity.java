/*
 * Hosts the home screen. It builds a MainPersenter that supplies three menu entries, shows them in
 * a ListView and opens the chosen screen on tap. It also listens for "com.brarero.lib_bt_trans"
 * broadcasts and turns their message text into a ReceiveFilesActivity launch. The options menu
 * opens the Bluetooth connect screen or drops the Bluetooth link. Storage and coarse-location
 * permissions are requested at startup.
 */
package com.brarero.otdr.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brarero.otdr.BaseActivity;
import com.brarero.otdr.R;
import com.brarero.otdr.module.bluetooth.ConnectBluetoothActivity;
import com.brarero.otdr.module.transfer.ReceiveFilesActivity;
import com.dalrevex.sdk.bluetooth.BluetoothEngine;
import com.dalrevex.sdk.service.ServiceEngine;
import com.dalrevex.sdk.service.serviceread.DisConnectSocketReadMsg;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements MainContract.View {

    private volatile boolean first = true;
    private MainContract.Persenter persenter;
    private ListView listView;
    private Intent intent;

    /**
     * Passes on the text after the first " [" in the "msg" extra, with every bracket removed. For
     * "Got [a.sor]" the split gives ["Got", "a.sor]"], so "a.sor" is sent as "data". A message
     * without " [" is ignored, and any text after a second " [" is dropped.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.brarero.lib_bt_trans".equals(intent.getAction())) {
                String msg = (String) intent.getStringExtra("msg");
                if (msg == null) return;
                String x[] = msg.split(" \\[");
                if (x.length < 2) return;
                Intent i = new Intent(MainActivity.this, ReceiveFilesActivity.class);
                String p = x[1];
                if (p.contains("[")) p = p.replace("[", "");
                if (p.contains("]")) p = p.replace("]", "");
                i.putExtra("data", p);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.test_engine, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.connect_blue:
                startActivity(new Intent(MainActivity.this, ConnectBluetoothActivity.class));
                break;
            case R.id.diss_connect_blue:
                  BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
                break;
        }
        // Every item, handled or not, still goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears first whenever any started activity returns, whatever the request or result code.
        first = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // The presenter must exist before initView, because initView wires clicks to it and calls
        // setData, which calls back into setAdapter2.
        persenter = new MainPersenter(this);
        persenter.start();
        initView();
        show();
        // Runs on every creation and asks only for permissions not yet granted.
        checkPermission();
        registerReceiver();
    }

    /**
     * Registers for the same action the receiver checks, so mReceiver fires only for that
     * broadcast.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brarero.lib_bt_trans");
        registerReceiver(mReceiver, intentFilter);

    }

    private void show() {
        // first only ever moves from true to false, here or in onActivityResult.
        if (first) {
            first = false;
        }
    }

    private void initView() {
        // listView must be found before setData below, because setAdapter2 uses it.
        listView = (ListView) findViewById(R.id.listView);
        // The row position goes straight to the presenter, which uses it as an index into its own
        // list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            persenter.onClick(position);
        });
        persenter.setData();
    }

    private boolean checkPermission() {
        try {
            List<String> permissions = new ArrayList<String>();
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result queues the permission
            // for the request.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }

            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            }

            // Returns false when a request dialog was started and true when all three were already
            // granted. An exception is swallowed and also yields true.
            if (permissions.size() > 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        } catch (Exception localException) {
        }
        return true;
    }

    /**
     * Request code 12 links the request above to the check in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 12;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every path returns without further action, whatever the grant results are.
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            if ((permissions.length == 1) && (grantResults[0] == 0)) {
                return;
            }

            if (permissions.length == 2) {
                if ((grantResults[0] == 0) && (grantResults[1] == 0)) {
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public void setPersenter(MainContract.Persenter presenter) {

    }

    @Override
    public void startActivity(Class activity) {
        // Builds an explicit intent from the class the presenter takes from TitleDTO.activity.
        Intent intent = new Intent(MainActivity.this, activity);
        startActivity(intent);
    }

    @Override
    public void setAdapter2(List<TitleDTO> titleDTOS) {
        // Each call creates a new adapter that wraps the presenter's own list.
        listView.setAdapter(new MyListAdapter(MainActivity.this, titleDTOS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from stopService is printed and does not prevent the disconnect
            // message below.
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends a DisConnectSocketReadMsg through the ServiceEngine singleton each time the
        // activity is destroyed.
        ServiceEngine.getServiceEngine().sendDataToService(new DisConnectSocketReadMsg());
    }
}
