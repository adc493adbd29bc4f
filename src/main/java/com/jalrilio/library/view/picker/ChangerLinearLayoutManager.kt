/*
 * Linear layout manager that calls a LayoutChanger on every scroll callback so it can restyle the
 * visible children, reached through forEachChildViews or the manager's child accessors. The scroll
 * listener is registered only between attach and detach.
 */
package com.jalrilio.library.view.picker

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 当 RecyclerView 滑动时，通过 LayoutChanger 接口来改变子控件的属性，如位移等。
 *
 * 控件的 getLeft 和 getTop 等方法用来获取在 Recycler 内部的真正的位置，即不减去滑动偏移量。
 *
 * @param orientation LinearLayoutManager.HORIZONTAL or LinearLayoutManager.VERTICAL
 */
open class ChangerLinearLayoutManager(
        private val recyclerView: RecyclerView,
        orientation: Int = VERTICAL,
        private val layoutChanger: LayoutChanger,
        reverseLayout: Boolean = false)
    : LinearLayoutManager(recyclerView.context, orientation, reverseLayout) {

    interface LayoutChanger {
        fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager)
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        // 添加 RecyclerView 滚动监听事件，在滚动发生时，调用刷新界面的方法。
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        // Removed before the parent cleanup, so no scroll callback reaches the changer after
        // detaching.
        recyclerView.removeOnScrollListener(onScrollListener)
        super.onDetachedFromWindow(view, recycler)
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Passes the manager itself rather than dx or dy, so the changer recomputes everything
            // from current child positions.
            layoutChanger.onLayoutChanged(this@ChangerLinearLayoutManager)
        }
    }

    fun forEachChildViews(forEach: (view: View) -> Unit) {
        // Covers only the children currently attached to the layout, in index order.
        for (i in 0 until childCount) {
            forEach(getChildAt(i))
        }
    }
}
