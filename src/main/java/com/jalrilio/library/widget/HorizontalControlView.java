/*
 * A left-right joystick: a ball inside this FrameLayout follows horizontal drags within a band
 * around the centre and springs back horizontally when released. init adds the ball and queues
 * initController, which onSizeChanged also calls. After layout, initController sizes the ball,
 * computes mControllableRect and its radius, and installs the touch listener. Each move clamps the
 * touch x to the rect, moves the ball and reports an offset from -1 at the left edge to 1 at the
 * right. The shared VelocityTracker feeds the release velocity into a spring on X only.
 */
package com.jalrilio.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrilio.library.R;
import com.jalrilio.library.util.ViewUtils;

/**
 * 水平左右控制器
 */
public class HorizontalControlView extends FrameLayout {
    //球的可拖动区域
    private RectF mControllableRect;
    //视图可拖动半径
    private float mControllableRectRadius;
    //球的背景
    private Drawable mBallDrawable;
    //球的view
    private View mBall;

    private OnControllerStatusChangedListener mOnControllerStatusChangedListener;
    //x轴的速度追踪者
    private VelocityTracker velocityTracker = VelocityTracker.obtain();


    public HorizontalControlView(Context context) {
        super(context);
        init(null);
    }

    public HorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HorizontalControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Only the ballDrawable attribute is read; without attrs the ball has no background.
            final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ControlView, 0, 0);
            mBallDrawable = array.getDrawable(R.styleable.ControlView_ballDrawable);
            array.recycle();
        }

        mBall = new View(getContext());
        addView(mBall);
        mBall.setBackground(mBallDrawable);

        // Posted because the view's width and height are not known during construction.
        post(this::initController);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Setup runs again on each size change; setOnTouchListener replaces the earlier listener
        // rather than adding one.
        initController();
    }

    /**
     * 初始化控制器
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initController() {
        ViewUtils.listenViewOnGlobalLayoutOnce(this, () -> {
            // The ball's side is 18% of the width: width 500 gives 90.
            int ballLength = (int)(getWidth() * 0.18);
            mBall.setLayoutParams(new LayoutParams(ballLength, ballLength));

            //设置mController可拖动区域
            mControllableRectRadius = (getWidth()/2 - (ballLength/2)) * 0.6F;
            // The radius is 60% of the centre-to-side gap: (250 - 45) * 0.6 = 123, so left and
            // right are 127 and 373. The top and bottom only fix the centre's y.
            mControllableRect = new RectF(
                    getWidth()/2 - mControllableRectRadius,
                    getHeight()/2-mControllableRectRadius,
                    getWidth()/2 + mControllableRectRadius,
                    getHeight()/2 + mControllableRectRadius
            );

            //设置ball触摸监听
            mBall.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mOnControllerStatusChangedListener != null) {
                            mOnControllerStatusChangedListener.onControllerTouch();
                        }
                        velocityTracker.addMovement(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Stops ancestors, such as a paging parent, from taking the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Raw screen coordinates are mapped into this view's space to compare with
                        // the rect.
                        PointF touchPoint = ViewUtils.screenPointToViewPoint(this, new PointF(event.getRawX(), event.getRawY()));
                        //获得ball此时X坐标
                        float x = touchPoint.x;

                        // Clamp example: a touch at 400 becomes 373, and one at 50 becomes 127.
                        if (x < mControllableRect.left) {
                            x = mControllableRect.left;
                        } else if(x > mControllableRect.right) {
                            x = mControllableRect.right;
                        }

                        // Only X moves; Y keeps the value set at rest.
                        setBallLocationX(x);

                        float offsetX = centerPoint().x - x;

                        if (mOnControllerStatusChangedListener != null) {
                            // offsetX is centre minus x, so negating it makes right positive: 373
                            // gives -(250 - 373) / 123 = 1, and 127 gives -1.
                            mOnControllerStatusChangedListener.onControllerDrag(-offsetX/mControllableRectRadius);
                        }
                        velocityTracker.addMovement(event);
                        break;
                    // A parent that takes the gesture over cancels it: released as on a lift.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        velocityTracker.addMovement(event);
                        // Velocity in pixels per second, read by startAnimation.
                        velocityTracker.computeCurrentVelocity(1000);
                        // The ball is put back on the rest point before the spring starts.
                        setBallLocation(centerPoint());
                        startAnimation();

                        if (mOnControllerStatusChangedListener != null) {
                            mOnControllerStatusChangedListener.onControllerRelease();
                        }

                        // Clearing keeps this gesture's samples out of the next one.
                        velocityTracker.clear();
                        break;

                }
                return true;
            });

            // Puts the ball at rest in the centre right after setup.
            setBallLocation(centerPoint());
        });
    }


    /**
     * 设置球X轴位置
     * @param touchX 触摸点X轴位置
     */
    private void setBallLocationX(float touchX) {
        // Subtracts half the ball width to turn the centre x into a left-edge translation.
        touchX -= mBall.getWidth()/2;
        mBall.setTranslationX(touchX);
    }

    /**
     * 设置ball的位置
     * @param centerPoint 中心点坐标
     */
    private void setBallLocation(PointF centerPoint) {
        PointF location = centerPointToViewLocation(centerPoint);
        mBall.setTranslationX(location.x);
        mBall.setTranslationY(location.y);
    }

    /**
     * 中心点坐标转View坐标
     */
    private PointF centerPointToViewLocation(PointF centerPoint) {
        // Works in place: the given point itself is shifted and returned, so callers must pass a
        // fresh PointF.
        centerPoint.x -= mBall.getWidth()/2;
        centerPoint.y -= mBall.getHeight()/2;
        return centerPoint;
    }


    /**
     * 中心点坐标
     */
    private PointF centerPoint() {
        // Returns a new PointF on each call, so it can be shifted safely by
        // centerPointToViewLocation.
        return new PointF(mControllableRect.centerX(), mControllableRect.centerY());
    }

    public void setOnControllerStatusChangedListener(OnControllerStatusChangedListener onControllerStatusChangedListener) {
        this.mOnControllerStatusChangedListener = onControllerStatusChangedListener;
    }

    /**
     * 开启弹簧动画
     */
    private void startAnimation() {
        // Only the x of this target is used, e.g. 250 - 45 = 205 for the sizes above.
        PointF endPoint = centerPointToViewLocation(centerPoint());

        final SpringForce spring = new SpringForce();
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
                .setStiffness(SpringForce.STIFFNESS_MEDIUM);

        SpringAnimation animationX = new SpringAnimation(mBall, DynamicAnimation.TRANSLATION_X);
        animationX.setSpring(spring).getSpring().setFinalPosition(endPoint.x);
        // No start value is set, so the spring begins at the ball's current translation X, using
        // the tracked finger velocity.
        animationX.setStartVelocity(velocityTracker.getXVelocity());
        animationX.start();
    }

    /**
     * onControllerDrag receives the offset from -1 (left) to 1 (right). Touch and release bracket
     * each gesture, and a cancel is treated as a release.
     */
    public interface OnControllerStatusChangedListener {
        void onControllerTouch();
        void onControllerDrag(float offset);
        void onControllerRelease();
    }
}
