/*
 * Holds one set of device parameters as public byte fields, grouped into nested inner classes for
 * machine, camera, power, follow and control settings. Each group is created as soon as the outer
 * object is, so callers can write any field without null checks.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_LiteV2 {

    /**
     * Non-static inner class, so each instance is tied to a DeviceParams_LiteV2. The fields below
     * create these instances.
     */
    public class machine
    {
        /**
         * Allocated with exactly three bytes, so indices 0 to 2 can be written directly.
         */
        public byte[] software = new byte[3];
        public byte bootDelay;
        public byte BatteryScale;
    }

    public class camera
    {
        public byte exist;
        public byte camera;
    }

    public class power
    {
        public byte roll;
        public byte pitch;
        public byte yaw;
    }

    public class follow
    {
        public byte speed;
        public class enable
        {
            public byte roll;
            public byte pitch;
            public byte yaw;
        }
        public enable enable = new enable();
        public class deadband
        {
            public byte roll;
            public byte pitch;
            public byte yaw;
        }
        public deadband deadband = new deadband();
    }

    public class control
    {
        public byte speed;
    }

    /**
     * Evaluates to 22 bytes.
     */
    public static final int DATA_PACKET_LEN = (14 + 8);

    public machine machine = new machine();
    public camera camera = new camera();
    public byte profile;
    public byte motor;
    public power power = new power();
    public follow follow = new follow();
    public byte version;
    public control control = new control();
}
