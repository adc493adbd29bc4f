/*
 * An arc-shaped seek bar. onDraw strokes a 270-degree track, and a child ball view is dragged
 * along it to set mProgress between 0 and mMax. initBall, queued from init and onSizeChanged,
 * sizes the ball from the width, builds mBarRect and installs the touch listener. A drag turns the
 * touch point into an angle around the bar's centre, snaps it onto the bar, maps it to progress
 * and calls setProgress. setProgress clamps the value, notifies the listener and queues
 * setBallLocationOfProgress to move the ball to that progress's angle on the circle.
 */
package com.jalrilio.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AbsoluteLayout;

import com.jalrilio.library.R;
import com.jalrilio.library.util.CoordinateSystem;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ViewUtils;

public class CircleSeekBar extends AbsoluteLayout {
    /**
     * Bar angles in the convention CoordinateSystem's ofAngle and onPoint use: progress 0 sits at
     * 225 and max at 315, and angles between them through 270 lie off the bar.
     */
    private static final int START_ANGLE = 225;
    private static final int MIDDLE_ANGLE = 270;
    private static final int END_ANGLE = 315;
    /**
     * Canvas angles for drawing run clockwise from 3 o'clock, so the drawn track leaves a
     * 90-degree gap from 45 to 135.
     */
    private static final int BAR_START_ANGLE = 135;
    private static final int BAR_SWEEP_ANGLE = 270;
    /**
     * Elevations for the pressed and resting ball, applied only on Lollipop and later.
     */
    private static final int BALL_PRESSED_Z = 30;
    private static final int BALL_DEFAULT_Z = 15;

    private Drawable mControllerDrawable;
    private Paint mPaint;
    private View mBall;
    private RectF mBarRect;

    private int mBallLength;
    /**
     * Both angle conversions divide by it, so it must be nonzero.
     */
    private int mMax = 100;
    private int mProgress;
    private OnProgressChangedListener mListener;

    private int mAttrProgress;

    public CircleSeekBar(Context context) {
        super(context);
        init();
    }

    public CircleSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the ball size and bar rect for the new size. The placement posted below runs
        // after initBall's posted task because both go through the same queue.
        initBall();
        // The track is rebuilt for the new size: the ball goes back onto it, as setProgress does.
        post(() -> mBall.post(() -> setBallLocationOfProgress(mProgress)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
    }

    private void init(AttributeSet attrs) {
        // Reads controllerDrawable, max (default 100) and progress (default 0) before init, so the
        // first setProgress clamps against the XML max.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleSeekBar, 0, 0);
        mControllerDrawable = ta.getDrawable(R.styleable.CircleSeekBar_controllerDrawable);
        mMax = ta.getInt(R.styleable.CircleSeekBar_max, 100);
        mProgress = ta.getInt(R.styleable.CircleSeekBar_progress, 0);
        ta.recycle();
        init();
    }

    //首次加载
    private void init() {
        //要自治,这一步必须
        setWillNotDraw(false);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG|Paint.DITHER_FLAG);
        // Queued before setProgress's post, so mBall exists when that placement runs.
        initBall();

        // Runs the initial progress through clamping; the listener is still null at this point.
        setProgress(mProgress);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBall() {
        post(() -> {
            // The ball's side is 10% of the width: a 400 px wide view gives 40.
            mBallLength = (int)(getWidth() * 0.1);

            // The ball is created only once; later calls from onSizeChanged reuse it and just
            // resize it.
            if (mBall == null) {
                mBall = new View(getContext());
                addView(mBall);
            }

            //初始化Bar
            int offset = mBallLength / 2;
            // The bar is inset by half the ball, so the ball, centred on the track, stays inside
            // the view. A 400x400 view with ball 40 gives a rect of 20..380 and radius 180.
            mBarRect = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
            // AbsoluteLayout params at 0,0; setBallLocation then moves the ball with setX/setY.
            mBall.setLayoutParams(new LayoutParams(mBallLength, mBallLength, 0, 0));
            mBall.setBackground(mControllerDrawable);

            // Outline, clipping and elevation need Lollipop APIs.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBall.setClipToOutline(true);
                mBall.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The oval outline clips the drawable to a circle and shapes its
                            // shadow.
                            outline.setOval(0, 0, view.getWidth(), view.getHeight());
                        }
                    }
                });
                mBall.setZ(BALL_DEFAULT_Z);
            }

            //设置ball触摸监听
            mBall.setOnTouchListener((v, event) -> {
                // The touch is mapped from screen space into this view's space so it can be
                // compared with mBarRect.
                final PointF touchPoint = ViewUtils.screenPointToViewPoint(this, new PointF(event.getRawX(), event.getRawY()));
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mBall.setZ(BALL_PRESSED_Z);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Sent to this view, which passes the request up its ancestors so none of
                        // them intercept the drag.
                        requestDisallowInterceptTouchEvent(true);
                        setBallLocationOfTouchPointOnBar(touchPoint.x, touchPoint.y);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mBall.setZ(BALL_DEFAULT_Z);
                        }
                        break;
                }
                return true;
            });
        });
    }

    private void drawBar(Canvas canvas) {
        if (mBarRect != null) {
            Paint paint = new Paint(mPaint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff9a9a9c);
            // A 5 dp stroke, converted to pixels for this device.
            paint.setStrokeWidth(MobileUtils.dpToPx(getContext(), 5f));

            canvas.drawArc(mBarRect, BAR_START_ANGLE, BAR_SWEEP_ANGLE, false, paint);
        }
    }

    /**
     * 获得progress的角度
     * @param progress 进度条进度
     */
    private double progressToAngle(int progress) {
        // Integer math happens before the subtraction. With mMax 100, progress 50 gives 225 -
        // 13500/100 = 90; progress 100 gives -45, which wraps to 315.
        double angle = START_ANGLE - ((progress * BAR_SWEEP_ANGLE) / mMax);
        return angle < 0 ? 360 + angle : angle;
    }

    /**
     * 将圆上某一点的角度转换为进度
     * @param touchAngle 圆上某一点所在的角度
     */
    private int angleToProgress(double touchAngle) {
        // Inverse of progressToAngle. A touch at 90 gives 225 - 90 = 135, and 135 / 270 * 100 =
        // 50. A touch at 300 snaps to 315; 225 - 315 = -90 wraps to 270, giving 100.
        double angle = START_ANGLE - angleToBarAngle(touchAngle);
        angle = angle < 0 ? angle + 360 : angle;
        // Truncates toward zero, so partial steps round down.
        return (int)(angle / BAR_SWEEP_ANGLE * mMax);
    }

    /**
     * 将圆上某一点映射到进度条
     */
    private double angleToBarAngle(double angle) {
        // Off-bar angles snap to an end: above 225 up to and including 270 go to the start, and
        // between 270 and 315 go to the end. Angles on the bar pass through unchanged.
        if (Double.compare(angle, START_ANGLE) > 0 && Double.compare(angle, MIDDLE_ANGLE) < 0) {
            angle = START_ANGLE;
        } else if (Double.compare(angle, MIDDLE_ANGLE) > 0 && Double.compare(angle, END_ANGLE) < 0) {
            angle = END_ANGLE;
        } else if (Double.compare(angle, MIDDLE_ANGLE) == 0) {
            angle = START_ANGLE;
        }

        return angle;
    }

    /**
     * 设置ball的位置
     */
    private void setBallLocation(float x, float y) {
        // x and y are the ball's centre, while setX/setY take its top-left corner.
        x -= mBall.getWidth()/2;
        y -= mBall.getHeight()/2;

        mBall.setX(x);
        mBall.setY(y);
    }

    /**
     *通过进度条进度设置ball位置
     * @param progress 进度条进度
     */
    private void setBallLocationOfProgress(int progress) {
        // Stores the value without clamping or notifying, since setProgress has already done both.
        mProgress = progress;

        PointF centerPoint = new PointF(mBarRect.centerX(), mBarRect.centerY());
        double angle = progressToAngle(progress);
        // The radius is half the rect width, which is the bar's own radius, so the ball's centre
        // sits on the track.
        PointF newLocation = CoordinateSystem.onPoint(centerPoint, angle, mBarRect.width()/2f);

        if (newLocation != null) {
            setBallLocation(newLocation.x, newLocation.y);
        }

    }

    /**触摸点进度条移动
     * @param touchX 触摸点x坐标
     * @param touchY 触摸点y坐标
     */
    private void setBallLocationOfTouchPointOnBar(float touchX, float touchY) {
        PointF touchPoint = new PointF(touchX, touchY);

        PointF centerPoint = new PointF(mBarRect.centerX(), mBarRect.centerY());
        // A null angle leaves the progress unchanged.
        Double angle = CoordinateSystem.ofAngle(centerPoint, touchPoint);

        if (angle != null) {
            // Goes through setProgress, so each drag move notifies the listener.
            setProgress(angleToProgress(angle));
        }
    }

    /**
     * 设置进度条最大值
     * @param max  最大值
     */
    public void setMax(int max) {
        // Progress is not re-clamped here; the new max takes effect from the next setProgress or
        // drag.
        mMax = max;
    }

    /**
     * 设置进度条进度
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Clamps to the range 0..mMax, e.g. -5 becomes 0 and 150 becomes 100 with the default max.
        if (progress < 0) {
            progress = 0;
        } else if (progress > mMax) {
            progress = mMax;
        }

        mProgress = progress;

        if (mListener != null) {
            // Fires on every call, even when the value is unchanged.
            mListener.onProgressChanged(mProgress);
        }

        // Double post: the outer one queues behind initBall's task, so mBall and mBarRect exist by
        // then; the inner one defers placement once more through the ball.
        post(() -> mBall.post(() -> setBallLocationOfProgress(mProgress)));
    }


    public int getProgress() {
        return mProgress;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
