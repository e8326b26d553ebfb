/*
 * Builds and shows an alert dialog for entering a signed or unsigned decimal number on five digit
 * pickers, two before the decimal point and up to three after it. The stored string decides which
 * pickers and whether the point are visible, and their starting digits; the user can change digits
 * and sign but not how many digits are shown. On OK the visible pickers are weighted 10000, 1000,
 * 100, 10 and 1, so the value reaches listener1 as an int scaled by 1000, while Cancel just
 * forwards to listener2.
 */
package com.brarero.lighteye_5000.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarero.otdr_5000.R;
import com.shawnlin.numberpicker.NumberPicker;

public abstract class DialogUtil {

    /**
     * storeData must hold digits with an optional '-' and at most one '.', with at least one digit
     * on each side of the point; a null string, an empty part or another character makes the
     * parsing below throw before the dialog shows.
     */
    public static void showNumberPickerDialogSet(Context context, String title, String storeData, boolean signed, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(title);

        View view = LayoutInflater.from(context).inflate(R.layout.fho5000_dialog_number_picker_set, null);
        NumberPicker number_picker = view.findViewById(R.id.number_picker);
        NumberPicker number_picker1 = view.findViewById(R.id.number_picker1);
        NumberPicker number_picker2 = view.findViewById(R.id.number_picker2);
        NumberPicker number_picker3 = view.findViewById(R.id.number_picker3);
        NumberPicker number_picker4 = view.findViewById(R.id.number_picker4);
        NumberPicker signPicker = view.findViewById(R.id.number_picker11);
        signPicker.setDisplayedValues(new String[]{"+", "-"});
        TextView tv_pre = view.findViewById(R.id.tv_pre);
        TextView tv_point = view.findViewById(R.id.tv_point);

        //According to the scene setting to show or hide the positive and negative buttons
        if (signed) {
            signPicker.setVisibility(View.VISIBLE);
            // For an unsigned value the visibility of tv_pre is what marks it negative, both here
            // and when OK is read; it is set again below from storeData.
            tv_pre.setVisibility(View.GONE);
        } else {
            signPicker.setVisibility(View.GONE);
            tv_pre.setVisibility(View.VISIBLE);
        }
        //Display sizes according to saved data
        if (storeData.contains("-")) {
            // Every '-' is removed, not only a leading one, and the sign is kept only in tv_pre or
            // signPicker.
            storeData = storeData.replace("-", "");
            if (!signed) {
                tv_pre.setVisibility(View.VISIBLE);
            } else {
                signPicker.setValue(1);
            }
        } else {
            if (!signed) {
                tv_pre.setVisibility(View.GONE);
            } else {
                signPicker.setValue(0);
            }
        }

        if (storeData.contains(".")) {
            tv_point.setVisibility(View.VISIBLE);
            String[] split = storeData.split("\\.");
            if (split[1].length() > 1) {
                if (split[1].length() == 2) {
                    number_picker2.setVisibility(View.VISIBLE);
                    number_picker3.setVisibility(View.VISIBLE);
                    number_picker4.setVisibility(View.GONE);
                    char[] charArray = split[1].toCharArray();
                    number_picker2.setValue(Integer.valueOf(String.valueOf(charArray[0])));
                    number_picker3.setValue(Integer.valueOf(String.valueOf(charArray[1])));
                } else {
                    number_picker2.setVisibility(View.VISIBLE);
                    number_picker3.setVisibility(View.VISIBLE);
                    number_picker4.setVisibility(View.VISIBLE);
                    char[] charArray = split[1].toCharArray();
                    number_picker2.setValue(Integer.valueOf(String.valueOf(charArray[0])));
                    number_picker3.setValue(Integer.valueOf(String.valueOf(charArray[1])));
                    number_picker4.setValue(Integer.valueOf(String.valueOf(charArray[2])));
                }
            } else {
                number_picker2.setVisibility(View.VISIBLE);
                number_picker3.setVisibility(View.GONE);
                number_picker4.setVisibility(View.GONE);
                number_picker2.setValue(Integer.valueOf(split[1]));
            }

            // Only the first two integer digits are used: number_picker holds the tens and
            // number_picker1 the ones, so 123.4 would load 1 and 2.
            if (split[0].length() > 1) {
                number_picker.setVisibility(View.VISIBLE);
                number_picker1.setVisibility(View.VISIBLE);
                char[] charArray = split[0].toCharArray();
                number_picker.setValue(Integer.valueOf(String.valueOf(charArray[0])));
                number_picker1.setValue(Integer.valueOf(String.valueOf(charArray[1])));
            } else {
                number_picker.setVisibility(View.GONE);
                number_picker1.setVisibility(View.VISIBLE);
                number_picker1.setValue(Integer.valueOf(split[0]));
            }

        } else {
            tv_point.setVisibility(View.GONE);
            number_picker2.setVisibility(View.GONE);
            number_picker3.setVisibility(View.GONE);
            number_picker4.setVisibility(View.GONE);
            // Without a point, 7 fills only number_picker1 and 42 fills the tens and ones pickers;
            // longer strings keep their first two digits.
            if (storeData.length() > 1) {
                number_picker.setVisibility(View.VISIBLE);
                number_picker1.setVisibility(View.VISIBLE);
                char[] charArray = storeData.toCharArray();
                number_picker.setValue(Integer.valueOf(String.valueOf(charArray[0])));
                number_picker1.setValue(Integer.valueOf(String.valueOf(charArray[1])));
            } else {
                number_picker.setVisibility(View.GONE);
                number_picker1.setVisibility(View.VISIBLE);
                number_picker1.setValue(Integer.valueOf(storeData));
            }
        }

        build.setView(view);
        build.setPositiveButton(context.getString(R.string.fho5000_ok), (dialog, which) -> {
            dialog.dismiss();
            //Calculate the final data according to the selected data size
            int flag = 1;
            // Sign comes from whichever control is visible: tv_pre when signed is false,
            // picker index 1 when it is true.
            if (tv_pre.getVisibility() == View.VISIBLE) {
                flag = -1;
            }
            // Hidden pickers add nothing. For 12.34 the sum is 10000*1 + 1000*2 + 100*3 + 10*4 =
            // 12340; for -5.2 unsigned the result is -(1000*5 + 100*2) = -5200.
            int size = 0;
            if (number_picker.getVisibility() == View.VISIBLE) {
                size += 10000 * number_picker.getValue();
            }
            if (number_picker1.getVisibility() == View.VISIBLE) {
                size += 1000 * number_picker1.getValue();
            }
            if (number_picker2.getVisibility() == View.VISIBLE) {
                size += 100 * number_picker2.getValue();
            }
            if (number_picker3.getVisibility() == View.VISIBLE) {
                size += 10 * number_picker3.getValue();
            }
            if (number_picker4.getVisibility() == View.VISIBLE) {
                size += 1 * number_picker4.getValue();
            }

            if (signPicker.getVisibility() == View.VISIBLE) {
                if (signPicker.getValue() == 1) {
                    flag = -1;
                }
            }
            // The scaled value is handed over in the which argument, so listener1 must read it as
            // the number, not as a button id.
            int afterSize = flag * size;
            if (listener1 != null) {
                listener1.onClick(dialog, afterSize);
            }
        });

        // Cancel passes the original which, the negative button id, through unchanged.
        build.setNegativeButton(context.getString(R.string.fho5000_server_cancelbtn), (dialog, which) -> {
            dialog.dismiss();
            if (listener2 != null) {
                listener2.onClick(dialog, which);
            }
        });
        build.show();
    }


}
