/*
 * Buffers incoming bytes and cuts framed packets out of them. addBytes appends to a thread-safe
 * list, and check looks for the first complete packet that starts with 0xAA 0x55. It then drops
 * that packet and every byte before it from the buffer, and wraps the packet in a DataPacket2.
 * getDataPacket runs check once, and getAllDataPackets repeats it until it returns null.
 */
package com.jalrilio.library.bluetooth2

import com.jalrilio.library.util.uInt8

import java.util.concurrent.CopyOnWriteArrayList

class Handler2 {
    private val mBytes: MutableList<Byte> = CopyOnWriteArrayList<Byte>()

    fun addBytes(bytes: ByteArray) {
        mBytes.addAll(bytes.toList())
    }

    private fun removeBytes(len: Int) {
        // Keeps only the bytes from index len onward.
        val slice = mBytes.slice(len..mBytes.lastIndex)
        mBytes.clear()
        mBytes.addAll(slice)
    }

    //寻头 取出数据包
    private fun check(): DataPacket2? {
        // Tries each start offset in turn. Junk ahead of a valid header is removed together with
        // the packet. For example, byte 2 = 3 gives len 7.
        loop@ for ((i, _) in mBytes.withIndex()) {
            val slice = mBytes.slice(i..mBytes.lastIndex)
            //数据包长度不够
            if (slice.size < 6) {
                continue@loop
            }

            //头不对
            if (slice[0] != 0xAA.toByte() || slice[1] != 0x55.toByte()) continue@loop

            //数据包长度还是不够
            val len = slice[2].uInt8 + 4
            if (slice.size < len) continue@loop

            //校验位（未做校验）
            for (b in slice.slice(0 until len - 1)) {
            }
            slice[len - 1]

            //符合条件的数据包
            val slicePacket = slice.slice(0 until len)
            removeBytes(i+slicePacket.size)
            return DataPacket2(slicePacket.toByteArray())
        }
        return null
    }

    fun getDataPacket(): DataPacket2?{
        return check()
    }

    fun getAllDataPackets(): List<DataPacket2>{
        val dataPackets = mutableListOf<DataPacket2>()
        // Stops at the first null, leaving any incomplete tail in the buffer for the next
        // addBytes.
        while (true){
            val nextDataPacket = check()
            nextDataPacket?.run {
                dataPackets.add(this)
            }?: break
        }
        return dataPackets
    }

    fun getAllDataPackets(bytes: ByteArray): List<DataPacket2>{
        addBytes(bytes)
        return getAllDataPackets()
    }
}
