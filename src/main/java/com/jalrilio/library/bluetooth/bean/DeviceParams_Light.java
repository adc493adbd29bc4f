/*
 * Holds light state: on/off, battery voltage, intensity, color temperature and flash timing. The
 * nested classes are static, so each can be built without an enclosing instance, and the two short
 * fields are signed 16-bit, ranging from -32768 to 32767.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Light {
    public static final int DATA_PACKET_LEN = 11;

    public Light_States_TYPE Light_States_TYPE = new Light_States_TYPE();


    public static class Light_States_TYPE {
        public byte Light_Send_flag;
        public byte Battery_Voltage;
        public byte Light_OnOFFStates;
        public short Light_Intensity;
        public short Color_Temperature;
        public byte Light_Flash_mode;
        public Light_flash_TYPE Light_Flash = new Light_flash_TYPE();

        public static class Light_flash_TYPE {
            public byte play;
            public byte time_on;
            public byte time_off;
        }
    }


}
