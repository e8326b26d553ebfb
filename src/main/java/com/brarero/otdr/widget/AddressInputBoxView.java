/*
 * A horizontal input made of four numeric boxes separated by "." labels, for entering a dotted
 * four-part value in which each part should be 0–255. Each box has a TextWatcher that copies its
 * text into the matching slot of address. When a box holds three digits that parse to 255 or less,
 * its watcher moves focus to the next box. When the value is above 255, the watcher shows a toast
 * and cuts the box to its first two digits. The focus listeners put the cursor at the end of a box
 * when it gains focus. setText and setAddress fill the boxes, which runs the watchers again.
 * getAddressText, getAddress and isValid all read the address array that the watchers keep.
 */
package com.brarero.otdr.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarero.otdr.R;
import com.dalrevex.sdk.util.LogcatUtil;
import com.dalrevex.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressInputBoxView extends LinearLayout {
    private List<EditText> editTexts;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    /**
     * One string per box, in box order. Entries stay null until a watcher or setText writes them.
     */
    private String[] address;
    /**
     * Putting the cursor at the end keeps new digits appended rather than inserted mid-number.
     */
    private View.OnFocusChangeListener firstFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                editTexts.get(0).setSelection(editTexts.get(0).getText().length());
            }
        }
    };
    private View.OnFocusChangeListener secondFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                editTexts.get(1).setSelection(editTexts.get(1).getText().length());
            }
        }
    };
    private View.OnFocusChangeListener thirdFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                editTexts.get(2).setSelection(editTexts.get(2).getText().length());
            }
        }
    };
    private View.OnFocusChangeListener fourthFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                editTexts.get(3).setSelection(editTexts.get(3).getText().length());
            }
        }
    };
    private TextWatcher firstWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box clears its slot. Parsing "" then throws into the catch block, so the
            // slot stays "".
            if (s.length() == 0) address[0] = "";
            try {
                // If parsing fails, the slot keeps its previous value.
                int num = Integer.parseInt(s.toString());
                address[0] = s.toString();
                // Focus advances only on a full three-digit value, for example "192"; "25" stays
                // in this box.
                if (num < 256 && s.length() == 3) {
                    editTexts.get(1).requestFocus();
                }
                if (num > 255) {
                    ToastUtil.getInstance().toastShowL(getContext(), s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    // This setText runs the watcher again on the shortened text. For example,
                    // "300" becomes "30", and the slot that briefly held "300" ends as "30".
                    editTexts.get(0).setText(s.toString().substring(0, 2));

                    // setText resets the cursor, so it is moved back to the end.
                    editTexts.get(0).setSelection(editTexts.get(0).getText().length());
                    Log.d("ContentValues", "afterTextChanged: 请输入0~255之间的数字");
                }

            } catch (Exception e) {
                Log.d("ContentValues", "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: " + s.toString());
        }
    };
    private TextWatcher secondWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) address[1] = "";
            try {
                int num = Integer.parseInt(s.toString());
                address[1] = s.toString();
                // Same rule as the first box: a three-digit value of 255 or less moves focus to
                // the third box.
                if (num < 256 && s.length() == 3) {
                    editTexts.get(2).requestFocus();
                }
                if (num > 255) {
                    ToastUtil.getInstance().toastShowL(getContext(), s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    Log.d("ContentValues", "afterTextChanged: 请输入0~255之间的数字");
                    editTexts.get(1).setText(s.toString().substring(0, 2));
                    editTexts.get(1).setSelection(editTexts.get(1).getText().length());
                }

            } catch (Exception e) {
                Log.d("ContentValues", "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: " + s.toString());
        }
    };
    private TextWatcher thirdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) address[2] = "";
            try {
                int num = Integer.parseInt(s.toString());
                address[2] = s.toString();
                // A three-digit value of 255 or less moves focus to the fourth box.
                if (num < 256 && s.length() == 3) {
                    editTexts.get(3).requestFocus();
                }
                if (num > 255) {
                    ToastUtil.getInstance().toastShowL(getContext(), s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    Log.d("ContentValues", "afterTextChanged: 请输入0~255之间的数字");
                    editTexts.get(2).setText(s.toString().substring(0, 2));

                    editTexts.get(2).setSelection(editTexts.get(2).getText().length());
                }

            } catch (Exception e) {
                Log.d("ContentValues", "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: " + s.toString());
        }
    };
    private TextWatcher fourthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) address[3] = "";
            try {
                int num = Integer.parseInt(s.toString());
                address[3] = s.toString();
                // This is the last box, so there is no focus move; only the over-255 check
                // applies.
                if (num > 255) {
                    ToastUtil.getInstance().toastShowL(getContext(), s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    Log.d("ContentValues", "afterTextChanged: 请输入0~255之间的数字");
                    editTexts.get(3).setText(s.toString().substring(0, 2));
                    editTexts.get(3).setSelection(editTexts.get(3).getText().length());
                }
            } catch (Exception e) {
                Log.d("ContentValues", "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: " + s.toString());
        }
    };

    public AddressInputBoxView(Context context) {
        super(context);
        init();
    }

    public AddressInputBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddressInputBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The array must exist before any text is set, because every watcher writes into it.
        address = new String[4];
        setPadding(5, 0, 5, 0);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.input_background);
        editTexts = new ArrayList<>();
        editTexts.add(new EditText(getContext()));
        editTexts.add(new EditText(getContext()));
        editTexts.add(new EditText(getContext()));
        editTexts.add(new EditText(getContext()));
        for (EditText editText : editTexts) {
            // With three characters at most, the largest value that can be typed is 999. Any value
            // above 255 therefore has three digits, so substring(0, 2) in the watchers never goes
            // out of range.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            // The 50 dp width is converted to pixels with dip2px.
            editText.setWidth(AddressInputBoxView.dip2px(getContext(), 50f));
            editText.setTextSize(16);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editTexts.get(0).addTextChangedListener(firstWatcher);
        editTexts.get(1).addTextChangedListener(secondWatcher);
        editTexts.get(2).addTextChangedListener(thirdWatcher);
        editTexts.get(3).addTextChangedListener(fourthWatcher);
        editTexts.get(0).setOnFocusChangeListener(firstFocusListener);
        editTexts.get(1).setOnFocusChangeListener(secondFocusListener);
        editTexts.get(2).setOnFocusChangeListener(thirdFocusListener);
        editTexts.get(3).setOnFocusChangeListener(fourthFocusListener);
        for (EditText editText : editTexts) {
            editText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        textView1 = new TextView(getContext());
        textView2 = new TextView(getContext());
        textView3 = new TextView(getContext());
        textView1.setText(".");
        textView1.setPadding(10, 0, 10, 0);
        textView2.setText(".");
        textView2.setPadding(10, 0, 10, 0);
        textView3.setText(".");
        textView3.setPadding(10, 0, 10, 0);
        // Children are added in order box, dot, box, dot, box, dot, box, so the boxes read left to
        // right as address[0] to address[3].
        addView(editTexts.get(0));
        addView(textView1);
        addView(editTexts.get(1));
        addView(textView2);
        addView(editTexts.get(2));
        addView(textView3);
        addView(editTexts.get(3));
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 50 dp at density
        // 1.5 is 75.5, which becomes 75.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dip2px, but using the font scale, so it follows the user's text-size
        // setting.
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public String[] getAddress() {
        // This returns the live array itself, so later typing changes what the caller holds.
        return address;
    }

    public String getAddressText(){
        return (TextUtils.isEmpty(address[0]) ? "0." : address[0] + ".")+
                (TextUtils.isEmpty(address[1]) ? "0." : address[1] + ".")+
                (!TextUtils.isEmpty(address[2])? address[2] + "." : "0.")+
                (TextUtils.isEmpty(address[3])? "0" : address[3])
                ;
    }

    public void setText(String str){
        // Null or empty input leaves the boxes and address unchanged.
        if(TextUtils.isEmpty(str)){
            return;
        }
        // The split parts fill the four boxes; extra parts are ignored and missing parts are
        // left empty.
        String[] parts = str.split("\\.");
        for(int i = 0;i< address.length;i++){
            address[i] = i < parts.length ? parts[i] : "";
            // Setting the text runs the box's watcher. A part over 255, such as "300", is cut to
            // "30" in both the box and address. Three-digit parts may also move focus along the
            // boxes.
            editTexts.get(i).setText(address[i]);
        }
        postInvalidate();
    }

    public void setAddress(String[] strings) {
        // Anything but exactly four parts is logged and ignored. Otherwise address is updated only
        // through the watchers that each setText call triggers.
        if(strings.length != 4){
            LogcatUtil.d("地址有误");
            return;
        }
        editTexts.get(0).setText(strings[0]);
        editTexts.get(1).setText(strings[1]);
        editTexts.get(2).setText(strings[2]);
        editTexts.get(3).setText(strings[3]);
        postInvalidate();
    }

    public boolean isValid(){
        boolean isValid = false;
        try {
            for(String string:address){
                // A null or empty part makes parseInt throw, and the catch block then returns
                // false. The result is true only when all four parts parse and none is above 255.
                if(Integer.parseInt(string) > 255){
                    return false;
                }
            }
            isValid = true;
        }catch (Exception e){
        }
        return isValid;
    }
}
