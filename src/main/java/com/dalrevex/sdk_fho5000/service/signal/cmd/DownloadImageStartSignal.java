/*
 * Builds the start-of-firmware-download command.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 下载新固件包开始准备
 */
public class DownloadImageStartSignal extends BaseSignal {

    private int size;

    public DownloadImageStartSignal() {
    }

    public DownloadImageStartSignal(int size) {
        this.size = size;
    }

    /**
     * The text is the command value alone, the same for both constructors.
     */
    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_DOWNLOAD_IMAGE_START.getValue();
    }


}
