/*
 * Draws a time-lapse path editor: a list of path points, each with a pitch angle and a yaw angle,
 * laid out left to right along a time axis, with one curve joining the pitch dots and another
 * joining the yaw dots. Horizontal pixels map to time through mTime and the view width, and
 * vertical pixels map to angles from +180 at the top to -180 at the bottom; the inner PathPoint
 * class does both conversions using the view's current size. Callers add points and set the total
 * time, angles and progress, and each setter stores its value and asks for a redraw; onDraw then
 * rebuilds the picture from these fields. Touch events select a point with a translucent cursor
 * band and drag it between its neighbours, and the listener hears about dot clicks and changed
 * point times.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import com.jalrilio.library.util.DateUtils;
import com.jalrilio.library.util.MathUtils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.view.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TimeLapsePlusView extends BaseView {
    /**
     * Points in insertion order. Drawing, hit tests and neighbour clamping all follow this order,
     * and an index into this list is the index reported to the listener.
     */
    private ArrayList<PathPoint> mPathPoints = new ArrayList<>();
    private Paint mPaint;
    /**
     * Centre x of the select cursor band in pixels. It is set to the selected point's x and moves
     * with that point while dragging.
     */
    private float mSelectCursorCenterX;
    /**
     * Fraction of the width where the progress cursor is drawn: onDraw multiplies it by
     * getWidth(), so 0.5 on a 600 px view centres the cursor at 300.
     */
    private float mProgress;
    private boolean mProgressCursorEnable;
    private boolean mSelectCursorEnable;
    private boolean mPitSmooth;
    private boolean mYawSmooth;
    /**
     * Total time that the full width stands for. xToTime and the timed PathPoint constructor scale
     * between this value and the width.
     */
    private long mTime;
    private String mTimeDescription;

    /**
     * Canvas of the current onDraw call. The draw helpers read it, so they only work while onDraw
     * runs.
     */
    private Canvas mCanvas;
    /**
     * Band drawn at the last onDraw. It stays null until the cursor has been drawn once with
     * points present, and its 20dp width sets both the drag clamp distance and the tap zone around
     * each point.
     */
    private RectF mSelectCursorRect;
    /**
     * Index of the point the cursor sits on. It starts at 0 and is reset to 0 when the points are
     * cleared.
     */
    private int mSelectCursorSelectedPathPoint;
    private OnPathPointStateChangedListener mOnPathPointStateChangedListener;

    public TimeLapsePlusView(@NonNull Context context) {
        super(context);
        init();
    }

    public TimeLapsePlusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLapsePlusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Defaults, set at once so that the time, path mode and cursor settings a caller makes
        // right after construction are kept.
        setTime(0);
        setPathMode(false, false);
        setProgressCursorEnable(false);
        setSelectCursorEnable(true);
        setEventListener(new BaseView.EventListener() {
            // True only between a touch down inside the cursor band and the next touch up, so a
            // drag that starts elsewhere never moves a point.
            boolean canDrag = false;

            @Override
            public void onClick(@NotNull PointF touchPointF) {
                // A hit on a dot takes priority; a tap can only move the cursor when no dot is
                // hit.
                Pair<Integer, Integer> result = getSelectedPathPoint(touchPointF.x, touchPointF.y);

                if (result != null) {
                    if (mOnPathPointStateChangedListener != null) {
                        mOnPathPointStateChangedListener.onPathPointClick(result.first, result.second);
                    }
                } else {
                    if (mSelectCursorEnable) {
                        // Gives the first point whose cursor-wide band around its x contains the
                        // tap, or -1 if there is none.
                        int pathPoint = getPathPointOnSelectedOfTouchPoint(touchPointF.x, touchPointF.y);
                        if (pathPoint != -1) {
                            setSelectCursorSelectedOfPathPoint(pathPoint);
                        }
                    }
                }
            }

            @Override
            public void onTouchDown(@NotNull PointF touchPointF) {
                canDrag = isSelectCursorSelectedOfTouchPoint(touchPointF.x, touchPointF.y);
            }

            @Override
            public void onDrag(@NotNull PointF touchPointF) {
                // Only the x of the touch is used, so a drag changes a point's time but never its
                // angles.
                if (canDrag && mSelectCursorEnable) {
                    moveSelectCursorSelectedOfPathPoint(touchPointF.x);
                }
            }

            @Override
            public void onTouchUp(@NotNull PointF touchPointF) {
                canDrag = false;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Kept so the helpers below can draw. The call order is the layer order, so later calls
        // paint over earlier ones and the curves pass over the dots.
        mCanvas = canvas;
        drawMiddleLine();  //中线
        drawPoints();   //路径点
        drawPathPointsLine(mPitSmooth, mYawSmooth); //曲线
        drawSelectCursor(mSelectCursorCenterX); //选择游标
        drawText1();    //文本
        drawProgressCursor(mProgress * getWidth()); //播放进度游标
        drawText2();    //文本
        // Drawn last, so the 1dp frame stays on top of the cursors and curves.
        drawBorder();  //边界
    }

    private void drawBorder() {
        Paint paint = new Paint(mPaint);
        paint.setColor(0xFF0EDFBA);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(MobileUtils.dpToPx(getContext(), 1));
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        mCanvas.drawRect(rect, paint);
    }

    private void drawMiddleLine() {
        Paint paint = new Paint(mPaint);
        paint.setColor(0xFF0EDFBA);
        // Middle line at getHeight() / 2, the row where angleToY places angle 0.
        mCanvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }

    private void drawText1() {
        TextPaint textPaint = new TextPaint(mPaint);
        textPaint.setColor(0xFFB8B8B8);
        textPaint.setTextSize(MobileUtils.spToPx(getContext(), 12));
        int padding = MobileUtils.dpToPx(getContext(), 5);
        Rect rect = new Rect();

        // Labels the upper half, which angleToY fills with positive angles. The baseline sits one
        // text height below the padding, so the top of the text lines up with the padding.
        String text0 = "0 ~ +180°";
        textPaint.getTextBounds(text0, 0, text0.length(), rect);
        mCanvas.drawText(text0, padding, padding + rect.height(), textPaint);

        String text1 = "0min";
        Rect rect2 = new Rect();
        textPaint.getTextBounds(text1, 0, text1.length(), rect2);
        // Placed just under the middle line at the left, the start of the time axis.
        mCanvas.drawText(text1, padding, padding + getHeight() / 2 + rect2.height(), textPaint);

        // The formatted total time is right-aligned under the middle line at the far end of the
        // time axis. It is skipped when the description is null or empty.
        if (!TextUtils.isEmpty(mTimeDescription)) {
            String text = mTimeDescription;
            Rect rect5 = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect5);
            mCanvas.drawText(text, getWidth() - padding - rect5.width(), padding + getHeight() / 2 + rect5.height(), textPaint);
        }

        String text3 = "0 ~ -180°";
        // A baseline at height minus padding puts the lower-half label at the bottom edge.
        mCanvas.drawText(text3, padding, getHeight() - padding, textPaint);
    }

    private void drawText2() {
        TextPaint textPaint = new TextPaint(mPaint);
        textPaint.setTextSize(MobileUtils.spToPx(getContext(), 12));
        int padding = MobileUtils.dpToPx(getContext(), 5);
    }

    private void drawPoint(PointF pointF) {
        Paint paint = new Paint(mPaint);
        paint.setColor(0xFF0EDFBA);
        paint.setStyle(Paint.Style.FILL);
        // Filled dot with a 5dp radius. Its hit box from getPointRect reaches 10dp on each side,
        // twice the radius.
        int radius = MobileUtils.dpToPx(getContext(), 5);
        RectF rectF = new RectF(pointF.x - radius, pointF.y - radius, pointF.x + radius, pointF.y + radius);
        mCanvas.drawOval(rectF, paint);
    }

    @NonNull
    private RectF getPointRect(PointF pointF) {
        // Square with a 20dp side around the dot, so a tap does not have to land on the drawn
        // circle.
        int touchArea = MobileUtils.dpToPx(getContext(), 10);
        return new RectF(pointF.x - touchArea, pointF.y - touchArea, pointF.x + touchArea, pointF.y + touchArea);
    }

    private void drawPoints() {
        // All pitch dots are drawn first, then all yaw dots, so a yaw dot covers a pitch dot at
        // the same place.
        for (int i = 0; i < mPathPoints.size(); i++) {
            PathPoint pathPoint = mPathPoints.get(i);
            PointF point = pathPoint.getPoint(1);
            drawPoint(point);
        }
        for (int i = 0; i < mPathPoints.size(); i++) {
            PathPoint pathPoint = mPathPoints.get(i);
            PointF point = pathPoint.getPoint(2);
            drawPoint(point);
        }
    }

    private void drawPathPointsLine(boolean pitchSmooth, boolean yawSmooth) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(MobileUtils.dpToPx(getContext(), 3));
        paint.setStrokeCap(Paint.Cap.ROUND);

        {
            // Starts at the first point and joins each point to the previous one in list order,
            // straight or through curveTo. With no points the path stays empty and nothing is
            // drawn.
            Path pitchPath = new Path();
            for (int i = 0; i < mPathPoints.size(); i++) {
                PathPoint pathPoint = mPathPoints.get(i);
                PointF nowPos = pathPoint.getPoint(1);
                if (i == 0) {
                    pitchPath.moveTo(nowPos.x, nowPos.y);
                } else {
                    PathPoint lastPathPoint = mPathPoints.get(i - 1);
                    if (pitchSmooth) {
                        curveTo(pitchPath, lastPathPoint.getPoint(1), nowPos);
                    } else {
                        pitchPath.lineTo(nowPos.x, nowPos.y);
                    }
                }
            }
            // Pitch is yellow; the yaw path is drawn red afterwards, so it lies over pitch where
            // the two cross.
            paint.setColor(0xFFFFFF00);
            mCanvas.drawPath(pitchPath, paint);
        }
        {
            Path yawPath = new Path();
            for (int i = 0; i < mPathPoints.size(); i++) {
                PathPoint pathPoint = mPathPoints.get(i);
                PointF nowPos = pathPoint.getPoint(2);
                if (i == 0) {
                    yawPath.moveTo(nowPos.x, nowPos.y);
                } else {
                    PathPoint lastPathPoint = mPathPoints.get(i - 1);
                    if (yawSmooth) {
                        curveTo(yawPath, lastPathPoint.getPoint(2), nowPos);
                    } else {
                        yawPath.lineTo(nowPos.x, nowPos.y);
                    }
                }
            }
            paint.setColor(0xFFFF0000);
            mCanvas.drawPath(yawPath, paint);
        }
    }

    private void drawSelectCursor(float cursorCenterX) {
        // Hidden when disabled or when there are no points. In that case mSelectCursorRect keeps
        // its last value or stays null.
        if (!mSelectCursorEnable || mPathPoints.size() == 0) {
            return;
        }
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF0EDFBA);
        paint.setAlpha(63);
        // The band is 20dp wide and as tall as the view. touchArea / 2 is integer division, so an
        // odd pixel width such as 55 gives 27 on each side.
        int touchArea = MobileUtils.dpToPx(getContext(), 20);
        float left = cursorCenterX - touchArea / 2;
        float right = cursorCenterX + touchArea / 2;
        // Rebuilt on every draw. Touch handling reads this rect for hit tests and for its width,
        // so it always reflects the last frame drawn.
        mSelectCursorRect = new RectF(left, 0, right, getHeight());
        mCanvas.drawRect(mSelectCursorRect, paint);
    }

    private void drawProgressCursor(float cursorCenterX) {
        if (!mProgressCursorEnable) {
            return;
        }
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF0101FB);
        int width = MobileUtils.dpToPx(getContext(), 5);
        float left = cursorCenterX - width / 2;
        float right = cursorCenterX + width / 2;
        RectF rectF = new RectF(left, 0, right, getHeight());
        mCanvas.drawRect(rectF, paint);
    }

    private boolean isSelectCursorSelectedOfTouchPoint(float x, float y) {
        // Null before the first cursor draw, so no drag can start until then.
        if (mSelectCursorRect != null) {
            if (mSelectCursorRect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    private void setSelectCursorLocation(float centerX) {
        mSelectCursorCenterX = centerX;
        postInvalidate();
    }

    private Pair<Integer, Integer> getSelectedPathPoint(float x, float y) {
        Pair<Integer, Integer> result = null;
        // Checks every point and both of its dots, pitch (1) before yaw (2). The break only leaves
        // the inner loop, so when several points' boxes contain the touch the highest index wins,
        // and within one point a pitch hit wins over yaw.
        for (int i = 0; i < mPathPoints.size(); i++) {
            for (int j = 1; j < 3; j++) {
                PathPoint pathPoint = mPathPoints.get(i);
                RectF rectF = getPointRect(pathPoint.getPoint(j));
                if (rectF.contains(x, y)) {
                    result = new Pair<>(i, j);
                    break;
                }
            }
        }
        return result;
    }

    private void setPathPointLocation(int index, float x) {
        PathPoint pathPoint = mPathPoints.get(index);
        // Only x moves and the angles stay, so the point's time changes but not its pitch or yaw.
        pathPoint.x = x;
        postInvalidate();
    }

    private void setSelectCursorSelectedOfPathPoint(int index) {
        mSelectCursorSelectedPathPoint = index;
        // The cursor jumps to the point's current x. The index must be in range, or ArrayList.get
        // throws.
        setSelectCursorLocation(mPathPoints.get(index).x);
    }

    private void moveSelectCursorSelectedOfPathPoint(float x) {
        // The first and last points cannot be dragged.
        if (mSelectCursorSelectedPathPoint == 0 || mSelectCursorSelectedPathPoint == mPathPoints.size() - 1) {
            return;
        }
        // Keeps the point at least one cursor width right of its left neighbour and left of its
        // right neighbour. With a 60 px band and neighbours at 0 and 600, x = 30 becomes 60 and x
        // = 580 becomes 540; if the neighbours are closer than two widths, the second clamp wins.
        if (Float.compare(x - mSelectCursorRect.width(), mPathPoints.get(mSelectCursorSelectedPathPoint - 1).x) < 0) {
            x = mPathPoints.get(mSelectCursorSelectedPathPoint - 1).x + mSelectCursorRect.width();
        }
        if (Float.compare(x + mSelectCursorRect.width(), mPathPoints.get(mSelectCursorSelectedPathPoint + 1).x) > 0) {
            x = mPathPoints.get(mSelectCursorSelectedPathPoint + 1).x - mSelectCursorRect.width();
        }
        // The cursor and the point end up at the same x, and the listener gets the new time of the
        // moved point only.
        setSelectCursorLocation(x);
        setPathPointLocation(mSelectCursorSelectedPathPoint, x);
        if (mOnPathPointStateChangedListener != null) {
            mOnPathPointStateChangedListener.onPathPointTimeChanged(mSelectCursorSelectedPathPoint, mPathPoints.get(mSelectCursorSelectedPathPoint).xToTime());
        }
    }

    private boolean isPathPointSelectedOfTouchPoint(int index, float x, float y) {
        PathPoint pathPoint = mPathPoints.get(index);
        // The tap zone is a full-height band of cursor width centred on the point's x. It reads
        // mSelectCursorRect, so the cursor must have been drawn earlier.
        RectF rectF = new RectF(pathPoint.x - mSelectCursorRect.width() / 2, 0, pathPoint.x + mSelectCursorRect.width() / 2, getHeight());
        return rectF.contains(x, y);
    }

    private int getPathPointOnSelectedOfTouchPoint(float x, float y) {
        // Gives the lowest index whose band holds the tap.
        for (int i = 0; i < mPathPoints.size(); i++) {
            if (isPathPointSelectedOfTouchPoint(i, x, y)) {
                return i;
            }
        }
        return -1;
    }

    public void addPathPoint(int pitchAngle, int yawAngle) {
        // Once there are two or more points, the new point's x comes from the loop below. A lone
        // point keeps the float default 0, the left edge.
        mPathPoints.add(new PathPoint(pitchAngle, yawAngle));
        if (mPathPoints.size() >= 2) {
            float width = getWidth();
            int gaps = mPathPoints.size() - 1;
            // Spreads all points evenly over the current width, replacing any earlier positions:
            // width 600 with three points gives spacing 300, so x = 0, 300 and 600, and each
            // point's time is reported. Before layout the width is 0, so all points land at x = 0.
            float spacing = width / gaps;
            for (int i = 0; i < mPathPoints.size(); i++) {
                mPathPoints.get(i).x = spacing * i;
                if (mOnPathPointStateChangedListener != null) {
                    mOnPathPointStateChangedListener.onPathPointTimeChanged(i, mPathPoints.get(i).xToTime());
                }
            }
        }
        // Moves the cursor to the selected point's new x so it follows the re-spacing; the
        // selection index itself is kept.
        if (mSelectCursorSelectedPathPoint >= 0 && mSelectCursorSelectedPathPoint <= mPathPoints.size() - 1) {
            setSelectCursorSelectedOfPathPoint(mSelectCursorSelectedPathPoint);
        }
        postInvalidate();
    }

    public void addPathPoint(int pitchAngle, int yawAngle, int time) {
        // Here x comes from the given time instead. Earlier points keep their positions, and list
        // order is not sorted by time.
        mPathPoints.add(new PathPoint(pitchAngle, yawAngle, time));
        if (mPathPoints.size() >= 2) {
            // Reports each point's time recomputed from x. Because the constructor scales with
            // integer truncation, this can differ from the time passed in: time 1, width 7 and
            // mTime 3 give x 2, which maps back to 0.
            for (int i = 0; i < mPathPoints.size(); i++) {
                if (mOnPathPointStateChangedListener != null) {
                    mOnPathPointStateChangedListener.onPathPointTimeChanged(i, mPathPoints.get(i).xToTime());
                }
            }
        }
        if (mSelectCursorSelectedPathPoint >= 0 && mSelectCursorSelectedPathPoint <= mPathPoints.size() - 1) {
            setSelectCursorSelectedOfPathPoint(mSelectCursorSelectedPathPoint);
        }
        postInvalidate();
    }

    public void clearAllPathPoints() {
        mPathPoints.clear();
        // Reset to 0 so that the next addPathPoint puts the cursor on the first point.
        mSelectCursorSelectedPathPoint = 0;
        postInvalidate();
    }

    public void setPathMode(boolean pitchSmooth, boolean yawSmooth) {
        mPitSmooth = pitchSmooth;
        mYawSmooth = yawSmooth;
        postInvalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        postInvalidate();
    }

    public int getProgressMax() {
        return getWidth();
    }

    public void setTime(long time) {
        // Points keep their x, so changing the total time rescales every point's time, and each
        // new time is reported. During init no listener is set yet, so nothing is sent.
        mTime = time;
        if (mOnPathPointStateChangedListener != null) {
            for (int i = 0; i < mPathPoints.size(); i++) {
                mOnPathPointStateChangedListener.onPathPointTimeChanged(i, mPathPoints.get(i).xToTime());
            }
        }
        // Label drawn right of the middle line, formatted by DateUtils.formatSec.
        mTimeDescription = DateUtils.formatSec(mTime);
        postInvalidate();
    }

    public void setPathPointAngle(int pathPointIndex, int pointTab, int angle) {
        PathPoint pathPoint = mPathPoints.get(pathPointIndex);
        // pointTab 1 sets pitch and 2 sets yaw. Any other value changes nothing but still triggers
        // a redraw.
        pathPoint.setAngle(pointTab, angle);
        postInvalidate();
    }

    public int getPathPointAngle(int pathPointIndex, int pointTab) {
        // pointTab 1 reads pitch and 2 reads yaw; any other value gives 0.
        return mPathPoints.get(pathPointIndex).yToAngle(pointTab);
    }

    public void setProgressCursorEnable(boolean enable) {
        mProgressCursorEnable = enable;
        postInvalidate();
    }

    public void setSelectCursorEnable(boolean enable) {
        mSelectCursorEnable = enable;
        postInvalidate();
    }

    public void setOnPathPointStateChangedListener(OnPathPointStateChangedListener onPathPointStateChangedListener) {
        mOnPathPointStateChangedListener = onPathPointStateChangedListener;
    }

    public static interface OnPathPointStateChangedListener {
        /**
         * @param index    PathPoint 的 Index
         * @param tabIndex 点击的是 PathPoint 的哪一个点 1 - 俯仰点, 2 -水平点
         */
        void onPathPointClick(int index, int tabIndex);

        /**
         * Carries a point's time from xToTime, in the same unit as the value given to setTime. It
         * is sent when points are added or re-spaced, when the total time changes, and when a
         * point is dragged.
         */
        void onPathPointTimeChanged(int index, long time);
    }

    /**
     * Non-static inner class, so its conversions read the view's current width, height and mTime.
     * x and the two y values are stored in pixels and are not rescaled if the view's size changes.
     */
    public class PathPoint {
        /**
         * Horizontal position in pixels, the point's place on the time axis. The pitch dot and the
         * yaw dot share it.
         */
        private float x;
        private float yPitch;
        private float yYaw;

        /**
         * @param pitchAngle [-180 到 180 ， 0时，位于View中心]
         * @param yawAngle   [-180 到 180 ， 0时，位于View中心]
         */
        private PathPoint(int pitchAngle, int yawAngle) {
            // x is left at 0 here; addPathPoint sets it when it spaces the points evenly.
            this.yPitch = angleToY(pitchAngle);
            this.yYaw = angleToY(yawAngle);
        }

        /**
         * @param pitchAngle [-180 到 180 ， 0时，位于View中心]
         * @param yawAngle   [-180 到 180 ， 0时，位于View中心]
         */
        public PathPoint(int pitchAngle, int yawAngle, long time) {
            this.yPitch = angleToY(pitchAngle);
            this.yYaw = angleToY(yawAngle);
            // Scales the time onto the width in long arithmetic with truncation: time 30, width
            // 600 and mTime 120 give x = 150. setTime must already have set a nonzero total time,
            // because long division by zero throws.
            this.x = (time * getWidth()) / mTime;
        }

        /**
         * 1 gives the pitch dot, 2 the yaw dot, and anything else null.
         */
        private PointF getPoint(int pointTab) {
            switch (pointTab) {
                case 1:
                    return new PointF(x, yPitch);
                case 2:
                    return new PointF(x, yYaw);
                default:
                    return null;
            }
        }

        private float angleToY(int angle) {
            // Angle 0 maps to the middle, +180 to the top (y 0) and -180 to the bottom. With
            // height 400, angle 90 gives 200 - 0.5 * 400 / 2 = 100.
            return getHeight() / 2 - (angle / 180f) * getHeight() / 2;
        }

        public long xToTime() {
            // Reverses the constructor's scaling in float and truncates to long: x 150, mTime 120
            // and width 600 give 30.
            return (long) (x * mTime / getWidth());
        }

        public int yToAngle(int pointTab) {
            switch (pointTab) {
                case 1:
                    // Reverses angleToY: y 100 on height 400 gives (1 - 0.5) * 180 = 90, truncated
                    // to int.
                    return (int) ((1 - (yPitch * 2) / getHeight()) * 180);
                case 2:
                    return (int) ((1 - (yYaw * 2) / getHeight()) * 180);
            }
            return 0;
        }

        public void setAngle(int pointTab, int angle) {
            // Any tab other than 1 or 2 leaves both y values unchanged.
            switch (pointTab) {
                case 1:
                    this.yPitch = angleToY(angle);
                    break;
                case 2:
                    this.yYaw = angleToY(angle);
                    break;
            }
        }
    }

    private static void curveTo(Path path, PointF from, PointF to) {
        // Smoothing draws straight lines to each point that MathUtils.curvePath returns for the
        // two dots, in order, continuing from wherever the path currently ends.
        for (PointF pointF : MathUtils.curvePath(from, to)) {
            path.lineTo(pointF.x, pointF.y);
        }
    }
}
