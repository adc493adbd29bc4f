/*
 * Turns touch events into listener calls: touch down, drag, touch up, and a click when the up
 * point equals the down point exactly. The down point is stored on ACTION_DOWN and compared on
 * ACTION_UP, while moves keep the parent from intercepting.
 */
package com.jalrilio.library.base

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 自定义视图基类
 */
abstract class BaseView : View {
    protected var eventListener: EventListener? = null
    private var touchDownPoint: PointF? = null
    private var touchUpPoint: PointF? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    abstract class EventListener {
        abstract fun onClick(clickPoint: PointF)//按下弹起在同一点时触发
        abstract fun onDrag(pointF: PointF)
        abstract fun onTouchDown(pointF: PointF)
        abstract fun onTouchUp(pointF: PointF)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint = PointF(event.x, event.y)
                eventListener?.onTouchDown(touchDownPoint!!)
                true
            }
            MotionEvent.ACTION_UP -> {
                touchUpPoint = PointF(event.x, event.y)
                // PointF equality compares exact float coordinates, so a shift of even 0.5 pixel
                // between down and up gives no click.
                if (touchDownPoint == touchUpPoint) {
                    eventListener?.onClick(touchUpPoint!!)
                }
                eventListener?.onTouchUp(touchUpPoint!!)
                super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Stops the parent, for example a scrolling container, from taking over the
                // gesture while this view is dragged.
                parent.requestDisallowInterceptTouchEvent(true)
                eventListener?.onDrag(PointF(event.x, event.y))
                return true
            }
            else -> return super.dispatchTouchEvent(event)
        }
    }
}
