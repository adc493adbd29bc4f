/*
 * Same kind of parameter holder, but per-axis values live in three-element byte arrays instead of
 * named sub-objects, and field initializers build every group when the object is created. Array
 * lengths are fixed at three, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
 */
package com.jalrilio.library.bluetooth.bean;

/**
 * These inner classes are not static, so each needs an enclosing DeviceParams_Cmd2; the field
 * initializers create them.
 */
public class DeviceParams_Cmd2 {
    public static final int DATA_PACKET_LEN = 28;

    public byte version;
    public byte exist;
    public machine machine = new machine();
    public end_point end_point=new end_point();
    public byte[] power=new byte[3];
    public follow follow=new follow();
    public byte Motor;
    public ext_ctrl ext_ctrl=new ext_ctrl();
    public byte Profile;
    public byte Camera;
    public byte[] deadBand=new byte[3];


    public class machine{
        public byte BatteryScale;
        public byte bootDelay;
        public byte[] software=new byte[3];
    }

    public class end_point{
        public byte[] min=new byte[3];
        public byte[] max=new byte[3];
    }

    public class follow{
        public byte[] enable=new byte[3];
        public byte speed;
    }

    public class ext_ctrl{
        public byte speed;
    }
}
