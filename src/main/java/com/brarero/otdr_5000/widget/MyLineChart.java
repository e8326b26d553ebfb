package com.brarero.otdr_5000.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

/**
 * OTDR trace chart drawn through {@link MyLineChartRenderer}, which adds the event marks and the
 * A/B cursors. After {@link #setLineFlag} picks cursor A (1) or B (2), a touch moves that cursor to
 * the touched x; the renderer then reports both cursors to the {@link MyLineChartRenderer.LineDataCallBack}.
 */
public class MyLineChart extends LineChart {

    private final MyLineChartRenderer renderer;
    // 0: 不移动, 1: 移动A线, 2: 移动B线
    private int lineFlag = 0;

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new MyLineChartRenderer(this, getAnimator(), getViewPortHandler());
        setRenderer(renderer);
    }

    /** The trace points as {distance, dB}; the A/B cursors snap to these by index. */
    public void setData(List<Float[]> list) {
        renderer.setDataSet(list);
        invalidate();
    }

    /** The event mark points as {distance, dB}. */
    public void setPoint(List<Float[]> list) {
        renderer.setPoint(list);
        invalidate();
    }

    public void setEventArray(String[] array) {
        renderer.setEventArray(array);
    }

    public void setParams(int refract, int frequency) {
        renderer.setParams(refract, frequency);
        invalidate();
    }

    /** Highlights the mark with this 1-based number; -1 clears it. */
    public void setMarkPointSelected(int index) {
        renderer.setIndexMarkSelected(index);
        invalidate();
    }

    public void setLineDataCallBack(MyLineChartRenderer.LineDataCallBack callBack) {
        renderer.setLineDataCallBack(callBack);
    }

    /** 0: touches move no cursor, 1: they move cursor A, 2: they move cursor B. */
    public void setLineFlag(int flag) {
        lineFlag = flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lineFlag != 1 && lineFlag != 2) {
            return super.onTouchEvent(event);
        }
        // The renderer turns the touched pixel into a trace index on the next draw.
        Float[] touch = {event.getX(), event.getY()};
        if (lineFlag == 1) {
            renderer.updateALine(touch);
        } else {
            renderer.updateBLine(touch);
        }
        invalidate();
        return true;
    }
}
