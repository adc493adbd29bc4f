package com.jalrilio.library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * The MD5 digest as 32 lower-case hex digits.
     */
    public static String md5(byte[] bytes) {
        try {
            return HexUtils.encodeHexStr(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
