/*
 * Mutable holder for one set of device parameters, with each group (machine, camera, per-axis end
 * points, power, follow settings, external control) kept in its own inner object. The constructor
 * creates every group up front, so a fresh instance can be filled field by field without null
 * checks. All values are Java bytes, which are signed, so a raw value such as 200 reads back as
 * -56 unless masked with 0xFF.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd1 {
    public static final int DATA_PACKET_LEN = 23;

    public byte version;

    public machine machine;

    public camera camera;

    public end_point end_point;

    public power power;

    public follow follow;

    public ext_ctrl ext_ctrl;

    public byte Motor;

    public byte Profile;

    public DeviceParams_Cmd1() {
        machine = new machine();
        camera = new camera();
        end_point = new end_point();
        power = new power();
        follow = new follow();
        ext_ctrl = new ext_ctrl();
    }

    /**
     * These inner classes are not static, so creating one outside this class needs an enclosing
     * instance, as in params.new machine().
     */
    public class machine {
        public byte[] software;
        public byte batteryScale;

        public machine() {
            software = new byte[3];
        }
    }

    public class camera {
        public byte exist;
        public byte Camera;
    }

    public class end_point {
        public pit pit;
        public rol rol;
        public yaw yaw;

        public end_point() {
            pit = new pit();
            rol = new rol();
            yaw = new yaw();
        }

        public class pit {
            public byte min;
            public byte max;
        }

        public class rol {
            public byte min;
            public byte max;
        }

        public class yaw {
            public byte min;
            public byte max;
        }
    }

    /**
     * Axis order here is pit, rol, yaw; DeviceParams_Cmd4 orders pitch, yaw, roll.
     */
    public class power {
        public byte pit;
        public byte rol;
        public byte yaw;
    }

    public class follow {
        public byte pit_enable;
        public byte rol_enable;
        public byte yaw_enable;
        public byte speed;
    }

    public class ext_ctrl {
        public byte speed;
    }
}
