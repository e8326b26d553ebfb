/*
 * Builds the packet-capture start command: the tcpdump value, then ",PORTNAME:" and ",FILENAME:"
 * with the given names, in that order; StopWireSharkSignal sends the stop code.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class StartWireSharkSignal extends BlueBaseSignal{
    private String portName;
    private String fileName;
    public StartWireSharkSignal(String portName,String fileName){
        this.portName = portName;
        this.fileName = fileName;
    }

    @Override
    public String getSignal() {
        return CmdMessage.MSG_TCPDUMP_H5.getValue()+",PORTNAME:"+portName+",FILENAME:"+fileName;
    }
}
