/*
 * No-op connection listener; subclasses override only the callbacks they need.
 */
package com.dalrevex.sdk;

public class BaseCallback implements Brarero.ConnectBluetoothListener{
    @Override
    public void connectSuccess() {

    }

    @Override
    public void connectFail() {

    }

    @Override
    public void disConnect() {

    }
}
