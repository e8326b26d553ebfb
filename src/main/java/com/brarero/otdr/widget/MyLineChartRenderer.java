/*
 * Extends the MPAndroidChart line renderer so that, after the normal values, it draws numbered
 * event markers and two movable cursors, A and B, over the first data set. Callers supply marker
 * positions with setPoint, the sampled trace with setDataSet, and raw touch pixels with
 * updateALine or updateBLine. Each drawValues pass clamps a pending touch to the content rect,
 * converts it to a trace index, snaps the cursor to that sample and clears the touch. The saved
 * indexes persist, so a later setDataSet re-reads the same sample positions from the new trace.
 */
package com.brarero.otdr.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dalrevex.sdk.util.OTDRUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLineChartRenderer extends LineChartRenderer {

    /**
     * Receives the current A and B samples. When it is null, no notification is sent.
     */
    private LineDataCallBack mLineDataCallBack;

    public interface LineDataCallBack {
        void onData(Float[] aLine, Float[] bLine);
    }

    /**
     * Marker sizes in pixels: vLength is the height of the event tick, rect is half the side of
     * its square, and textX/textY offset the label inside the square.
     */
    float hLength = Utils.convertDpToPixel(15); //换成dp
    float vLength = Utils.convertDpToPixel(24); //换成dp
    float rect = Utils.convertDpToPixel(4); //换成dp
    float textX = Utils.convertDpToPixel(1); //换成dp
    float textY = Utils.convertDpToPixel(3); //换成dp
    int mWidth;
    boolean isShowHLPoint = true;
    float textSixe = 8;
    /**
     * Content rectangle bounds in pixels, refreshed on every drawValues. Markers and cursors that
     * fall outside them are skipped.
     */
    float xLimit = 0;
    float xEndLimit = 0;
    float yTopLimit = 0;
    float yBottomLimit = 0;
    /**
     * Y values at the top and bottom of the visible area, used to stretch the cursor lines over
     * the visible height.
     */
    float yMax, yMin;
    /**
     * aLine/bLine hold the snapped {x, y} sample shown for each cursor. touchALine/touchBLine hold
     * a pending touch in pixel coordinates until the next draw consumes it. aIndex/bIndex are the
     * sample indexes, where -1 means none has been chosen yet.
     */
    private Float[] aLine = null;
    private Float[] bLine = null;
    private Float[] touchALine = null;
    private int aIndex = -1;
    private Float[] touchBLine = null;
    private int bIndex = -1;
    /**
     * dataList holds the {x, y} event marker positions. dataSet holds the trace samples, where
     * entry i is the i-th sample.
     */
    private List<Float[]> dataList = new ArrayList<>();
    private List<Float[]> dataSet = new ArrayList<>();
    /**
     * Both values are passed to OTDRUtil.getDSP to get the sample spacing used when a touched
     * distance is turned into an index.
     */
    private int refract = 14685;
    private int frequency = 400;
    private String[] eventArray;
    /**
     * One-based number of the marker drawn in the highlight colour. The value -1 matches no
     * marker.
     */
    private int indexMarkSelected = -1;

    public MyLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                               ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * The list may be null, in which case drawValues draws no markers.
     */
    public void setPoint(List<Float[]> list) {
        this.dataList = list;
    }

    /**
     * Re-resolves the saved cursor indexes against the new list before storing it, and an index
     * past the end clears that cursor. For example, aIndex 500 with a 400-sample list sets aLine
     * to null. The callback fires even when no index is set.
     */
    public void setDataSet(List<Float[]> list) {
        if (aIndex > -1) {
            if (aIndex < list.size())
                aLine = list.get(aIndex);
            else
                aLine = null;
        }
        if (bIndex > -1) {
            if (bIndex < list.size())
                bLine = list.get(bIndex);
            else
                bLine = null;
        }
        if (mLineDataCallBack != null) {
            mLineDataCallBack.onData(aLine, bLine);
        }
        this.dataSet = list;
    }

    /**
     * Stores a touch {px, py} in screen pixels. The next drawValues clamps the array in place and
     * consumes it.
     */
    public void updateALine(Float[] event) {
        this.touchALine = event;
    }

    public void updateBLine(Float[] event) {
        this.touchBLine = event;
    }

    /**
     * New values only affect later touch conversions. Existing indexes are not recomputed.
     */
    public void setParams(int refract, int frequency) {
        this.refract = refract;
        this.frequency = frequency;
    }

    /**
     * The array is indexed by marker number minus one, so it needs at least as many entries as
     * dataList.
     */
    public void setEventArray(String[] events) {
        this.eventArray = events;
    }

    public void setIndexMarkSelected(int indexMarkSelected) {
        this.indexMarkSelected = indexMarkSelected;
    }

    @Override
    public void drawValues(Canvas c) {
        super.drawValues(c);
        if (isShowHLPoint) {
            LineData lineData = mChart.getLineData();
            LineDataSet dataSet = (LineDataSet) lineData.getDataSetByIndex(0);
            ViewPortHandler viewPortHandler = ((LineChart) mChart).getViewPortHandler();
            //得到当前第一个显示的x位置的点
            MPPointD point = ((LineChart) mChart).getValuesByTouchPoint(
                    viewPortHandler.contentLeft(),
                    viewPortHandler.contentTop(), YAxis.AxisDependency.LEFT);
            //得到当前最后一个显示的x位置的点
            MPPointD point1 = ((LineChart) mChart).getValuesByTouchPoint(
                    viewPortHandler.contentRight(),
                    viewPortHandler.contentBottom(),
                    YAxis.AxisDependency.LEFT);
            // Cache the content bounds for the helpers below, which run in this same pass.
            xLimit = viewPortHandler.getContentRect().left;
            xEndLimit = viewPortHandler.getContentRect().right;
            yTopLimit = viewPortHandler.getContentRect().top;
            yBottomLimit = viewPortHandler.getContentRect().bottom;
            // point1 comes from the bottom-right corner, so its y is the lowest visible value;
            // point comes from the top-left corner and gives the highest.
            this.yMin = (float) point1.y;
            this.yMax = (float) point.y;
            // The transformer of data set 0 maps all markers and cursors, so they follow that
            // set's axis.
            Transformer trans = mChart.getTransformer(dataSet
                    .getAxisDependency());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(Utils.convertDpToPixel(textSixe));

            if (dataList != null) {
                // The counter is incremented before each call, so marker numbers start at 1,
                // matching indexMarkSelected and eventArray[i - 1].
                int i = 0;
                for (Float[] floats : dataList) {
                    i++;
                    drawLowPoint(floats, i, trans, paint, c);
                }
            }

            if (touchALine != null) {
                paint.setColor(Color.parseColor("#00BFFF"));
                // Clamp the touch x into the content rect, so a drag past an edge lands on the
                // sample at that edge.
                if (touchALine[0] < xLimit) {
                    touchALine[0] = xLimit;
                }
                if (touchALine[0] > xEndLimit) {
                    touchALine[0] = xEndLimit;
                }
                // A pending touch takes precedence over aLine. If it maps to no valid index,
                // nothing is drawn for A this pass and the touch stays pending.
                updateToALine(touchALine, trans, paint, c);
                if (mLineDataCallBack != null)
                    mLineDataCallBack.onData(aLine, bLine);
            } else if (aLine != null) {
                paint.setColor(Color.parseColor("#00BFFF"));
                drawALine(aLine, trans, paint, c);
            }

            if (touchBLine != null) {
                paint.setColor(Color.parseColor("#FF4500"));
                if (touchBLine[0] < xLimit) {
                    touchBLine[0] = xLimit;
                }
                if (touchBLine[0] > xEndLimit) {
                    touchBLine[0] = xEndLimit;
                }
                updateToBLine(touchBLine, trans, paint, c);
                if (mLineDataCallBack != null)
                    mLineDataCallBack.onData(aLine, bLine);
            } else if (bLine != null) {
                paint.setColor(Color.parseColor("#FF4500"));
                drawBLine(bLine, trans, paint, c);
            }
        }
    }

    /**
     * Draws a vertical tick with a square on it and puts the marker label inside the square.
     * Returns early when the point lies outside the content rect on either axis.
     */
    private void drawLowPoint(Float[] value, int i, Transformer trans, Paint paint, Canvas c) {
        MPPointD pixel = trans.getPixelForValues(value[0],
                value[1]);
        if (xLimit > (float) pixel.x)
            return;
        if (xEndLimit < (float) pixel.x)
            return;
        if (((float) pixel.y > yBottomLimit) || (float) pixel.y < yTopLimit)
            return;

        if (i == indexMarkSelected) {
            paint.setColor(Color.parseColor("#FF0000"));
        } else {
            paint.setColor(Color.parseColor("#FF8C00"));
        }

        float lHead = Utils.convertDpToPixel(("" + value[1]).length() * Utils.convertDpToPixel(2.7f)); //换成dp
        paint.setStrokeWidth(2);
        // The tick runs from vLength above the point to a third of vLength below it, and the
        // square is centred half of vLength above the point.
        c.drawLine((float) pixel.x, (float) pixel.y - vLength, (float) pixel.x, (float) pixel.y + vLength / 3, paint);
        c.drawRect(new Rect((int) ((float) pixel.x - rect), (int) ((float) pixel.y - vLength / 2 - rect), (int) ((float) pixel.x + rect), (int) ((float) pixel.y - vLength / 2 + rect)), paint);

        paint.setColor(Color.WHITE);
        String text = "" + i;
        if (eventArray != null) {
            text = eventArray[i - 1];
        }
        c.drawText(text, (float) pixel.x + textX - rect, (float) pixel.y - vLength / 2 + textY, paint);
    }


    /**
     * Draws cursor A as a vertical line at the sample's x, running from the bottom of the view up
     * to 5% of the visible range below the top. The label shows the distance to three decimals and
     * the level to two.
     */
    private void drawALine(Float[] value, Transformer trans, Paint paint, Canvas c) {
        MPPointD pixel = trans.getPixelForValues(value[0],
                value[1]);
        MPPointD pixel1 = trans.getPixelForValues((float) (value[0] + 2),
                yMin);
        // For example, yMax 0 and yMin -40 put the top end at -2.
        MPPointD pixel2 = trans.getPixelForValues((float) (value[0]),
                yMax - (yMax - yMin) * 0.05f);
        if (xLimit > (float) pixel.x || xEndLimit < (float) pixel.x) {
            return;
        }
        paint.setStrokeWidth(3);
        c.drawLine((float) pixel.x, (float) pixel1.y, (float) pixel.x,
                (float) pixel2.y, paint);
        // Within 150 px of the right edge, the label moves 200 px left of the line so it stays on
        // screen.
        if (((float) pixel.x) > (xEndLimit - 150)) {
            c.drawText("A: " + formatNumber1(value[0]) + "Km," + formatNumber(value[1]) + "dB",
                    (float) pixel.x - 200, (float) pixel2.y, paint);
        } else {
            c.drawText("A: " + formatNumber1(value[0]) + "Km," + formatNumber(value[1]) + "dB",
                    (float) pixel.x + 4, (float) pixel2.y, paint);
        }
    }

    private void updateToALine(Float[] value, Transformer trans, Paint paint, Canvas c) {
        // Converts the touch pixel back to chart values, and only the x distance is used.
        MPPointD pixel = trans.getValuesByTouchPoint(value[0], value[1]);
        // touched distance divided by the sample spacing gives the sample index
        aIndex = (int) (pixel.x / OTDRUtil.getDSP(299792458L, refract, frequency));
        Float[] nVaue = new Float[2];
        // An index outside the trace leaves both aLine and the pending touch unchanged.
        if (dataSet.size() > aIndex && aIndex >= 0) {
            nVaue[0] = dataSet.get(aIndex)[0];
            nVaue[1] = dataSet.get(aIndex)[1];
            aLine = nVaue;
            // Clearing the touch makes later draws use aLine through drawALine until another touch
            // arrives.
            touchALine = null;
            drawALine(nVaue, trans, paint, c);
        }
    }

    /**
     * Same as drawALine, except that the line reaches the very top of the visible area and the
     * label sits 4 px higher than A's.
     */
    private void drawBLine(Float[] value, Transformer trans, Paint paint, Canvas c) {
        MPPointD pixel = trans.getPixelForValues(value[0],
                value[1]);
        MPPointD pixel1 = trans.getPixelForValues((float) (value[0] + 2),
                yMin);
        MPPointD pixel2 = trans.getPixelForValues((float) (value[0]),
                yMax - (yMax - yMin) * 0.0f);
        if (xLimit > (float) pixel.x || xEndLimit < (float) pixel.x) {
            return;
        }
        paint.setStrokeWidth(3);
        c.drawLine((float) pixel.x, (float) pixel1.y, (float) pixel.x,
                (float) pixel2.y, paint);
        if (((float) pixel.x) > (xEndLimit - 150)) {
            c.drawText("B: " + formatNumber1(value[0]) + "Km," + formatNumber(value[1]) + "dB",
                    (float) pixel.x - 200, (float) pixel2.y - 4, paint);
        } else {
            c.drawText("B: " + formatNumber1(value[0]) + "Km," + formatNumber(value[1]) + "dB",
                    (float) pixel.x + 4, (float) pixel2.y - 4, paint);
        }
    }

    /**
     * Same conversion as updateToALine, but it sets bIndex and bLine.
     */
    private void updateToBLine(Float[] value, Transformer trans, Paint paint, Canvas c) {
        MPPointD pixel = trans.getValuesByTouchPoint(value[0], value[1]);
        // touched distance divided by the sample spacing gives the sample index
        bIndex = (int) (pixel.x / OTDRUtil.getDSP(299792458L, refract, frequency));
        Float[] nVaue = new Float[2];
        if (dataSet.size() > bIndex && bIndex >= 0) {
            nVaue[0] = dataSet.get(bIndex)[0];
            nVaue[1] = dataSet.get(bIndex)[1];
            bLine = nVaue;
            touchBLine = null;
            drawBLine(nVaue, trans, paint, c);
        }
    }

    /**
     * Rounds to two decimals: 3.14159 becomes 314 and then 3.14.
     */
    private float formatNumber(float data) {
        float temp = Math.round(data * 100);
        return temp / 100;
    }

    /**
     * Rounds to three decimals: 1.23456 becomes 1235 and then 1.235.
     */
    private float formatNumber1(float data) {
        float temp = Math.round(data * 1000);
        return temp / 1000;
    }

    public void setLineDataCallBack(LineDataCallBack lineDataCallBack) {
        this.mLineDataCallBack = lineDataCallBack;
    }
}
