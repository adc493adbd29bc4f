/*
 * Geometry and numeric helpers: right-triangle angles and sides, arc-to-angle conversions,
 * BigDecimal-backed add and subtract, one-decimal truncation, and a sampled sine curve between two
 * points. curvePath chains the private helpers: get_sine_from_two_point fits four curve
 * parameters, linspace picks evenly spaced x values, and calc_sine evaluates y at each.
 */
package com.jalrilio.library.util;

import android.graphics.PointF;

import java.math.BigDecimal;

public class MathUtils {

    public static double angleA(double oppositeSide, double nearSide) {
        double hypotenuse = Math.hypot(oppositeSide, nearSide);  // 斜边
        // Law of cosines with c = hypot(a, b): (c² + b² − a²) / (2bc) reduces to b / c, so the
        // result is the angle opposite oppositeSide, e.g. (1, 1) gives 45.
        // CoordinateSystem.ofAngle only calls this with both sides nonzero.
        double rad = Math.acos((Math.pow(hypotenuse, 2) + Math.pow(nearSide, 2) - Math.pow(oppositeSide, 2)) / (2 * nearSide * hypotenuse));
        return Math.toDegrees(rad);
    }

    // 角的正对面的边的长度
    @Deprecated
    public static double sideA(double angle, double hypotenuseSize) {
        // Angle is in degrees; sine times the hypotenuse gives the side opposite the angle, and
        // cosine in sideB gives the side next to it.
        return Math.sin(Math.toRadians(angle)) * hypotenuseSize;
    }

    // 角的相邻边的长度
    @Deprecated
    public static double sideB(double angle, double hypotenuseSize) {
        return Math.cos(Math.toRadians(angle)) * hypotenuseSize;
    }

    /**
     *
     * 通过弧长求得角的弧度
     * @param arc 弧长
     * @param r 半径
     * @return 弧度
     */
    public static double calc_angleRadians_byArcAndRadius(double arc, double r) {
        return arc / r;//弧度 - 弧度制
    }

    public static double calc_angleRadians_byArcAndDiameter(double arc, double diameter) {
        return calc_angleRadians_byArcAndRadius(arc, diameter / 2);
    }

    /**
     * 根据弧和半径算角度
     */
    public static double calc_angleDegrees_byArcAndRadius(double arc, double radius) {
        return Math.toDegrees(calc_angleRadians_byArcAndRadius(arc, radius));
    }

    /**
     * 求圆周长
     */
    public static double calc_circlePerimeter_byDiameter(double diameter) {
        return diameter * Math.PI;
    }

    /**
     * 请输入角的弧度和斜边,返回角对边的长度
     * @param angleRadian 对边所对应的角的弧度
     * @param hypotenuse 斜边长
     * @return 对边长度
     */
    public static double calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(double angleRadian, double hypotenuse) {
        return Math.sin(angleRadian) * hypotenuse;
    }
    /**
     * 请输入对边角的弧度和斜边,返回角邻边的长度
     * @param angleRadian 对边所对应的角的弧度
     * @param hypotenuse 斜边长
     * @return 邻边长度
     */
    public static double calc_adjacentSide_byOppositeAngleRadianAndHypotenuse(double angleRadian, double hypotenuse) {
        return Math.cos(angleRadian) * hypotenuse;
    }

    /**
     * 计算从 A到B 的曲线
     */
    public static PointF[] curvePath(PointF A, PointF B) {
        float ax = A.x,
                bx = B.x;

        double[] sineData = get_sine_from_two_point(A, B);
        // Takes five samples per unit of x distance, truncated, e.g. A.x 0 and B.x 10 give 50
        // points; B.x must not be less than A.x, since a negative count fails array creation, and
        // equal x gives an empty path.
        double[] linspaceData = linspace(ax, bx, (int) ((bx - ax) * 5));

        return calc_sine(sineData, linspaceData);
    }

    private static double[] linspace(double a, double b, int n) {
        // First value is a and last is b, e.g. (0, 2, 5) gives 0, 0.5, 1, 1.5, 2. An n of 1
        // gives a alone.
        double c = n > 1 ? (b - a) / (n - 1) : 0;
        double[] y = new double[n];

        for (int i = 0; i < y.length; i++)
            y[i] = a + i * c;

        return y;
    }

    // 求两点间的正弦曲线: y = boostY * sin( (PI/boostX) * (x - offsetX) ) + offsetY;
    private static double[] get_sine_from_two_point(PointF A, PointF B) {
        float ax = A.x, ay = A.y,
                bx = B.x, by = B.y;

        // boostY is half the height difference, signed toward B, and boostX is π over the x
        // distance, so from A.x to B.x the sine's argument runs from −π/2 to π/2. With A (0,0) and
        // B (10,4): boostY 2, boostX π/10, offsets (5,2); x 0 gives 2·sin(−π/2)+2 = 0 and x 10
        // gives 4, so the curve starts at A and ends at B.
        double boostY = 1F / 2 * Math.abs(ay - by) *
                Math.signum(by - ay);
        double boostX = Math.PI /
                Math.abs(bx - ax);
        double offsetX = (ax + bx) / 2.0;
        double offsetY = (ay + by) / 2.0;

        return new double[] {boostY, boostX, offsetX, offsetY};
    }

    private static PointF[] calc_sine(double[] data, double[] x) {
        // Reads the parameters by position, in the order get_sine_from_two_point stores them.
        double boostY = data[0];
        double boostX = data[1];
        double offsetX = data[2];
        double offsetY = data[3];

        PointF[] sineY = new PointF[x.length];
        for (int i = 0; i < sineY.length; i++) {
            sineY[i] = new PointF((float) x[i], (float) (boostY * Math.sin(boostX * (x[i] - offsetX)) + offsetY));  // 计算正弦
        }
        return sineY;
    }

    public static float add(float value1, float value2) {
        // Going through Float.toString keeps the short decimal form, so 0.1f + 0.2f is added
        // exactly as 0.1 + 0.2 before rounding back to float.
        BigDecimal b1 = new BigDecimal(Float.toString(value1));
        BigDecimal b2 = new BigDecimal(Float.toString(value2));
        return b1.add(b2).floatValue();

    }
    public static double add(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.add(b2).doubleValue();
    }

    public static float subtract(float value1, float value2) {
        BigDecimal b1 = new BigDecimal(Float.toString(value1));
        BigDecimal b2 = new BigDecimal(Float.toString(value2));
        return b1.subtract(b2).floatValue();
    }

    public static double subtract(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 保留一位数
     */
    public static float formatFloat(float value)
    {
        // Truncates toward zero rather than rounding: 2.57 becomes 25.7, then 25, then 2.5, and
        // -2.57 becomes -2.5.
        value = value*10;
        int newValue = (int)value;
        return (float)newValue/10;
    }

}
