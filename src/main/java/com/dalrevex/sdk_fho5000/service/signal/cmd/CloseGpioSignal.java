/*
 * Builds the close-GPIO command for a given port number. An optional second constructor argument
 * sets the send delay.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 关闭接口
 */
public class CloseGpioSignal extends BaseSignal {
    private int port;

    public CloseGpioSignal(int port) {
        this.port = port;
    }

    /**
     * The delay is stored through setTimeDelay, so it is read back by getTimeDelay like any other
     * BaseSignal delay.
     */
    public CloseGpioSignal(int port, long timeDelay) {
        this.port = port;
        setTimeDelay(timeDelay);
    }

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_CLOSE_GPIO.getValue() + ",PORT:" + port;
    }


}
