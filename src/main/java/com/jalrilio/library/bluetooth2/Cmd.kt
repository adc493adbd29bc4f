package com.jalrilio.library.bluetooth2

/**
 * One command byte yields a packet holding a single unnested frame.
 */
fun createSingleCmd(cmd:Byte,vararg data:Byte)= createNestCmd(arrayOf(cmd).toByteArray(),data)

// The last command wraps the data; each earlier command wraps the frame built so far.
fun createNestCmd(cmd:ByteArray, data:ByteArray):ByteArray {
   // An empty cmd array throws, because index starts at -1.
   var index = cmd.lastIndex
   var frame = Frame(cmd[index], *data)
   while (--index >= 0)
       frame = Frame(cmd[index], *frame.bytes)
   return DataPacket2(frame).bytes
}

fun createNestCmds(vararg cmd: Pair<ByteArray, ByteArray>) {

}
