package com.jalrilio.library.bluetooth.bean;

/**
 * Parameters of the light family (CMD6), one byte each in the order of the 0x07 reply.
 */
public class DeviceParams_Cmd6 {
    public static final int DATA_PACKET_LEN = 12;

    public byte warmColor;
    public byte coldColor;
    public byte batteryScale;
    public byte onOff;
    public LightStrobe LightStrobe = new LightStrobe();
    public byte sendingMorse;
    public byte tripleClickFunction;
    /**
     * Seconds; a byte, as Cmd.MOIN.SET_MaxIdleTime sends it.
     */
    public byte maxIdleTime;
    public byte morseLoopMode;
    public byte charge;

    public static class LightStrobe {
        public byte play;
        public byte time_on;
        public byte time_off;
    }
}
