/*
 * Wraps a string as a Bluetooth signal whose text is exactly params, or an empty string when
 * params is null.
 */
package com.brarero.otdr_5000.module.transfer;

import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;

public class TransCommands extends BlueBaseSignal {
    String params;

    public TransCommands(String params) {
        this.params = params;
    }

    @Override
    public String getSignal() {
        StringBuilder signal = new StringBuilder();
        if (null != params) {
            signal.append(params);
        }
        return signal.toString();
    }
}
