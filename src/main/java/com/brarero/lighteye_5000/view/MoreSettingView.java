/*
 * Builds a settings panel of two grids: six option rows go into ll_loss and two rows into ll_wave,
 * each row holding a title and two value cells. init loads the values from PreferenceManager as
 * Gson JSON, or builds defaults, and setOption then renders them. Tapping a cell opens a number
 * picker whose result is written back into optionArray or waveArray and shown again. Edits stay in
 * memory until saveSettingParams writes both arrays back, and initData rebuilds everything from
 * storage, with isShowAll controlling whether option rows past the first two can be edited.
 */
package com.brarero.lighteye_5000.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarero.lighteye_5000.dialog.DialogUtil;
import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.util.PreferenceManager;

import java.lang.reflect.Type;

public class MoreSettingView extends LinearLayout {
    private Context context;
    LinearLayout ll_loss, ll_wave;
   /**
    * One row per option, columns being title, first value and second value; the string "---" marks
    * a cell that is shown grey and ignores taps.
    */
   String[][] optionArray = new String[6][3];
    /**
     * Two rows in the same title/value/value layout; row 0 keeps three decimals when edited, row 1
     * keeps whole numbers.
     */
    String[][] waveArray = new String[2][3];
    /**
     * When false, setOption greys out option rows 2 to 5 and attaches no click handlers to them.
     */
    boolean isShowAll=true;
    public MoreSettingView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public MoreSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public MoreSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    /**
     * Inflates the panel, loads the values and renders the rows before attaching the panel, so the
     * first frame already shows data. The reset link rebuilds defaults and re-renders but saves
     * nothing.
     */
    void init() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.fho5000_view_more_setting, null);
        ll_loss = convertView.findViewById(R.id.ll_loss);
        ll_wave = convertView.findViewById(R.id.ll_wave);
        TextView tv_reset = convertView.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(v -> {
            getDefaultParams();
            setOption();
        });
        getParams();
        setOption();
        addView(convertView);
    }

    /**
     * removeAllViews is needed because init appends a fresh panel with addView, so without it the
     * panels would stack. Because init re-reads preferences, any unsaved edits are discarded.
     */
    public void initData( boolean isShowAll) {
        this.isShowAll=isShowAll;
        removeAllViews();
        init();
    }
    /**
     * Both arrays are stored whole, titles included, under the same keys that getParams reads
     * back.
     */
    public void saveSettingParams() {
        String jsonOption = new Gson().toJson(optionArray);
        String jsonWave = new Gson().toJson(waveArray);
        PreferenceManager.getInstance().setValue("OptionsParams", jsonOption);
        PreferenceManager.getInstance().setValue("WavelengthsParams", jsonWave);
    }
    /**
     * Clears both containers first so this can run again after a reset without duplicating rows.
     * Each row's listeners close over its row index and read the array when tapped, so they always
     * see the latest value.
     */
    void setOption() {
        ll_loss.removeAllViews();
        ll_wave.removeAllViews();
        for (int i = 0; i < optionArray.length; i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.fho5000_item_setting_option, null);
            final LinearLayout ll_root = convertView.findViewById(R.id.ll_root);
            final TextView tv_title = convertView.findViewById(R.id.tv_title);
            final TextView tv_text1 = convertView.findViewById(R.id.tv_text1);
            final TextView tv_text2 = convertView.findViewById(R.id.tv_text2);
            final int finalIndex = i;
            // Locked rows get grey backgrounds and white text, with no underline and no listener.
            if (i > 1&&!isShowAll) {
                ll_root.setBackgroundColor(Color.parseColor("#AAAAAA"));
                tv_title.setBackgroundColor(Color.parseColor("#AAAAAA"));

                    tv_text1.setText(optionArray[i][1]);
                    tv_text1.setTextColor(Color.parseColor("#FFFFFF"));


                    tv_text2.setText(optionArray[i][2]);
                    tv_text2.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                ll_root.setBackgroundColor(Color.WHITE);
                tv_title.setBackgroundColor(getResources().getColor(R.color.fho5000_blue_list));

                    // Editable values are underlined in blue like a link, while a "---"
                    // placeholder stays plain grey.
                    if (!optionArray[i][1].equals("---")) {
                        tv_text1.setText(Html.fromHtml("<u>" + optionArray[i][1] + "</u>"));
                        tv_text1.setTextColor(Color.parseColor("#0000FF"));
                    } else {
                        tv_text1.setText(optionArray[i][1]);
                        tv_text1.setTextColor(Color.parseColor("#A9A9A9"));
                    }


                    if (!optionArray[i][2].equals("---")) {
                        tv_text2.setText(Html.fromHtml("<u>" + optionArray[i][2] + "</u>"));
                        tv_text2.setTextColor(Color.parseColor("#0000FF"));
                    } else {
                        tv_text2.setText(optionArray[i][2]);
                        tv_text2.setTextColor(Color.parseColor("#A9A9A9"));
                    }

                tv_text1.setOnClickListener(v -> {
                    if (!optionArray[finalIndex][1].equals("---")) {
                        String tmpDefaultValue = optionArray[finalIndex][1];
                        // Pads a three-character value for the picker, for example "0.8" becomes
                        // "00.8".
                        if (tmpDefaultValue.length() == 3) {
                            tmpDefaultValue = "0" + tmpDefaultValue;
                        }
                        DialogUtil.showNumberPickerDialogSet(context, "", tmpDefaultValue, false, (dialog, which) -> {
                            // The picker result is divided by 1000 as a float, so a result of 800
                            // is stored as "0.8".
                            optionArray[finalIndex][1] = "" + which / 1000F;
                            tv_text1.setText(Html.fromHtml("<u>" + optionArray[finalIndex][1] + "</u>"));
                        }, (dialog, which) -> {

                        });
                    }
                });

                tv_text2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!optionArray[finalIndex][2].equals("---")) {
                            String tmpDefaultValue = optionArray[finalIndex][2];
                            // Builds the picker's starting text with at least two digits and the
                            // sign kept in front, for example "-5" becomes "5", then "05", then
                            // "-05", while "-40" stays "-40".
                            if (optionArray[finalIndex][2].contains("-")) {
                                //输入数值负数情况
                                tmpDefaultValue = tmpDefaultValue.replace("-", "");
                                //输入数值小于10的 填充为两位数
                                if (tmpDefaultValue.length() < 2) {
                                    tmpDefaultValue = "0" + tmpDefaultValue;
                                }
                                //判断初始值 是负数  参数前面加上负号  进行初始化显示
                                tmpDefaultValue = "-" + tmpDefaultValue;
                            } else {
                                //输入数值为 整数情况   小于10的 填充为0
                                if (optionArray[finalIndex][2].length() < 2) {
                                    tmpDefaultValue = "0" + tmpDefaultValue;
                                }
                            }
                            // Unlike the first column, this picker is opened with true as its
                            // fourth argument.
                            DialogUtil.showNumberPickerDialogSet(context, "", tmpDefaultValue, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Integer division truncates toward zero, so a result of
                                    // -40000 is stored as "-40" and -40500 is also stored as
                                    // "-40".
                                    optionArray[finalIndex][2] = "" + which / 1000;
                                    tv_text2.setText(Html.fromHtml("<u>" + optionArray[finalIndex][2] + "</u>"));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    }
                });
            }

            // The title is set after the branch, so both locked and editable rows get it.
            tv_title.setText(optionArray[i][0]);
            ll_loss.addView(convertView);
        }


        for (int i = 0; i < waveArray.length; i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.fho5000_item_setting_option, null);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            tv_title.setText(waveArray[i][0]);
            TextView tv_text1 = convertView.findViewById(R.id.tv_text1);
            if (!waveArray[i][1].equals("---")) {
                tv_text1.setText(Html.fromHtml("<u>" + waveArray[i][1] + "</u>"));
                tv_text1.setTextColor(Color.parseColor("#0000FF"));
            } else {
                tv_text1.setText(waveArray[i][1]);
                tv_text1.setTextColor(Color.parseColor("#A9A9A9"));
            }

            final int finalIndex = i;
            tv_text1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!waveArray[finalIndex][1].equals("---")) {
                        String tmpDefaultValue = waveArray[finalIndex][1];
                        // A single-character value is padded for the picker, for example "3"
                        // becomes "03".
                        if (tmpDefaultValue.length() == 1) {
                            tmpDefaultValue = "0" + tmpDefaultValue;
                        }
                        DialogUtil.showNumberPickerDialogSet(context, "", tmpDefaultValue, false, (dialog, which) -> {
                            if (finalIndex == 0) {
                                // Row 0 keeps three decimals, for example 182 gives "0.182"; other
                                // rows use integer division, so 3000 gives "3".
                                waveArray[finalIndex][1] = String.format("%.3f", (Float.valueOf(which) / 1000F));
                            } else {
                                waveArray[finalIndex][1] = "" + which / 1000;
                            }

                            tv_text1.setText(Html.fromHtml("<u>" + waveArray[finalIndex][1] + "</u>"));
                        }, (dialog, which) -> {

                        });
                    }
                }
            });
            TextView tv_text2 = convertView.findViewById(R.id.tv_text2);
            if (!waveArray[i][2].equals("---")) {
                tv_text2.setText(Html.fromHtml("<u>" + waveArray[i][2] + "</u>"));
                tv_text2.setTextColor(Color.parseColor("#0000FF"));
            } else {
                tv_text2.setText(waveArray[i][2]);
                tv_text2.setTextColor(Color.parseColor("#A9A9A9"));
            }
            final int rowIndex = i;
            // The same edit rules apply to the second column, indexed through rowIndex.
            tv_text2.setOnClickListener(v -> {
                if (!waveArray[rowIndex][2].equals("---")) {
                    String tmpDefaultValue = waveArray[rowIndex][2];
                    // The same single-character padding applies here, for example "3" becomes
                    // "03".
                    if (tmpDefaultValue.length() == 1) {
                        tmpDefaultValue = "0" + tmpDefaultValue;
                    }
                    DialogUtil.showNumberPickerDialogSet(context, "", tmpDefaultValue, false, (dialog, which) -> {
                        if (rowIndex == 0) {
                            // Same split as the first column: 320 gives "0.320" on row 0, and 3000
                            // gives "3" on other rows.
                            waveArray[rowIndex][2] = String.format("%.3f", (Float.valueOf(which) / 1000F));
                        } else {
                            waveArray[rowIndex][2] = "" + which / 1000;
                        }
                        tv_text2.setText(Html.fromHtml("<u>" + waveArray[rowIndex][2] + "</u>"));
                    }, (dialog, which) -> {

                    });
                }

            });
            ll_wave.addView(convertView);
        }
    }

    /**
     * Loads the saved option and wavelength arrays and falls back to defaults when the stored
     * options string is the empty literal.
     */
    void getParams() {
        String optionParams = PreferenceManager.getInstance().getValue("OptionsParams");
        String wavelengthsParams = PreferenceManager.getInstance().getValue("WavelengthsParams");
        if (optionParams == "") {
            getDefaultParams();
        } else {
            // An anonymous TypeToken subclass keeps the generic String[][] type so Gson can
            // rebuild the nested arrays.
            Type type = new TypeToken<String[][]>() {
            }.getType();
            optionArray = new Gson().fromJson(optionParams, type);
            waveArray = new Gson().fromJson(wavelengthsParams, type);
            // The titles in the saved JSON are overwritten with the current string resources, so
            // the labels come from resources rather than from storage.
            waveArray[0][0] = getResources().getString(R.string.fho5000_eye_title_segment);
            waveArray[1][0] = getResources().getString(R.string.fho5000_eye_title_total);
            optionArray[0][0] = getResources().getString(R.string.fho5000_eye_title_connector);
            optionArray[1][0] = getResources().getString(R.string.fho5000_eye_title_first_connector);
            optionArray[2][0] = getResources().getString(R.string.fho5000_eye_title_last_connector);
            optionArray[3][0] = getResources().getString(R.string.fho5000_eye_title_first_splitter);
            optionArray[4][0] = getResources().getString(R.string.fho5000_eye_title_second_splitter);
            optionArray[5][0] = getResources().getString(R.string.fho5000_eye_title_third_splitter);
        }
    }

    /**
     * Replaces both arrays with new instances, so anything that still holds the old arrays is not
     * affected.
     */
    void getDefaultParams() {
        optionArray = new String[6][3];
        waveArray = new String[2][3];
        // The "EyeParams" string is split on single spaces. Entries 11, 12 and 13 decide whether
        // option rows 3, 4 and 5 are editable.
        String params = PreferenceManager.getInstance().getValue("EyeParams");
        // With no stored string the array stays empty, and every conditional row below takes its
        // "---" branch.
        String[] values =  new String[0];
        if (params != "") {
            values = params.split(" ");
        }
        // Row 0 starts at "0.182" and "0.320" and row 1 at "3" and "3", matching the decimal and
        // whole-number edit rules used in setOption.
        for (int i = 0; i < waveArray.length; i++) {
            if (i == 0) {
                waveArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_segment), "0.182", "0.320"};
            } else if (i == 1) {
                waveArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_total), "3", "3"};
            }
        }
        // Rows 0 to 2 always get fixed defaults; row 0's second value is "---", so that cell never
        // opens a picker.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_connector), "0.8", "---"};
            } else if (i == 1) {
                optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_first_connector), "0.8", "-40"};
            } else if (i == 2) {
                optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_last_connector), "0.8", "-40"};
            } else if (i == 3) {
                if (values.length > 0) {
                    // An entry of "0" turns the whole row into "---" placeholders; any other value
                    // gives "18.4" and "-40".
                    if (values[11].equals("0")) {
                        optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_first_splitter), "---", "---"};
                    } else {
                        optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_first_splitter), "18.4", "-40"};
                    }
                } else {
                    optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_first_splitter), "---", "---"};
                }
            } else if (i == 4) {
                if (values.length > 0) {
                    // Same rule for row 4, driven by entry 12 of the split string.
                    if (values[12].equals("0")) {
                        optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_second_splitter), "---", "---"};
                    } else {
                        optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_second_splitter), "18.4", "-40"};
                    }
                } else {
                    optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_second_splitter), "---", "---"};
                }
            } else if (i == 5) {
                if (values.length > 0) {
                    // Same rule for row 5, driven by entry 13 of the split string.
                    if (values[13].equals("0")) {
                        optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_third_splitter), "---", "---"};
                    } else {
                        optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_third_splitter), "18.4", "-40"};
                    }
                } else {
                    optionArray[i] = new String[]{getResources().getString(R.string.fho5000_eye_title_third_splitter), "---", "---"};
                }
            }
        }
    }

}
