/*
 * Base screen for the module's activities: on creation it makes the soft keyboard pan the window
 * and, unless isAdd is false, pushes itself onto the shared activity stack, which onDestroy pops.
 * Both setContentView overloads install a child with id toolbar as the support action bar when the
 * layout has one. One progress dialog and one alert dialog per activity are built on first use,
 * titled with the fho5000_tip string, and dismissed on destroy.
 */
package com.brarero.otdr_5000;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalrevex.sdk_fho5000.util.ActivityUtils;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Read only in onCreate, so a subclass has to set it false before calling super.onCreate to
     * stay off the stack; onDestroy pops either way.
     */
    public boolean isAdd = true;

    private ProgressDialog progressDialog;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (isAdd)
        {
            ActivityUtils.getActivityUtils().pushActivity(this);
        }
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);

        // The lookup runs after inflation so it sees the new layout; when the layout has no
        // toolbar, no support action bar is set.
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Both dialogs are closed here so neither stays attached to the window of a destroyed
        // activity.
        dissProgressDialog();
        dissAlertDialog();

        ActivityUtils.getActivityUtils().popActivity(this);
    }

    public void showProgressDialog(String msg)
    {
        // The dialog is created once and then reused, so this overload leaves cancelable as the
        // last two-argument call set it, or the dialog's default if none ran.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setTitle(getString(R.string.fho5000_tip));

        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setMessage(msg);

        // Not shown while the activity is finishing, so a late callback does not try to attach a
        // dialog to a window being torn down.
        if (!isFinishing())
        {
            progressDialog.show();
        }
    }

    public void showProgressDialog(String msg,boolean setCancelable)
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setTitle(getString(R.string.fho5000_tip));

        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setMessage(msg);

        // With false, the back key cannot close the dialog either, and that setting carries over
        // to later one-argument calls.
        progressDialog.setCancelable(setCancelable);

        if (!isFinishing())
        {
            progressDialog.show();
        }
    }

    public void dissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    public void showAlertDialog(String msg)
    {
        if (builder == null)
        {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(getString(R.string.fho5000_tip));
        builder.setMessage(msg);

        if (!isFinishing())
        {
            // Each builder.show() makes a new dialog; only the latest is kept, so dissAlertDialog
            // closes only that one.
            alertDialog = builder.show();
        }
    }

    public void dissAlertDialog()
    {
        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
    }
}
