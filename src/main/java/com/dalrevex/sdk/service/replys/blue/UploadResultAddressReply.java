/*
 * Reads a reply holding either an INFO value or JSON after a DATA: marker. From the JSON it takes
 * the code, then the data string when the code is 200, or the message string otherwise. isSuccess
 * reports whether the code is 200.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.util.CommonUtil;
import com.dalrevex.sdk.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResultAddressReply extends BlueReplyBase {
    public String data;
    public String info;
    public boolean isSuccess;

    public String message;
    /**
     * Stays 0 when the reply has INFO or when the JSON has no readable code.
     */
    public int code;

    @Override
    public void initData(String data) {
        super.initData(data);
        if (data.contains("INFO")) {
            info = CommonUtil.getValue("INFO", data);
            LogcatUtil.d(info);
        } else {
            int index = data.indexOf("DATA:");
            // Skips the five marker characters; without a marker, indexOf gives -1 and the cut
            // starts at index 4.
            this.data = data.substring(index+5);
            this.data = this.data.trim();
            LogcatUtil.d(this.data);
            try {
                JSONObject jsonObject = new JSONObject(this.data);
                code = jsonObject.getInt("code");
                if (code == 200){
                    // Replaces the raw JSON text with the payload's data string.
                    this.data = jsonObject.getString("data");
                }else {
                    this.message = jsonObject.getString("message");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogcatUtil.d(code+" "+this.data);
        }

    }

    @Override
    public boolean isSuccess() {

        if (code == 200){
            isSuccess = true;
        }
        return isSuccess;
    }
}
