/*
 * Reads the account name and three endpoint strings from a JSON object; org.json optString gives
 * an empty string for keys that are absent.
 */
package com.dalrevex.sdk;

import org.json.JSONObject;

public class Account {
    public String account;

    public String downloadURL;

    public String uploadURL;

    public String reportURL;

    public Account(JSONObject dataJsonObject) {
        this.account = dataJsonObject.optString("account");
        this.downloadURL = dataJsonObject.optString("downloadURL");
        this.uploadURL = dataJsonObject.optString("uploadURL");
        this.reportURL = dataJsonObject.optString("reportURL");
    }


}
