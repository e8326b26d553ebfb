/*
 * Draws a three-column diagram of a TV box, a network and a video source, with link lines between
 * them and a label above each shape. Each column is a third of the view's width. onMeasure derives
 * all geometry from that width and stores it in fields that the draw helpers read, so a measure
 * pass must run before drawing is meaningful. onDraw paints the box, then the network, then the
 * source, so each later shape covers the link lines under it. The public setters change the
 * network and source colours and call postInvalidate, which may be called off the UI thread.
 */
package com.dalrevex.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrevex.sdk.R;

import java.math.BigDecimal;

public class NetworkTopologyView extends View {
    /**
     * Field initialisers run after View's constructor, so getResources() is usable here. Both tint
     * fields start from this colour.
     */
    private int defaultColor = getResources().getColor(R.color.quality_good);
    private int netColor = defaultColor;//显示的颜色
    private int sourceColor = defaultColor;//显示的颜色

    private Paint netPaint;
    private Paint sourcePaint;
    private Paint tvPaint;
    private Paint tvTextPaint;

    private int mWidth;
    private int mHeight;

    /**
     * The layout fields below are filled by onMeasure and stay zero until the first measure, so
     * any earlier draw collapses every shape to zero size.
     */
    private int averageWitdh = 0;
    private int topHeight = 0;
    private int shapeHeight = 0;
    private int shapeWidth = 0;//矩形宽度
    private int shapeMarginLeft = 0;//矩形距离左边距离
    private int shapeMarginRight = 0;//矩形距离右边距离
    private int shapeMarginBottom = 0;//矩形距离底部距离


    public NetworkTopologyView(Context context) {
        super(context);
        init();
    }

    public NetworkTopologyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetworkTopologyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        sourcePaint = new Paint();
        sourcePaint.setStyle(Paint.Style.FILL);
        sourcePaint.setStrokeJoin(Paint.Join.ROUND);
        netPaint = new Paint();
        netPaint.setStyle(Paint.Style.FILL);
        netPaint.setStrokeJoin(Paint.Join.ROUND);

        tvPaint = new Paint();
        tvPaint.setStyle(Paint.Style.FILL);
        tvPaint.setStrokeJoin(Paint.Join.ROUND);

        tvTextPaint = new Paint();
        tvTextPaint.setStyle(Paint.Style.FILL);
        tvTextPaint.setStrokeJoin(Paint.Join.ROUND);
        tvTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        //宽度取3的整数倍
        mWidth = mWidth - mWidth % 3;
        // The height is half the trimmed width. For example, a width of 1000 trims to 999, and
        // intValue truncates 499.5 to a height of 499.
        mHeight = new BigDecimal(mWidth).multiply(new BigDecimal(0.5)).intValue();

        // In the 999 x 499 example, the column is 333, the top band and shape height are 199, the
        // shape width is 266, the left margin is 33, and the shapes end at y 398.
        averageWitdh = mWidth / 3;
        topHeight = (int) (mHeight * 0.4);
        shapeHeight = (int) (mHeight * 0.4);//矩形高度
        shapeWidth = (int) (averageWitdh * 0.8);//矩形宽度
        shapeMarginBottom = topHeight + shapeHeight;
        shapeMarginLeft = (int) (averageWitdh * 0.1);//矩形距离左边距离

        // The height spec is ignored, so the view's height always follows its width.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: each link line is drawn before the shape that sits over its far end,
        // so the shapes hide the line segments beneath them.
        drawTV(canvas);
        drawNet(canvas);
        drawSource(canvas);
    }

    /**
     * 画视频源 背景圆
     */
    private void drawSource(Canvas canvas) {
        sourcePaint.setColor(sourceColor);
        // Centre of the third column. In the example, cx is 832, cy is 299.4 and the radius is
        // 99.9, so the circle spans x 732 to 932.
        int cx = averageWitdh * 2 + (averageWitdh / 2);
        float cy = (float) (mHeight * 0.6);
        canvas.drawCircle(cx, cy, (float) (averageWitdh * 0.3), sourcePaint);
        drawText("视频源", canvas, cx, sourceColor);
    }

    /**
     * 画网络 椭圆
     * 画网络连接线
     */
    private void drawNet(Canvas canvas) {
        //所有连线
        netPaint.setStrokeWidth(6);
        netPaint.setColor(defaultColor);
        // In the example, this line runs from x 332 to 898 at y 298, passing under the oval and
        // the circle that are drawn after it.
        canvas.drawLine(
                shapeMarginLeft + shapeMarginLeft + shapeWidth, topHeight + shapeHeight / 2,
                averageWitdh + shapeMarginLeft + shapeWidth + shapeWidth, topHeight + shapeHeight / 2,
                netPaint);

        //网络椭圆
        netPaint.setColor(netColor);
        // The oval uses the rectangle's box shifted right by one column, which is 366 to 632 by
        // 199 to 398 in the example.
        RectF oval = new RectF(
                shapeMarginLeft + averageWitdh,
                topHeight,
                shapeMarginLeft + averageWitdh + shapeWidth,
                shapeMarginBottom);
        canvas.drawOval(oval, netPaint);
        drawText("网络", canvas, averageWitdh + (averageWitdh / 2), netColor);
    }

    /**
     * 画电视盒子 矩形
     * 画盒子连接线
     */
    private void drawTV(Canvas canvas) {
        //画连接线
        tvPaint.setStrokeWidth(6);
        tvPaint.setColor(defaultColor);
        // In the example, this line runs from x 299 to 565 at y 298. The oval drawn later covers
        // the part past 366.
        canvas.drawLine(
                shapeMarginLeft + shapeWidth, topHeight + shapeHeight / 2,
                shapeMarginLeft + shapeWidth + shapeWidth, topHeight + shapeHeight / 2,
                tvPaint);
        //画矩形
        tvPaint.setColor(defaultColor);

        canvas.drawRect(
                shapeMarginLeft,
                topHeight,
                shapeMarginLeft + shapeWidth,
                shapeMarginBottom,
                tvPaint);
        // The label is centred on the midpoint of the first column (x 166 in the example).
        drawText("STB/TV", canvas, averageWitdh / 2, defaultColor);
    }

    private void drawText(String text, Canvas canvas, float x, int color) {
        // The text size is 12 percent of the height. The baseline puts the text vertically centred
        // in the top band above the shapes, and x is moved back by half the measured width so the
        // text centres on the given point.
        tvTextPaint.setTextSize((float) (mHeight * 0.4 * 0.3));
        tvTextPaint.setColor(color);
        Paint.FontMetrics fontMetrics = tvTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        float fontWidth = tvTextPaint.measureText(text);
        canvas.drawText(
                text,
                x - (fontWidth / 2),
                (topHeight / 2) + (fontHeight / 2),
                tvTextPaint);
    }


    /**
     * 设置网络显示颜色
     */
    public void setNetColor(boolean isGood) {
        // A true flag selects the quality_poor colour and false restores the default.
        // setSourceColor uses the same mapping.
        if (isGood) {
            netColor = getResources().getColor(R.color.quality_poor);
        } else {
            netColor = defaultColor;
        }
        postInvalidate();
    }

    /**
     * 设置视频源显示颜色
     */
    public void setSourceColor(boolean isGood) {
        if (isGood) {
            sourceColor = getResources().getColor(R.color.quality_poor);
        } else {
            sourceColor = defaultColor;
        }
        postInvalidate();
    }

    /**
     * 设置 网络和视频源颜色
     */
    public void setAll(boolean isGood) {
        // Sets both colours from the same flag, each through its own setter.
        setNetColor(isGood);
        setSourceColor(isGood);
    }
}
