/*
 * A LinearLayout that, when built with attributes, reads the controllerDrawable attribute of the
 * CircleSeekBar styleable into labelDrawable. It also exposes setupWithViewPager and a
 * ViewPager.OnPageChangeListener held in viewPagerListener.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.widget.LinearLayout

import com.jalrilio.library.R

/**
 * Only the constructors that take attributes call init, so labelDrawable stays null when the view
 * is built from a Context alone or without the controllerDrawable attribute.
 */
class RadioButtonsGroup : LinearLayout{

    private var labelDrawable : Drawable? = null;
    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.init(attrs);

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init(attrs);
    }

    private fun init(attrs: AttributeSet?){
        // With 0 for both defStyleAttr and defStyleRes, values come only from attrs and the theme,
        // so the defStyleAttr given to the three-argument constructor never reaches this lookup.
        val a = context.obtainStyledAttributes(attrs,R.styleable.CircleSeekBar, 0, 0);
        labelDrawable = a.getDrawable(R.styleable.CircleSeekBar_controllerDrawable);
        // The TypedArray must be recycled once read; the drawable is fetched on the line above, so
        // nothing uses it after this.
        a.recycle();
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    public fun setupWithViewPager(v:BaseViewPager) {
    }

    val viewPagerListener = object :ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            TODO("not implemented")
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            TODO("not implemented")
        }

        override fun onPageSelected(position: Int) {
            TODO("not implemented")
        }

    }

}
