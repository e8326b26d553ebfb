/*
 * Builds the end-of-firmware-download command with an INFO field.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 下载新固件包结束
 */
public class DownloadImageEndSignal extends BaseSignal {

    String info;

    public DownloadImageEndSignal() {
    }

    public DownloadImageEndSignal(String info) {
        this.info = info;
    }

    @Override
    public String getSignal() {
        // A null or empty info gives "INFO:0", so the no-argument constructor always sends 0.
        return "CMD:" + CmdMessage.MSG_DOWNLOAD_IMAGE_END.getValue()
                + ",INFO:" + (TextUtils.isEmpty(info) ? "0" : info);
    }


}
