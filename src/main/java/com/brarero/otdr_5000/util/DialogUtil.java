package com.brarero.otdr_5000.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarero.otdr_5000.R;
import com.brarero.otdr_5000.databinding.Fho5000DialogLoadingBinding;
import com.brarero.otdr_5000.databinding.Fho5000DialogNumberPickerBinding;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Dialogs of the OTDR screens.
 */
public abstract class DialogUtil {

    /**
     * Asks to confirm msg; listener1 runs on OK, listener2 on cancel.
     */
    public static void showCommonOkCancelAlertDialog(Context context, String title, String msg,
            DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.fho5000_ok, listener1)
                .setNegativeButton(R.string.fho5000_server_cancelbtn, listener2)
                .show();
    }

    /**
     * Picks an IOR "1.xyz" from the one given, one picker a digit; listener1 gets the IOR times
     * 1000 as which, so 1.465 comes back as 1465.
     */
    public static void showNumberPickerDialog(Context context, String ior,
            DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        Fho5000DialogNumberPickerBinding binding =
                Fho5000DialogNumberPickerBinding.inflate(LayoutInflater.from(context));
        NumberPicker[] digits = {binding.numberPicker, binding.numberPicker1, binding.numberPicker2};
        int value = Math.round(Float.parseFloat(ior) * 1000);
        for (int i = 0; i < digits.length; i++) {
            digits[i].setMinValue(0);
            digits[i].setMaxValue(9);
            // 1465: 4, 6, 5
            digits[i].setValue(value / (int) Math.pow(10, 2 - i) % 10);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.fho5000_title_test_ior)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.fho5000_ok, (dialog, which) -> listener1.onClick(dialog,
                        1000 + digits[0].getValue() * 100 + digits[1].getValue() * 10 + digits[2].getValue()))
                .setNegativeButton(R.string.fho5000_server_cancelbtn, listener2)
                .show();
    }

    /**
     * Shows that a real-time test runs until stop is tapped; the tap closes the dialog and goes to
     * listener.
     */
    public static Dialog showOTDRStopDialog(Context context, View.OnClickListener listener) {
        Fho5000DialogLoadingBinding binding = Fho5000DialogLoadingBinding.inflate(LayoutInflater.from(context));
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(binding.getRoot());
        binding.tvStop.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        dialog.show();
        return dialog;
    }
}
