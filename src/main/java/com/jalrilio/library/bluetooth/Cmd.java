package com.jalrilio.library.bluetooth;

import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;

/**
 * Builds the request frames of the {@link DataPacket} families: head 0xAA55, cmd, 2-byte length
 * (big-endian), data, and a check byte that is the low byte of the CRC-32 of cmd, length and data.
 * Values wider than a byte inside the data are little-endian, as the replies carry them.
 * A device answers each request with the same cmd (CMD1 and CMD6) or, in the LITE series, the
 * same function byte, under head 0xAA5F.
 */
public class Cmd {

    /**
     * Type detection: a device of the cmd 0x00 family answers cmd 0x00 with its model id in
     * data[0] (light family: its DEVICE_INFO), the LITE series answers with cmd 0x9A and the model
     * id in data[1]. See JalrilioDeviceUtils.parseDeviceTypeByDataPacket.
     */
    public static byte[] connect() {
        return packet((byte) 0x00);
    }

    public static boolean byteToBoolean(byte b) {
        return b != 0;
    }

    public static byte booleanToByte(boolean b) {
        return (byte) (b ? 1 : 0);
    }

    static byte[] packet(byte cmd, byte... data) {
        byte[] body = ByteUtils.appendBytes(new byte[]{cmd}, ByteUtils.shortToBytes((short) data.length), data);
        return ByteUtils.appendBytes(ByteUtils.shortToBytes(DataPacket.HEAD_REQUEST), body, new byte[]{CrcUtils.crc32(body)});
    }

    private static byte[] littleEndian(short value) {
        return ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(value));
    }

    private static byte[] littleEndian(float value) {
        return ByteUtils.byteOrderTransformation(ByteUtils.floatToBytes(value));
    }

    /**
     * CMD1 (Mini/Air): one cmd per message. Replies: 0x90 parameters (23 bytes), 0x68
     * calibration, 0x69 time-lapse (data[0] 0x10), 0x6D path time-lapse.
     */
    public static class MOZA_Cmd1 {
        public static final byte CMD_GIMBAL_CONTROL = 0x60;
        public static final byte CMD_TURN_OFF_MOTOR = 0x61;
        public static final byte CMD_GUI_CAMERA = 0x62;
        public static final byte CMD_PARAMS_PROFILE = 0x63;
        public static final byte CMD_FOLLOW_SPEED_SET = 0x64;
        public static final byte CMD_CTRL_SPEED_SET = 0x65;
        public static final byte CMD_SENSOR_CALI = 0x68;
        public static final byte CMD_GLOBAL_CMD = 0x69;
        public static final byte CMD_TIMELAPSE = 0x6D;
        /**
         * Per-axis commands take the base plus the axis (0 rol, 1 pit, 2 yaw).
         */
        public static final byte CMD_FOLLOW_ENABLE = 0x70;
        public static final byte CMD_END_POINT_MAX = 0x73;
        public static final byte CMD_END_POINT_MIN = 0x76;
        public static final byte CMD_POWER = 0x79;
        public static final byte CMD_SIGNAL2APP_DATA = (byte) 0x90;

        public static byte[] signal2app_data() {
            return packet(CMD_SIGNAL2APP_DATA);
        }

        /**
         * 1 reset parameters, 2 save parameters, 3 return to centre; 0x10 and three bytes for the
         * time-lapse (0x00 set point, 0x01 start, 0x04 prepare, 0x05 cancel, 0x06 read state).
         */
        public static byte[] global_cmd_gui2imu(byte... data) {
            return packet(CMD_GLOBAL_CMD, data);
        }

        /**
         * 0x00 read path point, 0x01 start, 0x04 prepare, 0x05 cancel, 0x06 read state, 0x07
         * preview, 0x08 followed by the parameters.
         */
        public static byte[] cmd_gui2imu_timelapse(byte... data) {
            return packet(CMD_TIMELAPSE, data);
        }

        public static byte[] gimbal_control(short rol, short pit, short yaw) {
            return packet(CMD_GIMBAL_CONTROL, ByteUtils.appendBytes(littleEndian(rol), littleEndian(pit), littleEndian(yaw)));
        }

        public static byte[] turn_off_motor(boolean on) {
            return packet(CMD_TURN_OFF_MOTOR, booleanToByte(on));
        }

        public static byte[] sensor_cali_imu2gui(byte type) {
            return packet(CMD_SENSOR_CALI, type);
        }

        public static byte[] gui_camera(byte camera) {
            return packet(CMD_GUI_CAMERA, camera);
        }

        public static byte[] params_profile(byte profile) {
            return packet(CMD_PARAMS_PROFILE, profile);
        }

        public static byte[] follow_speed_set(byte level) {
            return packet(CMD_FOLLOW_SPEED_SET, level);
        }

        public static byte[] ctrl_speed_set(byte level) {
            return packet(CMD_CTRL_SPEED_SET, level);
        }

        public static byte[] ctrl_follow_enable_rol(boolean enable) {
            return packet(CMD_FOLLOW_ENABLE, booleanToByte(enable));
        }

        public static byte[] ctrl_follow_enable_pit(boolean enable) {
            return packet((byte) (CMD_FOLLOW_ENABLE + 1), booleanToByte(enable));
        }

        public static byte[] ctrl_follow_enable_yaw(boolean enable) {
            return packet((byte) (CMD_FOLLOW_ENABLE + 2), booleanToByte(enable));
        }

        public static byte[] ctrl_end_point_max_rol(byte angle) {
            return packet(CMD_END_POINT_MAX, angle);
        }

        public static byte[] ctrl_end_point_max_pit(byte angle) {
            return packet((byte) (CMD_END_POINT_MAX + 1), angle);
        }

        public static byte[] ctrl_end_point_max_yaw(byte angle) {
            return packet((byte) (CMD_END_POINT_MAX + 2), angle);
        }

        public static byte[] ctrl_end_point_min_rol(byte angle) {
            return packet(CMD_END_POINT_MIN, angle);
        }

        public static byte[] ctrl_end_point_min_pit(byte angle) {
            return packet((byte) (CMD_END_POINT_MIN + 1), angle);
        }

        public static byte[] ctrl_end_point_min_yaw(byte angle) {
            return packet((byte) (CMD_END_POINT_MIN + 2), angle);
        }

        public static byte[] ctrl_power_rol(byte power) {
            return packet(CMD_POWER, power);
        }

        public static byte[] ctrl_power_pit(byte power) {
            return packet((byte) (CMD_POWER + 1), power);
        }

        public static byte[] ctrl_power_yaw(byte power) {
            return packet((byte) (CMD_POWER + 2), power);
        }
    }

    /**
     * LITE series (CMD2, CMD4, CMD5): every message is cmd 0x9A, data[0] the function and then its
     * arguments; per-axis functions take the axis (0 roll, 1 pitch, 2 yaw) first. Replies carry
     * the function in data[0]: 0x1C calibration, 0x27 time-lapse, 0x28 parameters (28, 22 or 52
     * bytes), 0x30 path time-lapse, 0x36 motor protection.
     */
    public static class MOZA_Cmd2 {
        public static final byte CMD = (byte) 0x9A;

        public static final byte FUNC_BOOT_DELAY = 0x10;
        public static final byte FUNC_CAMERA = 0x11;
        public static final byte FUNC_SELECT_PARAM = 0x12;
        public static final byte FUNC_MOTOR_ON_OFF = 0x13;
        public static final byte FUNC_END_POINT_MIN = 0x14;
        public static final byte FUNC_END_POINT_MAX = 0x15;
        public static final byte FUNC_POWER = 0x16;
        public static final byte FUNC_FOLLOW_ENABLE = 0x17;
        public static final byte FUNC_FOLLOW_SPEED = 0x18;
        public static final byte FUNC_DEADBAND = 0x19;
        public static final byte FUNC_EXT_CTRL_SPEED = 0x1A;
        public static final byte FUNC_GIMBAL_CONTROL = 0x1B;
        public static final byte FUNC_SENSOR_CALI = 0x1C;
        public static final byte FUNC_AUTO_TUNE = 0x1D;
        public static final byte FUNC_RETURN_CENTER = 0x1E;
        public static final byte FUNC_SAVE_PARAM = 0x20;
        public static final byte FUNC_DEFAULT_PARAM = 0x21;
        public static final byte FUNC_FACTORY_SETTING = 0x22;
        /**
         * Dead band with a 2-byte angle.
         */
        public static final byte FUNC_DEADBAND_V2 = 0x23;
        public static final byte FUNC_TIME_LAPSE = 0x27;
        public static final byte FUNC_DATA_TO_APP = 0x28;
        public static final byte FUNC_TIMELAPSE_PLUS = 0x30;
        public static final byte FUNC_MOTION_SENSING_EN = 0x33;
        public static final byte FUNC_MOTION_SENSING_SMOOTH = 0x34;
        public static final byte FUNC_MOTOR_PROTECT = 0x36;
        public static final byte FUNC_MANUAL_POS_EN = 0x37;
        public static final byte FUNC_MANUAL_POS_MAX_DEV = 0x38;

        private static byte[] func(byte func, byte... args) {
            return packet(CMD, ByteUtils.appendBytes(new byte[]{func}, args));
        }

        public static byte[] data_to_app() {
            return func(FUNC_DATA_TO_APP);
        }

        public static byte[] flag_motor_on_off(boolean on) {
            return func(FUNC_MOTOR_ON_OFF, booleanToByte(on));
        }

        public static byte[] all_return_center() {
            return func(FUNC_RETURN_CENTER);
        }

        public static byte[] gimbal_control(short rol, short pit, short yaw) {
            return func(FUNC_GIMBAL_CONTROL, ByteUtils.appendBytes(littleEndian(rol), littleEndian(pit), littleEndian(yaw)));
        }

        public static byte[] sensor_cali(byte type) {
            return func(FUNC_SENSOR_CALI, type);
        }

        public static byte[] auto_tune() {
            return func(FUNC_AUTO_TUNE);
        }

        public static byte[] save_param() {
            return func(FUNC_SAVE_PARAM);
        }

        public static byte[] set_default_param() {
            return func(FUNC_DEFAULT_PARAM);
        }

        public static byte[] restore_factory_setting() {
            return func(FUNC_FACTORY_SETTING);
        }

        public static byte[] camera(byte camera) {
            return func(FUNC_CAMERA, camera);
        }

        public static byte[] select_param(byte profile) {
            return func(FUNC_SELECT_PARAM, profile);
        }

        public static byte[] boot_delay(byte delay) {
            return func(FUNC_BOOT_DELAY, delay);
        }

        public static byte[] follow_enable(byte axis, boolean enable) {
            return func(FUNC_FOLLOW_ENABLE, axis, booleanToByte(enable));
        }

        public static byte[] end_point_max(byte axis, byte angle) {
            return func(FUNC_END_POINT_MAX, axis, angle);
        }

        public static byte[] end_point_min(byte axis, byte angle) {
            return func(FUNC_END_POINT_MIN, axis, angle);
        }

        public static byte[] power(byte axis, byte power) {
            return func(FUNC_POWER, axis, power);
        }

        public static byte[] deadband(byte axis, byte angle) {
            return func(FUNC_DEADBAND, axis, angle);
        }

        public static byte[] deadband_V2(byte axis, int angle) {
            return func(FUNC_DEADBAND_V2, ByteUtils.appendBytes(new byte[]{axis}, littleEndian((short) angle)));
        }

        public static byte[] follow_speed(byte speed) {
            return func(FUNC_FOLLOW_SPEED, speed);
        }

        public static byte[] ext_ctrl_speed(byte speed) {
            return func(FUNC_EXT_CTRL_SPEED, speed);
        }

        /**
         * 0x01 prepare, 0x02 set point, 0x03 start (with the interval), 0x04 cancel, 0x05 read
         * state. Replies: 0x71/0x72 started or not, 0x73/0x74 busy or not.
         */
        public static byte[] time_lapse(byte... args) {
            return func(FUNC_TIME_LAPSE, args);
        }

        /**
         * 0x01 prepare, 0x02 read path point, 0x03 parameters, 0x04 preview, 0x05 start, 0x06
         * cancel, 0x07 read state. Replies: 0x08 path point, 0x09/0x0A started or not, 0x0B state.
         */
        public static byte[] timelapse_plus(byte... args) {
            return func(FUNC_TIMELAPSE_PLUS, args);
        }

        public static byte[] FUNC_33_MOTION_SENSING_EN(byte axis, boolean enable) {
            return func(FUNC_MOTION_SENSING_EN, axis, booleanToByte(enable));
        }

        public static byte[] FUNC_34_MOTION_SENSING_SMOOTH(byte axis, float smooth) {
            return func(FUNC_MOTION_SENSING_SMOOTH, ByteUtils.appendBytes(new byte[]{axis}, littleEndian(smooth)));
        }

        public static byte[] FUNC_37_MANUAL_POS_EN(byte axis, boolean enable) {
            return func(FUNC_MANUAL_POS_EN, axis, booleanToByte(enable));
        }

        public static byte[] FUNC_38_MANUAL_POS_MAX_DEV(byte axis, float dev) {
            return func(FUNC_MANUAL_POS_MAX_DEV, ByteUtils.appendBytes(new byte[]{axis}, littleEndian(dev)));
        }
    }

    /**
     * Light family (CMD6): one cmd per message, answered with the same cmd.
     */
    public static class MOIN {
        public static final byte CMD_DEV_MATCH = 0x00;
        public static final byte CMD_LED_ON_OFF = 0x01;
        public static final byte CMD_LED_WARM = 0x02;
        public static final byte CMD_LED_COLD = 0x03;
        public static final byte CMD_LED_FLASH = 0x04;
        public static final byte CMD_SEND_MORSE_CODE = 0x05;
        public static final byte CMD_GET_MORSE_CODE = 0x06;
        public static final byte CMD_GET_LED_STATE = 0x07;
        public static final byte CMD_MORSE_SEND = 0x08;
        public static final byte CMD_LED_LUM = 0x09;
        public static final byte CMD_TRI_CLK_FUNC = 0x0A;
        public static final byte CMD_MAX_IDLE_TIME = 0x0B;
        public static final byte CMD_MORSE_LOOP_MODE = 0x0C;
        public static final byte CMD_SET_NAME = 0x0D;
        public static final byte CMD_SET_THERMAL_PROTECTION = 0x0E;
        public static final byte CMD_GET_THERMAL_PROTECTION = 0x0F;

        /**
         * The same request as {@link Cmd#connect()}; the reply is the DEVICE_INFO.
         */
        public static byte[] DEV_MATCH() {
            return packet(CMD_DEV_MATCH);
        }

        public static byte[] GET_LED_STATE() {
            return packet(CMD_GET_LED_STATE);
        }

        public static byte[] SET_LED_ON_OFF(boolean on) {
            return packet(CMD_LED_ON_OFF, booleanToByte(on));
        }

        public static byte[] SET_LED_WARM(byte warm) {
            return packet(CMD_LED_WARM, warm);
        }

        public static byte[] SET_LED_COLD(byte cold) {
            return packet(CMD_LED_COLD, cold);
        }

        public static byte[] SET_LED_LUM(byte warm, byte cold) {
            return packet(CMD_LED_LUM, warm, cold);
        }

        public static byte[] SET_LED_FLASH(boolean play, byte timeOn, byte timeOff) {
            return packet(CMD_LED_FLASH, booleanToByte(play), timeOn, timeOff);
        }

        public static byte[] SET_MORSE_SEND(boolean send) {
            return packet(CMD_MORSE_SEND, booleanToByte(send));
        }

        public static byte[] SEND_MORSE_CODE(String code) {
            return packet(CMD_SEND_MORSE_CODE, ByteUtils.stringToUtf8Bytes(code));
        }

        public static byte[] GET_MORSE_CODE() {
            return packet(CMD_GET_MORSE_CODE);
        }

        public static byte[] SET_TriClkFunc(byte func) {
            return packet(CMD_TRI_CLK_FUNC, func);
        }

        public static byte[] SET_MaxIdleTime(byte second) {
            return packet(CMD_MAX_IDLE_TIME, second);
        }

        public static byte[] SET_MorseLoopMode(byte mode) {
            return packet(CMD_MORSE_LOOP_MODE, mode);
        }

        public static byte[] SET_NAME(String name) {
            return packet(CMD_SET_NAME, ByteUtils.stringToUtf8Bytes(name));
        }

        public static byte[] SET_ThermalProtection(boolean enable) {
            return packet(CMD_SET_THERMAL_PROTECTION, booleanToByte(enable));
        }

        public static byte[] GET_ThermalProtection() {
            return packet(CMD_GET_THERMAL_PROTECTION);
        }
    }
}
