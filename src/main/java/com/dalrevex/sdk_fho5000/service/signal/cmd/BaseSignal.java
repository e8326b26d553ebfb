/*
 * Base for text command signals. Subclasses override getSignal with the command text,
 * getSignalValue adds a CRLF line ending, and an optional delay is stored for the service to read
 * through getTimeDelay.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.ISignal;

public class BaseSignal implements ISignal, IServiceReadMsg {
    /**
     * Zero unless setTimeDelay is called.
     */
    private long timeDelay = 0;

    @Override
    public String getSignal() {
        return "";
    }

    /**
     * Adds CRLF to the subclass text. For example, "CMD:5" becomes "CMD:5\r\n".
     */
    public String getSignalValue() {
        return getSignal() + "\r\n";
    }

    /**
     * Returns this, so the call can be chained after a constructor.
     */
    public BaseSignal setTimeDelay(long timeDelay) {
        this.timeDelay = timeDelay;
        return this;
    }

    /**
     * How long the service waits before it sends this signal.
     */
    public long getTimeDelay() {
        return timeDelay;
    }
}
