/*
 * Callback with one no-argument quit() notification.
 */
package com.dalrevex.sdk_fho5000.callback;

public interface QuitDialogCallback {
    void quit();
}
