/*
 * Builds the TR-069 settings command from an ItmsInfo as comma-separated KEY:value pairs fixed at
 * construction. It sends the ACS password, URL and user, then the connection-request password and
 * user.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.constant.CmdMessage;
import com.dalrevex.sdk.pojo.onutest.ItmsInfo;

public class SetItmsInfoSignal extends BaseSignal {

    /**
     * Public and mutable, so a caller can replace the text that getSignal returns after
     * construction.
     */
    public String cmd;

    /**
     * Null fields are appended as the text null, and no trailing comma follows CONNREQUSER.
     */
    public SetItmsInfoSignal(ItmsInfo itmsInfo) {
        cmd = "CMD:" + CmdMessage.MSG_TR069_SET.getValue();
        StringBuilder stringBuilder = new StringBuilder(cmd);
        stringBuilder.append(",");
        stringBuilder.append("ACSPWD:");
        stringBuilder.append(itmsInfo.getAcsPwd());
        stringBuilder.append(",");
        stringBuilder.append("ACSURL:");
        stringBuilder.append(itmsInfo.getAcsURL());
        stringBuilder.append(",");
        stringBuilder.append("ACSUSER:");
        stringBuilder.append(itmsInfo.getAcsUser());
        stringBuilder.append(",");
        stringBuilder.append("CONNREQPWD:");
        stringBuilder.append(itmsInfo.getConnReqPwd());
        stringBuilder.append(",");
        stringBuilder.append("CONNREQUSER:");
        stringBuilder.append(itmsInfo.getConnReqUser());
        cmd = stringBuilder.toString();
    }

    @Override
    public String getSignal() {
        return cmd;
    }
}
