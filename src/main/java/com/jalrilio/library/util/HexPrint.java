/*
 * Formats integers as fixed-width uppercase hex with a 0x prefix and two digits per byte, and byte
 * arrays as a bracketed, comma-separated list of such values.
 */
package com.jalrilio.library.util;

public class HexPrint {

    public static String byteToHexString(byte aByte) {
        return integerToHexString(1, ByteUtils.signedToUnsigned(aByte));
    }

    public static String shortToHexString(short aShort) {
        return integerToHexString(2, ByteUtils.signedToUnsigned(aShort));
    }

    public static String intToHexString(int anInt) {
        return integerToHexString(4, ByteUtils.signedToUnsigned(anInt));
    }

    /**
     *
     * @param n N个字节的形式
     */
    public static String integerToHexString(int n, long num) {
        // Width is 2n zero-padded digits, e.g. integerToHexString(2, 10) gives 0x000A; a longer
        // value is not cut to that width.
        return String.format("0x%0" + (2 * n) + "X", num);
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        for (int i = 0; i < bytes.length; i++) {
            stringBuilder.append(HexPrint.byteToHexString(bytes[i]));
            // No separator follows the last element; an empty array gives [].
            if (i + 1 != bytes.length) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
