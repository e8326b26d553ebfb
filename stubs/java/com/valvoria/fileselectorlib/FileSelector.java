package com.valvoria.fileselectorlib;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for com.valvoria.fileselectorlib's FileSelector (the library is not served here):
 * starts the folder-picking screen, {@link SelectFileActivity}, for a result; it answers with
 * RESULT_OK and the picked folder's absolute path, ending in a separator, as the only entry of
 * the string list extra {@link #RESULT_SELECTION}.
 */
public final class FileSelector {
    public static final String RESULT_SELECTION = "extra_result_selection";

    private final Activity activity;
    private final Intent intent;
    private int requestCode;

    private FileSelector(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, SelectFileActivity.class);
    }

    public static FileSelector from(Activity activity) {
        return new FileSelector(activity);
    }

    /** Picks a folder, the one kind of pick this stand-in makes. */
    public FileSelector onlySelectFolder() {
        return this;
    }

    /**
     * The folder the screen opens in, "/sdcard/" standing for the external storage (which it
     * opens when the path is not a folder in it).
     */
    public FileSelector setTargetPath(String path) {
        intent.putExtra(SelectFileActivity.EXTRA_TARGET_PATH, path);
        return this;
    }

    public FileSelector requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }
}
