package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's line renderer (the library is not served here): draws each data
 * set as a polyline in its colour and width, with optional circles and value labels. Only the
 * part of each set up to the animator's x phase is drawn.
 */
public class LineChartRenderer {

    protected LineDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                             ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Pixel pairs of the set's entries that the animation phase has reached. */
    private float[] toPixels(LineDataSet set) {
        // Only the x phase counts in this stub; MPAndroidChart's renderer also scales each y by
        // the animator's y phase.
        int count = (int) Math.ceil(set.getEntries().size() * mAnimator.getPhaseX());
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            pts[2 * i] = set.getEntries().get(i).getX();
            pts[2 * i + 1] = set.getEntries().get(i).getY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    public void drawData(Canvas c) {
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            float[] pts = toPixels(set);
            float[] lines = new float[Math.max(0, pts.length * 2 - 4)];
            for (int i = 0; i + 3 < pts.length; i += 2) {
                System.arraycopy(pts, i, lines, i * 2, 4);
            }
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            c.drawLines(lines, mRenderPaint);
            for (int i = 0; set.isDrawCirclesEnabled() && i < pts.length; i += 2) {
                // This stub draws a fixed 4 dp circle in the line colour, unlike MPAndroidChart,
                // which uses each set's circle radius, 8 dp by default, with a hole.
                c.drawCircle(pts[i], pts[i + 1], Utils.convertDpToPixel(4f), mRenderPaint);
            }
        }
    }

    public void drawValues(Canvas c) {
        DecimalFormat format = new DecimalFormat("0.##");
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            float[] pts = toPixels(set);
            mValuePaint.setColor(set.getColor());
            for (int i = 0; i < pts.length; i += 2) {
                c.drawText(format.format(set.getEntries().get(i / 2).getY()), pts[i],
                        pts[i + 1] - Utils.convertDpToPixel(5f), mValuePaint);
            }
        }
    }
}
