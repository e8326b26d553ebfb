/*
 * TextView subclass whose only change is always reporting itself focused; the constructors pass
 * straight through to TextView.
 */
package com.dalrevex.sdk_fho5000.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {
    public MarqueeText(Context context) { super(context); }
    public MarqueeText(Context context, AttributeSet attrs) { super(context, attrs); }
    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView scrolls marquee text only while focused or selected, so this lets the marquee run
     * without real input focus.
     */
    @Override public boolean isFocused() { return true; }
}
