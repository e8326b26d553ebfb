/*
 * Builds and shows a horizontal progress dialog that the user cannot cancel, with the given title
 * and message, starting at 0, and returns it for the caller to update and dismiss.
 */
package com.brarero.app_upgrade;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
    public static ProgressDialog showProgressDialog(Context context, String title, String msg) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        // A maximum of 100 means callers can pass percentages directly, so 45 fills the bar 45
        // percent.
        progressDialog.setMax(100);
        progressDialog.show();
        return progressDialog;
    }
}
