/*
 * Converts raw device data into app values. It splits length-prefixed byte runs into Frame lists
 * and scales gimbal, battery and signal readings through the percent helpers. It maps follow
 * switches, axes and panel codes to and from enums, and exposes device-name checks through
 * JalrilioDeviceUtils. It also downloads firmware and its md5 with blocking OkHttp calls. The
 * functions share no state.
 */
package com.jalrilio.library.bluetooth2

import android.bluetooth.BluetoothDevice

import com.jalrilio.library.bluetooth.JalrilioDevice
import com.jalrilio.library.bluetooth.JalrilioDeviceUtils
import com.jalrilio.library.bluetooth2.M10.AxisBoolean
import com.jalrilio.library.bluetooth2.M10.AxisEnum
import com.jalrilio.library.bluetooth2.M10.PanelEnum
import com.jalrilio.library.util.uInt8
import com.jalrilio.library.util.progressPercentToValue
import com.jalrilio.library.util.progressValueToPercent

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

const val URL_FIRMWARE = "https://203.0.113.10:8001/download_firmware?ht=MOZA_M10"
const val URL_MD5 = "https://203.0.113.10:8001/get_md5?ht=MOZA_M10"

//正则匹配语句是否合法
fun isMorseLegal(morse: String): Boolean {
    // Allows up to 100 letters, digits, '?', ',', '*' or spaces; the empty string also matches.
    val pattern = "[\\p{Upper}\\p{Lower}\\p{Digit}?,* ]{0,100}"
    return pattern.toRegex().matches(morse)
}

fun getLum(cold: Int, warm: Int): Int {
    if (warm == 0) {
        return cold
    }
    if (cold == 0) {
        return warm
    }
    // With both inputs nonzero, the two steps reduce to the larger input: cold 40, warm 80 gives
    // perMax 50, then 40 / 50 * 100 = 80.
    val perMax = Math.min(cold, warm) / Math.max(cold, warm).toFloat() * 100
    val percent = Math.min(
        cold,
        warm
    ) / perMax * 100
    // Passing through Byte keeps only the low 8 bits as a signed value, so 80 stays 80 but 200
    // becomes -56.
    return percent.toInt().toByte().toInt()
}

// 每帧的第二个字节为后续数据长度
// Data that does not end with a whole frame (or has none) is rejected: no frames.
fun dataToFrames(bytes: ByteArray): List<Frame> {
    val frames = ArrayList<Frame>()
    var start = 0
    var end: Int
    do {
        val lenIndex = start + 1
        if (lenIndex > bytes.lastIndex) return emptyList()
        // A frame covers its start byte, its length byte and that many more bytes. For example, 01
        // 02 AA BB 05 00 gives [01 02 AA BB] and [05 00]. Empty input returns no frames.
        end = lenIndex + bytes[lenIndex].uInt8
        if (end > bytes.lastIndex) return emptyList()
        frames.add(Frame(bytes.slice(start..end).toByteArray()))
        start = end + 1
    } while (end < bytes.lastIndex)
    return frames
}

fun Frame.dataToFrames(): List<Frame>{
    return dataToFrames(data)
}

fun transformMech(value: Short): Short{
    // Rescales from the full Short range onto -180..180.
    val percentRevise = progressValueToPercent(value.toInt(), -32768..32767)
    return progressPercentToValue(percentRevise, -180..180).toShort()
}

fun transformBatteryVoltageToBattery(value: Short): Int{
    // Scales against 660..840, multiplies by 100 and truncates.
    return (progressValueToPercent(value.toInt(), 660..840) * 100).toInt()
}

fun transformRssi(rssi: Int): Double{
    return progressValueToPercent(rssi, -100..-50)
}

//      跟随开关到跟随模式
fun followEnableToFollowMode(followEnable: AxisBoolean): FollowModeEnum {
    // All eight combinations are listed, so the else branch is never reached.
    return when {
        (followEnable.pit && followEnable.yaw && followEnable.rol) -> FollowModeEnum.ALL_FOLLOW
        (!followEnable.pit && !followEnable.yaw && !followEnable.rol) -> FollowModeEnum.ALL_LOCK
        (!followEnable.pit && !followEnable.yaw && followEnable.rol) -> FollowModeEnum.ROL_FOLLOW
        (!followEnable.pit && followEnable.yaw && !followEnable.rol) -> FollowModeEnum.YAW_FOLLOW
        (followEnable.pit && !followEnable.yaw && !followEnable.rol) -> FollowModeEnum.PIT_FOLLOW
        (followEnable.pit && !followEnable.yaw && followEnable.rol) -> FollowModeEnum.PIT_ROL_FOLLOW
        (followEnable.pit && followEnable.yaw && !followEnable.rol) -> FollowModeEnum.PIT_YAW_FOLLOW
        (!followEnable.pit && followEnable.yaw && followEnable.rol) -> FollowModeEnum.ROL_YAW_FOLLOW
        else -> FollowModeEnum.ALL_LOCK
    }
}

//      跟随模式到跟随开关
fun followModeToFollowEnable(followModeEnum: FollowModeEnum): AxisBoolean {
    // The when has no else, so every FollowModeEnum value needs a branch here.
    return when (followModeEnum) {
        FollowModeEnum.ALL_FOLLOW -> AxisBoolean(true, true, true)
        FollowModeEnum.ALL_LOCK -> AxisBoolean(false, false, false)
        FollowModeEnum.ROL_FOLLOW -> AxisBoolean(true, false, false)
        FollowModeEnum.YAW_FOLLOW -> AxisBoolean(false, false, true)
        FollowModeEnum.PIT_FOLLOW -> AxisBoolean(false, true, false)
        FollowModeEnum.PIT_ROL_FOLLOW -> AxisBoolean(true, true, false)
        FollowModeEnum.PIT_YAW_FOLLOW -> AxisBoolean(false, true, true)
        FollowModeEnum.ROL_YAW_FOLLOW -> AxisBoolean(true, false, true)
    }
}

fun axisEnumToPosition(axisEnum: AxisEnum): Byte {
    return when (axisEnum) {
        AxisEnum.ROL -> 0
        AxisEnum.PIT -> 1
        AxisEnum.YAW -> 2
    }.toByte()
}

fun positionToAxisEnum(position: Int): AxisEnum {
    // Inverts axisEnumToPosition for 0..2; any other position falls back to ROL.
    return when (position) {
        0 -> AxisEnum.ROL
        1 -> AxisEnum.PIT
        2 -> AxisEnum.YAW
        else -> AxisEnum.ROL
    }
}

fun panelToEnum(value: Int): PanelEnum {
    // Codes run in groups of four per direction (one, two or three clicks, then long) for up,
    // down, left, right and center. 21 and 22 are scroll, and any other code throws.
    return when (value) {
        1 -> PanelEnum.CLICK_UP_ONE
        2 -> PanelEnum.CLICK_UP_TWO
        3 -> PanelEnum.CLICK_UP_THREE
        4 -> PanelEnum.CLICK_UP_LONG
        5 -> PanelEnum.CLICK_DOWN_ONE
        6 -> PanelEnum.CLICK_DOWN_TWO
        7 -> PanelEnum.CLICK_DOWN_THREE
        8 -> PanelEnum.CLICK_DOWN_LONG
        9 -> PanelEnum.CLICK_LEFT_ONE
        10 -> PanelEnum.CLICK_LEFT_TWO
        11 -> PanelEnum.CLICK_LEFT_THREE
        12 -> PanelEnum.CLICK_LEFT_LONG
        13 -> PanelEnum.CLICK_RIGHT_ONE
        14 -> PanelEnum.CLICK_RIGHT_TWO
        15 -> PanelEnum.CLICK_RIGHT_THREE
        16 -> PanelEnum.CLICK_RIGHT_LONG
        17 -> PanelEnum.CLICK_CENTER_ONE
        18 -> PanelEnum.CLICK_CENTER_TWO
        19 -> PanelEnum.CLICK_CENTER_THREE
        20 -> PanelEnum.CLICK_CENTER_LONG
        21 -> PanelEnum.SCROLL_POSITIVE
        22 -> PanelEnum.SCROLL_NEGATIVE
        else -> throw Exception("panel值错误")
    }
}

val JalrilioDevice.jalrilioDeviceName: String?
    get() {
        // Both name properties end in generateJalrilioDeviceName applied to the BluetoothDevice
        // name.
        return bluetoothDevice.jalrilioDeviceName
    }

val BluetoothDevice.jalrilioDeviceName: String?
    get() {
        return JalrilioDeviceUtils.generateJalrilioDeviceName(name)
    }

fun BluetoothDevice.isJalrilioDevice(): Boolean {
    return JalrilioDeviceUtils.isJalrilioDevice(this)
}

/**
 * 从网络获取固件md5
 */
@Throws(IOException::class)
fun getMd5(): String? {
    // Creates a new client on each call and runs the request synchronously, so it must run off the
    // Android main thread. It returns null when the response has no body.
    val client = OkHttpClient()
    val request = Request.Builder().url(URL_MD5).build()
    return client.newCall(request).execute().body?.string()
}

@Throws(IOException::class)
fun getFirmware(): ByteArray? {
    val client = OkHttpClient()
    // Uses the same blocking request and returns the whole body as bytes.
    val request = Request.Builder().url(URL_FIRMWARE).build()
    return client.newCall(request).execute().body?.bytes()
}
