/*
 * Signal built from a data value and an address: the speed-test-address command value, then
 * ",DATA:" and ",ADDRESS:", in that order.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

/**
 * 向仪器请求速率测试地址
 */
public class GetAddressSignal extends BlueBaseSignal{
    private String address;
    private String data;
    public GetAddressSignal(String address,String data){
        this.address = address;
        this.data = data;

    }

    @Override
    public String getSignal() {
        // The address is logged on every call, so each rebuild of the signal text logs it again.
        LogcatUtil.d("传入的地址"+address);
        return CmdMessage.MSG_SPEEDTESTADDR_GET_H5.getValue()+",DATA:"+data+",ADDRESS:"+address;
    }
}
