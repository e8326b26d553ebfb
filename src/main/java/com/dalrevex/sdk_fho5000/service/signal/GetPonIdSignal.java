/*
 * The signal text is "CMD:" followed by the value of CmdMessage.MSG_GET_PON_ID, with no further
 * parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.service.signal.cmd.BaseSignal;

/**
 * TCP 通信时获取pon id
 */
public class GetPonIdSignal extends BaseSignal{
    @Override
    public String getSignal() {
        return "CMD:"+CmdMessage.MSG_GET_PON_ID.getValue();
    }
}
