/*
 * Only stores and logs the reply text; initData fills no parsed fields or flags.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.LogcatUtil;

public class GetTestAddressReply extends BlueReplyBase {
    public String data;
    public boolean isSuccess;
    @Override
    public void initData(String data) {
        super.initData(data);
        LogcatUtil.d(data);

    }
}
