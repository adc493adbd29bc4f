/*
 * Turns raw rotation angles from OrientationEventListener into one of four screen orientations,
 * with a dead band so the result doesn't flicker near sector edges, and calls the callback only
 * when that orientation changes. The constructor adds the object to the lifecycle, which then
 * drives it. ON_CREATE builds the platform listener, ON_RESUME and ON_PAUSE turn sensing on and
 * off, and ON_DESTROY detaches the observer. screenOrientation carries the last reported state
 * from one reading to the next. register must run before enable or disable touch the lateinit
 * listener.
 */
package com.jalrilio.library.listener

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.view.OrientationEventListener
import com.jalrilio.library.util.ScreenOrientationEnum

class OrientationListener(val context: Context, val lifecycle: Lifecycle, val orientationListener: ((ScreenOrientationEnum) -> Unit))
    : LifecycleObserver {

    private var screenOrientation: ScreenOrientationEnum? = null

    private lateinit var orientationEventListener : OrientationEventListener

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun register() {

        orientationEventListener = object : OrientationEventListener(context) {

            override fun onOrientationChanged(orientation: Int) {

                // Splits 0..359 into four 90 degree sectors centred on 0, 90, 180 and 270. Any
                // angle outside 0..359 falls to UNKNOWN, including the -1 that
                // OrientationEventListener reports when the device lies flat.
                val calcOrientation = { angle: Int ->
                    when (true) {
                        ((315 <= angle && 359 >= angle)
                                || (angle in 0..44)) ->
                            ScreenOrientationEnum.PORTRAIT
                        (45 <= angle && 134 >= angle) ->
                            ScreenOrientationEnum.REVERSE_LANDSCAPE
                        (135 <= angle && 224 >= angle) ->
                            ScreenOrientationEnum.REVERSE_PORTRAIT
                        (225 <= angle && 314 >= angle) ->
                            ScreenOrientationEnum.LANDSCAPE
                        else -> ScreenOrientationEnum.UNKNOWN
                    }
                }

                // Kept so the change check below compares the state before and after this reading.
                val lastOrientation = screenOrientation
                when (screenOrientation) {
                    ScreenOrientationEnum.PORTRAIT -> {
                        // The band is 300..59, wider than the 315..44 sector, so the state changes
                        // only after the angle moves 15 degrees past a boundary. Each other state
                        // keeps its sector's band widened the same way.
                        if (!(300 <= orientation && 359 >= orientation)
                                && !(orientation in 0..59)) {
                            screenOrientation = calcOrientation(orientation)
                        }
                    }
                    ScreenOrientationEnum.REVERSE_LANDSCAPE -> {
                        // Example: in REVERSE_LANDSCAPE, 140 is inside 30..149 and keeps the
                        // state. At 150 the state becomes calcOrientation(150), which is
                        // REVERSE_PORTRAIT.
                        if (!(30 <= orientation && 149 >= orientation)) {
                            screenOrientation = calcOrientation(orientation)
                        }
                    }
                    ScreenOrientationEnum.REVERSE_PORTRAIT -> {
                        if (!(120 <= orientation && 239 >= orientation)) {
                            screenOrientation = calcOrientation(orientation)
                        }
                    }
                    ScreenOrientationEnum.LANDSCAPE -> {
                        if (!(210 <= orientation && 329 >= orientation)) {
                            screenOrientation = calcOrientation(orientation)
                        }
                    }
                    // No state yet, or UNKNOWN: the sector of this angle.
                    else -> screenOrientation = calcOrientation(orientation)
                }
                // The first reading always fires, because the state starts null. The state can't
                // be null here, since each branch either keeps a non-null state or assigns a
                // sector.
                if (screenOrientation != lastOrientation) {
                    orientationListener(screenOrientation!!)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregister() {
        // After this, the lifecycle sends this object no more events.
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun enable() {
        // ON_RESUME comes after ON_CREATE, so register has already set the listener. An observer
        // added late still gets ON_CREATE first when the lifecycle replays events.
        orientationEventListener.enable()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disable() {
        orientationEventListener.disable()
    }
}
