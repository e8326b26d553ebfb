/*
 * No touch handling is here, so taps and gestures neither highlight, drag nor zoom the chart,
 * unlike the library's line chart, which allows all three by default.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's line chart (the library is not served here). On each draw it
 * takes the axis ranges from the data (unless the app fixed them), places the content rectangle
 * inside room for the labels, draws the grid and labels, lets its renderer draw the data and
 * values, and draws the border. The legend and description are held but not drawn.
 */
public class LineChart extends View implements LineDataProvider {

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartAnimator mAnimator = new ChartAnimator(a -> postInvalidate());
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private final Legend mLegend = new Legend();
    /**
     * Grid lines of every axis use this one fixed gray paint, while the library takes each axis'
     * own grid color and line width.
     */
    private final Paint mGridPaint = new Paint();
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint();
    private LineChartRenderer mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    private Description mDescription = new Description();
    private LineData mData;
    private boolean mDrawBorders;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        // The border's stroke width stays 0, a hairline, until setBorderWidth is called, while the
        // library starts its border at 1 dp.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
    }

    public void setData(LineData data) {
        mData = data;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        return getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public void setRenderer(LineChartRenderer renderer) {
        mRenderer = renderer;
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while the library writes its no-data text in the
        // middle of the view.
        if (mData == null) {
            return;
        }
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        float pad = Utils.convertDpToPixel(5f);
        float textHeight = mLabelPaint.getTextSize();
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        drawAxis(canvas, mXAxis, mLeftAxisTransformer, true,
                xBottom ? content.bottom + pad + textHeight : content.top - pad, Paint.Align.CENTER);
        drawAxis(canvas, mAxisLeft, mLeftAxisTransformer, false, content.left - pad, Paint.Align.RIGHT);
        drawAxis(canvas, mAxisRight, mRightAxisTransformer, false, content.right + pad, Paint.Align.LEFT);
        int save = canvas.save();
        canvas.clipRect(content);
        mRenderer.drawData(canvas);
        canvas.restoreToCount(save);
        mRenderer.drawValues(canvas);
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
    }

    /** Computes the axis ranges, the content rectangle and the value-to-pixel matrices. */
    private void prepare() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);

        float pad = Utils.convertDpToPixel(10f);
        float xLabels = showsLabels(mXAxis) ? mLabelPaint.getTextSize() + pad / 2 : 0f;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.restrainViewPort(getWidth(), getHeight(),
                pad + labelWidth(mAxisLeft), pad + (xBottom ? 0f : xLabels),
                pad + labelWidth(mAxisRight), pad + (xBottom ? xLabels : 0f));
        float deltaX = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, deltaX,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, deltaX,
                mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelWidth(AxisBase axis) {
        double step = labelStep(axis.mAxisMinimum, axis.mAxisMaximum, axis.getLabelCount());
        return showsLabels(axis) ? Math.max(mLabelPaint.measureText(format(axis.mAxisMinimum, step)),
                mLabelPaint.measureText(format(axis.mAxisMaximum, step))) : 0f;
    }

    /** The round step (1, 2 or 5 times a power of ten) nearest to range / count. */
    private static double labelStep(double min, double max, int count) {
        double raw = (max - min) / count;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / mag;
        return (digit < 1.5 ? 1 : digit < 3.5 ? 2 : digit < 7.5 ? 5 : 10) * mag;
    }

    /** The value with as many decimals as the step needs. */
    private static String format(double value, double step) {
        int decimals = Math.max(0, (int) Math.ceil(-Math.log10(step) - 1e-9));
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /**
     * Draws the axis' grid lines and labels at each multiple of the label step inside the visible
     * value range (so zoom and pan are followed).
     */
    private void drawAxis(Canvas c, AxisBase axis, Transformer trans, boolean isX, float labelPos,
                          Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(align);
        MPPointD low = trans.getValuesByTouchPoint(r.left, r.bottom);
        MPPointD high = trans.getValuesByTouchPoint(r.right, r.top);
        double min = isX ? low.x : low.y;
        double max = isX ? high.x : high.y;
        if (!(max > min)) {
            return;
        }
        double step = labelStep(min, max, axis.getLabelCount());
        for (long k = (long) Math.ceil(min / step - 1e-6); k * step <= max + step * 1e-6; k++) {
            float value = (float) (k * step);
            MPPointD p = isX ? trans.getPixelForValues(value, 0f) : trans.getPixelForValues(0f, value);
            if (axis.isDrawGridLinesEnabled() && isX) {
                c.drawLine((float) p.x, r.top, (float) p.x, r.bottom, mGridPaint);
            } else if (axis.isDrawGridLinesEnabled()) {
                c.drawLine(r.left, (float) p.y, r.right, (float) p.y, mGridPaint);
            }
            if (axis.isDrawLabelsEnabled() && isX) {
                c.drawText(format(value, step), (float) p.x, labelPos, mLabelPaint);
            } else if (axis.isDrawLabelsEnabled()) {
                c.drawText(format(value, step), labelPos,
                        (float) p.y + mLabelPaint.getTextSize() / 3, mLabelPaint);
            }
        }
    }
}
