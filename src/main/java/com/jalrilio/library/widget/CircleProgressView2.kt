/*
 * Draws a circular progress gauge in three passes: a translucent dark ring, a colored arc that
 * starts at the top and runs clockwise, and the percentage as centered italic text. Every size
 * comes from mLength. A posted step in onSizeChanged sets it to the view's height and forces the
 * width to match, so until that step runs everything draws at zero size. Assigning progress
 * redraws at once, while the colors and progressMax take effect on the next redraw.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.jalrilio.library.R
import com.jalrilio.library.util.ResourcesUtils

class CircleProgressView2 : View {

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var progressColor: Int = 0

    var progressTextColor: Int = 0

    var progressMax: Int = 100

    private var mPaint: Paint? = null

    private var mProgressStroke: Int = 0

    private var mLength: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        progressColor = ResourcesUtils.findColorById(context, R.color.colorAccent)
        progressTextColor = ResourcesUtils.findColorById(context, R.color.colorPrimary)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posted so the layout params change happens after the current layout pass. Example: a
        // height of 200 gives a 200 × 200 square and a 20 px stroke.
        post {
            mLength = height
            val lp = layoutParams
            lp.width = mLength
            layoutParams = lp
            mProgressStroke = (mLength * 0.1).toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawCircleProgressBackground(canvas)
        drawCircleProgress(canvas)
        drawProgressText(canvas)
    }

    private fun drawCircleProgressBackground(canvas: Canvas) {
        // Copying the shared paint keeps its flags, while the style, color and width changes stay
        // local to this draw.
        val paint = Paint(mPaint)
        paint.style = Paint.Style.STROKE
        paint.color = 0x8f000000.toInt()
        paint.strokeWidth = mProgressStroke.toFloat()

        //进度条背景圆
        canvas.drawCircle((mLength / 2).toFloat(), (mLength / 2).toFloat(), (mLength / 2 - mProgressStroke / 2).toFloat(), paint)
    }

    private fun drawCircleProgress(canvas: Canvas) {
        // Integer math that multiplies before dividing: 25 of 100 gives 90 degrees. The start
        // angle of 270 is the top of the circle.
        val sweep = progress * 360 / progressMax

        val paint = Paint(mPaint)
        paint.style = Paint.Style.STROKE
        paint.color = progressColor
        paint.strokeWidth = mProgressStroke.toFloat()

        // Insetting the oval by half the stroke keeps the whole stroke inside the view: with 200
        // and 20, the oval spans 10 to 190.
        canvas.drawArc(RectF((mProgressStroke / 2).toFloat(), (mProgressStroke / 2).toFloat(), (mLength - mProgressStroke / 2).toFloat(), (mLength - mProgressStroke / 2).toFloat()), 270f, sweep.toFloat(), false, paint)
    }

    private fun drawProgressText(canvas: Canvas) {
        val paint = TextPaint(mPaint)
        paint.color = progressTextColor
        paint.textSize = (mLength * 0.32).toFloat()
        paint.typeface = Typeface.defaultFromStyle(Typeface.ITALIC)

        // The share of progressMax, as the arc shows it: 100 of 200 gives 50%.
        val text = (progress * 100 / progressMax).toString() + "%"

        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)

        val w = rect.width()
        val h = rect.height()

        // Centers the text bounds horizontally and puts the baseline half the text height below
        // the middle, so the glyphs sit roughly centered. The text size here is 0.32 × 200 = 64
        // px.
        canvas.drawText(text, (mLength / 2 - w / 2).toFloat(), (mLength / 2 + h / 2).toFloat(), paint)
    }

}
