/*
 * An ImageView that also declares the Checkable interface. Its three constructors hand their
 * arguments straight to ImageView and add no set-up of their own.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

class MyImageCheckView: ImageView, Checkable {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun isChecked(): Boolean {
        TODO("not implemented")
    }

    override fun toggle() {
        TODO("not implemented")
    }

    override fun setChecked(checked: Boolean) {
        TODO("not implemented")
    }
}
