/*
 * A Bluetooth command whose signal is exactly the constructor's text, or an empty string when that
 * text is null.
 */
package com.brarero.otdr.module.transfer;

import com.dalrevex.sdk.service.signal.blue.BlueBaseSignal;

public class TransCommands extends BlueBaseSignal {

    String params;

    public TransCommands(String params){
        this.params = params;
    }

    @Override
    public String getSignal() {

        StringBuilder sb = new StringBuilder();

        if (params != null){
            sb.append(params);
        }

        return sb.toString();
    }
}
