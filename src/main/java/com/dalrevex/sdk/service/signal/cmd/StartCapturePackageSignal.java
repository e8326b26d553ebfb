/*
 * Builds the packet capture command from a file name and a value sent under the IP key.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.constant.CmdMessage;

public class StartCapturePackageSignal extends BaseSignal {

    private String mac;

    private String fileName;

    /**
     * Leaves mac null, which string concatenation writes as the text null after IP:.
     */
    public StartCapturePackageSignal(String filaeName){
        this.fileName = filaeName;
    }

    public StartCapturePackageSignal(String filaeName, String mac) {
        this.fileName = filaeName;
        this.mac = mac;
    }

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_TCPDUMP.getValue()+",FILENAME:"+fileName+",IP:"+mac;
    }

}
