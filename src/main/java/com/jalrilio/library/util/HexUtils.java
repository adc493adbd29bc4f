package com.jalrilio.library.util;

/**
 * Hex text of byte arrays, two lower-case digits per byte with no separator ({0x1A, 0x05} gives
 * "1a05"); callers upper-case it where they want.
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeHexStr(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
