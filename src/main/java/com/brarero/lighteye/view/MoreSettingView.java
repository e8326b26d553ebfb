/*
 * Shows two editable tables of string settings in a LinearLayout: optionArray, with six rows, and
 * waveArray, with two rows, each row holding a title and two values. init inflates the content,
 * fills both arrays through getParams (saved JSON) or getDefaultParams, then builds one row view
 * per entry in setOption. Tapping a value opens a number picker dialog whose result is written
 * back into the array and the label. Changes stay in memory until saveSettingParams stores both
 * arrays as JSON, and initData rebuilds everything when the show-all mode changes.
 */
package com.brarero.lighteye.view;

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
import com.brarero.lighteye.R;
import com.brarero.lighteye.dialog.DialogUtil;
import com.dalrevex.sdk.util.PreferenceManager;

import java.lang.reflect.Type;

public class MoreSettingView extends LinearLayout{

    /**
     * Row containers filled by setOption: ll_loss gets one row per optionArray entry and ll_wave
     * one row per waveArray entry.
     */
    LinearLayout ll_loss, ll_wave;

    /**
     * Each row is {title, first value, second value}; a value of "---" is drawn grey and its click
     * handler opens no dialog. These initial sizes are replaced whenever getParams or
     * getDefaultParams assigns new arrays.
     */
    String[][] optionArray = new String[6][3];
    String[][] waveArray = new String[2][3];
    /**
     * When false, setOption greys out option rows from index 2 onward and attaches no click
     * handlers to them.
     */
    boolean isShowAll = true;

    private Context context;

    /**
     * Every constructor stores the context before calling init, because init inflates views and
     * opens dialogs with it.
     */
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

    public MoreSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_more_setting, null);

        ll_loss = contentView.findViewById(R.id.ll_loss);
        ll_wave = contentView.findViewById(R.id.ll_wave);

        // Reset only rebuilds the arrays and rows in memory; nothing reaches preferences until
        // saveSettingParams is called.
        contentView.findViewById(R.id.tv_reset).setOnClickListener(view -> {
            getDefaultParams();
            setOption();
        });

        // Both arrays must be filled before setOption runs, because it reads every cell of them.
        getParams();
        setOption();

        addView(contentView);
    }

    /**
     * The old content is removed first; otherwise init would add a second content view beside the
     * first.
     */
    public void initData(boolean isAllShow) {
        isShowAll = isAllShow;
        this.removeAllViews();
        init();
    }

    /**
     * The titles are serialized too, but getParams overwrites them from string resources when
     * loading, so only the value columns matter on restore.
     */
    public void saveSettingParams() {
        String jsonOption = new Gson().toJson(optionArray);
        String jsonWave = new Gson().toJson(waveArray);
        PreferenceManager.getInstance().setValue("OptionsParams", jsonOption);
        PreferenceManager.getInstance().setValue("WavelengthsParams", jsonWave);
    }

    /**
     * Both containers are cleared first so that repeated calls, such as from the reset button, do
     * not duplicate rows.
     */
    void setOption() {
        ll_loss.removeAllViews();
        ll_wave.removeAllViews();

        for(int i = 0; i < optionArray.length; i++) {
            View newView = LayoutInflater.from(context).inflate(R.layout.item_setting_option, null);
            LinearLayout ll_root = newView.findViewById(R.id.ll_root);
            TextView tv_title = newView.findViewById(R.id.tv_title);
            TextView tv_text1 = newView.findViewById(R.id.tv_text1);
            TextView tv_text2 = newView.findViewById(R.id.tv_text2);

            // The listeners below capture this effectively final copy of the loop index.
            int finalI = i;
            // Greyed rows show plain white text and get no click listeners, so they cannot be
            // edited.
            if(finalI > 1 && !isShowAll) {
                ll_root.setBackgroundColor(Color.parseColor("#AAAAAA"));
                tv_title.setBackgroundColor(Color.parseColor("#AAAAAA"));
                tv_text1.setText(optionArray[finalI][1]);
                tv_text1.setTextColor(Color.parseColor("#FFFFFF"));
                tv_text2.setText(optionArray[finalI][2]);
                tv_text2.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                ll_root.setBackgroundColor(Color.WHITE);
                tv_title.setBackgroundColor(getResources().getColor(R.color.blue_list));
                // Editable values are shown underlined in blue; "---" is shown plain and grey.
                if(!optionArray[finalI][1].equals("---")) {
                    tv_text1.setText(Html.fromHtml("<u>" + optionArray[finalI][1] + "</u>"));
                    tv_text1.setTextColor(Color.parseColor("#0000FF"));
                } else {
                    tv_text1.setText(optionArray[finalI][1]);
                    tv_text1.setTextColor(Color.parseColor("#A9A9A9"));
                }
                if(!optionArray[finalI][2].equals("---")) {
                    tv_text2.setText(Html.fromHtml("<u>" + optionArray[finalI][2] + "</u>"));
                    tv_text2.setTextColor(Color.parseColor("#0000FF"));
                } else {
                    tv_text2.setText(optionArray[finalI][2]);
                    tv_text2.setTextColor(Color.parseColor("#A9A9A9"));
                }

                // A three-character value gets a leading zero before it goes to the picker, e.g.
                // "0.8" becomes "00.8". The picked int is divided as a float, so 800 is stored as
                // "0.8".
                tv_text1.setOnClickListener(view -> {
                    if (!optionArray[finalI][1].equals("---")) {
                        String shortStr = optionArray[finalI][1];
                        if (optionArray[finalI][1].length() == 3) {
                            shortStr = "0" + shortStr;
                        }
                        // The second listener does nothing, so cancelling leaves the value
                        // unchanged.
                        DialogUtil.showNumberPickerDialogSet(context, "", shortStr, false,
                                (dialog, which) -> {
                                    optionArray[finalI][1] = (Float.valueOf(which) / 1000) + "";
                                    tv_text1.setText(Html.fromHtml("<u>" + optionArray[finalI][1] + "</u>"));
                                }, (dialog, which) -> {
                                });
                    }
                });

                // The second value may be negative. The sign is removed, the digits are padded to
                // two places, and the sign is restored, e.g. "-5" becomes "-05" while "-40" stays
                // "-40". An unsigned single digit such as "7" becomes "07".
                tv_text2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!optionArray[finalI][2].equals("---")) {
                            String shortStr = optionArray[finalI][2];
                            if (optionArray[finalI][2].contains("-")) {
                                String newStr = shortStr.replace("-", "");
                                if (newStr.length() < 2) {
                                    newStr = "0" + newStr;
                                }
                                shortStr = "-" + newStr;
                            } else {
                                if (optionArray[finalI][2].length() < 2) {
                                    shortStr = "0" + shortStr;
                                }
                            }
                            // Unlike the first value, this picker is opened with the flag set to
                            // true.
                            DialogUtil.showNumberPickerDialogSet(context, "", shortStr, true,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is an int, so this is integer division
                                            // truncated toward zero: -40000 is stored as "-40".
                                            optionArray[finalI][2] = (which / 1000) + "";
                                            tv_text2.setText(Html.fromHtml("<u>" + optionArray[finalI][2] + "</u>"));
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

            // The title is set in both branches, so greyed rows still show their name.
            tv_title.setText(optionArray[finalI][0]);

            ll_loss.addView(newView);
        }

        // Wave rows ignore isShowAll and always get click handlers.
        for(int i = 0; i < waveArray.length; i++) {
            View newView = LayoutInflater.from(context).inflate(R.layout.item_setting_option, null);
            TextView tv_title = newView.findViewById(R.id.tv_title);

            tv_title.setText(waveArray[i][0]);

            TextView tv_text1 = newView.findViewById(R.id.tv_text1);
            if (!waveArray[i][1].equals("---")) {
                tv_text1.setText(Html.fromHtml("<u>" + waveArray[i][1] + "</u>"));
                tv_text1.setTextColor(Color.parseColor("#0000FF"));
            } else {
                tv_text1.setText(waveArray[i][1]);
                tv_text1.setTextColor(Color.parseColor("#A9A9A9"));
            }

            int finalIndex = i;
            tv_text1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!waveArray[finalIndex][1].equals("---")){
                        String shortStr = waveArray[finalIndex][1];
                        // Only single-character values are padded, e.g. "3" becomes "03"; "0.182"
                        // is passed unchanged.
                        if(shortStr.length() == 1) {
                            shortStr = "0" + shortStr;
                        }
                        DialogUtil.showNumberPickerDialogSet(context, "", shortStr, false,
                                (dialog, which) -> {
                                    // Row 0 keeps three decimals, e.g. 182 becomes "0.182". Other
                                    // rows use integer division, e.g. 3000 becomes "3".
                                    if(finalIndex == 0) {
                                        waveArray[finalIndex][1] = String.format("%.3f", (Float.valueOf(which) / Float.valueOf(1000)));
                                    } else {
                                        waveArray[finalIndex][1] = (which / 1000) + "";
                                    }
                                    tv_text1.setText(Html.fromHtml("<u>" + waveArray[finalIndex][1] + "</u>"));
                                }, (dialog, which) -> {

                                });
                    }
                }
            });


            TextView tv_text2 = newView.findViewById(R.id.tv_text2);
            if(!waveArray[i][2].equals("---")) {
                tv_text2.setText(Html.fromHtml("<u>" + waveArray[i][2] + "</u>"));
                tv_text2.setTextColor(Color.parseColor("#0000FF"));
            } else {
                tv_text2.setText(waveArray[i][2]);
                tv_text2.setTextColor(Color.parseColor("#A9A9A9"));
            }

            int finalI = i;
            // The second wave value follows the same padding and conversion rules as the first.
            tv_text2.setOnClickListener(view -> {
                if (!waveArray[finalI][2].equals("---")) {
                    String shortStr = waveArray[finalI][2];
                    if(shortStr.length() == 1) {
                        shortStr = "0" + shortStr;
                    }
                    DialogUtil.showNumberPickerDialogSet(context, "", shortStr, false,
                            (dialog, which) -> {
                                if(finalI == 0) {
                                    waveArray[finalI][2] = String.format("%.3f", (Float.valueOf(which) / Float.valueOf(1000)));
                                } else {
                                    waveArray[finalI][2] = (which / 1000) + "";
                                }
                                tv_text2.setText(Html.fromHtml("<u>" + waveArray[finalI][2] + "</u>"));
                            }, (dialog, which) -> {

                            });
                }
            });

            ll_wave.addView(newView);
        }
    }

    /**
     * Restores both arrays from the JSON written by saveSettingParams, or builds them through
     * getDefaultParams when the stored options check below matches the empty string. Only the
     * options key decides the branch; the wave string is parsed whenever options are present.
     */
    void getParams() {
        String oldOption = PreferenceManager.getInstance().getValue("OptionsParams");
        String oldWave = PreferenceManager.getInstance().getValue("WavelengthsParams");
        if(oldOption == "") {
            getDefaultParams();
        } else {
            // The TypeToken gives Gson the String[][] type so that both strings deserialize to
            // two-dimensional arrays.
            Type listType = new TypeToken<String[][]>(){}.getType();
            optionArray = new Gson().fromJson(oldOption, listType);
            waveArray = new Gson().fromJson(oldWave, listType);
            
            // Titles are replaced from string resources after parsing, so rows show the current
            // resource text rather than the saved text. This assumes the parsed arrays have at
            // least two and six rows.
            waveArray[0][0] = getResources().getString(R.string.eye_title_segment);
            waveArray[1][0] = getResources().getString(R.string.eye_title_total);
            optionArray[0][0] = getResources().getString(R.string.eye_title_connector);
            optionArray[1][0] = getResources().getString(R.string.eye_title_first_connector);
            optionArray[2][0] = getResources().getString(R.string.eye_title_last_connector);
            optionArray[3][0] = getResources().getString(R.string.eye_title_first_splitter);
            optionArray[4][0] = getResources().getString(R.string.eye_title_second_splitter);
            optionArray[5][0] = getResources().getString(R.string.eye_title_third_splitter);
        }
    }

    /**
     * Allocates fresh arrays and fills them with fixed defaults. The splitter rows 3 to 5 depend
     * on the space-separated "EyeParams" preference, using tokens 11, 12 and 13.
     */
    void getDefaultParams() {
        optionArray = new String[6][3];
        waveArray = new String[2][3];

        String oldOption = PreferenceManager.getInstance().getValue("EyeParams");
        // Stays empty when no EyeParams value is stored, which makes all three splitter rows
        // "---".
        String[] opArr = {};
        if(oldOption != "") {
            opArr = oldOption.split(" ");
        }
        for(int i = 0; i < 2; i++) {
            if(i == 0) {
                // Defaults: the segment row is "0.182" and "0.320", and the total row is "3" and
                // "3".
                waveArray[i] = new String[]{getResources().getString(R.string.eye_title_segment), "0.182", "0.320"};
            } else if(i == 1) {
                waveArray[i] = new String[]{getResources().getString(R.string.eye_title_total), "3", "3"};
            }
        }
        for(int i = 0; i < 6; i++) {
            if(i == 0) {
                // Row 0 has "---" as its second value, so that cell is never editable. Rows 1 and
                // 2 default to "0.8" and "-40".
                optionArray[i] = new String[]{getResources().getString(R.string.eye_title_connector), "0.8", "---"};
            } else if(i == 1) {
                optionArray[i] = new String[]{getResources().getString(R.string.eye_title_first_connector), "0.8", "-40"};
            } else if(i == 2) {
                optionArray[i] = new String[]{getResources().getString(R.string.eye_title_last_connector), "0.8", "-40"};
            } else if(i == 3) {
                // A token of "0" disables the splitter row with "---" in both values; any other
                // token enables it with "18.4" and "-40". Example: tokens 11, 12 and 13 being "1",
                // "0" and "0" enable only the first splitter row.
                if(opArr.length > 0) {
                    if(opArr[11].equals("0")) {
                        optionArray[i] = new String[]{getResources().getString(R.string.eye_title_first_splitter), "---", "---"};
                    } else {
                        optionArray[i] = new String[]{getResources().getString(R.string.eye_title_first_splitter), "18.4", "-40"};
                    }
                } else {
                    optionArray[i] = new String[]{getResources().getString(R.string.eye_title_first_splitter), "---", "---"};
                }
            } else if(i == 4) {
                // Same rule as the first splitter, using token 12.
                if(opArr.length > 0) {
                    if(opArr[12].equals("0")) {
                        optionArray[i] = new String[]{getResources().getString(R.string.eye_title_second_splitter), "---", "---"};
                    } else {
                        optionArray[i] = new String[]{getResources().getString(R.string.eye_title_second_splitter), "18.4", "-40"};
                    }
                } else {
                    optionArray[i] = new String[]{getResources().getString(R.string.eye_title_second_splitter), "---", "---"};
                }
            } else if(i == 5) {
                // Same rule again for the third splitter, using token 13.
                if(opArr.length > 0) {
                    if(opArr[13].equals("0")) {
                        optionArray[i] = new String[]{getResources().getString(R.string.eye_title_third_splitter), "---", "---"};
                    } else {
                        optionArray[i] = new String[]{getResources().getString(R.string.eye_title_third_splitter), "18.4", "-40"};
                    }
                } else {
                    optionArray[i] = new String[]{getResources().getString(R.string.eye_title_third_splitter), "---", "---"};
                }
            }
        }
    }
}
