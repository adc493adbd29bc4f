package com.jalrilio.library.bluetooth;

import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in gimbal of the CMD1 family (Mini/Air), see {@link GimbalStandIn}: one cmd per message,
 * answered under the same cmd. Axis arrays are indexed rol, pit, yaw.
 */
public class GimbalCmd1 extends GimbalStandIn {

    public volatile byte motor, camera, profile, followSpeed, controlSpeed;
    public final byte[] follow = new byte[3], maxAngle = new byte[3], minAngle = new byte[3], power = new byte[3];
    public final byte battery = 80;
    public final byte[] software = {2, 1, 8};
    /**
     * Hundredths of a degree, moved by control and read as a path point.
     */
    public final short[] attitude = new short[3];
    /**
     * The parameters as saved (global command 2), null until then.
     */
    public volatile byte[] saved;

    public volatile boolean timeLapseOpen, timeLapseRunning, timeLapsePlusRunning;
    public final List<short[]> timeLapsePoints = new ArrayList<>();
    public volatile short timeLapseInterval;
    public volatile byte[] timeLapsePlusParams;

    GimbalCmd1(DeviceType model) {
        super(CmdType.CMD1, model);
        resetParameters();
    }

    private void resetParameters() {
        motor = 1;
        camera = JalrilioDeviceProfile.CAMERA_ALPHA;
        profile = JalrilioDeviceProfile.WEIGHT_LEVEL_LIGHT;
        followSpeed = controlSpeed = JalrilioDeviceProfile.SPEED_LEVEL_M;
        System.arraycopy(new byte[]{0, 1, 1}, 0, follow, 0, 3);
        System.arraycopy(new byte[]{30, 90, (byte) 150}, 0, maxAngle, 0, 3);
        System.arraycopy(new byte[]{30, 45, 120}, 0, minAngle, 0, 3);
        System.arraycopy(new byte[]{40, 50, 60}, 0, power, 0, 3);
    }

    /**
     * The 0x90 reply: version, software, battery, camera, profile, motor, then the pit, rol and
     * yaw end points, powers and follow switches, then the speeds.
     */
    private byte[] params() {
        return new byte[]{1, software[0], software[1], software[2], battery, 1, camera, profile, motor,
                minAngle[PIT], maxAngle[PIT], minAngle[ROL], maxAngle[ROL], minAngle[YAW], maxAngle[YAW],
                power[PIT], power[ROL], power[YAW], follow[PIT], follow[ROL], follow[YAW], followSpeed, controlSpeed};
    }

    @Override
    protected void onPacket(DataPacket packet) {
        byte[] data = packet.data;
        int cmd = packet.cmd & 0xFF;
        // Per-axis commands: the base plus the axis.
        if (cmd >= 0x70 && cmd <= 0x7B) {
            int axis = (cmd - 0x70) % 3;
            byte[] target = cmd < 0x73 ? follow : cmd < 0x76 ? maxAngle : cmd < 0x79 ? minAngle : power;
            target[axis] = data[0];
            return;
        }
        switch (cmd) {
            case 0x00:
                reply((byte) 0x00, modelId());
                break;
            case 0x90:
                reply(packet.cmd, params());
                break;
            case 0x60:
                move(attitude, leShort(data, 0), leShort(data, 2), leShort(data, 4));
                break;
            case 0x61:
                motor = data[0];
                break;
            case 0x62:
                camera = data[0];
                break;
            case 0x63:
                profile = data[0];
                break;
            case 0x64:
                followSpeed = data[0];
                break;
            case 0x65:
                controlSpeed = data[0];
                break;
            case 0x68:
                // The sensors are calibrated with the motors off; 0x06/0x07 answer the
                // accelerometer (3), 0x09/0x08 the gyroscope (4).
                boolean ok = motor == 0;
                if (data[0] == JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER)
                    reply(packet.cmd, (byte) (ok ? 0x06 : 0x07));
                else if (data[0] == JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE)
                    reply(packet.cmd, (byte) (ok ? 0x09 : 0x08));
                break;
            case 0x69:
                if (data.length == 1) global(data[0]);
                else if (data.length > 1 && data[0] == 0x10) timeLapse(packet.cmd, data);
                break;
            case 0x6D:
                timeLapsePlus(packet.cmd, data);
                break;
        }
    }

    private byte modelId() {
        switch (model) {
            case MINI_360:
                return 0x61;
            case MINI_G:
                return 0x31;
            case AIR:
                return 0x51;
            case AIR_360:
                return 0x71;
            case AIR_CROSS:
                return (byte) 0x81;
            default:
                return 0x41;
        }
    }

    private void global(byte command) {
        switch (command) {
            case 1:
                resetParameters();
                break;
            case 2:
                saved = params();
                break;
            case 3:
                attitude[ROL] = attitude[PIT] = attitude[YAW] = 0;
                break;
        }
    }

    /**
     * 0x10 then 0x04 open, 0x00 set the point in data[3], 0x01 start with the interval, 0x05
     * cancel, 0x06 read the state. A start needs two points.
     */
    private void timeLapse(byte cmd, byte[] data) {
        switch (data[1]) {
            case 0x04:
                timeLapseOpen = true;
                timeLapsePoints.clear();
                break;
            case 0x00:
                if (timeLapseOpen) timeLapsePoints.add(attitude.clone());
                break;
            case 0x01:
                timeLapseInterval = leShort(data, 2);
                timeLapseRunning = timeLapseOpen && timeLapsePoints.size() >= 2 && timeLapseInterval > 0;
                reply(cmd, (byte) 0x10, (byte) (timeLapseRunning ? 0x02 : 0x03));
                break;
            case 0x05:
                timeLapseOpen = timeLapseRunning = false;
                break;
            case 0x06:
                reply(cmd, (byte) 0x10, (byte) (timeLapseRunning ? 0xFE : 0xFF));
                break;
        }
    }

    /**
     * 0x00 read the path point, 0x08 parameters, 0x01 start, 0x07 preview, 0x05 cancel, 0x06 read
     * the state. A start or preview needs parameters with two points (their count follows
     * duration, interval, shutter, fps and eight points of 8 bytes).
     */
    private void timeLapsePlus(byte cmd, byte[] data) {
        switch (data[0]) {
            case 0x00:
                reply(cmd, ByteUtils.appendBytes(new byte[]{0x00}, point(attitude)));
                break;
            case 0x08:
                timeLapsePlusParams = Arrays.copyOfRange(data, 1, data.length);
                break;
            case 0x01:
                byte[] params = timeLapsePlusParams;
                timeLapsePlusRunning = params != null && params.length > 69 && params[69] >= 2;
                reply(cmd, (byte) (timeLapsePlusRunning ? 0x02 : 0x03));
                break;
            case 0x05:
                timeLapsePlusRunning = false;
                break;
            case 0x07:
                // A preview runs the path once; the app times its end itself.
                params = timeLapsePlusParams;
                reply(cmd, (byte) (params != null && params.length > 69 && params[69] >= 2 ? 0x02 : 0x03));
                break;
            case 0x06:
                reply(cmd, (byte) (timeLapsePlusRunning ? 0xFE : 0xFF));
                break;
        }
    }
}
