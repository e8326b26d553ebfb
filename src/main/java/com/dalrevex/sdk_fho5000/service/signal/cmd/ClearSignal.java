/*
 * Inherits BaseSignal unchanged, so its text is empty and getSignalValue gives only CRLF.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

public class ClearSignal extends BaseSignal {
}
