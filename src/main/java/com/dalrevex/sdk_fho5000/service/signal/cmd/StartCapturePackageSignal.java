/*
 * Builds the command that starts a packet capture into the given file name. The one-argument
 * constructor leaves mac null, so its command ends with ,IP:null.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 开始抓包
 */
public class StartCapturePackageSignal extends BaseSignal {

    private String fileName;
    private String mac;

    public StartCapturePackageSignal(String filename) {
        this.fileName = filename;
    }

    public StartCapturePackageSignal(String filename, String mac) {
        this.fileName = filename;
        this.mac = mac;
    }

    @Override
    public String getSignal() {
        // The mac value is written under the IP key, after FILENAME.
        return "CMD:" + CmdMessage.MSG_TCPDUMP.getValue() + ",FILENAME:" + fileName + ",IP:" + mac;
    }

}
