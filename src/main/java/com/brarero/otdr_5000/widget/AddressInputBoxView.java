/*
 * Edits a dotted address as four number-only fields in a horizontal LinearLayout, with dot labels
 * between them. Each field's TextWatcher writes its text into the shared address array when it
 * parses. When a value goes over 255, the watcher shows a toast and cuts the text to its first two
 * characters. When three digits form a value of 255 or less, the watcher moves focus to the next
 * field. setText and setAddress fill the fields, and the watchers update the array. getAddressText
 * and isValid read the array, not the fields.
 */
package com.brarero.otdr_5000.widget;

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

import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;
import com.dalrevex.sdk_fho5000.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Four 3-digit numeric fields separated by dots. The address array only caches strings that parsed
 * as integers, and clearing a field empties its part.
 */
public class AddressInputBoxView extends LinearLayout {
    private static final String TAG = "ContentValues";
    private List<EditText> editTexts;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    /**
     * Index i mirrors editTexts.get(i). Entries stay null until setText or a watcher writes them.
     */
    private String[] address;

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

    /**
     * The watcher and focus-listener fields are set by instance initializers, which run before the
     * constructor body, so they are ready when init attaches them. Children are added as field,
     * dot, field, dot, field, dot, field, so index i in editTexts is the i-th part from the left.
     */
    private void init(){
        address=new String[4];
        setPadding(5, 0, 5, 0);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.fho5000_input_background);
        editTexts = new ArrayList<>();
        editTexts.add(new EditText(getContext()));
        editTexts.add(new EditText(getContext()));
        editTexts.add(new EditText(getContext()));
        editTexts.add(new EditText(getContext()));
        for (EditText editText:editTexts){
            // Three characters cap a field at 999 before the 255 check in its watcher.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            editText.setWidth(dip2px(getContext(), 50));
            editText.setTextSize(16);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editTexts.get(0).addTextChangedListener(textWatcher0);
        editTexts.get(1).addTextChangedListener(textWatcher1);
        editTexts.get(2).addTextChangedListener(textWatcher2);
        editTexts.get(3).addTextChangedListener(textWatcher3);

        editTexts.get(0).setOnFocusChangeListener(onFocusChangeListener0);
        editTexts.get(1).setOnFocusChangeListener(onFocusChangeListener1);
        editTexts.get(2).setOnFocusChangeListener(onFocusChangeListener2);
        editTexts.get(3).setOnFocusChangeListener(onFocusChangeListener3);
        for (EditText editText:editTexts){
            editText.setTextColor(ContextCompat.getColor(getContext(),R.color.fho5000_black));
        }

        textView1=new TextView(getContext());
        textView2=new TextView(getContext());
        textView3=new TextView(getContext());
        textView1.setText(".");
        textView1.setPadding(10, 0, 10, 0);
        textView2.setText(".");
        textView2.setPadding(10, 0, 10, 0);
        textView3.setText(".");
        textView3.setPadding(10, 0, 10, 0);

        addView(editTexts.get(0));
        addView(textView1);
        addView(editTexts.get(1));
        addView(textView2);
        addView(editTexts.get(2));
        addView(textView3);
        addView(editTexts.get(3));
    }



    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. Example: 50 dp at density 2.0
     * gives 100, and at density 1.5 gives 75.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding with scaledDensity, so the result also follows the user's font scale.
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the live array, so later edits show through it, and writes by the caller change what
     * getAddressText and isValid see.
     */
    public String[] getAddress(){
        return address;
    }

    /**
     * Each null or empty part prints as 0. Example: parts {"192", "", "1", null} give 192.0.1.0.
     */
    public String getAddressText() {

        String address = "";

        address = (TextUtils.isEmpty(this.address[0])? "0.": this.address[0]+".")+
                (TextUtils.isEmpty(this.address[1])? "0.": this.address[1]+".")+
                (TextUtils.isEmpty(this.address[2])? "0.": this.address[2]+".")+
                (TextUtils.isEmpty(this.address[3])? "0":this.address[3]);

        return address;
    }

    /**
     * The split parts fill the four-element array; extra parts are ignored and missing parts are
     * left empty. setText triggers the watchers, which write the parts back into the array.
     */
    public void setText(String address){
        if (TextUtils.isEmpty(address)){
            return;
        }
        // split takes a regular expression, so the dot is escaped. Trailing empty parts are
        // dropped, so "10.0.." yields two parts and the last two fields are cleared. A part over
        // 255 passes through its field's watcher, which shows a toast and cuts it.
        String[] parts=address.split("\\.");
        for (int i = 0; i <this.address.length; i++) {
            this.address[i]= i<parts.length? parts[i]: "";
            editTexts.get(i).setText(this.address[i]);
        }
        postInvalidate();
    }

    /**
     * address must be non-null, because its length is read first. Unlike setText, this method does
     * not write the array itself. Each field's watcher stores the part when it parses and clears
     * it when it is empty.
     */
    public void setAddress(String[] address){
        if (address.length!=4){
            LogcatUtil.d("地址有误");
            return;
        }
        editTexts.get(0).setText(address[0]);
        editTexts.get(1).setText(address[1]);
        editTexts.get(2).setText(address[2]);
        editTexts.get(3).setText(address[3]);
        postInvalidate();
    }

    /**
     * When a field gains focus the cursor moves to the end, so typed digits append after the
     * existing ones.
     */
    private View.OnFocusChangeListener onFocusChangeListener0 = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                editTexts.get(0).setSelection(editTexts.get(0).getText().length());
            }
        }
    };

    private View.OnFocusChangeListener onFocusChangeListener1 = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                editTexts.get(1).setSelection(editTexts.get(1).getText().length());
            }
        }
    };

    private View.OnFocusChangeListener onFocusChangeListener2 = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                editTexts.get(2).setSelection(editTexts.get(2).getText().length());
            }
        }
    };

    private View.OnFocusChangeListener onFocusChangeListener3 = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                editTexts.get(3).setSelection(editTexts.get(3).getText().length());
            }
        }
    };

    private TextWatcher textWatcher0 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length()==0) address[0]="";
            try {
                // An empty field or non-digits throw here; an empty field has already cleared address[0].
                int num=Integer.parseInt(s.toString());
                // The text is stored even when it is over 255. The setText below fires this
                // watcher again with the shortened text, which then overwrites the stored value.
                address[0]=s.toString();
                // Focus moves only on exactly three digits worth 255 or less. Leading zeros count,
                // so 192 and 007 move on, while 19 and 300 do not.
                if (num<256&&s.length()==3){
                    editTexts.get(1).requestFocus();
                }

                // Example: typing 300 stores "300", shows the toast and sets the field to "30".
                // The watcher then runs again, parses 30, stores "30" and keeps focus, because the
                // length is 2.
                if (num>255){
                    ToastUtil.getInstance().toastShowL(getContext(),s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    editTexts.get(0).setText(s.toString().substring(0,2));
                    editTexts.get(0).setSelection(editTexts.get(0).getText().length());
                    Log.d(TAG, "afterTextChanged: 请输入0~255之间的数字");
                }
            }catch (Exception e){
                Log.d(TAG, "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: "+s.toString());
        }
    };

    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Follows the same steps as the first field's watcher, storing into address[1] and
            // passing focus to the third field.
            if (s.length()==0) address[1]="";
            try {
                int num=Integer.parseInt(s.toString());
                address[1] =s.toString();
                if (num<256&&s.length()==3){
                    editTexts.get(2).requestFocus();
                }

                if (num>255){
                    ToastUtil.getInstance().toastShowL(getContext(),s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    Log.d(TAG, "afterTextChanged: 请输入0~255之间的数字");
                    editTexts.get(1).setText(s.toString().substring(0,2));
                    editTexts.get(1).setSelection(editTexts.get(1).getText().length());
                }
            }catch (Exception e){
                Log.d(TAG, "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: "+s.toString());
        }
    };

    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Follows the same steps as the first field's watcher, storing into address[2] and
            // passing focus to the last field.
            if (s.length()==0) address[2]="";
            try {
                int num=Integer.parseInt(s.toString());
                address[2] =s.toString();
                if (num<256&&s.length()==3){
                    editTexts.get(3).requestFocus();
                }

                if (num>255){
                    ToastUtil.getInstance().toastShowL(getContext(),s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    Log.d(TAG, "afterTextChanged: 请输入0~255之间的数字");
                    editTexts.get(2).setText(s.toString().substring(0,2));
                    editTexts.get(2).setSelection(editTexts.get(2).getText().length());
                }
            }catch (Exception e){
                Log.d(TAG, "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: "+s.toString());
        }
    };

    private TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("beforeTextChanged", "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("onTextChanged", "onTextChanged: ");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // As the last field, it has no field to pass focus to, so it only stores the part and
            // applies the over-255 cut.
            if (s.length()==0) address[3]="";
            try {
                int num=Integer.parseInt(s.toString());
                address[3] =s.toString();
                if (num>255){
                    ToastUtil.getInstance().toastShowL(getContext(),s.toString()+"是无效数据，请输入一个0到255之间的数据");
                    Log.d(TAG, "afterTextChanged: 请输入0~255之间的数字");
                    editTexts.get(3).setText(s.toString().substring(0,2));
                    editTexts.get(3).setSelection(editTexts.get(3).getText().length());
                }
            }catch (Exception e){
                Log.d(TAG, "afterTextChanged: 请输入数字");
            }
            Log.d("afterTextChanged", "afterTextChanged: "+s.toString());
        }
    };

    /**
     * True when every part is 255 or less. Parts that are null, empty or not numbers return false.
     */
    public boolean isValid(){

        try {
            // Stops at the first part that is over 255.
            for (String adr:address){
                if (Integer.parseInt(adr)>255){
                    return false;
                }
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }
}
