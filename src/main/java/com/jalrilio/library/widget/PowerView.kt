/*
 * Inflates view_power with no parent and adds its root as this frame's child. Two properties have
 * setters that push values into the progress bars pb_rssi and pb_electricity.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.jalrilio.library.R

/**
 * Signal and battery bars of the device page, each 0..100.
 */
class PowerView : FrameLayout {
    /**
     * The initial 0 is stored without running the setter, so the bars show the layout's own values
     * until the first assignment. Each assignment looks the bar up by id again.
     */
    var rssi: Int = 0
        set(value) {
            field = value
            findViewById<ProgressBar>(R.id.pb_rssi).progress = value
        }

    var electricity: Int = 0
        set(value) {
            field = value
            findViewById<ProgressBar>(R.id.pb_electricity).progress = value
        }

    constructor(context: Context?) : super(context) {
        addView(View.inflate(getContext(), R.layout.view_power, null))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        addView(View.inflate(getContext(), R.layout.view_power, null))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(View.inflate(getContext(), R.layout.view_power, null))
    }

}
