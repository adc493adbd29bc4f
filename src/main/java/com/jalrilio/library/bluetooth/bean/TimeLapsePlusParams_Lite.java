/*
 * Holds the parameters of a time-lapse path move and turns them into one byte array with toBytes.
 * Callers build it from a list of PathPoint entries and may then add or edit points. point_num
 * mirrors the list size, but only the constructor, addPathPoint and setPathPoints refresh it, so
 * edits made directly on the list leave it stale. toBytes pads the points to a fixed count and
 * writes each point's three Euler shorts and its millisecond time. It puts the three timing ints
 * before the points and point_num and smooth_en after them.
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

public class TimeLapsePlusParams_Lite implements Serializable {

    public int t_shutter_ms;  //合成一帧的时间，
    public int t_interval_ms; //抓取视频帧之间的拍照间隔。
    public int t_total_ms;   //总时间
    public ArrayList<PathPoint> pathPoints = new ArrayList<>();
    public short point_num;
    public byte smooth_en;

    /**
     * @param t_shutter_ms  合成一帧的时间
     * @param t_interval_ms 抓取视频帧之间的拍照间隔
     * @param t_total_ms    总时间
     * @param pathPoints    路径点(欧拉角需要6个字节，最多8个路径点）
     * @param smooth_en     1为启用平滑
     */
    public TimeLapsePlusParams_Lite(int t_shutter_ms, int t_interval_ms, int t_total_ms, ArrayList<PathPoint> pathPoints, byte smooth_en) {
        this.t_shutter_ms = t_shutter_ms;
        this.t_interval_ms = t_interval_ms;
        this.t_total_ms = t_total_ms;
        // Keeps the caller's list itself rather than a copy, so later addPathPoint calls also grow
        // that list.
        this.pathPoints = pathPoints;
        this.point_num = (short) pathPoints.size();
        this.smooth_en = smooth_en;
    }

    public byte[] toBytes() {
        // Padding to the maximum count keeps the point block the same length whatever the number
        // of real points. The list must not hold more than that maximum, since the copy below
        // writes into this fixed-size array.
        PathPoint[] array = new PathPoint[JalrilioDeviceProfile.TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER];
        // One zeroed PathPoint instance fills every unused slot. It is only read below, so sharing
        // it across slots changes no output.
        Arrays.fill(array, new PathPoint());
        for (int i = 0; i < pathPoints.size(); i++) {
            array[i] = pathPoints.get(i);
        }

        byte[] pathPointData = new byte[0];
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].euler.length; j++) {
                pathPointData = ByteUtils.appendBytes(pathPointData, ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(array[i].euler[j])));
            }
            pathPointData = ByteUtils.appendBytes(pathPointData, ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(array[i].t_ms)));
        }


        // Output order is shutter, interval, total time, the padded points, point_num and then the
        // single smooth_en byte. Each number passes through byteOrderTransformation; smooth_en
        // does not.
        byte[] value = ByteUtils.appendBytes(ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(t_shutter_ms)),
                ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(t_interval_ms)),
                ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(t_total_ms)),
                pathPointData,
                ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(point_num)),
                ByteUtils.newByteArray(smooth_en));
        return value;

    }

    /**
     * Takes the time in seconds and stores milliseconds, so t_s = 5 gives t_ms = 5000. Once the
     * list already holds the maximum, it returns false and leaves both the list and point_num
     * unchanged.
     */
    public boolean addPathPoint(short[] euler, int t_s) {
        if (pathPoints.size() < JalrilioDeviceProfile.TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER) {
            pathPoints.add(new PathPoint(euler, t_s * 1000));
            point_num = (short) pathPoints.size();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 修改路径点的时间，单位秒
     */
    public void changedPathPointTime(int index, long time) {
        // Seconds are scaled to milliseconds before the int cast, so time = 3 stores 3000. The
        // index must be valid for the current list.
        pathPoints.get(index).t_ms = (int) (time * 1000);

    }

    /**
     * 修改路径点的角度
     *
     * @param axis  轴，值为1,2
     * @param angle 角度值
     */
    public void changedPathPointAngle(int index, int axis, int angle) {
        // Only euler[1] and euler[2] can be changed here, so euler[0] stays as it was. Any other
        // axis value does nothing, and the angle is narrowed to a short.
        switch (axis) {
            case 1:
                pathPoints.get(index).euler[1] = (short) angle;
                break;
            case 2:
                pathPoints.get(index).euler[2] = (short) angle;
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
     * @param e true为启用平滑
     */
    public void setPathMode(boolean e) {
        this.smooth_en = (byte) (e ? 1 : 0);
    }

    public void setPathPoints(ArrayList<PathPoint> pathPoints) {
        this.pathPoints = pathPoints;
        point_num = (short) this.pathPoints.size();
    }


    @Override
    public String toString() {
        return "t_shutter_ms=" + t_shutter_ms +
                ", t_interval_ms=" + t_interval_ms +
                ", t_total_ms=" + t_total_ms +
                ", pathPoints=" + pathPoints +
                ", point_num=" + point_num +
                ", smooth_en=" + smooth_en +
                ", ";
    }

    public static class PathPoint implements Serializable {
        public short[] euler = new short[3];
        public int t_ms;

        public PathPoint() {
        }

        public PathPoint(short[] euler, int t_ms) {
            this.euler = euler;
            this.t_ms = t_ms;
        }

        @Override
        public String toString() {
            return "(euler=" + Arrays.toString(euler) +
                    ", t_ms=" + t_ms +
                    ")";
        }
    }

}
