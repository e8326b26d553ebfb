/*
 * Builds an account record from a JSON object, reading each field with optString, so a missing key
 * gives an empty string instead of an exception.
 */
package com.dalrevex.sdk_fho5000;

import org.json.JSONObject;

public class Account {
    public String account;
    public String downloadURL;
    public String uploadURL;
    public String reportURL;


    public Account(JSONObject jsonObject) {
        account = jsonObject.optString("account");
        downloadURL = jsonObject.optString("downloadURL");
        uploadURL = jsonObject.optString("uploadURL");
        reportURL = jsonObject.optString("reportURL");
    }


}
