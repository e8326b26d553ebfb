package com.brarero.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * The host's part of a Bluetooth search (Robolectric here, see README; register it in
 * robolectric.properties "shadows="): as the phone's radio does, a discovery reports each
 * unpaired stand-in instrument in range, with its signal, then ends after a few seconds or when
 * the app cancels it.
 */
@Implements(BluetoothAdapter.class)
public class ShadowRadio extends ShadowBluetoothAdapter {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable finish = () -> cancelDiscovery();

    @Implementation
    @Override
    protected boolean startDiscovery() {
        if (!super.startDiscovery()) {
            return false;
        }
        Context app = RuntimeEnvironment.getApplication();
        main.post(() -> app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED)));
        short rssi = -50;
        for (BluetoothDevice device : Fho5000.unpaired()) {
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_RSSI, rssi -= 10);
            main.postDelayed(() -> app.sendBroadcast(found), 500);
        }
        main.postDelayed(finish, 3000);
        return true;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        main.removeCallbacks(finish);
        if (isDiscovering()) {
            super.cancelDiscovery();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        return true;
    }
}
