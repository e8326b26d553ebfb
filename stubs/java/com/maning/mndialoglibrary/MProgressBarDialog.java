package com.maning.mndialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for com.maning.mndialoglibrary's MProgressBarDialog (the library is not served here):
 * a dialog with a horizontal progress bar (0 to 100) and a message under it, shown by the first
 * {@link #showProgress}. Every style draws this horizontal bar.
 */
public class MProgressBarDialog {
    private final Dialog dialog;
    private final ProgressBar bar;
    private final TextView message;

    private MProgressBarDialog(Context context) {
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        layout.addView(message);
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
    }

    /** Sets the progress (0 to 100) and the message, and shows the dialog if it is not showing. */
    public void showProgress(int progress, String message) {
        bar.setProgress(progress);
        this.message.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Builds the dialog. */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Takes the library's style number; the stand-in has the horizontal bar only. */
        public Builder setStyle(int style) {
            return this;
        }

        public MProgressBarDialog build() {
            return new MProgressBarDialog(context);
        }
    }
}
