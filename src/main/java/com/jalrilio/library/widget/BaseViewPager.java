/*
 * A ViewPager whose swiping can be switched off. While mSlideable is false, both touch hooks
 * return false before ViewPager sees the event, so the pager neither intercepts nor handles
 * swipes. Its children still receive the events.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {


    /**
     * Starts true, so the pager swipes like a plain ViewPager until setSlideable(false) is called.
     */
    private boolean mSlideable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlideable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlideable && super.onInterceptTouchEvent(ev);
    }

    public void setSlideable(boolean slideable) {
        this.mSlideable = slideable;
    }
}
