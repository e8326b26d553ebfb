/*
 * Builds the fixed history request, adding "[index]" only for a positive index. For example, index
 * 3 gives "at get wdm history[3]".
 */
package com.dalrevex.sdk_fho5000.command;

import com.dalrevex.sdk_fho5000.service.signal.blue.BlueBaseSignal;

/**
 * 获取历史数据
 */

public class CWDMHistoryCommands extends BlueBaseSignal {
    private int index;

    public CWDMHistoryCommands() {
    }

    public CWDMHistoryCommands(int index) {
        this.index = index;
    }

    @Override
    public String getSignal() {
        StringBuilder all = new StringBuilder();
        all.append("at get wdm history");
        // Zero, which the no-argument constructor leaves in place, and negative indices both give
        // the bare command.
        if (index > 0)
            all.append("[" + index + "]");
        return all.toString();
    }
}
