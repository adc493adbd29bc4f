/*
 * Holds a LITE-series gimbal's state in public fields that tests can read. onPacket answers a cmd
 * 0x00 query with the model id and ignores any other cmd than MOZA_Cmd2.CMD, or an empty payload.
 * Otherwise it dispatches on the function in data[0], storing settings and replying through answer
 * on the same cmd. params builds the parameter reply per family: CMD2 puts in the end points, CMD4
 * leaves them out, and CMD5 adds the motion-sensing and manual-position values. Time-lapse records
 * copies of attitude while open and starts only with two or more points and a positive interval.
 * Time-lapse plus starts only when the stored parameters hold a count of at least 2 at offset 92.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.bluetooth.Cmd.MOZA_Cmd2;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in gimbal of the LITE series, see {@link GimbalStandIn}: CMD2, CMD4 or CMD5, which differ
 * in their parameter reply (28, 22 or 52 bytes) and calibration reply. Every message is cmd 0x9A
 * with the function in data[0], and so is every reply. Axis arrays are indexed rol, pit, yaw.
 */
public class GimbalLite extends GimbalStandIn {

    public volatile byte motor, camera, profile, bootDelay, followSpeed, controlSpeed;
    public final byte[] follow = new byte[3], maxAngle = new byte[3], minAngle = new byte[3], power = new byte[3],
            deadBand = new byte[3], motionEnable = new byte[3], manualPosEnable = new byte[3];
    public final float[] motionSmooth = new float[3], manualPosDev = new float[3];
    public final byte battery = 75;
    public final byte[] software = {1, 4, 2};
    /**
     * Hundredths of a degree, moved by control and read as a path point.
     */
    public final short[] attitude = new short[3];
    /**
     * The parameters as saved, null until then. A factory reset clears them.
     */
    public volatile byte[] saved;

    public volatile boolean timeLapseOpen, timeLapseRunning, timeLapsePlusRunning;
    public final List<short[]> timeLapsePoints = new ArrayList<>();
    public volatile short timeLapseInterval;
    public volatile byte[] timeLapsePlusParams;

    GimbalLite(CmdType family, DeviceType model) {
        super(family, model);
        resetParameters();
    }

    private void resetParameters() {
        motor = 1;
        camera = JalrilioDeviceProfile.CAMERA_EOS_DSLR;
        profile = JalrilioDeviceProfile.WEIGHT_LEVEL_LIGHT;
        bootDelay = 5;
        followSpeed = 2;
        controlSpeed = 50;
        System.arraycopy(new byte[]{0, 1, 1}, 0, follow, 0, 3);
        System.arraycopy(new byte[]{30, 90, (byte) 150}, 0, maxAngle, 0, 3);
        System.arraycopy(new byte[]{30, 45, 120}, 0, minAngle, 0, 3);
        System.arraycopy(new byte[]{40, 50, 60}, 0, power, 0, 3);
        System.arraycopy(new byte[]{2, 3, 5}, 0, deadBand, 0, 3);
        Arrays.fill(motionEnable, (byte) 0);
        Arrays.fill(manualPosEnable, (byte) 1);
        Arrays.fill(motionSmooth, 0.5f);
        Arrays.fill(manualPosDev, 2.0f);
    }

    /**
     * The 0x28 reply of this family: the version tells an AIR from an AIR_CROSS.
     */
    private byte[] params() {
        byte version = (byte) (model == DeviceType.AIR_CROSS ? 2 : 1);
        byte[] head = {MOZA_Cmd2.FUNC_DATA_TO_APP, version, software[0], software[1], software[2], bootDelay, battery, 1, camera, profile, motor};
        if (family == CmdType.CMD2) {
            return ByteUtils.appendBytes(head, minAngle, maxAngle, power, follow, new byte[]{followSpeed}, deadBand, new byte[]{controlSpeed});
        }
        byte[] params = ByteUtils.appendBytes(head, power, follow, new byte[]{followSpeed}, deadBand, new byte[]{controlSpeed});
        if (family == CmdType.CMD5) {
            params = ByteUtils.appendBytes(params, motionEnable, le(motionSmooth[ROL]), le(motionSmooth[PIT]), le(motionSmooth[YAW]),
                    manualPosEnable, le(manualPosDev[ROL]), le(manualPosDev[PIT]), le(manualPosDev[YAW]));
        }
        return params;
    }

    private byte modelId() {
        switch (model) {
            case PRO:
                return 0x21;
            case AIR:
            case AIR_CROSS:
                return 0x51;
            default:
                return 0x12;
        }
    }

    private void answer(byte... data) {
        reply(MOZA_Cmd2.CMD, data);
    }

    @Override
    protected void onPacket(DataPacket packet) {
        if (packet.cmd == 0x00) {
            reply(MOZA_Cmd2.CMD, (byte) 0x00, modelId());
            return;
        }
        if (packet.cmd != MOZA_Cmd2.CMD || packet.data.length == 0) return;
        byte[] data = packet.data;
        switch (data[0]) {
            case MOZA_Cmd2.FUNC_DATA_TO_APP:
                answer(params());
                break;
            case MOZA_Cmd2.FUNC_BOOT_DELAY:
                bootDelay = data[1];
                break;
            case MOZA_Cmd2.FUNC_CAMERA:
                camera = data[1];
                break;
            case MOZA_Cmd2.FUNC_SELECT_PARAM:
                profile = data[1];
                break;
            case MOZA_Cmd2.FUNC_MOTOR_ON_OFF:
                motor = data[1];
                break;
            case MOZA_Cmd2.FUNC_END_POINT_MIN:
                minAngle[data[1]] = data[2];
                break;
            case MOZA_Cmd2.FUNC_END_POINT_MAX:
                maxAngle[data[1]] = data[2];
                break;
            case MOZA_Cmd2.FUNC_POWER:
                power[data[1]] = data[2];
                break;
            case MOZA_Cmd2.FUNC_FOLLOW_ENABLE:
                follow[data[1]] = data[2];
                break;
            case MOZA_Cmd2.FUNC_FOLLOW_SPEED:
                followSpeed = data[1];
                break;
            case MOZA_Cmd2.FUNC_DEADBAND:
                deadBand[data[1]] = data[2];
                break;
            case MOZA_Cmd2.FUNC_DEADBAND_V2:
                deadBand[data[1]] = (byte) leShort(data, 2);
                break;
            case MOZA_Cmd2.FUNC_EXT_CTRL_SPEED:
                controlSpeed = data[1];
                break;
            case MOZA_Cmd2.FUNC_GIMBAL_CONTROL:
                move(attitude, leShort(data, 1), leShort(data, 3), leShort(data, 5));
                break;
            case MOZA_Cmd2.FUNC_SENSOR_CALI:
                calibrate(data[1]);
                break;
            case MOZA_Cmd2.FUNC_AUTO_TUNE:
                // The motors are tuned to the payload of the chosen balance profile.
                Arrays.fill(power, (byte) (20 + 20 * profile));
                break;
            case MOZA_Cmd2.FUNC_RETURN_CENTER:
                attitude[ROL] = attitude[PIT] = attitude[YAW] = 0;
                break;
            case MOZA_Cmd2.FUNC_SAVE_PARAM:
                saved = params();
                break;
            case MOZA_Cmd2.FUNC_DEFAULT_PARAM:
                resetParameters();
                break;
            case MOZA_Cmd2.FUNC_FACTORY_SETTING:
                resetParameters();
                saved = null;
                break;
            case MOZA_Cmd2.FUNC_MOTION_SENSING_EN:
                motionEnable[data[1]] = data[2];
                break;
            case MOZA_Cmd2.FUNC_MOTION_SENSING_SMOOTH:
                motionSmooth[data[1]] = leFloat(data, 2);
                break;
            case MOZA_Cmd2.FUNC_MANUAL_POS_EN:
                manualPosEnable[data[1]] = data[2];
                break;
            case MOZA_Cmd2.FUNC_MANUAL_POS_MAX_DEV:
                manualPosDev[data[1]] = leFloat(data, 2);
                break;
            case MOZA_Cmd2.FUNC_TIME_LAPSE:
                timeLapse(data);
                break;
            case MOZA_Cmd2.FUNC_TIMELAPSE_PLUS:
                timeLapsePlus(data);
                break;
        }
    }

    /**
     * The sensors are calibrated with the motors off. CMD2 takes 3 (accelerometer) or 4
     * (gyroscope) and answers 0x07/0x06 or 0x09/0x08 for success/failure; CMD4 and CMD5 take 2 or
     * 3 and answer the type and 1/0.
     */
    private void calibrate(byte type) {
        boolean ok = motor == 0;
        if (family != CmdType.CMD2) {
            answer(MOZA_Cmd2.FUNC_SENSOR_CALI, type, (byte) (ok ? 1 : 0));
        } else if (type == JalrilioDeviceProfile.CALIBRATE_TYPE_ACCELEROMETER) {
            answer(MOZA_Cmd2.FUNC_SENSOR_CALI, (byte) (ok ? 0x07 : 0x06));
        } else if (type == JalrilioDeviceProfile.CALIBRATE_TYPE_GYROSCOPE) {
            answer(MOZA_Cmd2.FUNC_SENSOR_CALI, (byte) (ok ? 0x09 : 0x08));
        }
    }

    /**
     * 0x01 open, 0x02 set the point in data[3], 0x03 start with the interval, 0x04 cancel, 0x05
     * read the state. A start needs two points.
     */
    private void timeLapse(byte[] data) {
        switch (data[1]) {
            case 0x01:
                timeLapseOpen = true;
                timeLapsePoints.clear();
                break;
            case 0x02:
                if (timeLapseOpen) timeLapsePoints.add(attitude.clone());
                break;
            case 0x03:
                timeLapseInterval = leShort(data, 2);
                timeLapseRunning = timeLapseOpen && timeLapsePoints.size() >= 2 && timeLapseInterval > 0;
                answer(MOZA_Cmd2.FUNC_TIME_LAPSE, (byte) (timeLapseRunning ? 0x71 : 0x72));
                break;
            case 0x04:
                timeLapseOpen = timeLapseRunning = false;
                break;
            case 0x05:
                answer(MOZA_Cmd2.FUNC_TIME_LAPSE, (byte) (timeLapseRunning ? 0x73 : 0x74));
                break;
        }
    }

    /**
     * 0x02 read the path point, 0x03 parameters, 0x05 start, 0x06 cancel, 0x07 read the state. A
     * start needs parameters with two points (their count follows three ints and eight points of
     * 10 bytes).
     */
    private void timeLapsePlus(byte[] data) {
        switch (data[1]) {
            case 0x02:
                answer(ByteUtils.appendBytes(new byte[]{MOZA_Cmd2.FUNC_TIMELAPSE_PLUS, 0x08}, point(attitude)));
                break;
            case 0x03:
                timeLapsePlusParams = Arrays.copyOfRange(data, 2, data.length);
                break;
            case 0x05:
                byte[] params = timeLapsePlusParams;
                timeLapsePlusRunning = params != null && params.length > 93 && leShort(params, 92) >= 2;
                answer(MOZA_Cmd2.FUNC_TIMELAPSE_PLUS, (byte) (timeLapsePlusRunning ? 0x09 : 0x0A));
                break;
            case 0x06:
                timeLapsePlusRunning = false;
                break;
            case 0x07:
                answer(MOZA_Cmd2.FUNC_TIMELAPSE_PLUS, (byte) 0x0B, (byte) (timeLapsePlusRunning ? 1 : 0));
                break;
        }
    }
}
