package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.jalrilio.library.R
import com.jalrilio.library.util.ViewUtils

/**
 * Inflates view_stepper and sends taps on the left and right buttons to onClickListener, passing
 * this view so one listener can serve several steppers.
 */
class StepperView : FrameLayout {

    /**
     * While this is null, taps on either button are ignored.
     */
    var onClickListener : OnClickListener? = null;
    /**
     * Reads and writes the tv_content text directly. The text view is looked up on every access,
     * not cached.
     */
    var content: String
        get() {
            val tv = findViewById<TextView>(R.id.tv_content);
            return tv.text.toString();
        }
        set(value) {
            val tv = findViewById<TextView>(R.id.tv_content);
            tv.text = value;
        }

    constructor(context: Context?):super(context) {
        // Inflated with no parent, then added with FrameLayout's default match-parent params, so
        // the layout root fills this view whatever size its XML gives it.
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        // The lambda reads onClickListener at tap time, so a listener set after construction still
        // receives clicks.
        this.findViewById<TextView>(R.id.tv_left).setOnClickListener { onClickListener?.onLeftButtonClick(this) };
        this.findViewById<TextView>(R.id.tv_right).setOnClickListener { onClickListener?.onRightButtonClick(this) };

        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_left));
        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_right));
    }

    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        this.findViewById<TextView>(R.id.tv_left).setOnClickListener { onClickListener?.onLeftButtonClick(this) };
        this.findViewById<TextView>(R.id.tv_right).setOnClickListener { onClickListener?.onRightButtonClick(this) };

        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_left));
        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_right));
    }

    constructor(context: Context?, attrs: AttributeSet?,defStyleAttr: Int):super(context,attrs,defStyleAttr) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        this.findViewById<TextView>(R.id.tv_left).setOnClickListener { onClickListener?.onLeftButtonClick(this) };
        this.findViewById<TextView>(R.id.tv_right).setOnClickListener { onClickListener?.onRightButtonClick(this) };

        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_left));
        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_right));
    }

    public interface OnClickListener{
        fun onLeftButtonClick(view:StepperView);
        fun onRightButtonClick(view:StepperView);
    }
}
