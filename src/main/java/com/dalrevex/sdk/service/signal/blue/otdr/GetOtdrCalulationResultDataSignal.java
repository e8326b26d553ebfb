/*
 * Presets an OTDR signal to operation 1 and message type 0xf8, with default reserved bytes.
 */
package com.dalrevex.sdk.service.signal.blue.otdr;

/**
 * 获取测试的计算结果数据
 */
public class GetOtdrCalulationResultDataSignal extends OTDRBaseSignal {

    public GetOtdrCalulationResultDataSignal() {
        super(1, (byte) 0xf8);
    }
}
