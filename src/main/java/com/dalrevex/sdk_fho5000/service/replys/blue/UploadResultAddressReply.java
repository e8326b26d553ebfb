/*
 * Parses the reply to the upload address command. An INFO reply is stored as raw text; otherwise
 * the JSON after DATA: is read for code plus either data or message. isSuccess() then reports
 * success from code.
 */
package com.dalrevex.sdk_fho5000.service.replys.blue;

import com.dalrevex.sdk_fho5000.util.StringUtils;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传地址命令
 *
 */
public class UploadResultAddressReply extends BlueReplyBase {
    public String data;
    public String info;
    public boolean isSuccess;
    public String message;
    public int code;

    @Override
    public void initData(String buf) {
        super.initData(buf);

        if (buf.contains("INFO")) {
            info = StringUtils.getValue(buf, "INFO");
            LogcatUtil.d(info);

        } else {
            // Takes everything after the first DATA: marker and trims it, e.g. "DATA:
            // {"code":200}" gives {"code":200}.
            data = buf.substring(buf.indexOf("DATA:") + 5).trim();
            LogcatUtil.d(data);
            try {
                JSONObject json = new JSONObject(data);
                code = json.getInt("code");
                // On 200, data is replaced by the JSON data field. On any other code, message is
                // read and data keeps the raw JSON text.
                if (code == 200) {
                    data = json.getString("data");
                } else {
                    message = json.getString("message");
                }

            } catch (JSONException e) {
                // A parse failure is only printed. Fields read before the failure keep their
                // values, and data keeps the raw text.
                e.printStackTrace();
            }
            LogcatUtil.d(code + " " + data);
        }


    }

    @Override
    public boolean isSuccess() {
        // Success follows code 200. Once the flag is set it stays true, even if a later initData
        // changes code.
        if (this.code == 200) {
            isSuccess = true;
        }
        return isSuccess;
    }

}
