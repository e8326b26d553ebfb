/*
 * Signal with no parameters whose text is the stop-upload-result command value.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 中断上传
 */
public class InterruptUploadSignal extends BlueBaseSignal{
    @Override
    public String getSignal() {
        return ""+ CmdMessage.MSG_STOP_UPLOAD_RESULT_H5.getValue();
    }
}
