package com.jalrilio.library.bluetooth;

import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.bluetooth2.DataPacket2;
import com.jalrilio.library.bluetooth2.Frame;
import com.jalrilio.library.bluetooth2.Handler2;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;

/**
 * Stand-in of the M10 family (CMD7), see {@link GimbalStandIn}: packets in bluetooth2's format
 * (head 0xAA55, length, frames, sum), each frame a cmd, a length and its data. Axis triples are in
 * the order rol, pit, yaw. Frame 0x16 carries the system commands: 0x01 return to centre, 0x03
 * read the settings, 0x04 read the status, 0x05 save, 0x06 reset, 0x07 sleep or wake.
 */
public class GimbalM10 extends GimbalStandIn {

    private static final byte NORMAL = 0x02, AWAKE = 0x01, ASLEEP = 0x02;

    public final byte[] power = new byte[3], follow = new byte[3], deadAngle = new byte[3], followSmooth = new byte[3],
            controlSmooth = new byte[3], manualPosEnable = new byte[3], manualPosSensitivity = new byte[3];
    public volatile byte ahrsCpk, inceptionSpeed, inceptionSmooth;
    /**
     * 0x02 normal, 0x01 firmware update.
     */
    public volatile byte state = NORMAL;
    public volatile byte sysState = AWAKE;
    /**
     * Mechanical angles, ±32767 for ±180°.
     */
    public final short[] mech = {1200, -800, 3000};
    public volatile short batteryVoltage = 800;
    public final int version = 0x00010203;
    /**
     * The settings as saved, null until then.
     */
    public volatile byte[] saved;

    private Handler2 mHandler2;

    GimbalM10() {
        super(CmdType.CMD7, DeviceType.UNKNOWN);
        resetParameters();
    }

    private void resetParameters() {
        System.arraycopy(new byte[]{40, 50, 60}, 0, power, 0, 3);
        System.arraycopy(new byte[]{0, 1, 1}, 0, follow, 0, 3);
        System.arraycopy(new byte[]{2, 2, 2}, 0, deadAngle, 0, 3);
        System.arraycopy(new byte[]{10, 10, 10}, 0, followSmooth, 0, 3);
        System.arraycopy(new byte[]{20, 20, 20}, 0, controlSmooth, 0, 3);
        System.arraycopy(new byte[]{1, 1, 1}, 0, manualPosEnable, 0, 3);
        System.arraycopy(new byte[]{5, 5, 5}, 0, manualPosSensitivity, 0, 3);
        ahrsCpk = 3;
        inceptionSpeed = 40;
        inceptionSmooth = 10;
    }

    private Frame[] settings() {
        return new Frame[]{new Frame((byte) 0x06, power), new Frame((byte) 0x07, follow), new Frame((byte) 0x08, deadAngle),
                new Frame((byte) 0x09, followSmooth), new Frame((byte) 0x0A, controlSmooth), new Frame((byte) 0x0B, ahrsCpk),
                new Frame((byte) 0x1F, inceptionSpeed), new Frame((byte) 0x20, inceptionSmooth),
                new Frame((byte) 0x21, manualPosEnable), new Frame((byte) 0x22, manualPosSensitivity)};
    }

    /**
     * Mechanical angles, torques (the motors hold with their power), version, battery voltage
     * and the sleep state.
     */
    private Frame[] status() {
        short[] torque = {(short) (power[ROL] * 10), (short) (power[PIT] * 10), (short) (power[YAW] * 10)};
        return new Frame[]{new Frame((byte) 0x02, point(mech)), new Frame((byte) 0x03, point(torque)),
                new Frame((byte) 0x18, le(version)), new Frame((byte) 0x24, le(batteryVoltage)), new Frame((byte) 0x1D, sysState)};
    }

    private void send(Frame... frames) {
        notifyApp(new DataPacket2(frames).getBytes());
    }

    @Override
    protected void onLink() {
        super.onLink();
        mHandler2 = new Handler2();
    }

    /**
     * A packet whose sum is not the one of its head, length and frames is dropped, and so are
     * bytes that make no packet of this format (a DataPacket-format request).
     */
    @Override
    protected void onBytes(byte[] bytes) {
        mHandler2.addBytes(bytes);
        while (true) {
            DataPacket2 packet;
            try {
                packet = mHandler2.getDataPacket();
            } catch (RuntimeException notThisFormat) {
                continue;
            }
            if (packet == null) return;
            if (new DataPacket2(packet.getFrames()).getSum() != packet.getSum()) continue;
            for (Frame frame : packet.getFrames()) onFrame(frame.getCmd(), frame.getData(), frame);
        }
    }

    private void onFrame(byte cmd, byte[] data, Frame frame) {
        boolean ok = sysState != ASLEEP;
        switch (cmd) {
            case 0x01:
                // A frame 0x01 holding a frame 0x01 reads the state, answered in a frame 0x03.
                for (Frame nested : JalrilioDeviceUtilsKt.dataToFrames(frame)) {
                    if (nested.getCmd() == 0x01) send(new Frame((byte) 0x01, new Frame((byte) 0x03, state).getBytes()));
                }
                break;
            case 0x16:
                system(data[0]);
                break;
            case 0x04:
            case 0x05:
                // Mechanical (0x04) or electrical (0x05) angle of one axis; the mechanical one
                // becomes the zero.
                if (ok && cmd == 0x04) mech[data[0]] = 0;
                send(new Frame(cmd, data[0], Cmd.booleanToByte(ok)));
                break;
            case 0x19:
            case 0x1A:
                // Accelerometer (0x19) and gyroscope (0x1A) calibrations need the gimbal awake.
                send(new Frame(cmd, Cmd.booleanToByte(ok)));
                break;
            case 0x06:
                System.arraycopy(data, 0, power, 0, 3);
                break;
            case 0x07:
                System.arraycopy(data, 0, follow, 0, 3);
                break;
            case 0x08:
                System.arraycopy(data, 0, deadAngle, 0, 3);
                break;
            case 0x09:
                System.arraycopy(data, 0, followSmooth, 0, 3);
                break;
            case 0x0A:
                System.arraycopy(data, 0, controlSmooth, 0, 3);
                break;
            case 0x0B:
                ahrsCpk = data[0];
                break;
            case 0x1F:
                inceptionSpeed = data[0];
                break;
            case 0x20:
                inceptionSmooth = data[0];
                break;
            case 0x21:
                System.arraycopy(data, 0, manualPosEnable, 0, 3);
                break;
            case 0x22:
                System.arraycopy(data, 0, manualPosSensitivity, 0, 3);
                break;
        }
    }

    private void system(byte command) {
        switch (command) {
            case 0x01:
                mech[ROL] = mech[PIT] = mech[YAW] = 0;
                break;
            case 0x03:
                send(settings());
                break;
            case 0x04:
                send(status());
                break;
            case 0x05:
                saved = new DataPacket2(settings()).getBytes();
                break;
            case 0x06:
                resetParameters();
                break;
            case 0x07:
                sysState = sysState == ASLEEP ? AWAKE : ASLEEP;
                break;
        }
    }
}
