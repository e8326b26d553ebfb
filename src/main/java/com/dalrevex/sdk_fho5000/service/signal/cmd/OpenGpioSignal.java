/*
 * Builds the command that opens a GPIO port, using the port number given at construction.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class OpenGpioSignal  extends BaseSignal{
    private int port;
    public OpenGpioSignal(int port)
    {
        this.port=port;
    }
    @Override
    public String getSignal() {
        // For port 3 this yields CMD:<value>,PORT:3; the int is written in decimal with no range
        // check.
        return "CMD:" + CmdMessage.MSG_OPEN_GPIO.getValue() + ",PORT:" + port;
    }
}
