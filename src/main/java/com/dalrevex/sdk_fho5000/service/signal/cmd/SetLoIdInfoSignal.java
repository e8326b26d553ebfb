/*
 * Builds the LOID update command once in the constructor from a LoIdInfo, and getSignal returns
 * the stored string. Only non-null fields are appended, as KEY:value pairs in the fixed order
 * LOID, PASSWORD, SN, SNPWD, MAC.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.pojo.onutest.LoIdInfo;

/**
 * @Description: 更新LOID信息
 */
public class SetLoIdInfoSignal extends BaseSignal {
    /**
     * Holds only the command prefix until the constructor replaces it with the full command.
     */
    private String cmd = "CMD:" + CmdMessage.MSG_LOID_SET.getValue();

    public SetLoIdInfoSignal(LoIdInfo loIdInfo) {
        StringBuilder builder=new StringBuilder();
        builder.append(cmd);
        // The prefix always gets a comma and so does every appended pair, so the result always
        // ends in a comma; with only MAC set it is CMD:<value>,MAC:<mac>, and with all fields null
        // it is CMD:<value>,.
        builder.append(",");
        // Only null skips a field; an empty string still writes its key with an empty value.
        if (loIdInfo.getLoId() != null) {
            builder.append("LOID:");
            builder.append(loIdInfo.getLoId());
            builder.append(",");
        }

        if (loIdInfo.getPassword() != null) {
            builder.append("PASSWORD:");
            builder.append(loIdInfo.getPassword());
            builder.append(",");
        }

        if (loIdInfo.getOnuSn() != null) {
            builder.append("SN:");
            builder.append(loIdInfo.getOnuSn());
            builder.append(",");
        }
        if (loIdInfo.getSnPwd() != null) {
            builder.append("SNPWD:");
            builder.append(loIdInfo.getSnPwd());
            builder.append(",");
        }
        if (loIdInfo.getMac() != null) {
            builder.append("MAC:");
            builder.append(loIdInfo.getMac());
            builder.append(",");
        }
        cmd=builder.toString();
    }

    @Override
    public String getSignal() {
        return cmd;
    }

}
