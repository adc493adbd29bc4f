package com.jalrilio.library.bluetooth;

import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.bluetooth.bean.DEVICE_INFO;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd1;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd2;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd6;
import com.jalrilio.library.bluetooth2.Frame;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;
import com.jalrilio.library.bluetooth2.M10;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reply frames of each family, read by DataPacket's handler and parsed into the values the
 * consoles pass on.
 */
// Under Robolectric: the app loads the native crc library into its sandbox, the one class loader it may load in.
@RunWith(RobolectricTestRunner.class)
public class JalrilioDeviceUtilsTest {

    /**
     * A device reply: head 0xAA5F, cmd, length, data and check byte.
     */
    private static DataPacket reply(int cmd, byte... data) {
        byte[] body = ByteUtils.appendBytes(new byte[]{(byte) cmd}, ByteUtils.shortToBytes((short) data.length), data);
        byte[] frame = ByteUtils.appendBytes(ByteUtils.shortToBytes(DataPacket.HEAD_RESPONSE), body, new byte[]{CrcUtils.crc32(body)});
        return new DataPacket.Handler().getDataPacket(frame);
    }

    /**
     * length bytes, 0, 1, 2, ... with the given bytes from index 0.
     */
    private static byte[] data(int length, int... head) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = (byte) (i < head.length ? head[i] : i);
        return bytes;
    }

    @Test
    public void typeDetection() {
        DataPacket mini = reply(0x00, (byte) 0x61);
        assertEquals(DeviceType.MINI_360, JalrilioDeviceUtils.parseDeviceTypeByDataPacket(mini));
        assertEquals(CmdType.CMD1, JalrilioDeviceUtils.parseCmdTypeByDataPacket(mini));
        assertEquals(CmdType.CMD6, JalrilioDeviceUtils.parseCmdTypeByDataPacket(reply(0x00, data(DEVICE_INFO.LEN, 0xA1))));
        assertEquals(CmdType.CMD3, JalrilioDeviceUtils.parseCmdTypeByDataPacket(reply(0x00, (byte) 0xB1)));

        // The LITE series names its model first and its command type with its parameters.
        DataPacket air = reply(0x9A, (byte) 0x00, (byte) 0x51);
        assertEquals(DeviceType.AIR, JalrilioDeviceUtils.parseDeviceTypeByDataPacket(air));
        assertNull(JalrilioDeviceUtils.parseCmdTypeByDataPacket(air));
        DataPacket params = reply(0x9A, data(DeviceParams_Cmd4.DATA_PACKET_LEN, 0x28, 2));
        assertEquals(CmdType.CMD4, JalrilioDeviceUtils.parseCmdTypeByParamsDataPacket(params));
        assertEquals(DeviceType.AIR_CROSS, JalrilioDeviceUtils.parseAirTypeByDataPacket(params));
        assertEquals(CmdType.CMD2, JalrilioDeviceUtils.parseCmdTypeByParamsDataPacket(reply(0x9A, data(28, 0x28))));
        assertEquals(CmdType.CMD5, JalrilioDeviceUtils.parseCmdTypeByParamsDataPacket(reply(0x9A, data(52, 0x28))));

        // An M10-type device answers the state read with its state frame nested in frame 0x01.
        Frame state = new Frame((byte) 0x01, new Frame((byte) 0x03, (byte) 0x02).getBytes());
        assertEquals(CmdType.CMD7, JalrilioDeviceUtils.parseCmdTypeByFrame(state));
    }

    @Test
    public void cmd1AndCmd2Params() {
        // Mini: version, software 1.2.3, battery 80, ..., Motor at 8, pit max at 10, yaw power at 17
        DeviceParams_Cmd1 p1 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd1(
                reply(0x90, data(23, 0, 1, 2, 3, 80, 1, 4, 2, 1, 10, 120)));
        assertEquals("1.2.3", JalrilioDeviceUtils.generateFirmwareVersionName(p1.machine.software));
        assertEquals(80, p1.machine.batteryScale);
        assertEquals(4, p1.camera.Camera);
        assertEquals(1, p1.Motor);
        assertEquals(120, p1.end_point.pit.max);
        assertEquals(17, p1.power.yaw);

        DeviceParams_Cmd2 p2 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd2(
                reply(0x9A, data(28, 0x28, 0, 2, 0, 7, 30, 65)));
        assertEquals("2.0.7", JalrilioDeviceUtils.generateFirmwareVersionName(p2.machine.software));
        assertEquals(30, p2.machine.bootDelay);
        assertEquals(65, p2.machine.BatteryScale);
        assertEquals(26, p2.deadBand[2]);
        assertEquals(27, p2.ext_ctrl.speed);
    }

    @Test
    public void cmd4AndCmd5Params() {
        DeviceParams_Cmd4 p4 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd4(reply(0x9A, data(22, 0x28)));
        assertEquals(10, p4.motor);
        assertEquals(16, p4.follow.enable.yaw);
        assertEquals(21, p4.control.speed);

        byte[] d = data(52, 0x28);
        // smooth of pitch (bytes 29..32) 0.5f and max deviation of yaw (bytes 48..51) 2.5f, little-endian
        System.arraycopy(ByteUtils.byteOrderTransformation(ByteUtils.floatToBytes(0.5f)), 0, d, 29, 4);
        System.arraycopy(ByteUtils.byteOrderTransformation(ByteUtils.floatToBytes(2.5f)), 0, d, 48, 4);
        DeviceParams_Cmd5 p5 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd5(reply(0x9A, d));
        assertEquals(0.5f, p5.motion_sensing.smooth[1], 0f);
        assertEquals(2.5f, p5.manual_pos.max_dev[2], 0f);
        assertEquals(24, p5.motion_sensing.en[2]);
        assertNull(JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd5(reply(0x9A, data(22, 0x28))));
    }

    @Test
    public void cmd6Replies() {
        DeviceParams_Cmd6 p6 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd6(
                reply(0x07, data(12, 60, 40, 90, 1, 1, 5, 20, 0, 2, 30, 1, 1)));
        assertEquals(60, p6.warmColor);
        assertEquals(40, p6.coldColor);
        assertEquals(90, p6.batteryScale);
        assertTrue(Cmd.byteToBoolean(p6.LightStrobe.play));
        assertEquals(JalrilioDeviceProfile.StrobeIntervalTime.MS_500, JalrilioDeviceProfile.StrobeIntervalTime.toEnum(p6.LightStrobe.time_on));
        assertEquals(JalrilioDeviceProfile.StrobeIntervalTime.S_2, JalrilioDeviceProfile.StrobeIntervalTime.toEnum(p6.LightStrobe.time_off));
        assertEquals(JalrilioDeviceProfile.TriClkFunc.MORSE, JalrilioDeviceProfile.TriClkFunc.toEnum(p6.tripleClickFunction));
        assertEquals(30, p6.maxIdleTime);
        assertEquals(JalrilioDeviceProfile.MorseLoopMode.LOOP, JalrilioDeviceProfile.MorseLoopMode.toEnum(p6.morseLoopMode));

        // model 0xA1, type 0x0102, version 10203 and status 1, little-endian
        DEVICE_INFO info = JalrilioDeviceUtils.parseDataPacketForDEVICE_INFO(
                reply(0x00, data(DEVICE_INFO.LEN, 0xA1, 0x02, 0x01, 0xDB, 0x27, 0x00, 0x00, 0x01)));
        assertEquals(0x0102, info.getType());
        assertEquals(10203, info.getVersion());
        assertEquals(JalrilioDeviceProfile.Status.UPDATE, JalrilioDeviceProfile.Status.toEnum(info.getStatus()));
    }

    /**
     * A CMD7 reply frame as its console reads it: one byte per axis into the M10 values.
     */
    @Test
    public void cmd7Replies() {
        Frame frame = new Frame(new byte[]{0x07, 3, 1, 0, 2});
        byte[] en = frame.getData();
        assertEquals(new M10.AxisBoolean(true, false, true), new M10.AxisBoolean(en[0], en[1], en[2]));
        assertArrayEquals(new byte[]{1, 0, 1}, new M10.AxisBoolean(en[0], en[1], en[2]).getBytes());
        // A frame longer than the data left, and no frame at all, give no frames.
        assertTrue(JalrilioDeviceUtilsKt.dataToFrames(new byte[]{0x03, 2, 1}).isEmpty());
        assertTrue(JalrilioDeviceUtilsKt.dataToFrames(new byte[0]).isEmpty());
    }
}
