/*
 * Gives empty bodies for all three connection callbacks, so a subclass overrides only the ones it
 * needs.
 */
package com.dalrevex.sdk_fho5000;

/**
 * 蓝牙连接
 */
public class BaseCallback implements Brarero.ConnectBluetoothListener {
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
