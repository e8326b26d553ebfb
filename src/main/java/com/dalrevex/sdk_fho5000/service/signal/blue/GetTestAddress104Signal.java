/*
 * Builds a DHCP-get command followed by an optional test address.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取104协议，测试目的地址
 */
public class GetTestAddress104Signal extends BlueBaseSignal{
    private String address;

    public GetTestAddress104Signal(String address){
        this.address = address;
    }
    @Override
    public String getSignal() {
        // The constant is concatenated directly, so its string form is used; a null or empty
        // address leaves the text ending in a bare comma.
        return ""+ CmdMessage.MSG_DHCP_GET_H5+","+(TextUtils.isEmpty(address)?"":address);
    }
}
