/*
 * Builds a reply from JSON. A code of 200 means the data field holds a JSON-encoded string that is
 * turned into an Account. Any other code keeps only message, and a missing code reads as 0, so it
 * takes that branch.
 */
package com.dalrevex.sdk_fho5000;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    
    public int code;
    
    public Object data; //<Account>
    
    public String message;

    public Response(JSONObject jsonObject) {
        code = jsonObject.optInt("code");
        if (code == 200) {
            // data first holds the raw string. If that string is not a valid JSON object, the
            // exception is printed and data stays that String rather than an Account, so readers
            // must check its type.
            data = jsonObject.optString("data");
            try {
                JSONObject object = new JSONObject(String.valueOf(data));
                Account account = new Account(object);
                this.data = account;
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
