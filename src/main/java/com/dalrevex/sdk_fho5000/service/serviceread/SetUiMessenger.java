/*
 * Read message that hands the service an Android Messenger, stored by the constructor and returned
 * by the getter.
 */
package com.dalrevex.sdk_fho5000.service.serviceread;

import android.os.Messenger;

/**
 *
 * 更新UI messenger
 */
public class SetUiMessenger implements IServiceReadMsg {
    private Messenger uiMessenger;

    public SetUiMessenger(Messenger messenger) {
        uiMessenger = messenger;
    }

    public Messenger getUiMessenger() {
        return uiMessenger;
    }
}
