/*
 * Classifies where a point lies relative to an origin, or where an angle points, as one of four
 * quadrants, four half-axes or the origin itself, and converts between a point pair and an angle.
 * Angles are in degrees, counterclockwise from the positive X axis, while a smaller y counts as
 * positive Y, as on Android's y-down screen, so QUADRANT_ONE means right of and above the origin.
 * ofAngle relies on the point classifier and onPoint on the angle classifier, and both get
 * triangle sides through MathUtils.
 */
package com.jalrilio.library.util;

import android.graphics.PointF;

/**
 * 坐标系,以两个点之间的偏移量,来区分以第一个点为原点的坐标系
 */
// 下面有一些根据两点X、Y轴之间的偏移，计算角度、坐标方法
public enum  CoordinateSystem {
    QUADRANT_ONE, QUADRANT_TWO, QUADRANT_THREE, QUADRANT_FOUR,
    AXIS_X_POSITIVE, AXIS_X_NEGATIVE, AXIS_Y_POSITIVE, AXIS_Y_NEGATIVE,
    ORIGIN;

    /**
     * Each axis gives one of three Float.compare outcomes, so the nine checks below cover every
     * x/y combination; a point with a smaller y than the origin counts as positive Y.
     */
    public static CoordinateSystem inCoordinateSystem(PointF origin, PointF point) {
        if (Float.compare(point.x, origin.x) > 0 && Float.compare(point.y, origin.y) < 0)
            return QUADRANT_ONE;
        if (Float.compare(point.x, origin.x) < 0 && Float.compare(point.y, origin.y) < 0)
            return QUADRANT_TWO;
        if (Float.compare(point.x, origin.x) < 0 && Float.compare(point.y, origin.y) > 0)
            return QUADRANT_THREE;
        if (Float.compare(point.x, origin.x) > 0 && Float.compare(point.y, origin.y) > 0)
            return QUADRANT_FOUR;
        if (Float.compare(point.x, origin.x) > 0 && Float.compare(point.y, origin.y) == 0)
            return AXIS_X_POSITIVE;
        if (Float.compare(point.x, origin.x) < 0 && Float.compare(point.y, origin.y) == 0)
            return AXIS_X_NEGATIVE;
        if (Float.compare(point.x, origin.x) == 0 && Float.compare(point.y, origin.y) < 0)
            return AXIS_Y_POSITIVE;
        if (Float.compare(point.x, origin.x) == 0 && Float.compare(point.y, origin.y) > 0)
            return AXIS_Y_NEGATIVE;
        if (Float.compare(point.x, origin.x) == 0 && Float.compare(point.y, origin.y) == 0)
            return ORIGIN;

        return null;
    }

    // 根据角度判断坐标系
    public static CoordinateSystem inCoordinateSystem(double angle) {
        // % keeps the sign, so the next line moves negatives into [0, 360). E.g. -90 becomes 270
        // and 450 becomes 90; -360 (-0.0 here) becomes 0, not 360.
        angle %= 360;
        angle = (angle + 360) % 360;
        // Boundary angles are tested for exact equality, so 90 maps to AXIS_Y_POSITIVE while
        // 89.999 is QUADRANT_ONE; a NaN angle fails every test and yields null.
        if (Double.compare(angle, 0) == 0) return AXIS_X_POSITIVE;
        if (Double.compare(angle, 0) > 0 && Double.compare(angle, 90) < 0) return QUADRANT_ONE;
        if (Double.compare(angle, 90) == 0) return AXIS_Y_POSITIVE;
        if (Double.compare(angle, 90) > 0 && Double.compare(angle, 180) < 0) return QUADRANT_TWO;
        if (Double.compare(angle, 180) == 0) return AXIS_X_NEGATIVE;
        if (Double.compare(angle, 180) > 0 && Double.compare(angle, 270) < 0) return QUADRANT_THREE;
        if (Double.compare(angle, 270) == 0) return AXIS_Y_NEGATIVE;
        if (Double.compare(angle, 270) > 0 && Double.compare(angle, 360) < 0) return QUADRANT_FOUR;

        return null;
    }

    // 求两点成的角度,注意:X轴方向上的正角度(逆时针方向上的角度); 两点重合时返回 null
    public static Double ofAngle(PointF origin, PointF point) {
        double resultAngle = 0;
        switch (inCoordinateSystem(origin, point)) {
            case QUADRANT_TWO: case QUADRANT_THREE: case QUADRANT_FOUR : case QUADRANT_ONE:
             /* 此处将点对称到原点下的第一象限，求得角度后，变回对应象限的角度 */
                double xSymmetry = Math.abs(origin.x - point.x);
                double ySymmetry = Math.abs(origin.y - point.y);

                // Distances are absolute values, so angleA always works in the first quadrant;
                // angleA(dy, dx) returns the angle opposite dy, that is atan(dy/dx) in degrees.
                resultAngle = MathUtils.angleA(ySymmetry, xSymmetry);
                // The reference angle is mapped back by quadrant. From origin (0,0): point (1,-1)
                // gives 45, (-1,-1) gives 180-45=135, (-1,1) gives 180+45=225 and (1,1) gives
                // 360-45=315.
                switch (inCoordinateSystem(origin, point)) {
                    case QUADRANT_TWO:
                        resultAngle = 180 - resultAngle;
                        break;
                    case QUADRANT_THREE:
                        resultAngle = 180 + resultAngle;
                        break;
                    case QUADRANT_FOUR:
                        resultAngle = 360 - resultAngle;
                        break;
                }
                break;

            // Axis cases skip the trigonometry and give exact multiples of 90.
            case AXIS_X_POSITIVE: resultAngle = 0;
                break;
            case AXIS_X_NEGATIVE: resultAngle = 180;
                break;
            case AXIS_Y_POSITIVE: resultAngle = 90;
                break;
            case AXIS_Y_NEGATIVE: resultAngle = 270;
                break;

            case ORIGIN:
                return null;
        }

        return resultAngle;
    }

    // 根据角度和斜边长确定一个在原点，(角度为正，逆时针从X轴正方向为基准), 斜边为 | |,形成一个夹角的坐标
    // 注意，这个点，是在该角以原点为基准的点
    public static PointF onPoint(PointF origin, double angle, double hypotenuseSize) {
        double xOppositeSideSize;
        double yOppositeSideSize;
        // Both sides are taken as magnitudes and the sign is applied by the angle's quadrant
        // below, with y subtracted for angles under 180 to match the point classifier. E.g. origin
        // (0,0), angle 30, hypotenuse 2: x side 2·cos30 ≈ 1.732, y side 1, and QUADRANT_ONE gives
        // (1.732, -1).
        xOppositeSideSize = Math.abs(MathUtils.sideB(angle, hypotenuseSize));
        yOppositeSideSize = Math.abs(MathUtils.sideA(angle, hypotenuseSize));
        
        double resultX = 0;
        double resultY = 0;

        switch (inCoordinateSystem(angle)) {
            case QUADRANT_ONE:
                resultX = origin.x + xOppositeSideSize;
                resultY = origin.y - yOppositeSideSize;
                break;
            case QUADRANT_TWO:
                resultX = origin.x - xOppositeSideSize;
                resultY = origin.y - yOppositeSideSize;
                break;
            case QUADRANT_THREE:
                resultX = origin.x - xOppositeSideSize;
                resultY = origin.y + yOppositeSideSize;
                break;
            case QUADRANT_FOUR:
                resultX = origin.x + xOppositeSideSize;
                resultY = origin.y + yOppositeSideSize;
                break;
            // Axis cases keep the other coordinate at the origin's value, so the small nonzero
            // cos(90°) or sin(180°) left by floating point never moves the point off the axis.
            case AXIS_X_NEGATIVE:
                resultX = origin.x - xOppositeSideSize;
                resultY = origin.y;
                break;
            case AXIS_Y_NEGATIVE:
                resultX = origin.x;
                resultY = origin.y + yOppositeSideSize;
                break;
            case AXIS_X_POSITIVE:
                resultX = origin.x + xOppositeSideSize;
                resultY = origin.y;
                break;
            case AXIS_Y_POSITIVE:
                resultX = origin.x;
                resultY = origin.y - yOppositeSideSize;
                break;
            case ORIGIN:
                return null;
        }
        
        return new PointF((float) resultX, (float) resultY);
    }
}
