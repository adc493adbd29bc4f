/*
 * Bends a straight list onto a circle of fixed radius lying to one side of it. For each attached
 * child, the distance of its centre from the list's midpoint along the scroll axis is turned into
 * an angle through MathUtils. Two translations then move the child along and across the axis onto
 * the arc, and alpha and scale drop as the angle grows. The super call must run first, since it
 * stores the manager every helper reads.
 */
package com.jalrilio.library.view.picker

import android.graphics.Point
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager.VERTICAL
import android.view.View
import com.jalrilio.library.util.L
import com.jalrilio.library.util.MathUtils
import com.jalrilio.library.util.progressPercentToValue

class Circle2DLayoutChanger(val radius: Int): LayoutChangerImpl() {
    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        super.onLayoutChanged(layoutManager)
        changeLayoutToCircle2D(layoutManager)
    }

    // 从 RecyclerView 中心点到切点的线段, 请注意这里计算规则, 永远是有正值
    private fun getMidLine(): Int {
        return if (layoutManager.orientation == VERTICAL) {
            // Integer division rounds down: a height of 1001 gives 500.
            layoutManager.height / 2
        } else {
            layoutManager.width / 2
        }
    }

    // 计算子控件的中心坐标, 这里的计算都是按照子控件在 RecyclerView 中的实际位置来的, 在 LinearLayoutManager 中,
    // 即使子控件超出滑动区域, 他们仍然会存在, 只是我们不知道位置罢了. 知道真实存在的位置才能算准角度.
    private fun calcChildViewCenterPoint(childView: View): Point {
        return Point(
                childView.left + (childView.width / 2),
                childView.top + (childView.height / 2))
    }

    // 计算 xy 中的其中一个位置
    private fun calcChildViewCenter(childView: View): Int {
        return if (layoutManager.orientation == VERTICAL) {
            calcChildViewCenterPoint(childView).y
        } else {
            calcChildViewCenterPoint(childView).x
        }
    }

    // 改变子控件旋转角度
    private fun changeRotation(childView: View, degrees: Float) {
        if (layoutManager.orientation == VERTICAL) {
            childView.rotation = -degrees
        } else {
            childView.rotationY = -degrees
        }
    }

    // 改变子控件位移第一部分
    private fun changeTranslation1(childView: View, translation: Float) {
        if (layoutManager.orientation == VERTICAL) {
            childView.translationY = translation
        } else {
            childView.translationX = translation
        }
    }

    // 改变子控件位移第二部分
    private fun changeTranslation2(childView: View, translation: Float) {
        if (layoutManager.orientation == VERTICAL) {
            childView.translationX = translation
        } else {
            childView.translationY = translation
        }
    }

    private fun changeLayoutToCircle2D(layoutManager: ChangerLinearLayoutManager) {
        for (i in 0 until layoutManager.childCount) {
            val childAt = layoutManager.getChildAt(i)
            // 中心点相差的位移
            val deltaVnLoc = calcChildViewCenter(childAt) - getMidLine()
            // 中心点相差的位移对应圆上的弧度
            val angleRadians = MathUtils.calc_angleRadians_byArcAndRadius(
                    deltaVnLoc.toDouble(), radius.toDouble())
            // 上面弧度转换，转换为角度
            val degrees = Math.toDegrees(angleRadians)
            // 角度百分比，即朝 0 或者 180 度转多少
            val anglePercent = Math.abs(degrees / 90)

            // Y 轴位移是圆弧与 RecyclerView 确定直线之间的距离差值
            val translation1 = MathUtils.calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(angleRadians, radius.toDouble()) - deltaVnLoc
            // X 轴位移是圆的半径到圆上端点、与中间线组成的角度的邻边的值, 即切点到
            val translation2 = radius - MathUtils.calc_adjacentSide_byOppositeAngleRadianAndHypotenuse(angleRadians, radius.toDouble())
            // 如果中心点偏移角度已经过了 180 度, 那么就不移动位置了
            changeTranslation1(childAt, translation1.toFloat())
            // Both translations are written before the check below, which zeroes x and y together
            // whatever the orientation, so the reset must stay after them.
            changeTranslation2(childAt, translation2.toFloat())
            // degrees is signed here, so its magnitude is tested; a child more than half a turn
            // away sits at its plain list position.
            if (Math.abs(degrees) > 180) {
                childAt.translationY = 0f
                childAt.translationX = 0f
            }

            // 改变 alpha
            childAt.alpha = progressPercentToValue(anglePercent, (255 downTo 0)).toFloat() / 255
            // 改变缩放比例
            childAt.scaleX = progressPercentToValue(anglePercent, (100 downTo 80)).toFloat() / 100
            // Copying scaleX shrinks the child evenly; as long as the helper returns values from
            // 255 down to 0 and 100 down to 80, alpha stays within 1 to 0 and scale within 1 to
            // 0.8, with anglePercent reaching 1 at 90 degrees.
            childAt.scaleY = childAt.scaleX

            // Logs only the first attached child on each pass.
            if (i == 0) {
                L.i("degrees=" + degrees)
                L.i("anglePercent=" + anglePercent)
            }
        }
    }

    /**
     * Across the scroll axis the box spans 0 to twice the radius; along it, it starts one radius
     * before the midpoint. With height 1000 and radius 300 it is left 0, top 200, right 600,
     * bottom 400.
     */
    fun getRect(): Rect {
        return if (layoutManager.orientation == VERTICAL) {
            Rect(
                    0,
                    layoutManager.height / 2 - radius,
                    radius * 2,
                    radius * 3 - layoutManager.height / 2)
        } else {
            Rect(
                    layoutManager.width / 2 - radius,
                    0,
                    radius * 3 - layoutManager.width / 2,
                    radius * 2)
        }
    }
}
