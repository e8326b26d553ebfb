/*
 * Main menu screen. onCreate builds a MainPersenter, which fills the ListView through setAdapter2
 * and opens the tapped entry's activity through startActivity(Class). The options menu opens the
 * Bluetooth connection or app upgrade screen, or disconnects Bluetooth. While started, the screen
 * listens for files pushed over Bluetooth and opens ReceiveFilesActivity with the parsed file
 * list. On creation it requests any missing storage, location and Bluetooth permissions in one
 * batch, and on destruction it stops its service and tells the service engine to disconnect the
 * socket.
 */
package com.brarero.otdr_5000.module.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brarero.app_upgrade.AppUpdateActivity;
import com.brarero.otdr_5000.BaseActivity;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.module.bluetooth.ConnectBluetoothActivity;
import com.brarero.otdr_5000.module.transfer.ReceiveFilesActivity;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;
import com.dalrevex.sdk_fho5000.service.ServiceEngine;
import com.dalrevex.sdk_fho5000.service.serviceread.DisConnectSocketReadMsg;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/FHO5000/main")
public class MainActivity extends BaseActivity implements MainContract.View {
    private MainPersenter persenter;
    /**
     * Only ever goes from true to false, in show() or when any activity result arrives. It is read
     * only in show().
     */
    private volatile boolean first = true;
    private Intent intent;
    private ListView listView;
    /**
     * Request code that ties the permission batch from checkPermission to
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 12;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fho5000_test_engine, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.connect_blue) {
            Intent it = new Intent(this, ConnectBluetoothActivity.class);
            startActivity(it);
        } else if (id == R.id.diss_connect_blue) {
            BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        } else if (id == R.id.app_upgrade) {
            Intent it = new Intent(this, AppUpdateActivity.class);
            startActivity(it);
        }
        // Every branch still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        first = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fho5000_main_activity);
        // The action bar title is the device name passed as the "name" extra, and it is null when
        // the extra is absent.
        String selectDeviceName = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(selectDeviceName);
        // Order matters here. The presenter must exist before initView, because initView wires
        // clicks to it and calls setData, and setData needs listView to be found already.
        persenter = new MainPersenter(this);
        persenter.start();
        initView();
        show();
        checkPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start. The callback may run off the main thread, so its work is
        // posted with runOnUiThread.
        BluetoothEngine.getBluetoothEngine().setReciverFileCallBack(new BluetoothEngine.ReciverFileCallBack() {
            @Override
            public void reciverFiles(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the file list follows " [" in the message
                        String[] ss = s.split(" \\[");
                        Intent reciverIntent = new Intent(MainActivity.this, ReceiveFilesActivity.class);
                        // The message must contain " [", otherwise ss[1] is out of range. For
                        // example, "files [a.sor, b.sor]" gives "a.sor, b.sor]", and the bracket
                        // removal below yields "a.sor, b.sor".
                        String sd = ss[1];
                        if (sd.contains("[")) {
                            sd = sd.replace("[", "");
                        }
                        if (sd.contains("]")) {
                            sd = sd.replace("]", "");
                        }
                        reciverIntent.putExtra("data", sd);
                        startActivity(reciverIntent);
                    }
                });
            }
        });
    }

    private void show() {
        if (first) {
            first = false;
        }
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            persenter.onClick(i);
        });
        persenter.setData();
    }

    /**
     * Collects every listed permission not yet granted and requests them together. It returns true
     * only when none were missing, or when a check throws, and that case is handled as granted.
     */
    private boolean checkPermission() {
        try {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            }
            if (permissionList.size() > 0) {
                // The result arrives in onRequestPermissionsResult with the same request code.
                ActivityCompat.requestPermissions(MainActivity.this, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {

            if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else if (permissions.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                }
            } else {
            }
        }
    }

    @Override
    public void startActivity(Class c) {
        Intent i = new Intent(this, c);
        startActivity(i);
    }

    @Override
    public void setPersenter(MainContract.Persenter persenter) {

    }

    @Override
    public void setAdapter2(List<TitleDTO> arr) {
        // A new adapter is built on every call and replaces the ListView's previous one.
        MyListAdapter adapter = new MyListAdapter(this, arr);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BluetoothEngine.getBluetoothEngine().setReciverFileCallBack(null);
        // Any exception from stopping the service is printed, and the disconnect message below is
        // still sent.
        try {
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceEngine.getServiceEngine().sendDataToService(new DisConnectSocketReadMsg());
    }
}
