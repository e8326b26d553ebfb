/*
 * Requests raw OTDR result data by building an OTDRBaseSignal with operation type 1 and the
 * matching Command constant.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue.otdr;

import com.dalrevex.sdk_fho5000.service.replys.otdr.Command;

/**
 * 获取OTDR原始数据
 */
public class GetOtdrResultRawDataSignal extends OTDRBaseSignal {
    public GetOtdrResultRawDataSignal() {
        super(1, Command.getOtdrResultRawDataRequest);
    }
}
