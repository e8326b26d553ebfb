/*
 * Builds the command that starts an FTP speed test from the server address, port, login, file path
 * and buffer size. All six values are stored as strings at construction and joined into one
 * comma-separated command by getSignal.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求开始FTP测速
 */
public class StartFtpSpeedTestSignal extends BaseSignal {

    private String ipaddress;
    private String port;
    private String user;
    private String passwd;
    private String file;
    private String bufferSize;

    /**
     * Values are kept exactly as passed, with no parsing or checks, and any null is written as the
     * text null.
     */
    public StartFtpSpeedTestSignal(String ipaddress, String port, String user, String passwd, String file, String bufferSize) {
        this.ipaddress = ipaddress;
        this.port = port;
        this.user = user;
        this.passwd = passwd;
        this.file = file;
        this.bufferSize = bufferSize;
    }

    // CMD:ADDRESS:地址,PORT:端口,USERNAME:用户名,PASSWORD:密码,FILEPATH:文件路径,BUFFERSIZE:BUFFER大小
    @Override
    public String getSignal() {
        // The message value sits between CMD: and ,ADDRESS:, and the keys follow the order of the
        // constructor's parameters.
        return "CMD:" + CmdMessage.MSG_START_FTP_SPEEDTEST.getValue() + ",ADDRESS:" + ipaddress + ",PORT:"
                + port + ",USERNAME:" + user + ",PASSWORD:" + passwd + ",FILEPATH:" + file + ",BUFFERSIZE:" + bufferSize;
    }

}
