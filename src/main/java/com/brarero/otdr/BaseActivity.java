/*
 * Base activity that pushes itself onto the shared ActivityUtils stack when created and pops
 * itself when destroyed, fits a toolbar to each layout, and keeps one reusable progress dialog
 * plus the last shown alert dialog, both dismissed in onDestroy.
 */
package com.brarero.otdr;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalrevex.sdk.util.ActivityUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    /**
     * Read once in onCreate, so a subclass must set it false before super.onCreate to skip the
     * push, though onDestroy still pops the activity.
     */
    public boolean isAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAdd) {
            ActivityUtils.getActivityUtils().pushActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialogs from outliving the activity's
        // window.
        dissProgressDialog();
        dissAlertDialog();
        super.onDestroy();
        ActivityUtils.getActivityUtils().popActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The toolbar id comes from the com.brarero.fho5000 R class, matching APPLICATION_ID, not
        // from this package's R.
        final Toolbar toolbar = findViewById(com.brarero.fho5000.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_launcher);
        }
    }

    public void showProgressDialog(String msg) {
        // One dialog is reused across calls, and this overload does not reset cancelable, so a
        // value set by the two-argument form carries over.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setTitle(getString(R.string.tip));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
        // Skipped while finishing, since a dialog cannot attach to a window that is being torn
        // down.
        if (!isFinishing())
            progressDialog.show();
    }

    public void showProgressDialog(String msg, boolean canClose) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setTitle(getString(R.string.tip));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(canClose);
        if (!isFinishing())
            progressDialog.show();
    }

    public void dissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void showAlertDialog(String msg) {
        if (builder == null)
            builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.tip));
        builder.setMessage(msg);
        if (!isFinishing())
            alertDialog = builder.show();
    }

    public void dissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }
}
