/*
 * Builds the command that starts a socket speed test, sending the server, buffer size and test
 * mode as comma-separated pairs.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: socket测试
 */
public class StartSocketSpeedTestSignal extends BaseSignal {

    private String server;
    private String port;
    private String bufferSize;
    private String mode;

    public StartSocketSpeedTestSignal(String server, String port, String bufferSize) {
        this.server = server;
        this.port = port;
        this.bufferSize = bufferSize;
    }

    public StartSocketSpeedTestSignal(String server, String port, String bufferSize, String mode) {
        this.server = server;
        this.port = port;
        this.bufferSize = bufferSize;
        this.mode = mode;
    }

    @Override
    public String getSignal() {
        // The three-argument constructor leaves mode null, so its command ends with
        // ,TESTMODE:null.
        return "CMD:" + CmdMessage.MSG_START_SOCKET_SPEEDTEST.getValue() + ",SERVER:" + server
                + ",BUFFERSIZE:" + bufferSize + ",TESTMODE:" + mode;
    }

}
