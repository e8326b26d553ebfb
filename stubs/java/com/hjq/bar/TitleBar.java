package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for com.hjq.bar's TitleBar (the library is not served here): a bar with a left part,
 * a title and a right part, set from the layout (title, leftIcon, leftTitle, rightIcon,
 * rightTitle) or from code, the left and right parts reporting their clicks to an
 * {@link OnTitleBarListener}.
 */
public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftView = part(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        titleView = part(Gravity.CENTER, padding);
        titleView.setTextSize(18);
        rightView = part(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getText(R.styleable.TitleBar_title));
        setLeftIcon(a.getDrawable(R.styleable.TitleBar_leftIcon));
        leftView.setText(a.getText(R.styleable.TitleBar_leftTitle));
        setRightIcon(a.getDrawable(R.styleable.TitleBar_rightIcon));
        rightView.setText(a.getText(R.styleable.TitleBar_rightTitle));
        a.recycle();

        // Only the left and right parts report clicks in this stub, unlike com.hjq.bar's TitleBar,
        // which also reports taps on the title to the listener's onTitleClick.
        leftView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick(this);
            }
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick(this);
            }
        });
    }

    private TextView part(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    private void setLeftIcon(Drawable drawable) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }
}
