/*
 * Draws the library's line chart as usual, then overlays numbered markers for the points given to
 * setPoint and two vertical cursor lines, A and B, each labelled with its x and y values. A touch
 * position in pixels is stored by updateALine or updateBLine. On the next drawValues it is clamped
 * to the content area and converted to a chart x value. That value is divided by the
 * OTDRUtil.getDSP result to get an index into the curve points from setDataSet. The cursor then
 * snaps to that point, and both cursors are reported through LineDataCallBack. setDataSet re-reads
 * each cursor's point by its remembered index when the curve is replaced.
 */
package com.brarero.otdr_5000.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dalrevex.sdk_fho5000.util.OTDRUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLineChartRenderer extends LineChartRenderer {

    /**
     * Marker sizes in dp, converted to pixels once. vLength sets the marker stem height, rect is
     * half the side of the square badge, and textX/textY offset the number inside it.
     */
    float hLength = Utils.convertDpToPixel(15);
    float vLength = Utils.convertDpToPixel(24);
    float rect = Utils.convertDpToPixel(4);
    float textX = Utils.convertDpToPixel(1);
    float textY = Utils.convertDpToPixel(3);

    boolean isShowHLPoint = true;

    /**
     * Size in dp; it is converted to pixels on every drawValues call.
     */
    float textSixe = 8;


    int mWidth;

    /**
     * Content-area bounds in pixels, refreshed at the start of each drawValues pass. Every draw
     * helper skips points outside them.
     */
    float xLimit = 0;
    float xEndLimit = 0;
    float yTopLimit = 0;
    float yBottomLimit = 0;


    /**
     * Visible y range in data units, used as the vertical span of the cursor lines.
     */
    float yMin;
    float yMax;

    // A线B线的原始位置
    private Float[] aLine = null;
    private Float[] bLine = null;
    // A线B线的触摸移动位置
    private Float[] touchALine = null;
    /**
     * -1 means no index has been resolved yet. updateToALine stores any computed index here, even
     * one outside dataSet.
     */
    private int aIndex = -1;
    private Float[] touchBLine = null;
    private int bIndex = -1;

    // 高低点的数据源
    private List<Float[]> dataList = new ArrayList<>();
    // 曲线点的数据源
    private List<Float[]>  dataSet = new ArrayList<>();
    // 高低点的侧试参数
    private int refract = 14685;
    private int frequency = 400;

    private String[] eventArray;

    private int indexMarkSelected = -1;

    private LineDataCallBack mLineDataCallBack;

    public MyLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                               ViewPortHandler viewPortHandler) {
                super(chart, animator, viewPortHandler);
    }

    /**
     * A null list skips marker drawing.
     */
    public void setPoint(List<Float[]>  list) {
        dataList = list;
    }

    // 设置数据源 更新A线B线
    public void setDataSet(List<Float[]> dataSet) {
        // The cursor keeps its sample index across data changes: the new list's point at that
        // index replaces it, and an index past the new size clears the cursor. The callback fires
        // before this.dataSet is replaced.
        if (aIndex > -1) { //设置A线的缓存点
            if (aIndex < dataSet.size()) {
                aLine = dataSet.get(aIndex);
            } else {
                aLine = null;
            }
        }

        if (bIndex > -1) { //设置B线的缓存点
            if (bIndex < dataSet.size()) {
                bLine = dataSet.get(bIndex);
            } else {
                bLine = null;
            }
        }

        if (mLineDataCallBack != null) {
            mLineDataCallBack.onData(aLine, bLine);
        }

        this.dataSet = dataSet;
    }

    public void updateALine(Float[] line) {
        touchALine = line;
    }

    public void updateBLine(Float[] line) {
        touchBLine = line;
    }

    /**
     * These two values feed the getDSP divisor that turns a touched x value into a sample index.
     */
    public void setParams(int refract, int frequency) {
        this.refract = refract;
        this.frequency = frequency;
    }

    public void setEventArray(String[] array) {
        eventArray = array;
    }

    /**
     * Compared with the 1-based counter passed to drawLowPoint, so 1 selects the first entry of
     * dataList.
     */
    public void setIndexMarkSelected(int i) {
        indexMarkSelected = i;
    }

    @Override
    public void drawValues(Canvas c) {
        // Overlays go on top of whatever the base renderer drew for this frame.
        super.drawValues(c);

        if (isShowHLPoint) {
            // Only the first data set's axis dependency is used, to pick the transformer shared by
            // every overlay.
            LineDataSet data = (LineDataSet)mChart.getLineData().getDataSetByIndex(0);

            ViewPortHandler vh = ((LineChart)mChart).getViewPortHandler();

            // Only the top-left corner's y value (the visible maximum) is used.
            MPPointD topLeft = ((LineChart)mChart).getValuesByTouchPoint(vh.contentLeft(), vh.contentTop(), YAxis.AxisDependency.LEFT);
            MPPointD bottomRight = ((LineChart)mChart).getValuesByTouchPoint(vh.contentRight(), vh.contentBottom(), YAxis.AxisDependency.LEFT);

            xLimit = vh.getContentRect().left; // 可视化区域
            xEndLimit = vh.getContentRect().right; // 可视化区域


            yTopLimit = vh.getContentRect().top; // 可视化区域
            yBottomLimit = vh.getContentRect().bottom; // 可视化区域

            // 可视区域上下左右的值
            yMin = (float)bottomRight.y;
            yMax = (float) topLeft.y;


            // instance of p class for positions for values
            Transformer trans = mChart.getTransformer(data.getAxisDependency());

            Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
            pt.setTextSize(Utils.convertDpToPixel(textSixe));

            // The pre-increment makes the counter start at 1 for the first point.
            if (dataList != null) {
                int i = 0;
                for (Float[] p : dataList) {
                    drawLowPoint(p, ++i , trans, pt, c);
                }
            }

            // A pending touch takes priority over the stored cursor. It is cleared only once it
            // maps to a valid index; otherwise it is retried on every draw and nothing is drawn
            // for A.
            if (touchALine != null) {
                // 画A线
                pt.setColor(Color.parseColor("#00BFFF"));

                // Clamping writes into the array given to updateALine, so the caller's array
                // changes too.
                if (touchALine[0] < xLimit) { // 不能超范围
                    touchALine[0] = xLimit;
                }
                if (touchALine[0] > xEndLimit) { // 不能超范围
                    touchALine[0] = xEndLimit;
                }

                // 手指触摸点转化
                updateToALine(touchALine, trans, pt, c);

                // Fires on every pass that had a pending touch, including passes where the index
                // was out of range and aLine stayed unchanged.
                if (mLineDataCallBack != null) {
                    mLineDataCallBack.onData(aLine, bLine);
                }

            } else if (aLine != null) {
                //画数据源中的点A线
                pt.setColor(Color.parseColor("#00BFFF"));
                drawALine(aLine, trans, pt, c);
            }

            if (touchBLine != null) {
                // 画B线
                pt.setColor(Color.parseColor("#FF4500"));

                if (touchBLine[0] < xLimit) { // 不能超范围
                    touchBLine[0] = xLimit;
                }
                if (touchBLine[0] > xEndLimit) { // 不能超范围
                    touchBLine[0] = xEndLimit;
                }

                updateToBLine(touchBLine, trans, pt, c);

                if (mLineDataCallBack != null) {
                    mLineDataCallBack.onData(aLine, bLine);
                }

            } else if (bLine != null) {
                //画数据源中的点B线
                pt.setColor(Color.parseColor("#FF4500"));
                drawBLine(bLine, trans, pt, c);
            }
        }

    }

    // 画高低点
    private void drawLowPoint(Float[] p, int i, Transformer trans, Paint pt, Canvas c) {
        // Markers whose pixel position falls outside the content rectangle on either axis are
        // skipped.
        MPPointD point2 = trans.getPixelForValues(p[0], p[1]);
        float xPosition = (float)point2.x;
        if (xLimit > xPosition) return;
        if (xEndLimit < xPosition) return;

        float yPosition = (float)point2.y;
        if (yPosition > yBottomLimit) return;
        if (yPosition < yTopLimit) return;


        if (i == indexMarkSelected) {
            pt.setColor(Color.parseColor("#FF0000")); //红色色
        } else {
            pt.setColor(Color.parseColor("#FF8C00")); //高点
        }

        pt.setStrokeWidth(2);
        // Not used by any drawing call below.
        float p_width = Utils.convertDpToPixel(("" + p[1]).length() * Utils.convertDpToPixel(2.7f));

        // The stem runs from vLength above the point to vLength/3 below it. The badge is a square
        // of side 2*rect centred vLength/2 above the point.
        c.drawLine(xPosition, yPosition - vLength, xPosition, yPosition + vLength/3, pt);

        c.drawRect(new Rect((int) (xPosition - rect), (int) (yPosition - vLength / 2 - rect), (int)(xPosition + rect), (int)(yPosition - vLength / 2  + rect)), pt);

        pt.setColor(Color.WHITE);
        // Labels are zero-based, so the 11th marker (i = 11) shows "10". Labels of two or more
        // characters shift left by 1.5*textX to stay inside the badge.
        String str = (i - 1) + "";
        if (str.length() > 1) {
            c.drawText(str, xPosition + textX - rect - textX * 1.5f, yPosition - vLength / 2 + textY - 1, pt);
        } else {
            c.drawText(str, xPosition + textX - rect, yPosition - vLength / 2 + textY - 1, pt);
        }
    }

    // 点A
    private void drawALine(Float[] p, Transformer trans, Paint pt, Canvas c) {
        MPPointD point0 = trans.getPixelForValues(p[0], p[1]);
        // Only the y of this point is used: the line's bottom is at yMin.
        MPPointD point2 = trans.getPixelForValues(p[0] + 2, yMin);

        // The top stops 5% below the visible maximum: with yMin 0 and yMax 40 the line ends at 38.
        MPPointD point3 = trans.getPixelForValues(p[0], yMax - (yMax - yMin)*0.05f);

        float xPosition = (float)point0.x;
        if (xLimit > xPosition) return;
        if (xEndLimit < xPosition) return;

        pt.setStrokeWidth(3);
        c.drawLine(xPosition,(float)point2.y,xPosition,(float)point3.y,pt);

        // Within 150 px of the right edge, the label moves 200 px to the left of the line so it
        // stays on screen.
        if (xPosition > xEndLimit - (float)150) {
            c.drawText("A: "+formatNumber1(p[0])+"Km,"+formatNumber(p[1])+"dB", xPosition - (float)200, (float)point3.y ,pt);
        }else{
            c.drawText("A: "+formatNumber1(p[0])+"Km,"+formatNumber(p[1])+"dB", xPosition + (float)4, (float)point3.y ,pt);
        }
    }

    // 触摸到的A线实际，计算出实际在X轴的位置
    private void updateToALine(Float[] p, Transformer trans, Paint pt, Canvas c) {
        MPPointD point = trans.getValuesByTouchPoint(p[0], p[1]);
        // The data x value is divided and truncated toward zero. A quotient of 12.7 gives index
        // 12, and anything between -1 and 0 also gives 0.
        int index = (int)(point.x / OTDRUtil.getDSP(299792458L, refract, frequency));
        aIndex = index;

        // A new array holds the point, so aLine does not share the dataSet entry.
        Float[] fs = new Float[]{0.0f, 0.0f};
        if (dataSet.size() > index && index >= 0) {
            fs[0] = dataSet.get(index)[0];
            fs[1] = dataSet.get(index)[1];

            aLine = fs;
            touchALine = null;
            drawALine(fs, trans, pt, c); // 重新刷点
        }
    }

    // 点B
    private void drawBLine(Float[] f, Transformer trans, Paint pt, Canvas c) {
        MPPointD point0 = trans.getPixelForValues(f[0], f[1]);
        MPPointD point2 = trans.getPixelForValues(f[0] + 2, yMin);
        // The factor 0 puts B's top exactly at the visible maximum, above A's 95% top, and its
        // label sits 4 px higher still.
        MPPointD point3 = trans.getPixelForValues(f[0], yMax - (yMax - yMin)*0.0f);

        float xPosition = (float)point0.x;
        if (xLimit > xPosition) return;
        if (xEndLimit < xPosition) return;

        pt.setStrokeWidth(3);
        c.drawLine(xPosition,(float)point2.y,xPosition,(float)point3.y,pt);

        if (xPosition > xEndLimit - (float)150) {
            c.drawText("B: "+formatNumber1(f[0])+"Km,"+formatNumber(f[1])+"dB", xPosition - (float)200, (float)point3.y - 4,pt);
        }else{
            c.drawText("B: "+formatNumber1(f[0])+"Km,"+formatNumber(f[1])+"dB", xPosition + (float)4,(float)point3.y - 4,pt);
        }
    }

    // 触摸B线
    private void updateToBLine(Float[] p, Transformer trans, Paint pt, Canvas c) {
        MPPointD point = trans.getValuesByTouchPoint(p[0], p[1]);
        // Same index mapping as for A: truncated quotient, kept even when out of range.
        int index = (int)(point.x / OTDRUtil.getDSP(299792458L, refract, frequency));
        bIndex = index;

        Float[] fs = new Float[]{0.0f, 0.0f};
        if (dataSet.size() > index && index >= 0) {
            fs[0] = dataSet.get(index)[0];
            fs[1] = dataSet.get(index)[1];

            bLine = fs;
            touchBLine = null;
            drawBLine(fs, trans, pt, c); // 重新刷点
        }
    }

    /**
     * Rounds to two decimals: 1.23456 becomes 1.23. formatNumber1 keeps three decimals, giving
     * 1.235.
     */
    private float formatNumber(float f) {
        return (float) Math.round(f*100)/100;
    }
    private float formatNumber1(float f) {
        return (float) Math.round(f*1000)/1000;
    }

    /**
     * A null callback disables all reporting.
     */
    public void setLineDataCallBack(LineDataCallBack callBack) {
        mLineDataCallBack = callBack;
    }

    public interface LineDataCallBack {
        /**
         * Either argument is null when that cursor has no point.
         */
        void onData(Float[] a, Float[] b);
    }
}
