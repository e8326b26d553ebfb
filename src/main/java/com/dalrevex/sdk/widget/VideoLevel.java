/*
 * Draws four quality grades side by side in equal square cells, one character each, with at most
 * one of them highlighted. onMeasure makes the view a quarter as tall as it is wide and makes each
 * cell as wide as that height. onDraw centres each character in its cell using that cell's current
 * colour. setSelct picks which grade gets the highlight colour and requests a redraw.
 */
package com.dalrevex.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalrevex.sdk.R;

public class VideoLevel extends View {
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * These are the grade codes setSelct accepts. Any other value leaves all four grades in the
     * default colour.
     */
    public static final int TYPE_EXCELLENT = 1;//优
    public static final int TYPE_GOOD = 2;//良
    public static final int TYPE_PARTIALLY = 3;//中
    public static final int TYPE_NOT_SATISFACTORY = 4;//差

    private Paint textPaint;

    private int textSize = 0;
    private int width = 0;//每个宽度
    private int defaultColor = getResources().getColor(R.color.gray);
    private int selectColor = getResources().getColor(R.color.green);

    private int excellentColor = defaultColor;//优
    private int goodColor = defaultColor;//良
    private int partiallyColor = defaultColor;//中
    private int notSatisfactoryColor = defaultColor;//差

    public VideoLevel(Context context) {
        super(context);
        init();
    }

    public VideoLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoLevel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. For example, a width of 400 gives a height of 100, cells 100
        // wide and a text size of 60.
        mHeight = mWidth / 4;
        width = mHeight;
        textSize = (int) (width * 0.6);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setTextSize(textSize);
        textPaint.setColor(excellentColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;

        float fontWidth1 = textPaint.measureText("优");
        // Each x is the cell's left edge plus half the width left over after the glyph. The
        // baseline sits one font height, ascent plus descent, below the top.
        canvas.drawText("优", (width - fontWidth1) / 2, fontHeight, textPaint);

        float fontWidth2 = textPaint.measureText("良");
        textPaint.setColor(goodColor);
        canvas.drawText("良", width + (width - fontWidth2) / 2, fontHeight, textPaint);

        float fontWidth3 = textPaint.measureText("中");
        textPaint.setColor(partiallyColor);
        canvas.drawText("中", width * 2 + (width - fontWidth3) / 2, fontHeight, textPaint);

        float fontWidth4 = textPaint.measureText("差");
        textPaint.setColor(notSatisfactoryColor);
        canvas.drawText("差", width * 3 + (width - fontWidth4) / 2, fontHeight, textPaint);

    }

    private void init() {
    }

    public void setSelct(int type) {

        // All four colours are reset first, so the previous selection is cleared before the new
        // one is applied.
        excellentColor = defaultColor;//优
        goodColor = defaultColor;//良
        partiallyColor = defaultColor;//中
        notSatisfactoryColor = defaultColor;//差

        switch (type) {
            case TYPE_EXCELLENT:
                excellentColor = selectColor;//优
                break;
            case TYPE_GOOD:
                goodColor = selectColor;
                break;
            case TYPE_PARTIALLY:
                partiallyColor = selectColor;
                break;
            case TYPE_NOT_SATISFACTORY:
                notSatisfactoryColor = selectColor;
                break;
        }
        // postInvalidate lets this be called from any thread, and the redraw picks up the new
        // colours.
        postInvalidate();
    }


}
