package com.jalrilio.moza.ui.view;

import com.jalrilio.library.listener.OnSelectListener;

/**
 * What TimeLapsePlusPresenter asks of the path time-lapse screen.
 */
public interface ITimeLapsePlusView {

    /**
     * Settings page: MINI (interval, shutter, fps, duration and a curve per axis) for CMD1,
     * LITE (no fps, one curve switch) for the other families.
     */
    enum LayoutType {
        MINI, LITE
    }

    /**
     * Animates the progress from passedTime_ms to totalTime_ms, then runs timeLapseFinishAction
     * (may be null).
     */
    void startTimeLapse(int totalTime_ms, int passedTime_ms, Runnable timeLapseFinishAction);

    void stopTimeLapse();

    /**
     * 0 invalid data, 1 too many points, 2 too few points, 3 waiting, 4 already running, 5 finished.
     */
    void showTip(int tipIndex);

    void hideTip(int tipIndex);

    int getPathPointAngle(int pointIndex, int cursorIndex);

    void setPathPointAngle(int pointIndex, int cursorIndex, int angle);

    void addPathPoint(int pitch, int yaw);

    void addPathPoint(int time, int pitch, int yaw);

    void setTimeLapseViewSelectCursorEnable(boolean b);

    void setTimeLapseViewProgressCursorEnable(boolean b);

    void setTimeLapseViewTime(int newTime);

    void clearTimeLapseViewAllPathPoints();

    void setTimeLapseViewPathMode_Mini(boolean isPitCurve, boolean isYawCurve);

    void setTimeLapseViewPathMode_Lite(boolean isCurve);

    void setControlViewEnable(boolean enable);

    void setShutterContinue(String numberText);

    void setShutterInterval(String intervalText, int second, int photoNumber);

    void setFps(String fpsText, int second, int photoNumber);

    void setTotalTime(String totalTimeText, int second, int photoNumber);

    /**
     * The layout type follows the connected family; may be called from any thread.
     */
    void updateLayoutTypeOfConnectionState();

    void showCloseTip(Runnable onPositiveAction, Runnable onNegativeAction);

    void closePage();

    void showPicker(OnSelectListener listener, String[] data, int currentIndex);
}
