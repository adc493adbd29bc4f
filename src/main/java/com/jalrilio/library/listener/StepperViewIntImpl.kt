/*
 * Supplies a StepperView2 click listener that lowers the subclass's value by one on the left
 * button and raises it by one on the right.
 */
package com.jalrilio.library.listener

import com.jalrilio.library.widget.StepperView2

/**
 * 为StepperView2提供整数值加减的点击监听
 */
abstract class StepperViewIntImpl {
    abstract var value: Int
    val listener: StepperView2.OnClickListener = object : StepperView2.OnClickListener {
        override fun onLeftButtonClick() {
            value--
        }

        override fun onRightButtonClick() {
            value++
        }

    }
}
