package com.android.king.fileselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for com.android.king.fileselector's FileSelector (the library is not served here):
 * builds the intent of the file-picking screen, {@link FileSelectorActivity}, which answers with
 * RESULT_OK and the absolute paths picked as the string list extra {@link #RESULT_PATHS}.
 */
public final class FileSelector {
    public static final String RESULT_PATHS = "file_path_list";

    private FileSelector() {
    }

    /** The picking screen's settings. */
    public static class Builder {
        private final Intent intent;

        public Builder(Activity activity) {
            intent = new Intent(activity, FileSelectorActivity.class);
        }

        /** The folder the screen opens in, above which it does not go. */
        public Builder setFileRoot(String root) {
            intent.putExtra(FileSelectorActivity.EXTRA_ROOT, root);
            return this;
        }

        /** Several files (true), or the one tapped (false). */
        public Builder setIsMultiple(boolean multiple) {
            intent.putExtra(FileSelectorActivity.EXTRA_MULTIPLE, multiple);
            return this;
        }

        /** The most files picked at once when several are. */
        public Builder setMaxCount(int count) {
            intent.putExtra(FileSelectorActivity.EXTRA_MAX_COUNT, count);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
