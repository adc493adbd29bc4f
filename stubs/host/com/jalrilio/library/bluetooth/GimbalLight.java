/*
 * Holds a light's state in public fields that tests can read, and onPacket applies each incoming
 * command to those fields. Device info, LED state, brightness, morse code, naming and thermal
 * protection are answered on the same cmd. On/off, strobe, morse send, triple-click, idle time and
 * loop mode are only stored, with no reply.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.bluetooth.Cmd.MOIN;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.util.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in of the light family (CMD6), see {@link GimbalStandIn}: one cmd per message; the reads
 * and the brightness, morse code, name and thermal protection commands are answered under the
 * same cmd.
 */
public class GimbalLight extends GimbalStandIn {

    /**
     * The longest name that the light takes, in bytes.
     */
    private static final int NAME_MAX = 20;

    public volatile byte warm = 60, cold = 40, onOff = 1, strobePlay, strobeOn = 5, strobeOff = 5,
            sendingMorse, triClkFunc, maxIdleTime = 30, morseLoopMode, charge;
    public final byte battery = 90;
    public volatile String morseCode = "SOS";
    public volatile boolean thermalProtection = true;
    public final int version = 10203;

    GimbalLight() {
        super(CmdType.CMD6, DeviceType.LIGHT);
    }

    /**
     * DEVICE_INFO (14 bytes): model 0xA1, type, version, status (normal) and six other bytes.
     */
    private byte[] deviceInfo() {
        return ByteUtils.appendBytes(new byte[]{(byte) 0xA1}, le((short) 1), le(version), new byte[]{0x00}, new byte[6]);
    }

    @Override
    protected void onPacket(DataPacket packet) {
        byte[] data = packet.data;
        switch (packet.cmd) {
            case MOIN.CMD_DEV_MATCH:
                reply(packet.cmd, deviceInfo());
                break;
            case MOIN.CMD_GET_LED_STATE:
                reply(packet.cmd, warm, cold, battery, onOff, strobePlay, strobeOn, strobeOff, sendingMorse,
                        triClkFunc, maxIdleTime, morseLoopMode, charge);
                break;
            case MOIN.CMD_LED_ON_OFF:
                onOff = data[0];
                break;
            case MOIN.CMD_LED_WARM:
                warm = data[0];
                reply(packet.cmd, warm);
                break;
            case MOIN.CMD_LED_COLD:
                cold = data[0];
                reply(packet.cmd, cold);
                break;
            case MOIN.CMD_LED_LUM:
                warm = data[0];
                cold = data[1];
                reply(packet.cmd, warm, cold);
                break;
            case MOIN.CMD_LED_FLASH:
                strobePlay = data[0];
                strobeOn = data[1];
                strobeOff = data[2];
                break;
            case MOIN.CMD_SEND_MORSE_CODE:
                morseCode = new String(data, StandardCharsets.UTF_8);
                reply(packet.cmd);
                break;
            case MOIN.CMD_GET_MORSE_CODE:
                reply(packet.cmd, morseCode.getBytes(StandardCharsets.UTF_8));
                break;
            case MOIN.CMD_MORSE_SEND:
                sendingMorse = data[0];
                break;
            case MOIN.CMD_TRI_CLK_FUNC:
                triClkFunc = data[0];
                break;
            case MOIN.CMD_MAX_IDLE_TIME:
                maxIdleTime = data[0];
                break;
            case MOIN.CMD_MORSE_LOOP_MODE:
                morseLoopMode = data[0];
                break;
            case MOIN.CMD_SET_NAME:
                // 0 takes the name, which the light then advertises; 1 refuses it.
                boolean ok = data.length > 0 && data.length <= NAME_MAX;
                if (ok) setName(new String(data, StandardCharsets.UTF_8));
                reply(packet.cmd, (byte) (ok ? 0 : 1));
                break;
            case MOIN.CMD_SET_THERMAL_PROTECTION:
                thermalProtection = Cmd.byteToBoolean(data[0]);
                reply(packet.cmd, (byte) 1);
                break;
            case MOIN.CMD_GET_THERMAL_PROTECTION:
                reply(packet.cmd, Cmd.booleanToByte(thermalProtection));
                break;
        }
    }
}
