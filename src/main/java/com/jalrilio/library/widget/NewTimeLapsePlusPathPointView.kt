/*
 * A bare View: its three constructors only pass their arguments to View, and it adds no drawing,
 * state or attributes.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class NewTimeLapsePlusPathPointView : View {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
