/*
 * Stand-in for android.support.animation.SpringForce of the support dynamic-animation library,
 * which no registry serves: the spring that SpringAnimation steps (stiffness, damping ratio,
 * final position), with the library's constants that the app uses.
 */
package android.support.animation;

public final class SpringForce {
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    // The library's defaults.
    float mStiffness = STIFFNESS_MEDIUM;
    float mDampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    float mFinalPosition;

    public SpringForce setStiffness(float stiffness) {
        mStiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        mDampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        mFinalPosition = finalPosition;
        return this;
    }

    /**
     * Acceleration of a unit mass at value with velocity.
     */
    float acceleration(float value, float velocity) {
        return -mStiffness * (value - mFinalPosition) - 2 * mDampingRatio * (float) Math.sqrt(mStiffness) * velocity;
    }
}
