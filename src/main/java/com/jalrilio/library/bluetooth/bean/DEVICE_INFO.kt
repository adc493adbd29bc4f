/*
 * Device info record whose field sizes, 1+2+4+1+6 bytes, add up to LEN, 14.
 */
package com.jalrilio.library.bluetooth.bean

class DEVICE_INFO(){
    companion object {
        const val LEN = 14
    }

    var analyticalModel: Byte = 0x00
    var type: Short = 0x00
    var version = 0x00
    var status: Byte = 0x00
    var other = ByteArray(6)

}
