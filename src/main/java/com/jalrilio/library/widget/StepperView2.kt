/*
 * A FrameLayout that inflates view_stepper and wires its left and right TextViews straight to
 * onClickListener. Each click lambda reads onClickListener at tap time, so the listener can be set
 * or replaced after construction, and while it is null taps do nothing. IntImpl provides a ready
 * listener that steps an abstract Int down or up by one.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.jalrilio.library.R

class StepperView2 : FrameLayout {
    var onClickListener: OnClickListener? = null;
    /**
     * Reads and writes tv_content each time; clicks never change this text, so the caller keeps it
     * in step with its value.
     */
    var content: String
        get() {
            val tv = findViewById<TextView>(R.id.tv_content);
            return tv.text.toString();
        }
        set(value) {
            val tv = findViewById<TextView>(R.id.tv_content);
            tv.text = value;
        };
    constructor(context: Context?):super(context) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        this.findViewById<TextView>(R.id.tv_left).setOnClickListener { onClickListener?.onLeftButtonClick() };
        this.findViewById<TextView>(R.id.tv_right).setOnClickListener { onClickListener?.onRightButtonClick() };
    }

    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        this.findViewById<TextView>(R.id.tv_left).setOnClickListener { onClickListener?.onLeftButtonClick() };
        this.findViewById<TextView>(R.id.tv_right).setOnClickListener { onClickListener?.onRightButtonClick() };
    }

    constructor(context: Context?, attrs: AttributeSet?,defStyleAttr: Int):super(context,attrs,defStyleAttr) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        this.findViewById<TextView>(R.id.tv_left).setOnClickListener { onClickListener?.onLeftButtonClick() };
        this.findViewById<TextView>(R.id.tv_right).setOnClickListener { onClickListener?.onRightButtonClick() };
    }

    /**
     * This four-argument FrameLayout constructor exists only from API level 21.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int , defStyleRes: Int):super(context,attrs,defStyleAttr,defStyleRes) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        this.findViewById<TextView>(R.id.tv_left).setOnClickListener { onClickListener?.onLeftButtonClick() };
        this.findViewById<TextView>(R.id.tv_right).setOnClickListener { onClickListener?.onRightButtonClick() };
    }

    public interface OnClickListener{
        fun onLeftButtonClick();
        fun onRightButtonClick();
    }

    /**
     * Subclasses supply value's getter and setter; each click runs the getter then the setter, so
     * value 3 becomes 2 on a left click and the setter can update a stepper's content. There is no
     * bound: values go below zero, and a right click at Int.MAX_VALUE wraps to Int.MIN_VALUE. It
     * only acts once assigned to a stepper's onClickListener.
     */
    public abstract class IntImpl {
        public abstract var value : Int;

        val listener = object :OnClickListener {
            override fun onLeftButtonClick() {
                value--;
            }

            override fun onRightButtonClick() {
                value++;
            }
        }

    }

}
