/*
 * Shows an image that dims to half brightness while a finger is down and returns to full
 * brightness on release or cancel. The dimming is a color-matrix filter set as the paint of a
 * hardware layer, and the starting image can come from the norBackGround XML attribute.
 */
package com.brarero.lighteye_5000;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.brarero.otdr_5000.R;

public class ReplaceSelectorImageView extends AppCompatImageView {

    private int norResId = 0;

    public ReplaceSelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReplaceSelectorImageView);
        // Without the attribute the id is 0 and setImageResource is skipped, leaving whatever
        // image the superclass set.
        norResId = a.getResourceId(R.styleable.ReplaceSelectorImageView_norBackGround, 0);
        a.recycle();

        if (norResId != 0) {
            setImageResource(norResId);
        }
    }

    public ReplaceSelectorImageView(Context context) {
        this(context, null);
    }

    public ReplaceSelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            changeLight((float) 0.5);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            changeLight((float) 1.0);
        }

        // Always consuming the event keeps the view receiving the rest of the gesture, so the UP
        // or CANCEL that restores brightness arrives.
        return true;
    }

    //图片点击状态渐变
    private void changeLight(Float f) {
        Paint paint = new Paint();
        android.graphics.ColorMatrix cMatrix = new android.graphics.ColorMatrix();
        // Red, green and blue are multiplied by f and alpha is kept, so f = 0.5 turns a channel of
        // 200 into 100 and f = 1.0 leaves colors unchanged.
        cMatrix.setScale(f, f, f, 1.0F);
        paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(cMatrix));
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
