/*
 * A Switch whose constructors each give the base class an empty checked-change listener; its
 * setChecked only defers to Switch.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.Switch

class MySwitch: Switch {
    var listener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * Initialized after the base constructor has run, so it holds the checked state that
     * constructor set, for example from XML attributes.
     */
    private var isFromUser = isChecked

    constructor(context: Context?) : super(context) {
        super.setOnCheckedChangeListener { _, _ ->

        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        super.setOnCheckedChangeListener { _, _ ->

        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setOnCheckedChangeListener { _, _ ->

        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
    }

    // Outside listeners are ignored
    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
    }
}
