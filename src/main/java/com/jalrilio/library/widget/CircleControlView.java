/*
 * A round joystick: a ball view inside this FrameLayout follows drags within a circle around the
 * centre and springs back when released. init adds the ball and queues initController, which
 * onSizeChanged also calls; once laid out it sizes the ball, builds mControllerRect around the
 * allowed circle and installs the touch listener. Each move turns the touch into an angle and a
 * distance from the centre, clamps the distance to the radius, places the ball and reports the
 * angle plus a 0-to-1 offset. The shared VelocityTracker collects the gesture so the release can
 * start the spring with the finger's velocity.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;

import com.jalrilio.library.R;
import com.jalrilio.library.util.CoordinateSystem;
import com.jalrilio.library.util.ViewUtils;

public class CircleControlView extends FrameLayout{
    private Drawable mBallBackground;
    private View mBall;

    /**
     * Square that bounds the allowed circle; its centre is the ball's rest point. It stays null
     * until the first layout callback runs, and centerPoint() reads it.
     */
    private RectF mControllerRect;
    private float mControllerRectRadius;

    private OnControllerStatusChangedListener mOnControllerStatusChangedListener;

    /**
     * One tracker is shared by every gesture; it is cleared at the end of each so the next starts
     * empty.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();

    public CircleControlView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public CircleControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Only the ballDrawable attribute is read; without attrs mBallBackground stays null.
            final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ControlView, 0, 0);
            mBallBackground = array.getDrawable(R.styleable.ControlView_ballDrawable);
            array.recycle();
        }

        mBall = new View(getContext());
        addView(mBall);
        mBall.setBackground(mBallBackground);

        // Posted because the view's width and height are not known during construction.
        post(this::initController);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Setup runs again on every size change so ball size, radius and rect follow the new
        // dimensions; setOnTouchListener replaces the previous listener rather than adding one.
        initController();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initController() {
        ViewUtils.listenViewOnGlobalLayoutOnce(this, () -> {
            //设置mController外界宽高
            int ballLength = (int)(getHeight() * 0.2);
            // The ball's side is 20% of the height: a 500 px tall view gives 100.
            mBall.setLayoutParams(new LayoutParams(ballLength, ballLength));

            //设置mController可拖动区域
            mControllerRectRadius = (getWidth()/2 - (ballLength/2)) * 0.6F;
            // The radius is 60% of the gap between the centre and where the ball would reach the
            // side. Width 500 and ball 100 give (250 - 50) * 0.6 = 120, so the rect spans
            // 130..370. Integer halves round down.
            mControllerRect = new RectF(
                    getWidth()/2 - mControllerRectRadius,
                    getHeight()/2-mControllerRectRadius,
                    getWidth()/2 + mControllerRectRadius,
                    getHeight()/2 + mControllerRectRadius
            );

            mBall.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mOnControllerStatusChangedListener != null) {
                            mOnControllerStatusChangedListener.onControllerTouch();
                        }
                        // The down event opens the tracker's sample for this gesture.
                        velocityTracker.addMovement(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Stops ancestors, such as a paging parent, from taking the drag once it
                        // moves.
                        getParent().requestDisallowInterceptTouchEvent(true);

                        // Raw screen coordinates are mapped into this view's space, so the math
                        // does not depend on where the ball currently sits.
                        PointF touchPoint = ViewUtils.screenPointToViewPoint(this, new PointF(event.getRawX(), event.getRawY()));

                        // The angle is measured from the rest point. When ofAngle returns null,
                        // the ball and listener are left as they were, but the movement is still
                        // recorded.
                        final Double angle = CoordinateSystem.ofAngle(centerPoint(), touchPoint);
                        if (angle != null) {
                            double distance = Math.hypot(Math.abs(mControllerRect.centerX() - touchPoint.x)
                                    , Math.abs(mControllerRect.centerY() - touchPoint.y));
                            // Clamp example: with radius 120, a finger 200 px away puts the ball
                            // on the rim at 120, and the listener's offset becomes 1.
                            distance = Double.compare(distance, mControllerRectRadius) > 0 ? mControllerRectRadius : distance;

                            final PointF newLocation = CoordinateSystem.onPoint(centerPoint(), angle, distance);
                            if (newLocation != null) {
                                setBallLocation(newLocation);
                            }

                            if (mOnControllerStatusChangedListener != null) {
                                mOnControllerStatusChangedListener.onControllerDrag(angle
                                        , (float)(distance / mControllerRectRadius));
                            }
                        }
                        velocityTracker.addMovement(event);
                        break;
                    // A parent that takes the gesture over cancels it: released as on a lift.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        velocityTracker.addMovement(event);
                        // Velocity is in pixels per second; startAnimation reads it as the
                        // spring's start velocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        // The ball is put back on the rest point before the spring is started.
                        setBallLocation(centerPoint());
                        startAnimation(getBallLocation());

                        if (mOnControllerStatusChangedListener != null) {
                            mOnControllerStatusChangedListener.onControllerRelease();
                        }
                        // Clearing here keeps this gesture's samples out of the next one.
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
     * 设置ball的位置
     * @param centerPoint 中心点坐标
     */
    private void setBallLocation(PointF centerPoint) {
        // Converts the ball's centre to its top-left, then applies it as translation. The ball is
        // laid out at the FrameLayout's top-left corner, so translation equals its position.
        PointF location = centerPointToViewLocation(centerPoint);
        mBall.setTranslationX(location.x);
        mBall.setTranslationY(location.y);
    }

    /**
     * 中心点坐标转View坐标
     */
    private PointF centerPointToViewLocation(PointF centerPoint) {
        // Works in place: the given point is shifted by half the ball's size and returned. Callers
        // must pass a fresh PointF, as centerPoint() supplies.
        centerPoint.x -= mBall.getWidth()/2;
        centerPoint.y -= mBall.getHeight()/2;
        return centerPoint;
    }
    /**
     * 得到ball的位置
     * 此方法返回的坐标点为中心点坐标而非view坐标
     */
    private PointF getBallLocation() {
        // getX/getY already include translation; adding half the size gives the ball's centre.
        return new PointF(mBall.getX() + mBall.getWidth()/2, mBall.getY() + mBall.getHeight()/2);
    }

    /**
     * 中心点坐标
     */
    private PointF centerPoint() {
        // Returns a new PointF on each call, so callers may change it.
        return new PointF(mControllerRect.centerX(), mControllerRect.centerY());
    }

    public void setOnControllerStatusChangedListener(OnControllerStatusChangedListener onControllerStatusChangedListener) {
        this.mOnControllerStatusChangedListener = onControllerStatusChangedListener;
    }

    private void startAnimation(PointF start) {
        // Targets are translations: the rest centre minus half the ball, e.g. 250 - 50 = 200 for
        // the sizes above.
        PointF endPoint = centerPointToViewLocation(centerPoint());

        start = centerPointToViewLocation(start);

        // One medium-bouncy, medium-stiffness spring is shared by both axes.
        final SpringForce spring = new SpringForce();
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
                .setStiffness(SpringForce.STIFFNESS_MEDIUM);

        SpringAnimation animationX = new SpringAnimation(mBall, DynamicAnimation.TRANSLATION_X);
        animationX.setSpring(spring).getSpring().setFinalPosition(endPoint.x);
        animationX.setStartValue(start.x);
        // Uses the per-second velocity computed on release, so a quick flick overshoots further.
        animationX.setStartVelocity(velocityTracker.getXVelocity());
        animationX.start();

        SpringAnimation animationY = new SpringAnimation(mBall, DynamicAnimation.TRANSLATION_Y);
        animationY.setSpring(spring).getSpring().setFinalPosition(endPoint.y);
        animationY.setStartValue(start.y);
        animationY.setStartVelocity(velocityTracker.getYVelocity());
        animationY.start();

    }

    /**
     * onControllerDrag receives the angle from CoordinateSystem.ofAngle and an offset from 0 at
     * the centre to 1 at the rim. Touch and release bracket each gesture, and a cancel is treated
     * as a release.
     */
    public interface OnControllerStatusChangedListener {
        void onControllerTouch();
        void onControllerRelease();
        void onControllerDrag(double angle, float offset);
    }
}
