/*
 * Extends BaseCallback with empty connect-fail, connect-success and disconnect handlers, so those
 * events do nothing.
 */
package com.brarero.otdr_5000.module.bluetooth;

import com.dalrevex.sdk_fho5000.BaseCallback;

public class MyCallBack extends BaseCallback {

    @Override
    public void connectFail() {

    }

    @Override
    public void connectSuccess() {

    }

    @Override
    public void disConnect() {


    }
}
