/*
 * Stand-in for android.support.animation.SpringAnimation of the support dynamic-animation
 * library, which no registry serves: moves a view property along a damped spring towards the
 * spring's final position, one step a frame, until it rests there.
 */
package android.support.animation;

import android.animation.TimeAnimator;
import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    // At rest once within these of the final position (px) and of zero speed (px/s).
    private static final float VALUE_THRESHOLD = 0.5f;
    private static final float VELOCITY_THRESHOLD = 5f;
    // Longest integration step in seconds; a frame is split into steps this short.
    private static final float MAX_STEP_S = 0.004f;

    private SpringForce mSpring;

    public SpringAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public SpringAnimation setSpring(SpringForce force) {
        mSpring = force;
        return this;
    }

    public SpringForce getSpring() {
        return mSpring;
    }

    @Override
    public void start() {
        mProperty.setValue(mView, mValue);
        TimeAnimator animator = new TimeAnimator();
        animator.setTimeListener((animation, totalTime, deltaTime) -> {
            if (step(deltaTime / 1000f)) {
                animation.end();
            }
            mProperty.setValue(mView, mValue);
        });
        animator.start();
    }

    /**
     * Semi-implicit Euler over dt seconds; true once at rest (snapped to the final position).
     */
    private boolean step(float dt) {
        while (dt > 0) {
            float h = Math.min(dt, MAX_STEP_S);
            mVelocity += mSpring.acceleration(mValue, mVelocity) * h;
            mValue += mVelocity * h;
            dt -= h;
        }
        if (Math.abs(mValue - mSpring.mFinalPosition) < VALUE_THRESHOLD && Math.abs(mVelocity) < VELOCITY_THRESHOLD) {
            mValue = mSpring.mFinalPosition;
            mVelocity = 0;
            return true;
        }
        return false;
    }
}
