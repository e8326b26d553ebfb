package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's view port handler (the library is not served here): the content
 * rectangle inside the chart's offsets and the zoom/pan matrix applied to it.
 */
public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();

    /** Places the content rectangle in a chart of the given size, inset by the offsets. */
    public void restrainViewPort(float width, float height, float left, float top, float right,
                                 float bottom) {
        mContentRect.set(left, top, width - right, height - bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /**
     * Replaces the zoom/pan matrix. Scales below 1 are raised to 1 and the translation is kept
     * so the content still covers the whole content rectangle.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        v[Matrix.MSCALE_X] = Math.max(1f, v[Matrix.MSCALE_X]);
        v[Matrix.MSCALE_Y] = Math.max(1f, v[Matrix.MSCALE_Y]);
        float maxTransX = mContentRect.width() * (v[Matrix.MSCALE_X] - 1f);
        float maxTransY = mContentRect.height() * (v[Matrix.MSCALE_Y] - 1f);
        // Values map to x in [0, width] and y in [-height, 0] before this matrix applies.
        v[Matrix.MTRANS_X] = Math.min(0f, Math.max(-maxTransX, v[Matrix.MTRANS_X]));
        v[Matrix.MTRANS_Y] = Math.max(0f, Math.min(maxTransY, v[Matrix.MTRANS_Y]));
        mMatrixTouch.setValues(v);
        if (invalidate) {
            chart.invalidate();
        }
        return mMatrixTouch;
    }
}
