/*
 * Keeps one adapter position as the selection and scrolls so that its child's center sits on the
 * middle of the RecyclerView. After every layout pass it pads both ends and re-centers the
 * selection. When a drag comes to rest, it takes the child nearest the middle, makes that the
 * selection and notifies the listener. The fromUser flag links these steps: a drag sets it, and a
 * selection change that first has to scroll to an off-screen item clears it. When it is cleared,
 * the next idle state centers the stored selection instead of picking the nearest child.
 */
package com.jalrilio.library.view.picker

import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalrilio.library.util.L
import kotlin.math.abs

/**
 * Linear layout manager that keeps the selected item centered. Padding at both ends (together
 * BLANK_SPACE of the view's size) lets the first and last items reach the center.
 */
class PickerLayoutManager(private val recyclerView: RecyclerView,
                          orientation: Int = RecyclerView.VERTICAL,
                          layoutChanger: ChangerLinearLayoutManager.LayoutChanger = Circle3DLayoutChanger(),
                          reverseLayout: Boolean = false) : ChangerLinearLayoutManager(recyclerView, orientation, layoutChanger, reverseLayout) {

    private companion object {

        /**
         * 空白区域百分比
         */
        const val BLANK_SPACE: Double = 0.75
    }

    /**
     * Out-of-range values are dropped without notice: with 5 items, 5 or -1 leave the selection
     * unchanged, and an empty adapter accepts nothing. An equal value neither notifies nor
     * scrolls, and a new one notifies before any scrolling starts.
     */
    var selection: Int = 0
        set(value) {
            val itemCount = recyclerView.adapter.itemCount
            if (value < 0 || itemCount <= value) {
                return
            }
            if (field != value) {
                field = value
                onSelectionChangedListener?.onSelectionChanged(this, value)
                //turn layout isFromUser->false make OnScrollStateChanged not action
                if (!mScrollToPosition(value)) {
                    // smoothScrollToPosition only brings the item on screen, not to the center, so
                    // the idle handler must center it afterwards instead of choosing the nearest
                    // child.
                    fromUser = false
                }
            }
        }

    var onSelectionChangedListener: OnSelectionChangedListener? = null

    private var fromUser: Boolean = true

    interface OnSelectionChangedListener {

        fun onSelectionChanged(layoutManager: PickerLayoutManager, position: Int)
    }

    fun setOnItemSelectedListener(listener: (PickerLayoutManager, Int) -> Unit) {
        onSelectionChangedListener = object : OnSelectionChangedListener {
            override fun onSelectionChanged(layoutManager: PickerLayoutManager, position: Int) {
                listener(layoutManager, position)
            }
        }
    }

    /**
     * Runs after each layout pass, so every relayout re-applies the padding and moves the
     * selection back toward the center.
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        L.i("onLayoutCompleted state=$state")
        setFrontAndBackBlank()
        mScrollToPosition(selection)

        forEachChildViews { }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        L.i("onScrollStateChanged state=$state")
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (fromUser) {
                    //找到离中心位置的偏移量最接近 0 的 child
                    var minItem: Pair<View, Int>? = null
                    val list = ArrayList<Pair<View, Int>>(10)

                    for (i in 0 until childCount) {
                        // Distances are absolute, so a child just above the center and one just
                        // below compete on equal terms; with strict comparison below, the earliest
                        // child wins a tie.
                        list.add(Pair(getChildAt(i), abs(calcChildViewCenterToParentCenterOffset(getChildAt(i)))))
                    }

                    list.forEach {
                        if (minItem == null || minItem!!.second > it.second) {
                            minItem = it
                        }
                    }

                    minItem?.let {
                        val position = getPosition(it.first)
                        // The setter ignores an unchanged value, so a child that is already the
                        // selection is centered here directly.
                        if (selection == position) {
                            mScrollToPosition(selection)
                        } else {
                            selection = position
                        }
                    }
                } else {
                    // Idle after a programmatic scroll centers the stored selection. fromUser
                    // stays false until the next drag, so each idle repeats this.
                    mScrollToPosition(selection)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                fromUser = true
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
            }
        }
    }

    private fun setFrontAndBackBlank() {
        // Lets items draw inside the padding. Example: a vertical view 800 px tall gets 300 px at
        // top and bottom (800 × 0.75 / 2).
        recyclerView.clipToPadding = false
        val top: Int
        val bottom: Int
        val left: Int
        val right: Int
        if (orientation == RecyclerView.VERTICAL) {
            top = (height * BLANK_SPACE / 2).toInt()
            bottom = (height * BLANK_SPACE / 2).toInt()
            left = 0
            right = 0
        } else {
            left = (width * BLANK_SPACE / 2).toInt()
            right = (width * BLANK_SPACE / 2).toInt()
            top = 0
            bottom = 0
        }
        recyclerView.setPadding(left, top, right, bottom)
    }

    private fun mScrollBy(distance: Int, isSmooth: Boolean = true) {
        var dx = 0
        var dy = 0
        if (orientation == RecyclerView.VERTICAL) {
            dy = distance
        } else {
            dx = distance
        }

        if (isSmooth) {
            recyclerView.smoothScrollBy(dx, dy)
        } else {
            recyclerView.scrollBy(dx, dy)
        }
    }

    /**
     * 移动指定 position 的 child 到中心
     * @return true: 已移动到指定中心;false: 需要移动到指定位置
     */
    private fun mScrollToPosition(position: Int, isSmooth: Boolean = true): Boolean {
        // Every caller passes the current selection, so the visibility check and the child looked
        // up concern the same position.
        val isSelectedVisibility = isSelectedVisibility()
        if (isSelectedVisibility) {
            val childView = findViewByPosition(position)
            // Example: height 800 gives a center of 400. A child with top 420 and height 60 has
            // its center at 450, so the offset is 50, and scrolling by 50 brings it to 400.
            val offset = calcChildViewCenterToParentCenterOffset(childView)
            mScrollBy(offset, isSmooth)
            return true
        } else {
            if (isSmooth) {
                recyclerView.smoothScrollToPosition(position)
            } else {
                recyclerView.scrollToPosition(position)
            }

            return false
        }
    }

    /**
     * Same steps as mScrollToPosition with smooth scrolling fixed on; it also checks the
     * visibility of selection rather than of position.
     */
    private fun smoothScrollToSelection(position: Int): Boolean {
        val isSelectedVisibility = isSelectedVisibility()
        return if (isSelectedVisibility) {
            val childView = findViewByPosition(position)
            val offset = calcChildViewCenterToParentCenterOffset(childView)
            mScrollBy(offset)
            true
        } else {
            recyclerView.smoothScrollToPosition(position)
            false
        }
    }

    /**
     * 计算 item 的中心位置
     */
    private fun calcChildViewCenterLocation(childView: View): Int {
        return if (orientation == RecyclerView.VERTICAL) {
            childView.top + childView.height / 2
        } else {
            childView.left + childView.width / 2
        }
    }

    /**
     * 计算 child view center 到 RecyclerView Parent center 的偏移量
     * @return > 0 向上滑动
     * < 0 向下滑动
     */
    private fun calcChildViewCenterToParentCenterOffset(childView: View): Int {
        return calcChildViewCenterLocation(childView) - centerLocation
    }

    /**
     * Uses the layout manager's full size, padding included. Because the padding is equal at both
     * ends, this is also the middle of the padded content.
     */
    private val centerLocation: Int
        get() = if (orientation == RecyclerView.VERTICAL) {
            height / 2
        } else {
            width / 2
        }

    /**
     * 判断是否有选中 item
     */
    private fun isSelectedVisibility() = findViewByPosition(selection) != null
}
