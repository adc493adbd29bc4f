/*
 * Recognises the gimbal family's Bluetooth devices, tidies their names and decodes their reply
 * packets into beans. The connect reply's cmd and one model byte give a DeviceType, and
 * parseCmdTypeByDataPacket turns that into a CmdType. The LITE branch gets null at that point and
 * needs a second step, which reads its parameter reply and picks CMD2, CMD4 or CMD5 from the data
 * length alone. Each parameter parser first checks that the data length equals its bean's length
 * constant, then copies bytes from fixed offsets, and returns null when the length differs. The
 * option builders come in label and value pairs whose entries match index for index, and no method
 * keeps state between calls.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jalrilio.library.bluetooth.bean.DeviceParams_Light;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd2;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd1;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd6;
import com.jalrilio.library.bluetooth.bean.DEVICE_INFO;
import com.jalrilio.library.bluetooth2.Frame;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.MathUtils;

/**
 * Static helpers for the gimbal's Bluetooth devices: trimming names, telling device and command
 * types apart from packets, parsing parameter packets by their exact length, and building dropdown
 * option lists.
 */
public class JalrilioDeviceUtils {

    /**
     * Convert device name to the name shown for the device
     */
    public static String generateJalrilioDeviceName(String deviceName) {
        // The checks run in order, each on what the earlier ones left, and each cuts everything up
        // to and including its five-character prefix, so any text before the prefix is dropped
        // too. The search runs on an upper-cased copy, but the cut is taken from the original, so
        // its case survives: "moza-Air 2" becomes "Air 2". A null name throws here.
        if (deviceName.toUpperCase().contains("MOZA "))
            deviceName = deviceName.substring(deviceName.toUpperCase().indexOf("MOZA ") + 5, deviceName.length());
        if (deviceName.toUpperCase().contains("MOZA-"))
            deviceName = deviceName.substring(deviceName.toUpperCase().indexOf("MOZA-") + 5, deviceName.length());
        if (deviceName.toUpperCase().contains("MOZA_"))
            deviceName = deviceName.substring(deviceName.toUpperCase().indexOf("MOZA_") + 5, deviceName.length());
        // A name holding two prefixes is cut once per match: "MOZA MOIN X" loses the first at the
        // check above and the second at the space check below, leaving "X".
        if (deviceName.toUpperCase().contains("MOIN_"))
            deviceName = deviceName.substring(deviceName.toUpperCase().indexOf("MOIN_") + 5, deviceName.length());
        if (deviceName.toUpperCase().contains("MOIN "))
            deviceName = deviceName.substring(deviceName.toUpperCase().indexOf("MOIN ") + 5, deviceName.length());
        if (deviceName.toUpperCase().contains("MOIN-"))
            deviceName = deviceName.substring(deviceName.toUpperCase().indexOf("MOIN-") + 5, deviceName.length());
        // A name with none of the six prefixes comes back unchanged.
        return deviceName;
    }

    /**
     * A device with no name is not one (returns false). Otherwise "MOZA" or "MOIN" anywhere in the
     * upper-cased name, not only at the start, marks it as one.
     */
    public static boolean isJalrilioDevice(BluetoothDevice device) {
        // The logic is inverted: ret stays true unless a marker is found, and the method returns
        // its negation. A null device throws at getName.
        boolean ret = true;
        if (device.getName() != null) {
            String deviceName = device.getName().toUpperCase();
            ret = ret && !deviceName.contains("MOZA");
            ret = ret && !deviceName.contains("MOIN");
        }
        return !ret;
    }

    /**
     * Parse the device type from the reply to {@link Cmd#connect()}
     */
    public static JalrilioDeviceProfile.DeviceType parseDeviceTypeByDataPacket(DataPacket packet) {
        try {
            // Only two cmd values are recognised. Any other cmd, or a model byte that no case
            // lists, breaks out of the switch and ends at the null return.
            switch (packet.cmd) {
                //LITE series
                case Cmd.MOZA_Cmd2.CMD:
                    // For this cmd the model byte is data[1] and data[0] is not read, whereas the
                    // cmd 0 branch below reads data[0].
                    switch (packet.data[1]) {
                        case 0x51:
                            //AIR (V2)
                            return JalrilioDeviceProfile.DeviceType.AIR;
                        case 0x12:
                            //LIGHT-WEIGHT (V2)
                            return JalrilioDeviceProfile.DeviceType.LITE_2;
                        case 0x21:
                            //PRO (V2)
                            return JalrilioDeviceProfile.DeviceType.PRO;
                    }
                    break;
                //AIR series
                //MINI series
                case 0:
                    switch (packet.data[0]) {
                        case 0x71:
                            //AIR 360
                            return JalrilioDeviceProfile.DeviceType.AIR_360;
                        case 0x51:
                            //AIR
                            return JalrilioDeviceProfile.DeviceType.AIR;
                        // Java bytes are signed, so values of 0x80 and above need the (byte) cast
                        // to match: the case for 0x81 compares against -127.
                        case (byte) 0x81:
                            //AIR Cross
                            return JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                        case (byte) 0x61:
                            //MINI 360
                            return JalrilioDeviceProfile.DeviceType.MINI_360;
                        case (byte) 0x31:
                            //MINI-G
                            return JalrilioDeviceProfile.DeviceType.MINI_G;
                        case (byte) 0x41:
                            //MINI-C
                            return JalrilioDeviceProfile.DeviceType.MINI_C;
                        case (byte) 0xA1:
                            //LIGHT
                            return JalrilioDeviceProfile.DeviceType.LIGHT;
                        case (byte) 0xB1:
                            //UNKNOWN
                            return JalrilioDeviceProfile.DeviceType.UNKNOWN;
                    }
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException | NullPointerException ignored) {
        }
        // Reached when nothing matched, and also when a null packet, null data or data too short
        // for the model byte throws and is swallowed above.
        return null;
    }

    /**
     * Parse the command type from the reply to {@link Cmd#connect()}. The LITE series (cmd 0x9A)
     * gives null: its command type follows from its parameter reply, see
     * {@link #parseCmdTypeByParamsDataPacket}. A null or unknown packet gives null too.
     */
    public static JalrilioDeviceProfile.CmdType parseCmdTypeByDataPacket(DataPacket packet) {
        JalrilioDeviceProfile.DeviceType type = parseDeviceTypeByDataPacket(packet);
        // The type is tested before packet.cmd is read, so a null packet returns here without
        // throwing. The cmd test turns away the LITE branch, which can still yield a non-null
        // type.
        if (type == null || packet.cmd != 0) return null;
        switch (type) {
            case LIGHT:
                return JalrilioDeviceProfile.CmdType.CMD6;
            case UNKNOWN:
                // Old firmware: it names no model and only takes raw bytes (firmware update).
                return JalrilioDeviceProfile.CmdType.CMD3;
            // Every other model from the cmd 0 branch lands here. For example, data[0] 0x51 gives
            // AIR and then CMD1.
            default:
                return JalrilioDeviceProfile.CmdType.CMD1;
        }
    }

    /**
     * Obtain the LITE series command type from the reply to {@link Cmd.MOZA_Cmd2#data_to_app()}
     */
    public static JalrilioDeviceProfile.CmdType parseCmdTypeByParamsDataPacket(DataPacket params_packet) {
        // Only the function byte and the data length are checked: 28 gives CMD2, 22 CMD4 and 52
        // CMD5; anything else, and a null packet or data, gives null.
        try {
            // data[0] must hold the function byte. The LITE and AIR parsers below skip that byte
            // and start their fields at data[1].
            if (params_packet.data[0] == Cmd.MOZA_Cmd2.FUNC_DATA_TO_APP) {
                // The case labels are the parsers' own length constants, so changing a bean's
                // DATA_PACKET_LEN also changes what this check accepts. The three lengths must
                // stay distinct, or the switch will not compile.
                switch (params_packet.data.length) {
                    case DeviceParams_Cmd2.DATA_PACKET_LEN:
                        return JalrilioDeviceProfile.CmdType.CMD2;
                    case DeviceParams_Cmd4.DATA_PACKET_LEN:
                        return JalrilioDeviceProfile.CmdType.CMD4;
                    case DeviceParams_Cmd5.DATA_PACKET_LEN:
                        return JalrilioDeviceProfile.CmdType.CMD5;
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NullPointerException ignored) {
        }
        return null;
    }

    /**
     * Obtain the command type from a frame of a bluetooth2 packet: an M10-type device answers the
     * state read (frame 0x01 holding frame 0x01) with a frame 0x01 that holds its state frame 0x03.
     */
    public static JalrilioDeviceProfile.CmdType parseCmdTypeByFrame(Frame frame) {
        // Only an outer frame with cmd 0x01 is examined; a null frame or any other cmd gives null.
        if (frame == null || frame.getCmd() != 0x01) return null;
        byte[] data = frame.getData();
        // Nested frames are cmd, len and len data bytes each.
        for (int i = 0; i + 1 < data.length; i += 2 + (data[i + 1] & 0xFF)) {
            // Trace with data {0x01, 0x02, 0xAA, 0xBB, 0x03, 0x00}: at i=0 the loop reads cmd 0x01
            // and length 2, so it jumps to i=4, where it finds 0x03 and returns CMD7. Lengths are
            // read unsigned, and the i + 1 bound means a lone trailing byte is never tested as a
            // cmd.
            if (data[i] == 0x03) return JalrilioDeviceProfile.CmdType.CMD7;
        }
        // Empty data, or nested frames with no 0x03 among them, give null.
        return null;
    }

    /**
     * Obtain AIR series device type according to data packet of the params of device
     */
    public static JalrilioDeviceProfile.DeviceType parseAirTypeByDataPacket(DataPacket params_packet) {
        try {
            // The length picks the layout. Both layouts keep the version at data[1], and a length
            // matching neither gives null.
            switch (params_packet.data.length) {
                case DeviceParams_Cmd4.DATA_PACKET_LEN: {
                    DeviceParams_Cmd4 data = parseDataPacketForDeviceParams_Cmd4(params_packet);
                    // A version of 2 maps to AIR_CROSS and 0 or 1 maps to AIR; any other version
                    // falls through to null.
                    if (data != null) {
                        if (data.version == 2) {
                            return JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                        } else if (data.version == 1 || data.version == 0) {
                            return JalrilioDeviceProfile.DeviceType.AIR;
                        }
                    }
                    break;
                }
                // The same version rule applies to the longer layout.
                case DeviceParams_Cmd5.DATA_PACKET_LEN: {
                    DeviceParams_Cmd5 data = parseDataPacketForDeviceParams_Cmd5(params_packet);
                    if (data != null) {
                        if (data.version == 2) {
                            return JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                        } else if (data.version == 1 || data.version == 0) {
                            return JalrilioDeviceProfile.DeviceType.AIR;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Also reached when any exception, including one from a null packet, is swallowed above.
        return null;
    }

    /**
     * Parse data bytes to Lite series params
     */
    public static DeviceParams_Cmd2 parseDataPacketForDeviceParams_Cmd2(DataPacket packet) {
        DeviceParams_Cmd2 data = null;
        // A null packet throws here, as it does in every parser below. A length other than
        // DATA_PACKET_LEN returns null without reading any bytes.
        if (packet.data.length == DeviceParams_Cmd2.DATA_PACKET_LEN) {
            // data[0], the function byte, is not stored. ByteUtils.subBytes(start, end) copies end
            // minus start bytes, so (2, 5) is data[2..4].
            data = new DeviceParams_Cmd2();
            //version
            data.version = packet.data[1];
            //software
            data.machine.software = ByteUtils.subBytes(2, 5, packet.data);
            //bootDelay
            data.machine.bootDelay = packet.data[5];
            //BatteryScale
            data.machine.BatteryScale = packet.data[6];
            //exist
            data.exist = packet.data[7];
            //Camera
            data.Camera = packet.data[8];
            //Profile
            data.Profile = packet.data[9];
            //Motor
            data.Motor = packet.data[10];

            //end_point
            data.end_point.min = ByteUtils.subBytes(11, 14, packet.data);
            // end_point is two three-byte groups, min at data[11..13] and max at data[14..16]. The
            // Cmd1 layout instead keeps a separate min and max byte for each axis.
            data.end_point.max = ByteUtils.subBytes(14, 17, packet.data);

            //power
            data.power = ByteUtils.subBytes(17, 20, packet.data);

            //follow
            data.follow.enable = ByteUtils.subBytes(20, 23, packet.data);
            //follow-speed
            data.follow.speed = packet.data[23];

            //deadBand
            data.deadBand = ByteUtils.subBytes(24, 27, packet.data);

            //ext_ctrl
            data.ext_ctrl.speed = packet.data[27];
        }
        return data;
    }

    /**
     * Parse data bytes to Air series params
     */
    public static DeviceParams_Cmd4 parseDataPacketForDeviceParams_Cmd4(DataPacket packet) {
        DeviceParams_Cmd4 data = null;
        if (packet.data.length == DeviceParams_Cmd4.DATA_PACKET_LEN) {
            // The header matches the LITE layout up to data[10], but there is no end_point. The
            // three-axis fields here are split into single named bytes instead of three-byte
            // arrays.
            data = new DeviceParams_Cmd4();
            //version
            data.version = packet.data[1];
            //software
            data.machine.software = ByteUtils.subBytes(2, 5, packet.data);
            //bootDelay
            data.machine.bootDelay = packet.data[5];
            //BatteryScale
            data.machine.BatteryScale = packet.data[6];
            //Camera
            data.camera.exist = packet.data[7];
            data.camera.camera = packet.data[8];
            //Profile
            data.profile = packet.data[9];
            //Motor
            data.motor = packet.data[10];
            //power
            data.power.roll = packet.data[11];
            // The axis order here is roll, pitch, yaw, while the Cmd1 layout stores pit, rol, yaw;
            // a swapped index silently mixes up the axes.
            data.power.pitch = packet.data[12];
            data.power.yaw = packet.data[13];
            //follow
            data.follow.enable.roll = packet.data[14];
            data.follow.enable.pitch = packet.data[15];
            data.follow.enable.yaw = packet.data[16];
            //follow-speed
            data.follow.speed = packet.data[17];
            //follow deadband
            data.follow.deadband.roll = packet.data[18];
            data.follow.deadband.pitch = packet.data[19];
            data.follow.deadband.yaw = packet.data[20];
            //ext_ctrl
            data.control.speed = packet.data[21];
        }
        return data;
    }

    /**
     * Parse data bytes to Air Series params
     */
    public static DeviceParams_Cmd5 parseDataPacketForDeviceParams_Cmd5(DataPacket packet) {
        DeviceParams_Cmd5 data = null;
        if (packet.data.length == DeviceParams_Cmd5.DATA_PACKET_LEN) {
            data = new DeviceParams_Cmd5();
            // The first 22 bytes follow the Cmd4 offsets exactly, with per-axis triples kept as
            // three-byte arrays. data[22..51] add the motion-sensing and manual-position blocks.
            data.version = packet.data[1];
            //machine
            data.machine.software = ByteUtils.subBytes(2, 5, packet.data); //3 BYTES
            data.machine.boot_delay = packet.data[5]; //1 BYTE
            data.machine.battery_scale = packet.data[6]; //1 BYTE
            //camera
            data.camera.exist = packet.data[7]; //1 BYTE
            data.camera.camera = packet.data[8]; //1 BYTE

            data.profile = packet.data[9]; //1 BYTE
            data.motor = packet.data[10]; //1 BYTE

            //power
            data.power = ByteUtils.subBytes(11, 14, packet.data); //3 BYTES
            //follow
            data.follow.enable = ByteUtils.subBytes(14, 17, packet.data); //3 BYTES
            data.follow.speed = packet.data[17]; //1 BYTE
            //follow_deadband
            data.follow.deadband = ByteUtils.subBytes(18, 21, packet.data); //3 BYTES
            //ext_ctrl
            data.ext_ctrl.speed = packet.data[21]; //1 BYTE
            //motion_sensing
            data.motion_sensing.en = ByteUtils.subBytes(22, 25, packet.data); //3 BYTES
            // Each float takes four bytes whose order is reversed before bytesToFloat, as is done
            // for every multi-byte number in this file. The smooth values span data[25..36].
            data.motion_sensing.smooth[0] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(25, 29, packet.data)));
            data.motion_sensing.smooth[1] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(29, 33, packet.data)));
            data.motion_sensing.smooth[2] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(33, 37, packet.data)));
            //manual_pos
            data.manual_pos.en = ByteUtils.subBytes(37, 40, packet.data); //3 BYTES
            // max_dev reads the last twelve bytes, data[40..51], as three floats, so the final
            // read ends exactly at the layout length.
            data.manual_pos.max_dev[0] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(40, 44, packet.data)));
            data.manual_pos.max_dev[1] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(44, 48, packet.data)));
            data.manual_pos.max_dev[2] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(48, 52, packet.data)));
        }
        return data;
    }

    /**
     * Parse data bytes to Mini Series params
     */
    public static DeviceParams_Cmd1 parseDataPacketForDeviceParams_Cmd1(DataPacket packet) {
        DeviceParams_Cmd1 data = null;
        if (packet.data.length == DeviceParams_Cmd1.DATA_PACKET_LEN) {
            data = new DeviceParams_Cmd1();
            // This layout has no function byte: the version is data[0] and there is no boot-delay
            // byte. Fields therefore sit at offsets different from the other gimbal layouts; for
            // example, the battery scale is data[4] rather than data[6].
            data.version = packet.data[0];
            //software
            data.machine.software = ByteUtils.subBytes(1, 4, packet.data);

            data.machine.batteryScale = packet.data[4];

            //exist
            data.camera.exist = packet.data[5];
            //Camera
            data.camera.Camera = packet.data[6];
            //Profile
            data.Profile = packet.data[7];
            //Motor
            data.Motor = packet.data[8];

            //end_point
            data.end_point.pit.min = packet.data[9];
            // Each axis has its own single-byte min and max, stored in the order pit, rol, yaw at
            // data[9..14].
            data.end_point.pit.max = packet.data[10];

            data.end_point.rol.min = packet.data[11];
            data.end_point.rol.max = packet.data[12];

            data.end_point.yaw.min = packet.data[13];
            data.end_point.yaw.max = packet.data[14];

            //power
            data.power.pit = packet.data[15];
            data.power.rol = packet.data[16];
            data.power.yaw = packet.data[17];

            //follow
            data.follow.pit_enable = packet.data[18];
            data.follow.rol_enable = packet.data[19];
            data.follow.yaw_enable = packet.data[20];
            //follow-speed
            data.follow.speed = packet.data[21];

            //ext_ctrl
            data.ext_ctrl.speed = packet.data[22];
        }
        return data;
    }

    /**
     * Parse data bytes to Light params
     */
    public static DeviceParams_Light parseDataPacketForDeviceParams_Light(DataPacket packet) {
        DeviceParams_Light data = null;
        if (packet.data.length == DeviceParams_Light.DATA_PACKET_LEN) {
            // The two 16-bit values at data[0..1] and data[2..3] have their bytes reversed before
            // bytesToShort. Every other field is a single byte, up to data[10].
            data = new DeviceParams_Light();
            //Light intensity
            data.Light_States_TYPE.Light_Intensity = ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(0, 2, packet.data)));
            //Color temperature
            data.Light_States_TYPE.Color_Temperature = ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(2, 4, packet.data)));
            //Battery voltage
            data.Light_States_TYPE.Battery_Voltage = packet.data[4];
            //Turn on and off states
            data.Light_States_TYPE.Light_OnOFFStates = packet.data[5];
            //Flash mode
            data.Light_States_TYPE.Light_Flash_mode = packet.data[6];
            //send flag
            data.Light_States_TYPE.Light_Send_flag = packet.data[7];
            //play
            data.Light_States_TYPE.Light_Flash.play = packet.data[8];
            //Flash time on
            data.Light_States_TYPE.Light_Flash.time_on = packet.data[9];
            //Flash time off
            data.Light_States_TYPE.Light_Flash.time_off = packet.data[10];
        }
        return data;
    }

    /**
     * Parse data bytes to the light family's params (cmd 0x07)
     */
    public static DeviceParams_Cmd6 parseDataPacketForDeviceParams_Cmd6(DataPacket packet) {
        // Returns null unless data is exactly 12 bytes, one byte per field from data[0].
        DeviceParams_Cmd6 data = null;
        if (packet.data.length == DeviceParams_Cmd6.DATA_PACKET_LEN) {
            data = new DeviceParams_Cmd6();
            data.warmColor = packet.data[0];
            data.coldColor = packet.data[1];
            data.batteryScale = packet.data[2];
            data.onOff = packet.data[3];
            // data[4..6] form the strobe triple of play, time on and time off, in the same order
            // as the Light parser's flash fields at data[8..10].
            data.LightStrobe.play = packet.data[4];
            data.LightStrobe.time_on = packet.data[5];
            data.LightStrobe.time_off = packet.data[6];
            data.sendingMorse = packet.data[7];
            data.tripleClickFunction = packet.data[8];
            data.maxIdleTime = packet.data[9];
            data.morseLoopMode = packet.data[10];
            data.charge = packet.data[11];
        }
        return data;
    }

    /**
     * Parse the reply to {@link Cmd.MOIN#DEV_MATCH()} (cmd 0x00)
     */
    public static DEVICE_INFO parseDataPacketForDEVICE_INFO(DataPacket packet) {
        // Returns null unless data is exactly DEVICE_INFO.LEN bytes. Type and version are
        // little-endian like the other multi-byte fields, so their bytes are reversed first.
        DEVICE_INFO info = null;
        if (packet.data.length == DEVICE_INFO.LEN) {
            info = new DEVICE_INFO();
            // data[0] and data[7] are stored as read, while type spans data[1..2] and version
            // data[3..6].
            info.setAnalyticalModel(packet.data[0]);
            info.setType(ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(1, 3, packet.data))));
            info.setVersion(ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(3, 7, packet.data))));
            info.setStatus(packet.data[7]);
            // Bytes 8 to 13 are kept raw as six bytes with no conversion.
            info.setOther(ByteUtils.subBytes(8, 14, packet.data));
        }
        return info;
    }

    /**
     * Joins the first three bytes with dots, so {1, 2, 10} gives "1.2.10". Bytes are signed, so
     * values of 0x80 and above print as negative numbers, and an array shorter than three bytes
     * throws.
     */
    public static String generateFirmwareVersionName(byte[] software) {
        return software[0] + "." + software[1] + "." + software[2];
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_BootDelay() {
        // Entries 0 to 58 read "2 s" to "60 s". Label i pairs with
        // createOptionsValues_BootDelay()[i], which holds i + 2, so a chosen index maps straight
        // to seconds.
        String[] options = new String[59];
        for (int i = 0, j = 2; i < options.length; i++, j++) {
            options[i] = j + " s";
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static int[] createOptionsValues_BootDelay() {
        // j starts at 2 and steps with i, so values[58] is 60. The size and starting value must
        // match the label list, or labels and values drift apart.
        int[] values = new int[59];
        for (int i = 0, j = 2; i < values.length; i++, j++) {
            values[i] = j;
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_angles180() {
        // There are 181 entries, for 0 to 180 degrees, and label i pairs with value i.
        String[] options = new String[181];
        for (int i = 0; i < options.length; i++) {
            options[i] = i + " °";
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static int[] createOptionsValues_angles180() {
        // Each value equals its index, so the selected index alone gives the angle.
        int[] values = new int[181];
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_power() {
        // There are 101 entries, from "0 %" to "100 %", with each label's number equal to its
        // index.
        String[] options = new String[101];
        for (int i = 0; i < options.length; i++) {
            options[i] = i + " %";
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static int[] createOptionsValues_power() {
        // Each value equals its index, matching the power labels one for one.
        int[] values = new int[101];
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_angles30() {
        // There are 31 entries, from 0 to 30 degrees.
        String[] options = new String[31];
        for (int i = 0; i < options.length; i++) {
            options[i] = i + " °";
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static int[] createOptionsValues_angles30() {
        // Each value equals its index, paired with the 30-degree labels.
        int[] values = new int[31];
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_MotionSmooth() {
        String[] options = new String[11];
        // The value starts at 0 and MathUtils.add adds 0.1 on each step, so the 11 labels run from
        // "0.0" up to about 1.0. String.valueOf prints whatever float each sum holds.
        float value = 0;
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(value);
            value = MathUtils.add(value, 0.1f);
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static float[] createOptionsValues_MotionSmooth() {
        float[] values = new float[11];
        // The values are built by the same additions as the label list, so values[i] is the float
        // that label i shows.
        float value = 0;
        for (int i = 0; i < values.length; i++) {
            values[i] = value;
            value = MathUtils.add(value, 0.1f);
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_ManualPosDev() {
        String[] options = new String[101];
        // Uses the same 0.1 steps as the motion-smooth list but has 101 entries, reaching about
        // 10.0.
        float value = 0;
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(value);
            value = MathUtils.add(value, 0.1f);
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static float[] createOptionsValues_ManualPosDev() {
        float[] values = new float[101];
        // The values repeat the label sums, so label and value stay paired at every index.
        float value = 0;
        for (int i = 0; i < values.length; i++) {
            values[i] = value;
            value = MathUtils.add(value, 0.1f);
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_ControlSpeedValue() {
        // Plain numbers with no unit, from 0 to 100.
        String[] options = new String[101];
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(i);
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static int[] createOptionsValues_ControlSpeedValue() {
        // Each value equals its index, paired with the control-speed labels.
        int[] values = new int[101];
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_FollowSpeedValue_0_4() {
        // Five entries, 0 to 4, for the narrower follow-speed range.
        String[] options = new String[5];
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(i);
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static int[] createOptionsValues_FollowSpeedValue_0_4() {
        // Each value equals its index, so index 4 is the top speed.
        int[] values = new int[5];
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        return values;
    }

    /**
     * 创建下拉菜单项数组
     */
    public static String[] createOptionsDesc_FollowSpeedValue_0_100() {
        // There are 101 entries, from 0 to 100, for the wider follow-speed range.
        String[] options = new String[101];
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(i);
        }
        return options;
    }

    /**
     * 创建下拉菜单项值数组
     */
    public static int[] createOptionsValues_FollowSpeedValue_0_100() {
        // Each value equals its index; the size must match the label list so that both arrays stay
        // paired.
        int[] values = new int[101];
        for (int i = 0; i < values.length; i++) {
            values[i] = i;
        }
        return values;
    }
}
