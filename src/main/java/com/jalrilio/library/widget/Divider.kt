/*
 * A plain View that draws a line from XML attributes: a thickness that defaults to 1 dp, an
 * orientation and a background color. Built from code without attributes, it keeps whatever size
 * and background it is given.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.jalrilio.library.R
import com.jalrilio.library.util.MobileUtils

class Divider : View {

    constructor(context: Context?) : super(context) {
        init(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Divider, 0, 0)

            // getDimension returns pixels, so the 1 dp fallback is also converted to pixels.
            val lineWidth = typedArray.getDimension(R.styleable.Divider_width, MobileUtils.dpToPx(context, 1.0f).toFloat())

            val orientation = typedArray.getInteger(R.styleable.Divider_orientation, 0)
            // 0 gives a horizontal line and 1 a vertical one. Other values leave the size
            // untouched. Posted: layout params exist only once the parent has added the view.
            post {
                when (orientation) {
                    0 -> {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = lineWidth.toInt()
                    }
                    1 -> {
                        layoutParams.width = lineWidth.toInt()
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                requestLayout()
            }

            val color = typedArray.getColor(R.styleable.Divider_color, -1)
            setBackgroundColor(color)

            // Recycling before the posted block runs has no effect on it, since that block only
            // uses values already read into locals.
            typedArray.recycle()
        }
    }
}
