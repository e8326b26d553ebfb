/*
 * Takes a reply carrying either an INFO value or JSON after a DATA: marker. It parses that JSON
 * into a Response and reports success when the response code is 200.
 */
package com.dalrevex.sdk.service.replys.blue;

import com.dalrevex.sdk.Response;
import com.dalrevex.sdk.util.CommonUtil;
import com.dalrevex.sdk.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSpeedAddressReply extends BlueReplyBase {
    public String data;
    public String info;
    public Response response;
    private boolean isSuccess;

    @Override
    public void initData(String data) {
        super.initData(data);
        if (data.contains("INFO")) {
            info = CommonUtil.getValue("INFO", data);
        } else {
            int index = data.indexOf("DATA:");
            // Skips the five marker characters, so "DATA: {...}" yields the JSON text. Without a
            // marker, indexOf gives -1 and the cut starts at index 4.
            this.data = data.substring(index+5);
            this.data = this.data.trim();
            LogcatUtil.d(this.data);
            try {
                JSONObject jsonObject = new JSONObject(this.data);
                response = new Response(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean isSuccess() {
        if (response != null) {
            // Once the flag is true, it stays true on later calls.
            if (response.code == 200) isSuccess = true;
        }
        return isSuccess;
    }
}
