/*
 * Frames a byte stream into packets laid out as a 2-byte head, a 1-byte cmd, a 2-byte length, that
 * many data bytes and a 1-byte crc. Handler buffers incoming bytes and scans them from each start
 * offset for a known head followed by a whole frame. When one is found, it builds a DataPacket
 * from the frame and drops the frame along with every byte before it; when none is found, the
 * buffer is left untouched.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.HexPrint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DataPacket implements Serializable {
    /**
     * Only these two head values start a frame; at any other value Handler moves on to the next
     * offset.
     */
    public static final short HEAD_REQUEST = (short) 0xAA55;
    public static final short HEAD_RESPONSE = (short) 0xAA5F;
    /**
     * Bytes before the data: head, cmd and length together, so the smallest frame, with no data,
     * is LEN_HEADS + 1 = 6 bytes.
     */
    public static final int LEN_HEADS = 5;
    public static final int LEN_HEAD = 2;
    public static final int LEN_CMD = 1;
    public static final int LEN_LEN = 2;
    public byte cmd;
    public short head, len;
    public byte crc;
    public byte[] data;
    
    /**
     * Expects bytes to start at the head and hold the whole frame. The length is masked to
     * unsigned, so a len field of 0xFFFF means 65535 data bytes. Example: with len 3, data is
     * bytes[5..8) and crc is bytes[8], a 9-byte frame.
     */
    private DataPacket(byte[] bytes) {
        this.head = ByteUtils.bytesToShort(ByteUtils.subBytes(0, 2, bytes));
        this.cmd = bytes[2];
        this.len = ByteUtils.bytesToShort(ByteUtils.subBytes(3, 5, bytes));
        this.data = ByteUtils.subBytes(5, 5 + (len & 0xFFFF), bytes);
        this.crc = bytes[5 + data.length];
    }
    
    @Override
    public String toString() {
        return "[" +
                "head=" + HexPrint.shortToHexString(head) +
                ", cmd=" + HexPrint.byteToHexString(cmd) +
                ", len=" + HexPrint.shortToHexString(len) +
                ", data=" + HexPrint.bytesToHexString(data) +
                ", crc=" + HexPrint.byteToHexString(crc) +
                "]";
    }
    
    static class Handler {
        /**
         * Copy-on-write list: each add or remove copies the backing array.
         */
        List<Byte> mBytes = new CopyOnWriteArrayList<>();
        
        public void addBytes(byte[] bytes) {
            for (byte b : bytes) {
                mBytes.add(b);
            }
        }
        
        /**
         * Drops bytes from the front one at a time, keeping later bytes in order.
         */
        private void removeBytes(int length) {
            for (int i = 0; i < length; i++) {
                mBytes.remove(0);
            }
        }
        
        /**
         * For each offset j, copies the buffered tail from j and accepts it if it has at least 6
         * bytes, a known head, and at least dataLen + 6 bytes. Example: 2 non-head bytes followed
         * by a 9-byte frame with length 3 fail at j=0 and j=1 and match at j=2.
         */
        private DataPacket check() {
            for (int j = 0; j < mBytes.size(); j++) {
                byte[] bytesTemp = new byte[mBytes.size() - j];
                for (int i = 0; i < bytesTemp.length; i++) {
                    bytesTemp[i] = mBytes.get(i + j);
                }
                
                if (!(bytesTemp.length < LEN_HEADS + 1)) {
                    short head = ByteUtils.bytesToShort(ByteUtils.subBytes(0, LEN_HEAD, bytesTemp));
                    int dataLen = ByteUtils.bytesToShort(ByteUtils.subBytes(LEN_HEAD + LEN_CMD, LEN_HEAD + LEN_CMD + LEN_LEN, bytesTemp)) & 0xFFFF;
                    if ((head == DataPacket.HEAD_REQUEST || head == DataPacket.HEAD_RESPONSE) &&
                            (bytesTemp.length >= dataLen + LEN_HEAD + LEN_CMD + LEN_LEN + 1)) {
                        byte[] dataTemp = ByteUtils.subBytes(LEN_HEAD + LEN_CMD + LEN_LEN, LEN_HEAD + LEN_CMD + LEN_LEN + dataLen, bytesTemp);
                        DataPacket p = new DataPacket(ByteUtils.subBytes(
                                0,
                                LEN_HEAD + LEN_CMD + LEN_LEN + dataTemp.length + 1,
                                bytesTemp
                        ));
                        // Removes the frame plus the j bytes skipped before it: 9 + 2 = 11 in the
                        // example above.
                        removeBytes(LEN_HEAD + LEN_CMD + LEN_LEN + dataTemp.length + 1 + j);
                        return p;
                    }
                }
            }
            return null;
        }
        
        public DataPacket getDataPacket() {
            return check();
        }
        
        public DataPacket getDataPacket(byte[] bytes) {
            addBytes(bytes);
            return getDataPacket();
        }
        
        public DataPacket[] getAllDataPackets() {
            List<DataPacket> list = new ArrayList<>();
            // Calls check until it returns null; each call rescans from offset 0 of the now
            // shorter buffer, so frames come out in stream order.
            for (DataPacket packet = null; (packet = check()) != null; ) {
                list.add(packet);
            }
            DataPacket[] arr = new DataPacket[list.size()];
            list.toArray(arr);
            return arr;
        }
        
        public DataPacket[] getAllDataPackets(byte[] bytes) {
            addBytes(bytes);
            return getAllDataPackets();
        }
        
        @Override
        public String toString() {
            return mBytes.toString();
        }
    }
}
