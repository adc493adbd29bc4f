/*
 * A FrameLayout that inflates view_stepper as its single child and binds it through
 * ViewStepperBinding with this view as the binding's variable. Each constructor inflates,
 * attaches, binds, then gives the left and right TextViews a pressed animator; taps are forwarded,
 * with this stepper, to onClickListener.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.databinding.ObservableInt
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jalrilio.library.R
import com.jalrilio.library.databinding.ViewStepperBinding
import com.jalrilio.library.util.ViewUtils

class StepperView : FrameLayout {

    var onClickListener : OnClickListener? = null;
    var content: String
        get() {
            // Looked up on every access rather than cached; it is found because the constructor
            // attached the inflated layout as a child.
            val tv = findViewById<TextView>(R.id.tv_content);
            return tv.text.toString();
        }
        set(value) {
            val tv = findViewById<TextView>(R.id.tv_content);
            tv.text = value;
        }

    constructor(context: Context?):super(context) {
        // With a null root the layout's own root layout_ attributes are not applied, and addView
        // gives it FrameLayout's default match-parent params. Field initializers, including
        // mNumber, run before this body, so bind sees them set.
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        bind(layout);

        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_left));
        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_right));
    }

    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        bind(layout);

        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_left));
        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_right));
    }

    constructor(context: Context?, attrs: AttributeSet?,defStyleAttr: Int):super(context,attrs,defStyleAttr) {
        val layout = FrameLayout.inflate(getContext(), R.layout.view_stepper, null);
        this.addView(layout);
        bind(layout);

        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_left));
        ViewUtils.setPressedAnimator(this.findViewById<TextView>(R.id.tv_right));
    }

    /**
     * What ViewStepperBinding reads: it shows mNumber once, then content sets the text. Its buttons
     * call subtract and add, which read onClickListener at tap time.
     */
    @JvmField val mNumber = ObservableInt()

    /**
     * The View parameter is unused; it lets the binding call this as a click handler. With no
     * listener set, the tap does nothing.
     */
    fun subtract(view: View) { onClickListener?.onLeftButtonClick(this) }

    fun add(view: View) { onClickListener?.onRightButtonClick(this) }

    // A bound layout is skipped by the row bindings around it, and its binding_N tags are cleared.
    private fun bind(layout: View) = ViewStepperBinding.bind(layout).run { view = this@StepperView; executePendingBindings() }

    /**
     * Both callbacks receive the stepper itself, so one listener can serve several steppers and
     * tell them apart.
     */
    public interface OnClickListener{
        fun onLeftButtonClick(view:StepperView);
        fun onRightButtonClick(view:StepperView);
    }
}
