/*
 * Wraps a JSON reply: it reads the integer code, and only when the code is 200 does it try to turn
 * the data field into an Account; any other code keeps the message text instead.
 */
package com.dalrevex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    public int code;
    /**
     * code为200时解析为Account，解析失败则保留原始字符串；否则为空
     */
    public Object data;
    public String message;

    public Response(JSONObject jsonObject) {
        code = jsonObject.optInt("code");
        if (code == 200) {
            // optString gives an empty string when the field is absent. That string then fails to
            // parse, so data stays as that empty string.
            data = jsonObject.optString("data");
            try {
                JSONObject jsonObject1 = new JSONObject(String.valueOf(data));
                data = new Account(jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            message = jsonObject.optString("message");
        }
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
