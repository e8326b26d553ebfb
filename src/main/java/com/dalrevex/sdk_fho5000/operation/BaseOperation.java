package com.dalrevex.sdk_fho5000.operation;

/**
 * An exchange with the instrument; close releases what the operation holds.
 */
public abstract class BaseOperation {

    public void close() {
    }
}
