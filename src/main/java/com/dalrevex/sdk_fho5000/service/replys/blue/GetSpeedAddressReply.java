/*
 * Parses a reply that carries either an INFO value or a JSON body after "DATA:", building a
 * Response from that JSON. Success is judged later by isSuccess, from the response code, not while
 * parsing.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.Response;
import com.dalrevex.sdk_fho5000.util.StringUtils;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSpeedAddressReply extends BlueReplyBase {

    public String data;
    public String info;

    private boolean isSuccess;
    public Response response;

    public GetSpeedAddressReply() {
    }

    @Override
    public void initData(String str) {
        super.initData(str);
        if (str.contains("INFO")){
            info = StringUtils.getValue(str, "INFO");
        } else {
            int i = str.indexOf("DATA:");
            // With "DATA: {...}" at the start, i is 0, and the text from index 5 on is trimmed and
            // parsed; invalid JSON leaves response null.
            data = str.substring(i + 5).trim();
            LogcatUtil.d(data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                response = new Response(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isSuccess() {
        // Only a code of 200 sets the flag, and nothing clears it, so once a check succeeds it
        // stays true.
        if (response != null && response.code == 200){
            isSuccess = true;
        }
        return isSuccess;
    }
}
