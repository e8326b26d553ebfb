/*
 * Shows an AlertDialog that edits a signed decimal one digit per NumberPicker, with up to two
 * integer and three fraction digits. The incoming text is split at the point, each digit preloads
 * a picker, and pickers for positions the text lacks are hidden. On OK the visible pickers are
 * read back into one integer equal to the number times 1000, sign applied, and handed to the
 * caller's listener in place of the button code. When sign is false, a fixed prefix label shown
 * only for negative input takes the place of the plus/minus picker.
 */
package com.brarero.lighteye.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brarero.lighteye.R;
import com.shawnlin.numberpicker.NumberPicker;

public abstract class DialogUtil {

    /**
     * value is expected to hold digits with an optional minus and at most one point; either
     * listener may be null.
     */
    public static void showNumberPickerDialogSet(Context context, String title, String value, boolean sign, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker_set, null);
        NumberPicker numberPicker = dialogView.findViewById(R.id.number_picker);
        NumberPicker numberPicker1 = dialogView.findViewById(R.id.number_picker1);
        NumberPicker numberPicker2 = dialogView.findViewById(R.id.number_picker2);
        NumberPicker numberPicker3 = dialogView.findViewById(R.id.number_picker3);
        NumberPicker numberPicker4 = dialogView.findViewById(R.id.number_picker4);
        NumberPicker sign_picker = dialogView.findViewById(R.id.number_picker11);
        String[] signStrings = new String[]{
                "+",
                "-"
        };
        // Index 1 is the "-" entry, which is the index the OK handler tests for a negative result.
        sign_picker.setDisplayedValues(signStrings);

        TextView tv_pre = dialogView.findViewById(R.id.tv_pre);
        TextView tv_point = dialogView.findViewById(R.id.tv_point);

        // These are only defaults; the minus check below sets the prefix label's final visibility
        // when sign is false.
        if (sign == false) {
            sign_picker.setVisibility(View.GONE);
            tv_pre.setVisibility(View.VISIBLE);
        } else {
            sign_picker.setVisibility(View.VISIBLE);
            tv_pre.setVisibility(View.GONE);
        }

        // The minus is stripped so the rest is digits and a point; the sign survives only as the
        // prefix label's visibility or the sign picker's index.
        if (value.contains("-")) {
            value = value.replace("-", "");
            if (sign == false) {
                tv_pre.setVisibility(View.VISIBLE);
            } else {
                sign_picker.setValue(1);
            }
        } else {
            if (sign == false) {
                tv_pre.setVisibility(View.GONE);
            } else {
                sign_picker.setValue(0);
            }
        }
        if (value.contains(".")) {
            tv_point.setVisibility(View.VISIBLE);
            String[] strings = value.split("\\.");
            // The count of fraction digits decides how many fraction pickers stay visible, and
            // that visibility is what OK reads back, so "1.5" keeps one fraction picker and
            // "1.500" keeps three.
            if (strings[1].length() > 1) {
                if (strings[1].length() == 2) {
                    numberPicker2.setVisibility(View.VISIBLE);
                    numberPicker3.setVisibility(View.VISIBLE);
                    numberPicker4.setVisibility(View.GONE);

                    // 将字符串转为字符数组
                    char[] array = strings[1].toCharArray();

                    numberPicker2.setValue(Integer.valueOf(String.valueOf(array[0])));
                    numberPicker3.setValue(Integer.valueOf(String.valueOf(array[1])));
                } else {
                    numberPicker2.setVisibility(View.VISIBLE);
                    numberPicker3.setVisibility(View.VISIBLE);
                    numberPicker4.setVisibility(View.VISIBLE);

                    // 将字符串转为字符数组
                    char[] array = strings[1].toCharArray();

                    numberPicker2.setValue(Integer.valueOf(String.valueOf(array[0])));
                    numberPicker3.setValue(Integer.valueOf(String.valueOf(array[1])));
                    numberPicker4.setValue(Integer.valueOf(String.valueOf(array[2])));
                }
            } else {
                numberPicker2.setVisibility(View.VISIBLE);
                numberPicker3.setVisibility(View.GONE);
                numberPicker4.setVisibility(View.GONE);

                numberPicker2.setValue(Integer.valueOf(strings[1]));
            }

            // A one-digit integer part hides the tens picker so it adds nothing on OK; for longer
            // parts only the first two digits are loaded.
            if (strings[0].length() > 1) {
                numberPicker.setVisibility(View.VISIBLE);
                numberPicker1.setVisibility(View.VISIBLE);

                // 将字符串转为字符数组
                char[] array = strings[0].toCharArray();

                numberPicker.setValue(Integer.valueOf(String.valueOf(array[0])));
                numberPicker1.setValue(Integer.valueOf(String.valueOf(array[1])));
            } else {
                numberPicker.setVisibility(View.GONE);
                numberPicker1.setVisibility(View.VISIBLE);

                numberPicker1.setValue(Integer.valueOf(strings[0]));
            }

        } else {
            tv_point.setVisibility(View.GONE);
            numberPicker2.setVisibility(View.GONE);
            numberPicker3.setVisibility(View.GONE);
            numberPicker4.setVisibility(View.GONE);

            if (value.length() > 1) {
                numberPicker.setVisibility(View.VISIBLE);
                numberPicker1.setVisibility(View.VISIBLE);

                // 将字符串转为字符数组
                char[] array = value.toCharArray();

                numberPicker.setValue(Integer.valueOf(String.valueOf(array[0])));
                numberPicker1.setValue(Integer.valueOf(String.valueOf(array[1])));
            } else {
                numberPicker.setVisibility(View.GONE);
                numberPicker1.setVisibility(View.VISIBLE);
                numberPicker1.setValue(Integer.valueOf(value));
            }
        }


        builder.setView(dialogView);

        // Example: "-12.5" with sign false leaves the prefix visible and pickers 1, 2 and 5 in the
        // tens, units and tenths places, so val is 10000 + 2000 + 500 = 12500 and the listener
        // receives -12500.
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();

            int val = 0;
            int pre = 1;
            // The prefix label is gone whenever the sign picker is shown, so only one of the two
            // sign checks can set pre.
            if (tv_pre.getVisibility() == View.VISIBLE) {
                pre = -1;
            }

            // 将可见的数字位组合成放大1000倍的整数
            if (numberPicker.getVisibility() == View.VISIBLE) {
                val += numberPicker.getValue() * 10000;
            }
            if (numberPicker1.getVisibility() == View.VISIBLE) {
                val += numberPicker1.getValue() * 1000;
            }
            if (numberPicker2.getVisibility() == View.VISIBLE) {
                val += numberPicker2.getValue() * 100;
            }
            if (numberPicker3.getVisibility() == View.VISIBLE) {
                val += numberPicker3.getValue() * 10;
            }
            if (numberPicker4.getVisibility() == View.VISIBLE) {
                val += numberPicker4.getValue() * 1;
            }
            if (sign_picker.getVisibility() == View.VISIBLE) {
                if (sign_picker.getValue() == 1) {
                    pre = -1;
                }
            }
            int end = val * pre;
            if (onClickListener != null) {
                onClickListener.onClick(dialog, end);
            }
        });

        // Cancel forwards the original button code, unlike OK, which replaces it with the scaled
        // value.
        builder.setNegativeButton(context.getString(R.string.server_cancelbtn), (dialog, which) -> {
            dialog.dismiss();

            if (cancelClickListener != null) {
                cancelClickListener.onClick(dialog, which);
            }
        });

        builder.show();
    }
}
