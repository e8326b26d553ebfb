/*
 * Draws a semicircular speed gauge made of layered circles, 13 long and 12 short ticks, the
 * numbers 0 to 120 in steps of 10, a unit label and a two-tone needle. onMeasure sets the centre
 * and text size from the width. onDraw then rotates the canvas about that centre to place each
 * tick, each number and the needle. Speeds reach movePointer either directly or through the
 * Handler, which the auto-test thread feeds with a random value once a second. movePointer maps a
 * speed to an angle and animates mAngle, and every animation frame requests a redraw.
 */
package com.dalrevex.sdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dalrevex.sdk.R;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 测速仪表盘
 */
public class SpeedOmeterView extends View {

    private Paint grayPaint, strokePaint, textPaint;

    /**
     * Needle rotation in degrees, written by the animator and read in onDraw. At 0 the needle
     * points horizontally left.
     */
    private float mAngle = 0f;
    private float mCX, mCY;//圆心
    private int mHeight, mWidth;//宽高

    private int textSize;

    /**
     * When true, speeds are divided by 10 before they are turned into an angle, and the unit label
     * changes to match.
     */
    private boolean isGigabit = false;


    //启动页面时指针运行到初始位置
    private float tmpValue = 0;
    //速率的倍数因子
    private float scaleFactor = 1.4f;
    //是否开启自动测速
    private volatile boolean isRunning = false;

    //随机速率处理器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message's what field carries the integer speed sent by the auto-test thread.
            // This Handler is tied to the looper of the thread that builds the view, so this call
            // and the animator it starts run on that thread.
            speedMeasurement(msg.what);
        }
    };

    public SpeedOmeterView(Context context) {
        super(context);
        init(context, null);
    }

    public SpeedOmeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SpeedOmeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            // Reads the gigabit flag from XML, defaulting to false. The TypedArray is recycled
            // once the value is taken.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.speedOmeterView);
            isGigabit = typedArray.getBoolean(R.styleable.speedOmeterView_is_gigabit, false);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is half the width whatever the height spec says.
        mHeight = mWidth / 2;
        setMeasuredDimension(mWidth, mHeight);
        //取出整个视图矩形的中心点
        mCX = new BigDecimal(mWidth).divide(new BigDecimal(2)).floatValue();
        // The centre sits at 95 percent of the height. For example, a width of 800 gives a height
        // of 400, a centre of (400, 380) and a text size of 27.
        mCY = new BigDecimal(mHeight).multiply(new BigDecimal(0.95)).floatValue();
        //根据高度计算字体的大小
        textSize = (int) (mCY / 14);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setGigabit(boolean gigabit) {
        isGigabit = gigabit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints are rebuilt on every draw, with the text size taken from the last measure.
        grayPaint = new Paint();
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setStrokeJoin(Paint.Join.ROUND);
        grayPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.white));

        // Each radius is a fraction of mCY. With mCY at 380, the radii are 380, 304, 228 (outline
        // only) and 76, and each later circle paints over the earlier ones.
        drawFillCircle(canvas, 1f, grayPaint, R.color.gray);
        drawFillCircle(canvas, 0.8f, grayPaint, R.color.color2);
        drawStrokeCircle(canvas, 0.6f, strokePaint, R.color.yellow);
        drawFillCircle(canvas, 0.2f, grayPaint, R.color.gray);

        String unit = new String();
        if (isGigabit) {
            unit = "单位：x10mbps";
        } else {
            unit = "单位：mbps";
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        float fontWidth = textPaint.measureText(unit);
        canvas.drawText(unit,
                mCX - (fontWidth / 2),
                (mCY * 0.8f) - (fontHeight / 3),
                textPaint);

        //画刻度
        grayPaint.setColor(getResources().getColor(R.color.white));
        //最中间的线
        canvas.save();
        grayPaint.setStrokeWidth(3);
        // Each tick is a vertical segment above the centre, rotated into place. This first one is
        // unrotated and marks the middle of the scale.
        drawLongScale(canvas);
        canvas.save();

        int i;
        //右边的线
        for (i = 0; i < 6; i++) {
            // Each pass turns a further 14 degrees, so the six right-hand ticks land at 14 to 84
            // degrees. The restore that follows returns the canvas to upright, so rotations do not
            // add up across groups.
            canvas.rotate(14, mCX, mCY);
            drawLongScale(canvas);
        }
        canvas.restore();
        canvas.save();

        //左边的线
        for (i = 0; i < 6; i++) {
            canvas.rotate(-14, mCX, mCY);
            drawLongScale(canvas);
        }
        canvas.restore();
        canvas.save();

        //画小线
        for (i = 0; i < 6; i++) {
            // A first step of 7 degrees and then steps of 14 put the short ticks midway between
            // long ones, at 7, 21, up to 77 degrees on each side.
            canvas.rotate(i == 0 ? 7 : 14, mCX, mCY);
            drawShortScale(canvas);
        }
        canvas.restore();
        canvas.save();

        //左边
        for (i = 0; i < 6; i++) {
            canvas.rotate(i == 0 ? -7 : -14, mCX, mCY);
            drawShortScale(canvas);
        }
        canvas.restore();

        //最中间的数字
        float fontWidth1 = textPaint.measureText(60 + "");
        canvas.save();
        // The numbers follow the long ticks: 60 sits upright, 70 to 120 step to the right and 50
        // down to 0 step to the left, so every 10 units span 14 degrees.
        drawText(canvas, 60 + "", fontWidth1, fontHeight);

        // 右边的数字
        int wordRotation = 60;
        for (i = 0; i < 6; i++) {
            wordRotation += 10;
            fontWidth1 = textPaint.measureText(wordRotation + "");
            canvas.rotate(14, mCX, mCY);
            drawText(canvas, wordRotation + "", fontWidth1, fontHeight);
        }
        canvas.restore();

        canvas.save();

        // 左边的数字
        wordRotation = 60;
        for (i = 0; i < 6; i++) {
            wordRotation -= 10;
            fontWidth1 = textPaint.measureText(wordRotation + "");
            canvas.rotate(-14, mCX, mCY);
            drawText(canvas, wordRotation + "", fontWidth1, fontHeight);
        }
        canvas.restore();

        // The needle rotation is applied last, so it turns only the needle. The needle is drawn
        // pointing left from the centre, gray for the inner quarter and red out to 20 percent of
        // mCX, which is x 400 to 300 and then 300 to 80 when mCX is 400.
        canvas.rotate(mAngle, mCX, mCY);
        //画指针
        grayPaint.setColor(getResources().getColor(R.color.gray2));
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setStrokeWidth(4);
        canvas.drawLine(
                mCX,
                mCY,
                new BigDecimal(mCX).multiply(new BigDecimal(0.75)).floatValue(),
                mCY,
                grayPaint);
        grayPaint.setColor(getResources().getColor(R.color.red));
        //画另外一半红色
        canvas.drawLine(
                new BigDecimal(mCX).multiply(new BigDecimal(0.75)).floatValue(),
                mCY,
                new BigDecimal(mCX).multiply(new BigDecimal(0.2)).floatValue(),
                mCY,
                grayPaint);

    }

    /**
     * 画长刻度
     */
    private void drawLongScale(Canvas canvas) {
        // A long tick runs from y = mCY * 0.44 up to y = mCX * 0.34. With the centre at (400,
        // 380), that is y 167.2 up to 136.
        canvas.drawLine(
                mCX,
                new BigDecimal(mCY).multiply(new BigDecimal(0.44)).floatValue(),
                mCX,
                new BigDecimal(mCX).multiply(new BigDecimal(0.34)).floatValue(),
                grayPaint);
    }

    /**
     * 画短刻度
     */
    private void drawShortScale(Canvas canvas) {
        // A short tick runs from y 152 up to 140 in the same example, so it lies within the long
        // ticks' span.
        canvas.drawLine(
                mCX,
                new BigDecimal(mCY).multiply(new BigDecimal(0.4)).floatValue(),
                mCX,
                new BigDecimal(mCX).multiply(new BigDecimal(0.35)).floatValue(),
                grayPaint);
    }

    private void drawText(Canvas canvas, String text, float fontWidth, float fontHeight) {

        // The baseline is at mCX * 0.3 (120 in the example), above the ticks. The text is centred
        // on mCX before the canvas rotation moves it into place.
        canvas.drawText(
                text,
                mCX - (fontWidth / 2),
                new BigDecimal(mCX).multiply(new BigDecimal(0.3)).floatValue(),
                textPaint
        );
    }

    /**
     * 修改指针位置,mbps
     */
    public void movePointer(float mbps) {
        float rotation = 0f;

        // The needle starts horizontal, 6 degrees short of the zero tick at -84, so every angle
        // adds 6, and scaleFactor 1.4 matches 14 degrees per 10 units. For example, 60 maps to 90
        // (upright, on the 60 mark) and 120 maps to 174. In gigabit mode, 1000 becomes 100 and
        // maps to 146.
        if (mbps == 0) {
            if (isGigabit) {
                mbps = mbps / 10;
            }
            rotation = mbps + 6;
        } else if (mbps == -6) {
            rotation = 0;//回到起始位置
        } else {
            if (isGigabit) {
                mbps = mbps / 10;
                rotation = (mbps * scaleFactor) + 6;
            } else {
                rotation = (mbps * scaleFactor) + 6;
            }
        }

        // tmpValue is set to the new target right after start, so each animation begins from the
        // previous target rather than from the angle currently shown.
        ValueAnimator animator = ValueAnimator.ofFloat(tmpValue, rotation);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (Float) animation.getAnimatedValue();
                //设置指示器旋转角度
                mAngle = rotation;
                //重绘视图
                postInvalidate();
            }
        });
        // The needle takes 800 ms to reach its target, and every frame stores the angle and asks
        // for a redraw.
        animator.setDuration(800);
        animator.start();
        tmpValue = rotation;
    }

    /**
     * 当前的速率
     */
    public void speed(float mbps) {
        movePointer(mbps);
    }

    /**
     * 指针启动
     */
    public void startSpeedMeasurement() {
        // Moves the needle to the zero mark (angle 6). stopSpeedMeasurement does the same.
        movePointer(0);
    }

    /**
     * 指针停止
     */
    public void stopSpeedMeasurement() {
        movePointer(0);
    }

    /**
     * 指针结束
     */
    public void endSpeedMeasurement() {
        movePointer(-6);
    }

    /**
     * 动态设置当前的网络速率
     */
    public void speedMeasurement(float mbps) {
        movePointer(mbps);

    }

    /**
     * 启动自动模拟测速
     */
    public void startAutoSpeed() {
        // isRunning is volatile, so the worker thread sees the flag once stopAutoSpeed or
        // onDetachedFromWindow clears it, and it leaves the loop at the next check after its
        // sleep.
        isRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    //模拟一个随机播放的速率
                    int x = new Random().nextInt(120);
                    // nextInt(120) yields 0 to 119, which the modulo by 121 leaves unchanged. The
                    // value travels as the message's what to the Handler, which passes it to
                    // speedMeasurement as a float.
                    x = x % (120 + 1) + 0;
                    handler.sendEmptyMessage(x);
                    //设置一个休眠时间
                    SystemClock.sleep(1000);
                }
            }
        }).start();
    }

    /**
     * 停止自动模拟测速
     */
    public void stopAutoSpeed() {
        isRunning = false;
        // After the loop's flag is cleared, the needle goes back to the zero mark.
        stopSpeedMeasurement();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
        // Clears the loop flag and removes queued speed messages, so none reach movePointer after
        // the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 画实心圆的方法
     *
     * @param canvas  画布
     * @param radius  半径相对圆心高度的比例
     * @param paint   画笔
     * @param colorId 颜色id
     */
    private void drawFillCircle(Canvas canvas, float radius, Paint paint, int colorId) {
        // The radius is a fraction of mCY, so a value of 1 reaches down to the bottom edge band,
        // since mCY is 95 percent of the height.
        paint.setColor(getResources().getColor(colorId));
        canvas.drawCircle(
                mCX,
                mCY,
                new BigDecimal(mCY).multiply(new BigDecimal(radius)).floatValue(),
                paint
        );
    }

    /**
     * 画空心圆
     *
     * @param canvas  画布
     * @param radius  半径相对圆心高度的比例
     * @param paint   画笔
     * @param colorId 颜色id
     */
    private void drawStrokeCircle(Canvas canvas, float radius, Paint paint, int colorId) {
        // Identical to drawFillCircle. Only the STROKE style of the paint passed in makes this an
        // outline.
        paint.setColor(getResources().getColor(colorId));
        canvas.drawCircle(
                mCX,
                mCY,
                new BigDecimal(mCY).multiply(new BigDecimal(radius)).floatValue(),
                paint
        );
    }
}
