package com.jalrilio.library.view.picker

import android.graphics.Point
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager.VERTICAL
import android.view.View
import com.jalrilio.library.util.L
import com.jalrilio.library.util.MathUtils
import com.jalrilio.library.util.progressPercentToValue

/**
 * circle is given in RecyclerView coordinates. Only its width and its centre along the scroll axis
 * are read, so Rect(0, 0, 600, 600) gives radius 300 and centre 300.
 */
class Circle2DLayoutChanger2(val circle: Rect): LayoutChangerImpl() {

    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        super.onLayoutChanged(layoutManager)
        changeLayoutToCircle2D(layoutManager)
    }

    // 圆的半径
    private fun getRadius(): Int {
        // Integer division drops the half pixel, so a width of 601 also gives 300.
        return circle.width() / 2
    }

    private fun getCenter(): Int {
        return if (layoutManager.orientation == VERTICAL) circle.centerY() else circle.centerX()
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
        // The coordinate along the scroll axis, compared with the circle's centre on that axis.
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
    private fun changeTranslation(childView: View, translation: Float) {
        if (layoutManager.orientation == VERTICAL) {
            childView.translationY = translation
        } else {
            childView.translationX = translation
        }
    }

    /**
     * left and top exclude translation, so offsets written here do not change the next pass's
     * deltaVnLoc. Children left of the centre get a negative delta.
     */
    private fun changeLayoutToCircle2D(layoutManager: ChangerLinearLayoutManager) {
        for (i in 0 until layoutManager.childCount) {
            val childAt = layoutManager.getChildAt(i)
            // 中心点相差的位移
            val deltaVnLoc = calcChildViewCenter(childAt) - getCenter()
            // 中心点相差的位移对应圆上的弧度
            val angleRadians = MathUtils.calc_angleRadians_byArcAndRadius(
                    deltaVnLoc.toDouble(), getRadius().toDouble())
            // 上面弧度转换，转换为角度
            val degrees = Math.toDegrees(angleRadians)
            // 角度百分比，即朝 0 或者 180 度转多少
            val anglePercent = Math.abs(degrees / 90)

            // Y 轴位移是圆弧与 RecyclerView 确定直线之间的距离差值
            val translationY = MathUtils.calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(angleRadians, getRadius().toDouble()) - deltaVnLoc
            // X 轴位移是圆的半径到圆上端点、与中间线组成的角度的邻边的值, 即切点到
            val translationX = getRadius() - MathUtils.calc_adjacentSide_byOppositeAngleRadianAndHypotenuse(angleRadians, getRadius().toDouble())
            // 如果中心点偏移角度已经过了 180 度, 那么就不移动位置了
            changeTranslation(childAt, translationY.toFloat())
            // This one goes across the scroll axis, the one above along it.
            if (layoutManager.orientation == VERTICAL) {
                childAt.translationX = translationX.toFloat()
            } else {
                childAt.translationY = translationX.toFloat()
            }
            // Past 180 degrees both translations return to 0, while alpha and scale are still
            // applied below.
            if (Math.abs(degrees) > 180) {
                childAt.translationY = 0f
                childAt.translationX = 0f
            }

            // 改变 alpha
            childAt.alpha = progressPercentToValue(anglePercent, (255 downTo 0)).toFloat() / 255
            // 改变缩放比例
            childAt.scaleX = progressPercentToValue(anglePercent, (100 downTo 80)).toFloat() / 100
            // Alpha ends at 0 and scale ends at 0.8 at the end of their ranges, because each range
            // is divided by its starting value.
            childAt.scaleY = childAt.scaleX

            // Only the first attached child is logged, once per pass.
            if (i == 0) {
                L.i("degrees=" + degrees)
                L.i("anglePercent=" + anglePercent)
            }
        }
    }
}
