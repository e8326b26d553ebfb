/*
 * Builds the LOID settings command. Only the LOID, password, SN, SN password and MAC fields that
 * are not null are sent, each followed by a comma.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.constant.CmdMessage;
import com.dalrevex.sdk.pojo.onutest.LoIdInfo;

public class SetLoIdInfoSignal extends BaseSignal {

    private String cmd;

    public SetLoIdInfoSignal(LoIdInfo loIdInfo) {
        cmd = "CMD:" + CmdMessage.MSG_LOID_SET.getValue();
        StringBuilder cmdStr = new StringBuilder(cmd);
        // This comma is always written, so with every field null the text is the command code plus
        // one comma; with only LOID abc set, the text ends ,LOID:abc, with a trailing comma.
        cmdStr.append(",");
        // Only null skips a field; an empty string still sends the key with an empty value.
        if (loIdInfo.getLoId() != null) {
            cmdStr.append("LOID:");
            cmdStr.append(loIdInfo.getLoId());
            cmdStr.append(",");
        }
        if (loIdInfo.getPassword() != null) {
            cmdStr.append("PASSWORD:");
            cmdStr.append(loIdInfo.getPassword());
            cmdStr.append(",");
        }
        if (loIdInfo.getOnuSn() != null) {
            cmdStr.append("SN:");
            cmdStr.append(loIdInfo.getOnuSn());
            cmdStr.append(",");
        }
        if (loIdInfo.getSnPwd() != null) {
            cmdStr.append("SNPWD:");
            cmdStr.append(loIdInfo.getSnPwd());
            cmdStr.append(",");
        }
        if (loIdInfo.getMac() != null) {
            cmdStr.append("MAC:");
            cmdStr.append(loIdInfo.getMac());
            cmdStr.append(",");
        }
        cmd = cmdStr.toString();
    }

    @Override
    public String getSignal() {
        return cmd;
    }

}
