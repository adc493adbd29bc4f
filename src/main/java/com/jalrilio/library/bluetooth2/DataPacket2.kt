/*
 * Builds and parses a packet laid out as a two-byte head, a length byte, the concatenated frame
 * bytes and a trailing checksum byte. The frame-list constructor computes head, length and
 * checksum, while the byte-array constructor splits a received packet by position.
 */
package com.jalrilio.library.bluetooth2

import java.util.Arrays

class DataPacket2 {

    val head: ByteArray
    val len: Byte
    val frames: List<Frame>
    val sum: Byte
    val bytes: ByteArray
        get() =byteArrayOf(*head, len, *frames.fold(byteArrayOf()){ acc, frame ->  byteArrayOf(*acc, *frame.bytes)}, sum)

    constructor(bytes:ByteArray){
        this.head = bytes.slice(IntRange(0, 1)).toByteArray()
        this.len = bytes[2]
        this.frames = dataToFrames(bytes.slice(IntRange(3, bytes.lastIndex - 1)).toByteArray())
        this.sum = bytes.last()
    }

    constructor(frames: List<Frame>){
        head = byteArrayOf( 0xaa.toByte(),0x55)
        // For example, a single Frame(1, 2) has bytes [1, 1, 2], so len is 3 and sum is
        // -86+85+3+1+1+2 = 6.
        len = frames.fold(0){acc,b -> acc + b.bytes.size }.toByte()
        this.frames = frames
        // Checksum: sum of head, len and all frame bytes, truncated to a byte
        sum = byteArrayOf(*head, len,*frames.fold(byteArrayOf()){acc,frame ->  byteArrayOf(*acc, *frame.bytes)})
            .fold(0) { acc, byte -> acc + byte }.toByte()
    }

    constructor(vararg frames: Frame) : this(frames.toList())

    override fun toString():String{
        return "[dataPacket: head=${Arrays.toString(head)}, len=${len}, sum=${sum}, frames=${frames}]"
    }
}
