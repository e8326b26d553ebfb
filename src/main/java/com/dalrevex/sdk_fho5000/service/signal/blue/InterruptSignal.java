/*
 * The text is the interrupt command value alone, whichever constructor built the object, and it
 * carries no further parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 *  中断当前命令
 *
 *
 */
public class InterruptSignal extends BlueBaseSignal {
    private String type;
    public InterruptSignal(String type){
        this.type = type;
    }

    public InterruptSignal(){
    }

    @Override
    public String getSignal() {

        return ""+CmdMessage.MSG_INTERRUPT_H5.getValue();
    }
}
