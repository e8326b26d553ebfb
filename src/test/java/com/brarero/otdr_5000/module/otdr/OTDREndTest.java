/*
 * Checks that the OTDR end-state screen shows the result the paired device computed. The test
 * pairs a device named FOH-END, connects to it from the main menu, opens OTDREndActivity and taps
 * Start, then waits for the status text. It also checks the commands the device received. tearDown
 * disconnects Bluetooth and destroys ARouter, so later tests start unconnected.
 */
package com.brarero.otdr_5000.module.otdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarero.host.Fho5000;
import com.brarero.host.Phone;
import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.bluetooth.BluetoothEngine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OTDREndTest {
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();

    @After
    public void tearDown() {
        BluetoothEngine.getBluetoothEngine().disConnectBluetooth();
        ARouter.getInstance().destroy();
    }

    @Test
    public void theStartShowsTheEndStateTheInstrumentComputed() {
        Fho5000 fho = Fho5000.pair("FOH-END", sd.getRoot());
        // Connecting through the menu before the screen opens leaves the BluetoothEngine singleton
        // connected, which the assert below confirms.
        Phone.start().waitFor(300).menu(R.id.connect_blue).tap("FOH-END").waitFor(500);
        Phone phone = Phone.open(new Intent(RuntimeEnvironment.getApplication(), OTDREndActivity.class));
        assertTrue(BluetoothEngine.getBluetoothEngine().getConnectStatus());

        // the auto test's 10 km range: the open end at 8 km, group index 1.4685 set, 0.33 dB/km at 1310 nm
        phone.tap("Start").waitForText("状态：断纤type:3\n距离（m）：7997.3\n链路损耗（dB）：3.29", 3000);
        // Start must send exactly this one command and nothing else.
        assertEquals(List.of("99,TYPE:OTDR,STATE:1"), fho.commands());
    }
}
