/*
 * Wraps caller text as a signal: getSignal returns the text unchanged, and getSignalValue prefixes
 * it with "CMD:" instead of adding a line ending.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

public class TestSignal extends BlueBaseSignal {
    private String msg;

    public TestSignal(String msg) {
        this.msg = msg;
    }

    @Override
    public String getSignal() {
        return msg;
    }

    @Override
    public String getSignalValue() {
        return "CMD:" + msg;
    }
}
