/*
 * Builds the command that asks for the PPPoE dial-up status of a named WAN. A null name is sent as
 * "null".
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取专线拨号状态
 */
public class GetPPPoeStatusSignal extends BaseSignal {

    private String wanName;

    public GetPPPoeStatusSignal(String wanName) {

        this.wanName = wanName;
    }

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_PPPOE_STATUS_GET.getValue() + ",WANNAME:" + wanName;
    }

}
