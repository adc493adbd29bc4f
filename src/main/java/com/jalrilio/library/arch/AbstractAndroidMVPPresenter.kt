/*
 * Base presenter that overrides all six lifecycle callbacks, each only passing the call on to the
 * inherited MyLifecycleObserver default, so subclasses can override just the ones they need and
 * still call super.
 */
package com.jalrilio.library.arch

import android.arch.lifecycle.LifecycleOwner

abstract class AbstractAndroidMVPPresenter : AndroidMVPPresenter{
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }





}
