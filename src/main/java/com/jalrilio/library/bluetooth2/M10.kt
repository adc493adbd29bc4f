package com.jalrilio.library.bluetooth2

/**
 * Values of the CMD7 console. Three-axis values are in the order rol, pit, yaw, which is also
 * their order in a frame (positions 0, 1, 2; see axisEnumToPosition).
 */
class M10 {

    data class AxisShort(var rol: Short = 0, var pit: Short = 0, var yaw: Short = 0)

    data class AxisByte(var rol: Byte = 0, var pit: Byte = 0, var yaw: Byte = 0) {
        fun getBytes() = byteArrayOf(rol, pit, yaw)
    }

    data class AxisBoolean(var rol: Boolean = false, var pit: Boolean = false, var yaw: Boolean = false) {
        // Any nonzero byte is on.
        constructor(rol: Byte, pit: Byte, yaw: Byte) : this(rol.toInt() != 0, pit.toInt() != 0, yaw.toInt() != 0)

        fun getBytes() = byteArrayOf(toByte(rol), toByte(pit), toByte(yaw))

        private fun toByte(b: Boolean): Byte = if (b) 1 else 0
    }

    enum class AxisEnum {
        ROL, PIT, YAW
    }

    /**
     * Panel key events, numbered from 1 in this order (see panelToEnum).
     */
    enum class PanelEnum {
        CLICK_UP_ONE, CLICK_UP_TWO, CLICK_UP_THREE, CLICK_UP_LONG,
        CLICK_DOWN_ONE, CLICK_DOWN_TWO, CLICK_DOWN_THREE, CLICK_DOWN_LONG,
        CLICK_LEFT_ONE, CLICK_LEFT_TWO, CLICK_LEFT_THREE, CLICK_LEFT_LONG,
        CLICK_RIGHT_ONE, CLICK_RIGHT_TWO, CLICK_RIGHT_THREE, CLICK_RIGHT_LONG,
        CLICK_CENTER_ONE, CLICK_CENTER_TWO, CLICK_CENTER_THREE, CLICK_CENTER_LONG,
        SCROLL_POSITIVE, SCROLL_NEGATIVE
    }
}
