package com.brarero.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Robolectric shadow of BluetoothDevice (register it in robolectric.properties "shadows="): each
 * RFCOMM socket the app creates is a new one (Robolectric's own shadow hands out one shared socket)
 * and goes to {@link Fho5000#plug}, so a paired stand-in instrument answers on it and any other
 * device refuses the connect.
 */
@Implements(BluetoothDevice.class)
public class ShadowRfcommDevice extends ShadowBluetoothDevice {

    @RealObject
    private BluetoothDevice device;

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        Fho5000.plug(device, uuid, socket);
        return socket;
    }
}
