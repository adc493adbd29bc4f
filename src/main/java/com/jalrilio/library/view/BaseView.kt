/*
 * Turns raw touch events into callbacks on an optional EventListener: a press, drags, a release,
 * and a click when the release lands exactly on the press point. Press and move events are
 * reported as handled and never reach the View dispatch; release and all other actions still go on
 * to it.
 */
package com.jalrilio.library.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

abstract class BaseView : View {

    // 触摸开始位置坐标
    private var touchDownPoint: PointF? = null
    // 触摸结束位置坐标
    private var touchUpPoint: PointF? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected var eventListener: EventListener? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                this.touchDownPoint = PointF(event.x, event.y)
                eventListener?.onTouchDown(touchDownPoint!!)
                // Returning true for the press keeps the rest of the gesture coming to this view.
                return true
            }
            MotionEvent.ACTION_UP -> {
                this.touchUpPoint = PointF(event.x, event.y)
                // PointF compares by coordinates, so even a fraction of a pixel of movement
                // between press and release suppresses the click.
                if (touchDownPoint == touchUpPoint) {
                    eventListener?.onClick(touchUpPoint!!)
                }
                eventListener?.onTouchUp(touchUpPoint!!)
            }
            MotionEvent.ACTION_MOVE -> {
                // 让父容器不要处理此view的触屏时间
                parent.requestDisallowInterceptTouchEvent(true)
                eventListener?.onDrag(PointF(event.x, event.y))
                return true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    abstract class EventListener {
        abstract fun onClick(clickPoint: PointF)
        abstract fun onTouchDown(pointF: PointF)
        abstract fun onTouchUp(pointF: PointF)
        abstract fun onDrag(pointF: PointF)
    }
}
