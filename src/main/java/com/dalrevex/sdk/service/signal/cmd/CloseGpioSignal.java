/*
 * Builds the GPIO close command for one port, optionally with a send delay.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.constant.CmdMessage;

public class CloseGpioSignal extends BaseSignal {

    private int port;

    public CloseGpioSignal(int port) {
        this.port = port;
    }

    public CloseGpioSignal(int port, long timeDelay) {
        this.port = port;
        this.setTimeDelay(timeDelay);
    }

    /**
     * Rebuilt on every call; for port 2 the text ends with ,PORT:2.
     */
    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_CLOSE_GPIO.getValue() + ",PORT:" + port;
    }
}
