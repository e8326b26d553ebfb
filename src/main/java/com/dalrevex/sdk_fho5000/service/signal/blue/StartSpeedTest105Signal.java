/*
 * Builds the HTTP speed-test start command from an address, a test mode and an optional buffer
 * size, with the fields in a fixed order.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class StartSpeedTest105Signal extends BlueBaseSignal{
    private String address;
    private String mode;
    /**
     * The two-argument constructor leaves this field null.
     */
    private String bufferSize;
    public StartSpeedTest105Signal(String address,String mode){
        this.address = address;
        this.mode = mode;
    }

    public StartSpeedTest105Signal(String address,String mode,String bufferSize){
        this.address = address;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    @Override
    public String getSignal() {
        StringBuilder builder=new StringBuilder();
        builder.append(CmdMessage.MSG_HTTP_SPEEDTEST_START_H5.getValue());
        builder.append(",ADDRESS:");
        builder.append(address);
        builder.append(",TESTMODE:");
        builder.append(mode);
        // BUFFERSIZE is added only when the value is non-empty; address x, mode 1 and size 1024
        // give "<value>,ADDRESS:x,TESTMODE:1,BUFFERSIZE:1024", and without a size the text ends
        // after TESTMODE.
        if (!TextUtils.isEmpty(bufferSize)){
            builder.append(",BUFFERSIZE:"+bufferSize);
        }
        return builder.toString();
    }
}
