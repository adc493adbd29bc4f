/*
 * Turns touch, drag and release on a circular stick into a repeating stream of pitch and yaw
 * commands for the connected device. Touch resets both values to the middle and starts a Timer
 * that sends them at the fixed interval. Drag rewrites them under the instance lock, which the
 * timer task also holds while it reads. Release stops the timer and sends the middle value on
 * every axis.
 */
package com.jalrilio.moza.listener;

import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.widget.CircleControlView;
import com.jalrilio.moza.application.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CONTROL_AXIS_POWER_MIDDLE;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CONTROL_CMD_SEND_INTERVAL;

/**
 * While the stick is held, sends mPit and mYaw every 100 ms, with roll (the first argument) fixed
 * at 1500. 1500 is the rest value that release sends on all three.
 */
public class MyCircleControlViewOnControllerStatusChangedListener implements
        CircleControlView.OnControllerStatusChangedListener {
    /**
     * Looked up once at construction, so a later change of the application's device is not picked
     * up here.
     */
    private JalrilioDevice mDevice;
    /**
     * Pitch and yaw are written by drag and by touch, and read by the timer thread.
     */
    private int mPit;
    private int mYaw;
    private Timer mTimer;

    public MyCircleControlViewOnControllerStatusChangedListener() {
        mDevice = MainApplication.getInstance().getDevice();
    }

    @Override
    public void onControllerTouch() {
        mPit = CONTROL_AXIS_POWER_MIDDLE;
        mYaw = CONTROL_AXIS_POWER_MIDDLE;
        // A fresh Timer is created on every touch and stored for release to cancel.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Never between the reset and the offset of a drag.
                synchronized (MyCircleControlViewOnControllerStatusChangedListener.this) {
                    mDevice.getConsole().control(CONTROL_AXIS_POWER_MIDDLE, mPit, mYaw);
                }
            }
        }, 0, CONTROL_CMD_SEND_INTERVAL);
    }

    @Override
    public synchronized void onControllerDrag(double angle, float power) {
        // Starting from the middle on every drag makes each drag an absolute position rather than
        // adding to the last one. A drag inside the dead zone therefore sends the middle value.
        mPit = CONTROL_AXIS_POWER_MIDDLE;
        mYaw = CONTROL_AXIS_POWER_MIDDLE;
        // A power of 0.6 becomes 300 here.
        power = power * 500;
        // Ignore small drags, then map the angle to one of eight directions
        if (Float.compare(power, 100) > 0) {
            // The 400 units past the dead zone are mapped linearly onto 0 to 500. For example, 300
            // gives (200 / 400) * 500 = 250, and a full 500 gives 500. The int cast truncates.
            int degree = (int) ((power - 100) / 400 * 500);
            // Sectors are 45 degrees wide and centred on multiples of 45. This first one wraps
            // across 0 and 360. At 30 degrees the next branch adds 250 to both values. An angle
            // below 0 or at or above 360 matches no branch and leaves both at the middle.
            if ((Double.compare(angle, 0) >= 0 && Double.compare(angle, 22.5) < 0)
                    || (Double.compare(angle, 360) < 0 && Double.compare(angle, 337.5) >= 0)) {
                mYaw += degree;
            } else if (Double.compare(angle, 22.5) >= 0 && Double.compare(angle, 67.5) < 0) {
                mPit += degree;
                mYaw += degree;
            } else if (Double.compare(angle, 67.5) >= 0 && Double.compare(angle, 112.5) < 0) {
                mPit += degree;
            } else if (Double.compare(angle, 112.5) >= 0 && Double.compare(angle, 157.5) < 0) {
                mPit += degree;
                mYaw -= degree;
            } else if (Double.compare(angle, 157.5) >= 0 && Double.compare(angle, 202.5) < 0) {
                mYaw -= degree;
            } else if (Double.compare(angle, 202.5) >= 0 && Double.compare(angle, 247.5) < 0) {
                mPit -= degree;
                mYaw -= degree;

            } else if (Double.compare(angle, 247.5) >= 0 && Double.compare(angle, 292.5) < 0) {
                mPit -= degree;
            } else if (Double.compare(angle, 292.5) >= 0 && Double.compare(angle, 337.5) < 0) {
                mPit -= degree;
                mYaw += degree;
            }
        }
    }

    @Override
    public void onControllerRelease() {
        // Guards a release that arrives without a prior touch.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Sent directly after cancelling, so the device gets a final stop command even between
        // timer runs.
        mDevice.getConsole().control(CONTROL_AXIS_POWER_MIDDLE, CONTROL_AXIS_POWER_MIDDLE, CONTROL_AXIS_POWER_MIDDLE);
    }
}
