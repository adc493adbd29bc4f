/*
 * Extension properties and a function that forward to ByteUtils and Md5Utils: wider unsigned
 * values, a byte array as an Int, an MD5 string, and Int or Short as bytes.
 */
package com.jalrilio.library.util

val Byte.uInt8: Short
    get() = ByteUtils.signedToUnsigned(this)

val Short.uInt16: Int
    get() = ByteUtils.signedToUnsigned(this)

val Int.uInt32: Long
    get() = ByteUtils.signedToUnsigned(this)

fun ByteArray.toInt(): Int {
    return ByteUtils.bytesToInt(this)
}

val ByteArray.md5: String
    get() = Md5Utils.md5(this)

val Int.bytes: ByteArray
    get() = ByteUtils.intToBytes(this)

val Short.bytes: ByteArray
    get() = ByteUtils.shortToBytes(this)
