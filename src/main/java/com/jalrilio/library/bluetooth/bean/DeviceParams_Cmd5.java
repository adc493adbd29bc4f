/*
 * Larger parameter holder that mixes three-element byte arrays for per-axis power, follow enable
 * and deadband with two float groups for motion sensing and manual positioning. The outer
 * constructor and each group's constructor allocate every array, so all entries start at zero (0
 * for bytes, 0.0f for floats) and every length stays fixed at three.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd5 {
    public static final int DATA_PACKET_LEN = 52;

    public byte version;

    public machine machine;

    public camera camera;

    public byte[] power;

    public follow follow;

    public ext_ctrl ext_ctrl;

    public motion_sensing motion_sensing;

    public manual_pos manual_pos;

    public byte motor;

    public byte profile;

    public DeviceParams_Cmd5() {
        machine = new machine();
        camera = new camera();
        // power is a plain byte array here rather than a sub-object as in DeviceParams_Cmd1, so
        // axes are addressed by index 0 to 2.
        power = new byte[3];
        follow = new follow();
        ext_ctrl = new ext_ctrl();
        motion_sensing = new motion_sensing();
        manual_pos = new manual_pos();
    }

    public class machine {
        public byte[] software;
        public byte battery_scale;
        public byte boot_delay;

        public machine() {
            software = new byte[3];
        }
    }

    public class camera {
        public byte exist;
        public byte camera;
    }

    public class follow {
        public byte[] enable;
        public byte speed;
        public byte[] deadband;

        public follow() {
            enable = new byte[3];
            deadband = new byte[3];
        }
    }

    public class ext_ctrl {
        public byte speed;
    }

    public class motion_sensing {
        public byte[] en;
        public float[] smooth;

        public motion_sensing() {
            en = new byte[3];
            smooth = new float[3];
        }
    }

    public class manual_pos {
        public byte[] en;
        public float[] max_dev;

        public manual_pos() {
            en = new byte[3];
            max_dev = new float[3];
        }
    }

}
