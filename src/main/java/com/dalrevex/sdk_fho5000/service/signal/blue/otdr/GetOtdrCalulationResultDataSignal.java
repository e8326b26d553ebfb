/*
 * Requests OTDR calculation result data by building an OTDRBaseSignal with operation type 1 and
 * the matching Command constant.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue.otdr;

import com.dalrevex.sdk_fho5000.service.replys.otdr.Command;

/**
 * 获取OTDR计算结果数据
 */
public class GetOtdrCalulationResultDataSignal extends OTDRBaseSignal {

    public GetOtdrCalulationResultDataSignal() {
        super(1, Command.getOtdrCalulationResultDataRequest);
    }
}
