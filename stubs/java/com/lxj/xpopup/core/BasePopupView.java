package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for com.lxj.xpopup's popup (the library is not served here): a plain loading dialog,
 * a spinner beside its text.
 */
public class BasePopupView {
    private final Dialog dialog;

    public BasePopupView(Context context, CharSequence title) {
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(title);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        dialog = new Dialog(context);
        // This stub's dialog cannot be cancelled, unlike XPopup's popups, which close on back
        // press or an outside tap unless told otherwise.
        dialog.setCancelable(false);
        dialog.setContentView(content);
    }

    public BasePopupView show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
