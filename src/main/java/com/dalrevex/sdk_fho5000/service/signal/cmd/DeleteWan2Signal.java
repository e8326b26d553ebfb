/*
 * Sends the public data string as the whole command text, with no CMD prefix or fields added.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

/**
 * 删除指定的广域网接口
 */
public class DeleteWan2Signal extends BaseSignal {
    public String data;

    public DeleteWan2Signal(String data) {
        this.data = data;
    }

    @Override
    public String getSignal() {
        return data;
    }
}
