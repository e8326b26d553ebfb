/*
 * Robolectric tests of connecting to the instrument over Bluetooth. They cover connecting to a
 * paired device and disconnecting, reading its version through ControllerEngine, failing when the
 * device does not answer, and connecting to a device found by a search. The connection state is
 * read from the BluetoothEngine instance, which tearDown disconnects after each test.
 */
package com.brarero.otdr_5000.module.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Fho5000;
import com.brarero.host.Phone;
import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.module.main.MainActivity;
import com.dalrevex.sdk_fho5000.ControllerEngine;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectBluetoothTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    @After
    public void tearDown() {
        BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        ARouter.getInstance().destroy();
    }

    @Test
    public void connectsToThePairedInstrumentAndDisconnects() {
        Fho5000.pair("FOH-5000", sd.getRoot());
        // The connect_blue menu item opens the device list.
        Phone phone = Phone.start().waitFor(300).menu(R.id.connect_blue);
        phone.top(ConnectBluetoothActivity.class);

        phone.tap("FOH-5000").waitFor(500);
        // A successful connection returns to the main activity.
        phone.top(MainActivity.class);
        assertTrue(BluetoothEngine.getBluetoothEngine().getConnectStatus());

        // The diss_connect_blue item ends the connection.
        phone.menu(R.id.diss_connect_blue).waitFor(300);
        assertFalse(BluetoothEngine.getBluetoothEngine().getConnectStatus());
    }

    @Test
    public void theConnectedInstrumentGivesItsVersion() {
        Fho5000.pair("FOH-5000", sd.getRoot());
        Phone phone = Phone.start().waitFor(300).menu(R.id.connect_blue).tap("FOH-5000").waitFor(500);
        // Every callback adds to this list, so the size check proves that exactly one of the three
        // fired.
        List<String> heard = new ArrayList<>();
        ControllerEngine.getInstance().getDeviceInfo(new ControllerEngine.GetDeviceInfoCallBack() {
            @Override
            public void onResult(ControllerEngine.DeviceInfo deviceInfo) {
                heard.add(deviceInfo.softwareVersion);
            }

            @Override
            public void onFail(String errorCode) {
                heard.add("fail " + errorCode);
            }

            @Override
            public void bluetoothDisconnect() {
                heard.add("disconnected");
            }
        });
        // Waits 2.5 s for the reply before counting.
        phone.waitFor(2500);
        assertEquals(1, heard.size());
        // The assert's message shows what arrived when the prefix check fails.
        assertTrue(heard.get(0), heard.get(0).startsWith("FHO5000 OTDR"));
    }

    @Test
    public void aDeviceThatDoesNotAnswerGivesTheFailure() {
        // With unreachable set, the tap leaves the device list showing the failure message and no
        // connection.
        Fho5000.pair("FOH-5000", sd.getRoot()).unreachable();
        Phone phone = Phone.start().waitFor(300).menu(R.id.connect_blue);

        phone.tap("FOH-5000").waitFor(500);
        phone.top(ConnectBluetoothActivity.class);
        assertNotNull(phone.screen(), phone.find("Bluetooth communication failed"));
        assertFalse(BluetoothEngine.getBluetoothEngine().getConnectStatus());
    }

    @Test
    public void aSearchListsTheDevicesFound() throws Exception {
        Fho5000.pair("FOH-5000", sd.getRoot());
        // This device is only in range, not paired, so the test reaches it through the search.
        Fho5000.inRange("FOH-5001", sd.newFolder());
        // search_blue starts the scan, and the 1000 ms wait lets the found device show under
        // Available devices.
        Phone phone = Phone.start().waitFor(300).menu(R.id.connect_blue).menu(R.id.search_blue).waitFor(1000);

        assertNotNull(phone.screen(), phone.find("Available devices"));
        phone.tap("FOH-5001").waitFor(500);
        phone.top(MainActivity.class);
        assertTrue(BluetoothEngine.getBluetoothEngine().getConnectStatus());
    }
}
