/*
 * Builds request frames with the Cmd factory methods of three command families and parses them
 * back through DataPacket.Handler. This checks each frame's byte layout against the payload its
 * arguments should produce. Each test passes three parallel arrays to assertFrames: the frames,
 * their command bytes and their payloads. assertFrames joins the frames, cuts the result into
 * 20-byte chunks and requires exactly one packet per frame, in the same order.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The request frames of each command family, read back by the handler that reads the replies.
 */
// Under Robolectric: the app loads the native crc library into its sandbox, the one class loader it may load in.
@RunWith(RobolectricTestRunner.class)
public class CmdTest {

    /**
     * Feeds the frames in 20-byte chunks, as BLE delivers them, and checks each packet read back
     * against its expected cmd and data, and its check byte against the CRC of cmd, length and data.
     */
    private static void assertFrames(byte[][] frames, int[] cmds, byte[][] datas) {
        DataPacket.Handler handler = new DataPacket.Handler();
        // Chunking after joining lets a chunk end inside a frame or span two frames, so the
        // handler has to carry partial bytes over from one call to the next.
        byte[] all = ByteUtils.appendBytes(frames);
        List<DataPacket> packets = new ArrayList<>();
        // Math.min shortens the last chunk when the total length is not a multiple of 20, instead
        // of reading past the end.
        for (int i = 0; i < all.length; i += 20) {
            packets.addAll(Arrays.asList(handler.getAllDataPackets(ByteUtils.subBytes(i, Math.min(i + 20, all.length), all))));
        }
        // A frame dropped at a chunk boundary, or a partial frame returned early, changes this
        // count.
        assertEquals(frames.length, packets.size());
        for (int i = 0; i < frames.length; i++) {
            DataPacket p = packets.get(i);
            assertEquals(DataPacket.HEAD_REQUEST, p.head);
            assertEquals((byte) cmds[i], p.cmd);
            assertEquals(datas[i].length, p.len);
            assertArrayEquals(datas[i], p.data);
            // Skipping the two head bytes and the final check byte leaves cmd, length and data,
            // the bytes the check byte is computed over.
            assertEquals(CrcUtils.crc32(ByteUtils.subBytes(2, frames[i].length - 1, frames[i])), p.crc);
        }
    }

    /**
     * Takes ints so payloads can be written as 0xE8 without casts; each value keeps only its low
     * byte.
     */
    private static byte[] b(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    public void cmd1Frames() {
        // Each CMD1 command has its own cmd byte. The shorts of gimbal_control come out low byte
        // first: 1000 is 0x03E8, written E8 03, and 2000 is 0x07D0, written D0 07.
        // turn_off_motor(true) sends 1, and the gyroscope calibration value from toValue is 4.
        assertFrames(new byte[][]{
                        Cmd.MOZA_Cmd1.signal2app_data(),
                        Cmd.MOZA_Cmd1.gimbal_control((short) 1000, (short) 1500, (short) 2000),
                        Cmd.MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x01, (byte) 0x2C, (byte) 0x01),
                        Cmd.MOZA_Cmd1.sensor_cali_imu2gui(JalrilioDeviceProfile.CalibrateType.toValue(JalrilioDeviceProfile.CalibrateType.GYROSCOPE)),
                        Cmd.MOZA_Cmd1.ctrl_power_yaw((byte) 50),
                        Cmd.MOZA_Cmd1.turn_off_motor(true),
                },
                new int[]{0x90, 0x60, 0x69, 0x68, 0x7B, 0x61},
                new byte[][]{b(), b(0xE8, 0x03, 0xDC, 0x05, 0xD0, 0x07), b(0x10, 0x01, 0x2C, 0x01), b(4), b(50), b(1)});
    }

    @Test
    public void cmd2Frames() {
        // Every CMD2 request uses cmd 0x9A, and the first data byte picks the function, such as
        // 0x17 for follow or 0x30 for timelapse_plus. deadband_V2 writes 300 (0x012C) as 2C 01.
        // 0.5f has the IEEE bits 0x3F000000, sent low byte first as 00 00 00 3F.
        // follow_enable(false) sends 0.
        assertFrames(new byte[][]{
                        Cmd.MOZA_Cmd2.data_to_app(),
                        Cmd.MOZA_Cmd2.follow_enable((byte) 2, false),
                        Cmd.MOZA_Cmd2.timelapse_plus((byte) 0x03, (byte) 7, (byte) 8),
                        Cmd.MOZA_Cmd2.deadband_V2((byte) 1, 300),
                        Cmd.MOZA_Cmd2.FUNC_34_MOTION_SENSING_SMOOTH((byte) 0, 0.5f),
                        Cmd.MOZA_Cmd2.sensor_cali(JalrilioDeviceProfile.CalibrateType.toValue2(JalrilioDeviceProfile.CalibrateType.ACCELEROMETER)),
                },
                new int[]{0x9A, 0x9A, 0x9A, 0x9A, 0x9A, 0x9A},
                new byte[][]{b(0x28), b(0x17, 2, 0), b(0x30, 3, 7, 8), b(0x23, 1, 0x2C, 0x01),
                        b(0x34, 0, 0x00, 0x00, 0x00, 0x3F), b(0x1C, 2)});
    }

    @Test
    public void moinFrames() {
        // SET_NAME sends the name's raw bytes with no terminator or length prefix, SET_LED_FLASH
        // turns true into 1, and DEV_MATCH has an empty payload, like signal2app_data.
        assertFrames(new byte[][]{
                        Cmd.MOIN.DEV_MATCH(),
                        Cmd.MOIN.SET_LED_FLASH(true, (byte) 5, (byte) 10),
                        Cmd.MOIN.SET_LED_LUM((byte) 80, (byte) 20),
                        Cmd.MOIN.SET_NAME("Lamp"),
                        Cmd.MOIN.SET_TriClkFunc(JalrilioDeviceProfile.TriClkFunc.toValue(JalrilioDeviceProfile.TriClkFunc.MORSE)),
                },
                new int[]{0x00, 0x04, 0x09, 0x0D, 0x0A},
                new byte[][]{b(), b(1, 5, 10), b(80, 20), "Lamp".getBytes(), b(2)});
    }
}
