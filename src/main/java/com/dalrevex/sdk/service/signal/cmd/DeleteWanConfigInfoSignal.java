/*
 * Builds the command that deletes a WAN connection, identified only by its interface name in
 * WANNAME; the text is fixed at construction.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.constant.CmdMessage;
import com.dalrevex.sdk.pojo.onutest.WanConfigInfo;

public class DeleteWanConfigInfoSignal extends BaseSignal {

    private String data;

    public DeleteWanConfigInfoSignal(WanConfigInfo wanConfigInfo) {
        data = "CMD:" + CmdMessage.MSG_WAN_DELETE.getValue();
        StringBuilder str = new StringBuilder(data);
        str.append(",");
        str.append("WANNAME:");
        // A null interface name is appended as the text null.
        str.append(wanConfigInfo.getWanIfName());
        data = str.toString();
    }


    @Override
    public String getSignal() {
        return data;
    }
}
