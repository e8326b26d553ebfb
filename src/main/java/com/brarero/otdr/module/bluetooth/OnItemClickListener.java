/*
 * Callback contract that hands a clicked item to the listener as a plain Object.
 */
package com.brarero.otdr.module.bluetooth;

public interface OnItemClickListener {

    void onClick(Object obj);
}
