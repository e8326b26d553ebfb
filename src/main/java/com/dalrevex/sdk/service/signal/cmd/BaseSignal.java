/*
 * Base for text command signals: subclasses override getSignal to return the command text.
 * getSignalValue adds the CRLF line ending, and an optional send delay is carried along with the
 * signal.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk.service.serviceread.ISignal;

public class BaseSignal implements ISignal, IServiceReadMsg {

    private long timeDelay = 0;

    /**
     * The default command is empty, so getSignalValue yields only the carriage return and line
     * feed.
     */
    @Override
    public String getSignal() {
        return "";
    }

    public String getSignalValue() {
        return getSignal() + "\r\n";
    }

    /**
     * Returns this so the delay can be set in the same expression that creates the signal.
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
