/*
 * Top-level Kotlin extensions for Android: they store Serializable objects in SharedPreferences as
 * Base64 text, convert between fractions and the values of an integer range for progress bars, and
 * handle view visibility, geometry and click listeners that consume touches. They also offer
 * one-shot activity-result listeners and timers. The ProgressBar helpers convert a value to a
 * fraction first and then write raw progress through progressScale, so their results depend on the
 * bar's max.
 */
package com.jalrilio.library.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.math.MathUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import com.jalrilio.library.activity.BaseActivity
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

fun SharedPreferences.putObject(key: String, any: Any) {
    // The cast throws ClassCastException for a non-Serializable object, and apply() commits the
    // edit asynchronously.
    edit().putString(key, Base64Utils.objectToBase64String(any as Serializable)).apply()
}

fun SharedPreferences.getObject(key: String, defVal: Any? = null): Any? {
    return Base64Utils.base64StringToObject(getString(key, null)) ?: defVal
}

@Deprecated("使用progressPercentToValue")
fun progressScaleToValue(progressScale: Float, progressRange: IntRange): Int {
    // No clamping is done here, so a scale above 1 yields an index past the end and elementAt
    // throws.
    return progressRange.elementAt(((progressRange.count()-1)*progressScale).toInt())
}

@Deprecated("使用progressValueToPercent", ReplaceWith("progressValueToPercent"))
fun progressValueToScale(progressValue: Int, progressRange: IntRange): Float {
    return progressRange.indexOf(progressValue).toFloat()/(progressRange.count()-1)
}

fun progressPercentToValue(progressPercent:Double,progressRange:IntProgression):Int{
    // The index is truncated toward zero. For example, 0..10 step 2 has count 6, so 0.5 gives
    // (5*0.5)=2.5, which becomes 2, and elementAt(2)=4. A one-element range always picks its only
    // element.
    return progressRange.elementAt(((progressRange.count()-1)*
            MathUtils.clamp(progressPercent,0.0,1.0)).toInt())
}

fun progressValueToPercent(progressValue:Int,progressRange:IntProgression):Double{
    // A value that falls between steps, such as 5 in 0..10 step 2, is not in the progression, so
    // indexOf returns -1 and the result is negative. A one-element range divides 0 by 0 and gives
    // NaN.
    return progressRange.indexOf(MathUtils.clamp(
            progressValue,progressRange.first,progressRange.last)).toDouble()/(progressRange.count()-1)
}

var ProgressBar.progressScale: Float
    get() = progress.toFloat() / max
    set(value) {
        // For example, max 100 and a value of 0.375 give 37. If max is 0, the getter divides by
        // zero.
        progress = (max * value).toInt()
    }

fun ProgressBar.getProgressByRange(range: IntRange): Int {
    return progressScaleToValue(progressScale, range)
}

fun ProgressBar.setProgressByRange(value:Int,range: IntRange){
    progressScale = progressValueToScale(value,range)
}

fun ProgressBar.setProgressByRange(scale: Float,range: IntRange){
    // The chosen range value is written straight to progress instead of going through
    // progressScale.
    progress= progressScaleToValue(scale,range)
}

val TextInputLayout.errorTextViewHeight:Int
    get() {
        // getDeclaredField looks only at the runtime class itself, so it throws
        // NoSuchFieldException when that class does not declare the field. The getter returns 0
        // when the field is null, holds something other than a TextView, or has not been laid out
        // yet.
        val field=javaClass.getDeclaredField("mErrorView")
        field.isAccessible=true
        val errorView=field.get(this) as? TextView
        return errorView?.height?:0
    }

val MotionEvent.point:PointF
    get() = PointF(x,y)

fun CompoundButton.setCompoundButtonOnCheckedChangeListener(listener:CompoundButton.OnCheckedChangeListener){
    // Because the touch is consumed, the button never toggles itself. The listener receives the
    // state a click would have produced and must apply that state itself.
    setOnClickListenerByInterceptSystemEvent { listener.onCheckedChanged(it as CompoundButton, !isChecked) }
}

fun CompoundButton.setCompoundButtonOnCheckedChangeListener(action:(isChecked:Boolean)->Unit){
    setOnClickListenerByInterceptSystemEvent{action(!isChecked) }
}

/**
 * Consumes every touch event and calls [listener] only when the finger is lifted inside the view.
 */
fun View.setOnClickListenerByInterceptSystemEvent(listener:(view:View)->Unit){
    setOnTouchListener(object :View.OnTouchListener{

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action==MotionEvent.ACTION_UP){
                if (ViewUtils.getViewScreenLocation(v).contains(event.rawX,event.rawY)){
                    listener(v)
                }
            }
            // Returning true for every action keeps the view's own click and toggle handling from
            // running.
            return true
        }
    })
}

fun View.show(){
    visibility=View.VISIBLE
}

fun View.hideByInvisible(){
    visibility=View.INVISIBLE
}

fun View.hideByGone(){
    visibility=View.GONE
}

/**
 * isShown also checks ancestors, so this getter can read false right after being set to true while
 * a parent is hidden.
 */
var View.showByInvisible: Boolean
    get() = isShown
    set(value) {
        if (value) show()
        else hideByInvisible()
    }
var View.showByGone: Boolean
    get() = isShown
    set(value) {
        if (value) show()
        else hideByGone()
    }

fun tryCatch(tryAction:()->Unit){
    // Only Exception is caught, so Errors still propagate.
    try { tryAction()  }
    catch (e:Exception){}
}

fun tryCatch(tryAction:()->Unit,catchAction:()->Unit){
    try {  tryAction()  }
    catch (e:Exception){
        catchAction()
    }
}

fun tryCatch(action: Runnable){
    try { action.run() }
    catch (e:Exception){}
}

val View.rect:Rect
    get() = Rect(0,0,width,height)

val View.rectF:RectF
    get() = RectF(rect)

val View.squareWidth:Int
    get() = Math.min(width,height)

fun View.setTranslationPointAtCenter(x:Float,y:Float){
    // rectF is in local coordinates, so the view's center ends up at (x,y) measured from its
    // untranslated top-left. For example, width 100 and x=200 give translationX=150.
    translationX=x-rectF.centerX()
    translationY=y-rectF.centerY()
}

fun listenActivityResult(activity: BaseActivity,_requestCode: Int,result:(resultIntentParams:Bundle)->Unit){
    activity.registerActivityCallbackListener(object :BaseActivity.OnActivityCallbackListener(){
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode==_requestCode){
                // The listener removes itself on the first matching request code, whatever the
                // result code. A cancelled result therefore never reaches the callback.
                activity.unregisterActivityCallbackListener(this)
                if (resultCode== Activity.RESULT_OK){
                    if (data!=null){
                        // A result without extras gives an empty Bundle.
                        result(data.extras ?: Bundle())
                    }
                }
            }
        }
    })
}

fun TextView.setTextById(id:Int){
    // -1 acts as a sentinel that clears the text.
    if(id==-1)
        text=null
    else
        setText(id)
}

fun timer(action:()-> Unit,delay:Long=0,period:Long=-1): Timer {
    val timer= Timer()
    // A period of 0 or less schedules a single run after delay.
    if (period>0)
        timer.schedule(object :TimerTask(){
            override fun run() {
                action()
            }
        },delay,period)
    else
        timer.schedule(object :TimerTask(){
            override fun run() {
                action()
            }
        },delay)
    // The Timer is returned so the caller can cancel it. Its tasks run on the Timer's own thread,
    // not the main thread.
    return timer
}

fun sleep(time:Long){
    Thread.sleep(time)
}

val Context.layoutInflate
    get() = LayoutInflater.from(this)

fun Context.startActivity(activity:Class<out Activity>){
    startActivity(Intent(this, activity))
}
