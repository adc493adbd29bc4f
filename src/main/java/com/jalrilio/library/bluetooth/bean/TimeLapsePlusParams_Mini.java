/*
 * Holds the parameters of a time-lapse path move in a compact layout and turns them into one byte
 * array with toBytes. Duration is a short, and interval, shutter and fps are single bytes. Each
 * point carries three angle shorts plus a short time, with no unit conversion. totalPoints mirrors
 * the list size and is refreshed only by setPathPoints and addPathPoint(short[], int). The
 * constructor goes through setPathPoints and setPathMode, so both derived fields are set before
 * any toBytes call.
 */
package com.jalrilio.library.bluetooth.bean;

import com.jalrilio.library.bluetooth.JalrilioDeviceProfile;
import com.jalrilio.library.util.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 延时模式
 * 时lapse plus parameters
 */

public class TimeLapsePlusParams_Mini implements Serializable {
    public ArrayList<PathPoint> pathPoints = new ArrayList<>();
    public short duration;
    public byte interval;
    public byte shutter;
    public byte fps;
    public byte totalPoints;
    /**
     * Three flag bytes, appended as they are at the very end of toBytes. setPathMode fills them
     * with 0, type and mode in that order.
     */
    public byte[] pathMode = new byte[3];


    /**
     * @param duration   总时间
     * @param interval   间隔
     * @param shutter    合成一帧的时间
     * @param fps        帧率
     * @param pathPoints 路径点（欧拉角）
     * @param type       写入pathMode[1]
     * @param mode       写入pathMode[2]
     */
    public TimeLapsePlusParams_Mini(short duration, byte interval, byte shutter, byte fps, ArrayList<PathPoint> pathPoints, boolean type, boolean mode) {
        this.duration = duration;
        this.interval = interval;
        this.shutter = shutter;
        this.fps = fps;
        setPathPoints(pathPoints);
        setPathMode(type, mode);
    }

    public byte[] toBytes() {
        // The list is padded to the maximum point count with one shared zeroed PathPoint, so the
        // point block has a fixed length. A list longer than that maximum does not fit this array.
        PathPoint[] array = new PathPoint[JalrilioDeviceProfile.TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER];
        Arrays.fill(array, new PathPoint());
        for (int i = 0; i < pathPoints.size(); i++) {
            array[i] = pathPoints.get(i);
        }

        byte[] pathPointData = new byte[0];
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].angle.length; j++) {
                pathPointData = ByteUtils.appendBytes(pathPointData, ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(array[i].angle[j])));
            }
            pathPointData = ByteUtils.appendBytes(pathPointData, ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(array[i].time)));
        }

        // Output order is duration, interval, shutter, fps, the padded points, totalPoints and
        // then the three pathMode bytes. Only the shorts go through byteOrderTransformation; the
        // single bytes are written directly.
        byte[] value = ByteUtils.appendBytes(ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(duration)),
                ByteUtils.newByteArray(interval),
                ByteUtils.newByteArray(shutter),
                ByteUtils.newByteArray(fps),
                pathPointData,
                ByteUtils.newByteArray(totalPoints),
                pathMode);
        return value;

    }

    /**
     * The int time is cast straight to a short with no scaling, unlike the Lite params, which
     * multiply seconds by 1000. Once the maximum is reached, it returns false without adding or
     * touching totalPoints.
     */
    public boolean addPathPoint(short[] angle, int time) {
        if (pathPoints.size() < JalrilioDeviceProfile.TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER) {
            pathPoints.add(new PathPoint(angle, (short) time));
            this.totalPoints = (byte) pathPoints.size();
            return true;
        } else {
            return false;
        }
    }

    public void addPathPoint() {

    }

    /**
     * 修改路径点的时间
     */
    public void changedPathPointTime(int index, long time) {
        // Stores time as given, only narrowed to a short. totalPoints is unaffected, and the index
        // must exist in the list.
        pathPoints.get(index).time = (short) time;
    }

    /**
     * 修改路径点的角度
     *
     * @param axis   轴，值为1,2
     * @param angle  角度值
     */
    public void changedPathPointAngle(int index, int axis, int angle) {
        // Only angle[1] and angle[2] are editable; angle[0] keeps its value. Other axis values are
        // ignored, and the angle is narrowed to a short.
        switch (axis) {
            case 1:
                pathPoints.get(index).angle[1] = (short) angle;
                break;
            case 2:
                pathPoints.get(index).angle[2] = (short) angle;
                break;
        }
    }

    /**
     * 获取路径点数量
     */
    public int getPathPointCount() {
        return pathPoints.size();
    }

    /**
     * 设置路径模式
     *
     * @param type 写入pathMode[1]
     * @param mode 写入pathMode[2]
     */
    public void setPathMode(boolean type, boolean mode) {
        this.pathMode[0] = 0;  //始终为0
        this.pathMode[1] = (byte) (type ? 1 : 0);  //type
        this.pathMode[2] = (byte) (mode ? 1 : 0);  //mode
    }

    public void setPathPoints(ArrayList<PathPoint> pathPoints) {
        // Keeps the caller's list itself, not a copy, so later additions through addPathPoint also
        // change that list.
        this.pathPoints = pathPoints;
        // The byte cast wraps for sizes above 127, though toBytes only accepts sizes up to the
        // maximum point count.
        this.totalPoints = (byte) this.pathPoints.size();
    }

    @Override
    public String toString() {
        return "duration=" + duration +
                ", interval=" + interval +
                ", shutter=" + shutter +
                ", fps=" + fps +
                ", pathPoints=" + pathPoints +
                ", totalPoints=" + totalPoints +
                ", pathMode=" + Arrays.toString(pathMode) +
                ", ";
    }

    public static class PathPoint implements Serializable {
        public short[] angle = new short[3];
        public short time;

        public PathPoint() {
        }

        public PathPoint(short[] angle, short time) {
            this.angle = angle;
            this.time = time;
        }

        @Override
        public String toString() {
            return "(angle=" + Arrays.toString(angle) +
                    ", time=" + time +
                    ")";
        }
    }
}
