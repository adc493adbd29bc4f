/*
 * Parameter holder whose axis settings use named pitch, yaw and roll fields, with follow nesting
 * separate enable and deadband groups. The outer constructor builds machine, camera, power, follow
 * and control, and follow's own constructor builds its two nested groups. A new instance is
 * therefore populated down to every byte field, each starting at zero.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd4 {
    public static final int DATA_PACKET_LEN = 22;

    public byte version;

    public machine machine;

    public camera camera;

    public power power;

    public follow follow;

    public control control;

    public byte motor;

    public byte profile;

    public DeviceParams_Cmd4() {
        machine = new machine();
        camera = new camera();
        power = new power();
        follow = new follow();
        control = new control();
    }

    public class machine {
        public byte[] software;
        public byte BatteryScale;
        public byte bootDelay;

        public machine() {
            software = new byte[3];
        }
    }

    public class camera {
        public byte exist;
        public byte camera;
    }

    /**
     * Axis order is pitch, yaw, roll, unlike DeviceParams_Cmd1's pit, rol, yaw; keep this in mind
     * when mapping between them.
     */
    public class power {
        public byte pitch;
        public byte yaw;
        public byte roll;
    }

    public class follow {
        /**
         * enable and deadband are inner classes of follow, so each needs a follow instance to
         * exist; follow's constructor supplies it.
         */
        public enable enable;
        public deadband deadband;
        public byte speed;

        public follow() {
            enable = new enable();
            deadband = new deadband();
        }

        public class enable {
            public byte pitch;
            public byte yaw;
            public byte roll;
        }

        public class deadband {
            public byte pitch;
            public byte yaw;
            public byte roll;
        }
    }

    public class control {
        public byte speed;
    }
}
