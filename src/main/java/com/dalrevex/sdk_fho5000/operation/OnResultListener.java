package com.dalrevex.sdk_fho5000.operation;

/**
 * Hears an operation's result and its end.
 */
public interface OnResultListener {
    void onResult(Object obj);

    void end();
}
