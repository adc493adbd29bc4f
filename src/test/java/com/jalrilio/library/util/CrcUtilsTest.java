package com.jalrilio.library.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// In the Robolectric sandbox like the other tests: libcrc loads into one class loader only.
@RunWith(RobolectricTestRunner.class)
public class CrcUtilsTest {

    @BeforeClass
    public static void loadLibrary() {
        System.loadLibrary("crc");
    }

    @Test
    public void crc32KeepsTheLowByteOfTheStandardCrc() {
        // CRC-32 of "123456789" is 0xCBF43926.
        assertEquals((byte) 0x26, CrcUtils.crc32("123456789".getBytes(StandardCharsets.US_ASCII)));
        byte[] frame = {(byte) 0xA5, 0x10, 0x03, 0x01, 0x02, (byte) 0xFF};
        CRC32 crc = new CRC32();
        crc.update(frame);
        assertEquals((byte) crc.getValue(), CrcUtils.crc32(frame));
    }
}
