/*
 * Builds the command that asks for remote configuration information: CMD: plus the message value,
 * with no newline.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class GetRemoteConfigInfoSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_REMOTE_INFO_GET.getValue();
    }

}
