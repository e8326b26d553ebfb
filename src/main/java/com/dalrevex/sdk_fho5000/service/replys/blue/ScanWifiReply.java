/*
 * Records a wifi scan reply. Text that holds INFO fills info, and text that holds SCAN_OVER but no
 * INFO sets isOver.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.StringUtils;

public class ScanWifiReply extends BlueReplyBase {
    public boolean isOver;
    public boolean isSuccess;
    public String info;
    public String data;
    @Override
    public void initData(String buf) {
        super.initData(buf);
        LogcatUtil.d(buf);
        // Because of the else, a reply holding both INFO and SCAN_OVER never sets isOver.
        if(buf.contains("INFO")){
            info=StringUtils.getValue(buf,"INFO").trim();
        }else if (buf.contains("SCAN_OVER")){
            isOver=true;
        }
    }
}
