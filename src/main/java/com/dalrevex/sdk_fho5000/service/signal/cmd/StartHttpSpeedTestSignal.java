/*
 * Builds the command that starts an HTTP speed test from an address, a buffer size and an optional
 * test mode. The address is repeated threadNum times joined by |, or sent once when threadNum is
 * 0. TESTMODE is appended only when mode is non-empty. The three constructors set neither field,
 * only mode, or only threadNum, so mode and threadNum are never both set.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求开始HTTP测速
 */
public class StartHttpSpeedTestSignal extends BaseSignal {

    private String address;
    private String bufferSize;
    private String mode;
    /**
     * The constructors that do not take threadNum leave it at 0, which getSignal turns into a
     * single address.
     */
    private int threadNum = 0;

    public StartHttpSpeedTestSignal(String ipaddress, String bufferSize) {
        address = ipaddress;
        this.bufferSize = bufferSize;
    }

    public StartHttpSpeedTestSignal(String ipaddress, String bufferSize, String mode) {
        address = ipaddress;
        this.bufferSize = bufferSize;
        this.mode = mode;
    }

    public StartHttpSpeedTestSignal(String ipaddress, String bufferSize, int threadNum) {
        this.address = ipaddress;
        this.bufferSize = bufferSize;
        this.threadNum = threadNum;
    }

    @Override
    public String getSignal() {
        StringBuilder sb = new StringBuilder();
        if (threadNum == 0) {
            sb.append(address);
        }
        // For threadNum 3 and address a this yields a|a|a. A negative threadNum skips both the
        // zero case and the loop, which leaves the address list empty.
        for (int i = 0; i < threadNum; i++) {
            if (i == (threadNum - 1)) {
                sb.append(address);
            } else {
                sb.append(address + "|");
            }
        }
        // "CMD:ADDRESS:地址|地址,BUFFERSIZE:BUFFER大小";
        if (TextUtils.isEmpty(mode)) {
            // Taken when mode is null or empty, which always holds for the first and third
            // constructors.
            return "CMD:" + CmdMessage.MSG_START_HTTP_SPEEDTEST.getValue() + ",ADDRESS:" + sb.toString() + ",BUFFERSIZE:"
                    + bufferSize;
        } else {
            // "CMD:ADDRESS:地址,BUFFERSIZE:BUFFER大小,TESTMODE:1或2";
            return "CMD:" + CmdMessage.MSG_START_HTTP_SPEEDTEST.getValue() + ",ADDRESS:" + sb.toString() + ",BUFFERSIZE:"
                    + bufferSize + ",TESTMODE:" + mode;
        }

    }
}
