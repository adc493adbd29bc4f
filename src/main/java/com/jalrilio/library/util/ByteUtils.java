/*
 * Converts between primitives and big-endian byte arrays, with small array helpers for slicing,
 * joining, reversing and widening signed values to unsigned. Each bytesTo method reads a fixed
 * number of leading bytes, most significant first, and each toBytes method writes in the same
 * order, so the pairs round-trip. Float and double go through their IEEE bit patterns.
 */
package com.jalrilio.library.util;

public class ByteUtils {


    public static short bytesToShort(byte[] bytes) {
        short result = 0;

        result = (short) ((result | (bytes[0] << 8)) & 0xFF00);
        // Masking stops sign extension of the low byte: {0x01, 0x80} gives 0x0180 (384) instead of
        // a value with all high bits set.
        result = (short) (result | (bytes[1] & 0xFF));

        return result;
    }

    public static int bytesToInt(byte[] bytes) {
        int result = 0;

        // Shift binds tighter than & and |, so each byte is moved, masked to its slot, then
        // merged; {0, 0, 1, 0xFF} gives 511. Arrays shorter than four bytes throw
        // ArrayIndexOutOfBoundsException.
        result = result | bytes[0] << 24 & 0xFF000000;
        result = result | bytes[1] << 16 & 0x00FF0000;
        result = result | bytes[2] << 8  & 0x0000FF00;
        result = result | bytes[3]       & 0x000000FF;

        return result;
    }

    public static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(bytesToInt(bytes));
    }

    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        // The cast to long must come before the shift, since an int shift distance is taken modulo
        // 32.
        result |= (long) bytes[0] << 56 & 0xFF00000000000000L;
        result |= (long) bytes[1] << 48 & 0x00FF000000000000L;
        result |= (long) bytes[2] << 40 & 0x0000FF0000000000L;
        result |= (long) bytes[3] << 32 & 0x000000FF00000000L;
        result |= (long) bytes[4] << 24 & 0x00000000FF000000L;
        result |= (long) bytes[5] << 16 & 0x0000000000FF0000L;
        result |= (long) bytes[6] << 8  & 0x000000000000FF00L;
        result |= (long) bytes[7]       & 0x00000000000000FFL;

        return result;
    }

    public static double bytesToDouble(byte[] bytes) {
        return Double.longBitsToDouble(bytesToLong(bytes));
    }

    /**
     * Each cast keeps the low eight bits, so 0x1234 becomes {0x12, 0x34}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[] {
                (byte) (value >> 8),
                (byte) value
        };
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{
                (byte) (value >> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }

    public static byte[] floatToBytes(float value) {
        return intToBytes(Float.floatToIntBits(value));
    }

    public static byte[] longToBytes(long value) {
        return new byte[] {
                (byte) (value >> 56),
                (byte) (value >> 48),
                (byte) (value >> 40),
                (byte) (value >> 32),
                (byte) (value >> 24),
                (byte) (value >> 16),
                (byte) (value >> 8),
                (byte) value
        };
    }

    public static byte[] doubleToBytes(double value) {
        return longToBytes(Double.doubleToLongBits(value));
    }

    public static byte[] stringToUtf8Bytes(String value) {
        // Uses the platform default charset, which is UTF-8 on Android.
        return value.getBytes();
    }

    /**
     * @param startIndex like the start of String.substring's param
     * @param endIndex like the end of String.substring's parm
     * @param bytes the byte arrays to subBytes
     * @return a bytes map from the start index to end index
     */
    public static byte[] subBytes(int startIndex, int endIndex, byte[] bytes) {
        // endIndex is exclusive, so subBytes(1, 3, {a, b, c, d}) gives {b, c}. Equal indices give
        // an empty array, and a start above the end throws NegativeArraySizeException.
        byte[] result = new byte[endIndex - startIndex];

        int resultIndex = 0;
        for (int index = startIndex; index < endIndex; index ++) {
            result[resultIndex] = bytes[index];
            resultIndex ++;
        }
        return result;
    }

    public static byte[] appendBytes(byte[]... byteArrays) {
        // The first pass sizes the result and the second copies the arrays in argument order. {1,
        // 2} and {3} give {1, 2, 3}, and no arguments give an empty array.
        int len = 0;
        for (byte[] tmp : byteArrays)
            len += tmp.length;
        byte[] result = new byte[len];

        int index = 0;
        for (byte[] tmp : byteArrays) {
            for (byte b : tmp) {
                result[index] = b;
                index ++;
            }
        }
        return result;
    }

    /**
     * 转换字节序，小端转大端，大端转小端
     * eg:
     *  byte[] b = {1, 2, 3, 4, 5};
     *  将得到 {5, 4, 3, 2, 1}
     */
    public static byte[] byteOrderTransformation(byte[] source) {
        // Writes into a new array, leaving source unchanged.
        byte[] bytes = new byte[source.length];
        for (int index = 0; index < source.length; index ++) {
            bytes[(bytes.length - 1) - index] = source[index];
        }
        return bytes;
    }

    public static byte[] newByteArray(byte... bytes) {
        // Returns the varargs array itself, so passing an existing byte[] hands back that same
        // array rather than a copy.
        return bytes;
    }

    public static int signedToUnsigned(short value) {
        // Widening to a larger type makes room for the full unsigned range: (short) -1 gives
        // 65535, -1 as an int gives 4294967295, and (byte) -1 gives 255.
        return value & 0x0000FFFF;
    }

    public static long signedToUnsigned(int value) {
        return value & 0x00000000FFFFFFFFL;
    }

    public static short signedToUnsigned(byte value) {
        return (short) (value & 0x000000FF);
    }

}
