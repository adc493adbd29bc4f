/*
 * Stores the manager from each onLayoutChanged call; a subclass reading layoutManager before the
 * first call gets a lateinit exception.
 */
package com.jalrilio.library.view.picker

import android.support.annotation.CallSuper

abstract class LayoutChangerImpl: ChangerLinearLayoutManager.LayoutChanger {

    protected lateinit var layoutManager: ChangerLinearLayoutManager

    @CallSuper
    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        this.layoutManager = layoutManager
    }
}
