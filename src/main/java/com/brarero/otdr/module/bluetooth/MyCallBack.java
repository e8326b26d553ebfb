/*
 * Empty handler for the SDK's connect-success, connect-failure and disconnect callbacks.
 */
package com.brarero.otdr.module.bluetooth;

import com.dalrevex.sdk.BaseCallback;

public class MyCallBack extends BaseCallback {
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
