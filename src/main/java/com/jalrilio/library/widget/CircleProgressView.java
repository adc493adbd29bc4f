/*
 * Draws a circular progress ring in three parts: a translucent full track, an arc starting at the
 * top that sweeps mProgress percent of 360 degrees, and the percentage as italic text in the
 * middle. Every size comes from mLength, which onSizeChanged sets from the height in a posted task
 * that also forces the width to match. setProgress stores the value and invalidates the view to
 * repaint.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 圆形进度条
 */
public class CircleProgressView extends View{
    //宽度
    private int mLength;
    /**
     * Ring thickness, 10% of mLength.
     */
    private int mProgressStroke;
    /**
     * Read as a percentage: 100 is a full circle.
     */
    private int mProgress;
    private Paint mPaint;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Shared base flags; each draw method copies this paint and sets its own style and colour.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the new layout params are applied after the current layout pass. Until this
        // runs, mLength and the stroke are 0, so nothing visible is drawn.
        post(() -> {
            mLength = getHeight();
            ViewGroup.LayoutParams params = getLayoutParams();
            // The width is forced to the height so the view is square: height 200 gives width 200
            // and stroke 20.
            params.width = mLength;
            setLayoutParams(params);
            mProgressStroke = (int)(mLength * 0.1);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircleProgressBackground(canvas);
        drawCircleProgress(canvas);
        drawProgressText(canvas);
    }

    /**
     * 画圆形进度条背景框
     * @param canvas
     */
    private void drawCircleProgressBackground(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x8f000000);
        paint.setStrokeWidth(mProgressStroke);

        // The radius is inset by half the stroke so the stroke stays inside the bounds. Length 200
        // with stroke 20 draws radius 90 around (100, 100).
        canvas.drawCircle(mLength/2, mLength/2, mLength/2  - mProgressStroke/2, paint);
    }

    /**
     * 画圆形进度条
     * @param canvas
     */
    private void drawCircleProgress(Canvas canvas) {
        // Example: progress 25 sweeps 90 degrees; the result is truncated to an int.
        final int sweepAngle= (int)(mProgress / 100f * 360);
        // Uses the same half-stroke inset as the track, so the arc lies exactly on it.
        RectF rectF = new RectF(mProgressStroke/2,
                mProgressStroke/2,
                mLength - mProgressStroke/2,
                mLength - mProgressStroke/2 );

        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffe80359);
        paint.setStrokeWidth(mProgressStroke);

        // Canvas angles run clockwise from 3 o'clock, so 270 starts the arc at 12 o'clock.
        canvas.drawArc(rectF, 270, sweepAngle, false, paint);

    }

    /**
     * 画进度条进度文字
     * @param canvas
     */
    private void drawProgressText(Canvas canvas) {
        TextPaint paint = new TextPaint(mPaint);
        paint.setColor(0xfffffefe);
        // Text size is 32% of the ring's side.
        paint.setTextSize((float)(mLength * 0.32));
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

        final String progressText = mProgress + "%";
        Rect rect = new Rect();
        paint.getTextBounds(progressText, 0 , progressText.length(), rect);

        final int w = rect.width();
        final int h = rect.height();

        // Centred using the measured bounds: x is the left edge, and y is the baseline placed half
        // the text height below the middle.
        canvas.drawText(progressText, mLength/2 - w/2, mLength/2 + h/2, paint);

    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Triggers onDraw, which reads mProgress afresh.
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }
}
