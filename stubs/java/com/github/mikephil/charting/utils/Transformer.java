package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

/**
 * Stand-in for MPAndroidChart's transformer (the library is not served here): maps values to
 * pixels (value range onto the content rectangle, then zoom/pan, then offset) and back.
 */
public class Transformer {

    private final Matrix mMatrixValueToPx = new Matrix();
    private final Matrix mMatrixOffset = new Matrix();
    private final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(mViewPortHandler.getContentRect().width() / deltaX,
                -mViewPortHandler.getContentRect().height() / deltaY);
        mMatrixOffset.setTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
    }

    private Matrix valueToPixelMatrix() {
        Matrix m = new Matrix(mMatrixValueToPx);
        m.postConcat(mViewPortHandler.getMatrixTouch());
        m.postConcat(mMatrixOffset);
        return m;
    }

    /** Turns x/y value pairs into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        valueToPixelMatrix().mapPoints(pts);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] p = {x, y};
        pointValuesToPixel(p);
        return new MPPointD(p[0], p[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        Matrix inverse = new Matrix();
        valueToPixelMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new MPPointD(p[0], p[1]);
    }
}
