/*
 * Stand-in for android.support.animation.DynamicAnimation of the support dynamic-animation
 * library, which no registry serves: only the members the app calls (the view properties it
 * animates, the start value and velocity, start()).
 */
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /**
     * A float property of a view that an animation drives.
     */
    public abstract static class ViewProperty {
        abstract void setValue(View view, float value);

        abstract float getValue(View view);
    }

    public static final ViewProperty TRANSLATION_X = new ViewProperty() {
        @Override
        void setValue(View view, float value) {
            view.setTranslationX(value);
        }

        @Override
        float getValue(View view) {
            return view.getTranslationX();
        }
    };

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        float getValue(View view) {
            return view.getTranslationY();
        }
    };

    final View mView;
    final ViewProperty mProperty;
    float mValue;
    float mVelocity;

    DynamicAnimation(View view, ViewProperty property) {
        mView = view;
        mProperty = property;
        // As in the library, a run without a start value starts where the view is.
        mValue = property.getValue(view);
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        mValue = startValue;
        return (T) this;
    }

    /**
     * In units of the property per second.
     */
    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        mVelocity = startVelocity;
        return (T) this;
    }

    public abstract void start();
}
