/*
 * Image view that dims to half brightness while pressed and returns to full brightness on release
 * or cancel. It does this by setting a color-matrix filter on a hardware layer. An optional
 * norBackGround attribute sets the initial image.
 */
package com.brarero.lighteye;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ReplaceSelectorImageView extends AppCompatImageView {

    /**
     * 0 means the attribute was not given, and the constructor then leaves the image unchanged.
     */
    private int norResId = 0;

    public ReplaceSelectorImageView(Context context) {
        this(context, null);
    }

    public ReplaceSelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplaceSelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ReplaceSelectorImageView);
        norResId = t.getResourceId(R.styleable.ReplaceSelectorImageView_norBackGround, 0);
        // The TypedArray is recycled right after the one value is read, as the platform requires.
        t.recycle();
        if (norResId != 0) {
            setImageResource(norResId);
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so this view receives the rest of the gesture, including the
        // ACTION_UP or ACTION_CANCEL that restores brightness.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            changeLight(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            changeLight(1f);
        }
        return true;
    }

    /**
     * Scales red, green and blue by num and keeps alpha at 1, so 0.5 turns a channel value of 200
     * into 100. Because the paint belongs to the view's layer, the filter applies to the whole
     * rendered image.
     */
    private void changeLight(Float num) {
        Paint paint = new Paint(); // 画笔
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setScale(num, num, num, 1);
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        this.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
