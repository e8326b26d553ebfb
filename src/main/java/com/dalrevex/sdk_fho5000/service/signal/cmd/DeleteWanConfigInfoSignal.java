/*
 * Builds the delete-WAN command from the WAN interface name of a WanConfigInfo.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.pojo.onutest.WanConfigInfo;

/**
 * 删除指定的广域网接口
 */
public class DeleteWanConfigInfoSignal extends BaseSignal {
    private String data;

    /**
     * The text is built once here, so later changes to wanConfigInfo do not change what getSignal
     * returns.
     */
    public DeleteWanConfigInfoSignal(WanConfigInfo wanConfigInfo) {
        data = "CMD:" + CmdMessage.MSG_WAN_DELETE.getValue();
        data += ",WANNAME:" + wanConfigInfo.getWanIfName();
    }

    @Override
    public String getSignal() {
        return data;
    }

}
