/*
 * Runs a native CRC-32 over the whole array and keeps only its lowest byte.
 */
package com.jalrilio.library.util;

public class CrcUtils {
    public static byte crc32(byte[] bytes) {
        int crc = nCrc32(bytes, bytes.length);
        return (byte) (crc & 0xFF);
    }

    private static native int nCrc32(byte[] bytes, int length);
}
