package com.jalrilio.library.bluetooth;

public class JalrilioDeviceProfile {

    public static final String HARDWARE_URL = "https://203.0.113.10:8007/";

    /**
     * 16-bit UUIDs ffe0 and ffe1 written in the Bluetooth base-UUID form.
     */
    public static final String UUID_SERVICE_DEFAULT = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_CHARACTERISTIC_DEFAULT = "0000ffe1-0000-1000-8000-00805f9b34fb";

    /**
     * Chunk size used by sendBytes. It equals the default ATT MTU of 23 minus the 3-byte header.
     */
    public static final int CMD_SEND_ONCE_BYTES_NUMBER = 20;
    /**
     * The pause in ms after each chunk that sendBytes writes.
     */
    public static final int CMD_SEND_INTERVAL = 50;
    public static final int CONTROL_CMD_SEND_INTERVAL = 100;

    public static final int CONTROL_AXIS_POWER_MIN = 1000;
    public static final int CONTROL_AXIS_POWER_MAX = 2000;
    /**
     * MIDDLE = 1500 and CHANGE_SCOPE = 500, so MIDDLE ± CHANGE_SCOPE covers exactly 1000..2000.
     */
    public static final int CONTROL_AXIS_POWER_MIDDLE = (CONTROL_AXIS_POWER_MIN + CONTROL_AXIS_POWER_MAX) / 2;
    public static final int CONTROL_AXIS_POWER_CHANGE_SCOPE = CONTROL_AXIS_POWER_MIDDLE - CONTROL_AXIS_POWER_MIN;


    /**
     * The model only; the protocol generation is the {@link CmdType}. LIGHT is the light family
     * (CMD6), UNKNOWN a device that names no model of this list (CMD3 and CMD7).
     */
    public enum DeviceType {
        LITE_2,
        PRO,
        MINI_360,
        MINI_G,
        MINI_C,
        AIR,
        AIR_360,
        AIR_CROSS,
        LIGHT,
        UNKNOWN
    }

    /**
     * The command family, which picks the console: CMD1 Mini/Air (cmd-coded replies), CMD2 Lite
     * (function-coded replies, 28-byte parameters), CMD4 and CMD5 its 22- and 52-byte parameter
     * versions, CMD3 old firmware (raw bytes only), CMD6 the light family, CMD7 the frame protocol
     * of bluetooth2.
     */
    public enum CmdType {
        CMD1,
        CMD2,
        CMD3,
        CMD4,
        CMD5,
        CMD6,
        CMD7
    }

    /**
     * Two wire encodings: toValue (ACCELEROMETER 3, GYROSCOPE 4, matching CALIBRATE_TYPE_*) for
     * CMD1 and CMD2, and toValue2 (2, 3) for CMD4 and CMD5. Each value must pair with the decoder
     * of the same generation.
     */
    public enum CalibrateType {
        GYROSCOPE, // 陀螺仪
        ACCELEROMETER; // 加速度

        public static byte toValue(CalibrateType calibrateType) {
            switch (calibrateType) {
                case ACCELEROMETER:
                    return CALIBRATE_TYPE_ACCELEROMETER;
                case GYROSCOPE:
                    return CALIBRATE_TYPE_GYROSCOPE;
            }
            return -1;
        }

        public static byte toValue2(CalibrateType calibrateType) {
            switch (calibrateType) {
                case ACCELEROMETER:
                    return 2;
                case GYROSCOPE:
                    return 3;
            }
            return -1;
        }

        /**
         * Any other byte gives null, not an exception.
         */
        public static CalibrateType valueToEnum_old(byte calibrateType) {
            switch (calibrateType) {
                case CALIBRATE_TYPE_ACCELEROMETER:
                    return ACCELEROMETER;
                case CALIBRATE_TYPE_GYROSCOPE:
                    return GYROSCOPE;
            }
            return null;
        }

        public static CalibrateType valueToEnum_new(byte calibrateType) {
            switch (calibrateType) {
                case 2:
                    return ACCELEROMETER;
                case 3:
                    return GYROSCOPE;
            }
            return null;
        }
    }


    public static final byte AXIS_ROL = 0; // 横滚
    public static final byte AXIS_PIT = 1; // 倾斜
    public static final byte AXIS_YAW = 2; // 平移

    public interface AxisHandler {
        void handler(byte axis);
    }

    public static final byte CAMERA_EOS_DSLR   = 0x00; // 佳能单反
    public static final byte CAMERA_EOS_CINEMA = 0x01; // 佳能电影机
    public static final byte CAMERA_ALPHA      = 0x02; // 阿尔法
    public static final byte CAMERA_GH         = 0x03; // GH
    public static final byte CAMERA_BMD        = 0x04; // BMD
    public static final byte CAMERA_NIKON      = 0x05; // Nikon
    public static final byte CAMERA_OTHER      = 0x06; // 其它

    public static final byte SPEED_LEVEL_L = 0x00; // 低
    public static final byte SPEED_LEVEL_M = 0x01; // 中
    public static final byte SPEED_LEVEL_H = 0x02; // 高

    public static final byte WEIGHT_LEVEL_ULTRA_LIGHT = 0x00; // 超轻
    public static final byte WEIGHT_LEVEL_LIGHT       = 0x01; // 轻
    public static final byte WEIGHT_LEVEL_HEAVY       = 0x02; // 沉
    public static final byte WEIGHT_LEVEL_ULTRA_HEAVY = 0x03; // 超沉

    public static final byte CALIBRATE_TYPE_ACCELEROMETER = 0x03;
    public static final byte CALIBRATE_TYPE_GYROSCOPE = 0x04;

    public static final byte TIME_LAPSE_PLUS_PATH_MODE_LINE = 0x00; // 直线
    public static final byte TIME_LAPSE_PLUS_PATH_MODE_SMOOTH = 0x01; // 平滑

    public static final int TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER = 8;

    /**
     * Strobe on and off times of the light family, sent as tenths of a second. An unknown byte
     * reads as the shortest time.
     */
    public enum StrobeIntervalTime {
        MS_100((byte) 1),
        MS_200((byte) 2),
        MS_500((byte) 5),
        S_1((byte) 10),
        S_2((byte) 20);

        private final byte mValue;

        StrobeIntervalTime(byte value) {
            mValue = value;
        }

        public static byte toValue(StrobeIntervalTime time) {
            return time.mValue;
        }

        public static StrobeIntervalTime toEnum(byte value) {
            for (StrobeIntervalTime time : values()) {
                if (time.mValue == value) return time;
            }
            return MS_100;
        }
    }

    /**
     * What a triple click on the light's key does; the byte is the ordinal.
     */
    public enum TriClkFunc {
        NONE,
        STROBE,
        MORSE;

        public static byte toValue(TriClkFunc func) {
            return (byte) func.ordinal();
        }

        public static TriClkFunc toEnum(byte value) {
            return value > 0 && value < values().length ? values()[value] : NONE;
        }
    }

    /**
     * Whether the light sends its morse code once or repeats it; the byte is the ordinal.
     */
    public enum MorseLoopMode {
        ONCE,
        LOOP;

        public static byte toValue(MorseLoopMode mode) {
            return (byte) mode.ordinal();
        }

        public static MorseLoopMode toEnum(byte value) {
            return value == 1 ? LOOP : ONCE;
        }
    }

    /**
     * Device state: 0x01 is the firmware update (boot) state, any other byte is normal.
     */
    public enum Status {
        NORMAL,
        UPDATE;

        public static byte toValue(Status status) {
            return (byte) (status == UPDATE ? 0x01 : 0x00);
        }

        public static Status toEnum(byte value) {
            return value == 0x01 ? UPDATE : NORMAL;
        }
    }

    /**
     * A key of the handle that steers the gimbal (Observer.onControl).
     */
    public enum KeyControl {
        UP,
        DOWN,
        LEFT,
        RIGHT,
        CENTER
    }
}
