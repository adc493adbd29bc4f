/*
 * One command frame, serialized as cmd, len and then data. The vararg constructor sets len from
 * the data size, and the byte-array constructor reads cmd and len from the first two bytes.
 */
package com.jalrilio.library.bluetooth2

import java.util.Arrays

class Frame private constructor(val cmd:Byte,val len:Byte,val data:ByteArray){

    val bytes: ByteArray
        get() {
            return byteArrayOf(cmd, len, *data)
        }

    /**
     * For example, Frame(0x10, 1, 2).bytes is [0x10, 2, 1, 2].
     */
    constructor(cmd:Byte,vararg data:Byte) : this(cmd, data.size.toByte(), data)

    constructor(bytes:ByteArray) : this(bytes[0], bytes[1], if (bytes.size > 2) bytes.slice(IntRange(2, bytes.lastIndex)).toByteArray() else byteArrayOf())

    override fun toString():String{
        return "[frame: cmd=${cmd}, len=${len}, data=${Arrays.toString(data)} ]";
    }
}
