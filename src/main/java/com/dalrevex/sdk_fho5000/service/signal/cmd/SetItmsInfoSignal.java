/*
 * Builds the ITMS settings command once in the constructor from an ItmsInfo, and getSignal returns
 * that stored string unchanged.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.pojo.onutest.ItmsInfo;

/**
 * @Description: 设置数据库的ITMS项的信息
 */
public class SetItmsInfoSignal extends BaseSignal {
    public String cmd;

    public SetItmsInfoSignal(ItmsInfo itmsInfo) {
        cmd = "CMD:" + CmdMessage.MSG_TR069_SET.getValue();
        // Pairs follow in the fixed order ACSPWD, ACSURL, ACSUSER, CONNREQPWD, CONNREQUSER; a null
        // getter value is written as the text null.
        cmd = cmd + ",ACSPWD:" + itmsInfo.getAcsPwd();
        cmd = cmd + ",ACSURL:" + itmsInfo.getAcsURL();
        cmd = cmd + ",ACSUSER:" + itmsInfo.getAcsUser();
        cmd = cmd + ",CONNREQPWD:" + itmsInfo.getConnReqPwd();
        cmd = cmd + ",CONNREQUSER:" + itmsInfo.getConnReqUser();
    }

    @Override
    public String getSignal() {
        return cmd;
    }
}
