/*
 * Callback receiving two long counts and a double progress value.
 */
package com.dalrevex.sdk_fho5000.callback;

public interface TransferFileCallback {
    void show(long total,long max,double progress);
}
