/*
 * Builds the set-time command from date and time strings, which are inserted exactly as given with
 * no formatting or checks.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class CalibrationTimeSignal extends BaseSignal {
    private String date;
    private String time;

    public CalibrationTimeSignal(String date, String time) {
        this.date = date;
        this.time = time;
    }

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_SET_TIME.getValue() + ",DATE:" + date + ",TIME:" + time;
    }
}
