/*
 * Rolls the list around a drum seen edge-on: each attached child is tilted by the angle its
 * distance from the midpoint spans on a circle, shifted along the scroll axis, and faded and
 * shrunk as that angle grows. The drum's size comes from the list's own length, so only the
 * manager stored by the super call is needed, and that call must run first.
 */
package com.jalrilio.library.view.picker

import android.support.v7.widget.LinearLayoutManager.VERTICAL
import android.view.View
import com.jalrilio.library.util.MathUtils
import com.jalrilio.library.util.progressPercentToValue

class Circle3DLayoutChanger : LayoutChangerImpl() {
    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        super.onLayoutChanged(layoutManager)
        changeLayoutToCircle3D(layoutManager)
    }

    // 圆形滑动区域的直径
    private fun getDiameter(): Double {
        // A diameter of 2L/π makes the circumference 2L, so the list length L covers half a turn:
        // a height of 1000 gives a diameter of about 636.6 and a radius of about 318.3.
        return if (layoutManager.orientation == VERTICAL) {
            (layoutManager.height * 2 / Math.PI)
        } else {
            (layoutManager.width * 2 / Math.PI)
        }
    }

    private fun getRadius(): Double {
        return getDiameter() / 2
    }

    // 控件的中心位置, 因为只需要知道高度就可以了, 所以用 height 或者 width 都行.
    private fun getCenterLocation(): Int {
        return if (layoutManager.orientation == VERTICAL) {
            layoutManager.height / 2
        } else {
            layoutManager.width / 2
        }
    }

    // 计算子控件的中心坐标, 这里的计算都是按照子控件在 RecyclerView 中的实际位置来的, 在 LinearLayoutManager 中,
    // 即使子控件超出滑动区域, 他们仍然会存在, 只是我们不知道位置罢了. 知道真实存在的位置才能算准角度.
    private fun calcChildViewCenterLocation(childView: View): Int {
        return if (layoutManager.orientation == VERTICAL) {
            childView.top + (childView.height / 2)
        } else {
            childView.left + (childView.width / 2)
        }
    }

    // 改变子控件旋转角度, 注意: 在 X-Y 轴上旋转, 与 3d 空间的 X-Y 轴旋转方向不一致
    private fun changeRotation(childView: View, degrees: Float) {
        // Vertical lists tilt about X with the angle as given, horizontal ones about Y with it
        // negated; the caller passes an angle already signed by side.
        if (layoutManager.orientation == VERTICAL) {
            childView.rotationX = degrees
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

    private fun changeLayoutToCircle3D(layoutManager: ChangerLinearLayoutManager) {
        for (i in 0 until layoutManager.childCount) {
            val childAt = layoutManager.getChildAt(i)
            // 控件中心点在 RecyclerView 显示范围中的位置
            val loc = calcChildViewCenterLocation(childAt)
            // 中点位置到控件中心点位置的距离
            val locOffset = Math.abs(loc - getCenterLocation())
            // 中心点偏移弧度
            val angleRadians = MathUtils.calc_angleRadians_byArcAndRadius(Math.abs(loc - getCenterLocation()).toDouble(), getRadius())
            // 中心点偏移角度
            val degrees = Math.toDegrees(angleRadians)
            // 角度百分比，即朝 0 或者 180 度转多少
            val anglePercent = degrees / 180

            // 偏移角, 在中点以上是正数, 以下是负数
            val sign = Math.signum((getCenterLocation() - loc).toDouble())
            // 改变子控件的旋转属性
            changeRotation(childAt, (sign * degrees).toFloat())

            // 位移属性, 中点距离减去该弧度在圆上对应的对边长, 再通过 sign 来确定方向(即正负)
            val oppositeSide = MathUtils.calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(
                    angleRadians, getRadius())
            // sign is 0 for a child centred exactly on the midpoint, so its rotation and
            // translation are 0; above or left of it sign is +1, below or right -1, and the shift
            // is locOffset - oppositeSide times that sign.
            val translation = sign * (locOffset - oppositeSide)
            // 改变子控件的位移属性
            changeTranslation(childAt, translation.toFloat())
            // 如果中心点偏移角度已经过了 360 度, 那么就不移动位置了
            if (degrees > 180 * 2) {
                // degrees comes from the absolute offset, so it is never negative; past a full
                // turn both x and y translations are zeroed.
                childAt.translationY = 0f
                childAt.translationX = 0f
            }

            // 改变 alpha
            childAt.alpha = progressPercentToValue(anglePercent, (255 downTo 0)).toFloat() / 255
            // 改变缩放比例
            childAt.scaleX = progressPercentToValue(anglePercent, (100 downTo 80)).toFloat() / 100
            // anglePercent is degrees / 180, so a child half a turn away reaches 1, the far end of
            // both ranges.
            childAt.scaleY = childAt.scaleX
        }
    }
}
