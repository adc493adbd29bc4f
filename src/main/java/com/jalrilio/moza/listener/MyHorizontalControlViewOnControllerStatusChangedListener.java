/*
 * Drives a single roll value from a horizontal slider. Touch resets roll to the middle and starts
 * a repeating timer that sends it with pitch and yaw held at the middle. Drag recomputes roll
 * under the instance lock that the timer task also takes. Release cancels the timer and sends the
 * middle value on every axis.
 */
package com.jalrilio.moza.listener;

import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.widget.HorizontalControlView;
import com.jalrilio.moza.application.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CONTROL_AXIS_POWER_MIDDLE;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CONTROL_CMD_SEND_INTERVAL;

/**
 * Same scheme as the circle control, but drives only mRol, the first argument. Pitch and yaw stay
 * at 1500.
 */
public class MyHorizontalControlViewOnControllerStatusChangedListener implements
        HorizontalControlView.OnControllerStatusChangedListener {
    private JalrilioDevice mDevice;
    private int mRol;
    private Timer mTimer;

    public MyHorizontalControlViewOnControllerStatusChangedListener() {
        mDevice = MainApplication.getInstance().getDevice();
    }

    @Override
    public void onControllerTouch() {
        mRol = CONTROL_AXIS_POWER_MIDDLE;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Never between the reset and the offset of a drag.
                synchronized (MyHorizontalControlViewOnControllerStatusChangedListener.this) {
                    mDevice.getConsole().control(mRol, CONTROL_AXIS_POWER_MIDDLE, CONTROL_AXIS_POWER_MIDDLE);
                }
            }
        }, 0, CONTROL_CMD_SEND_INTERVAL);
    }

    @Override
    public synchronized void onControllerDrag(float power) {
        // Resetting first makes each drag absolute, and a drag inside the dead zone yields the
        // middle value.
        mRol = CONTROL_AXIS_POWER_MIDDLE;
        power = power * 500;
        // The magnitude sets the strength and the sign sets the direction. For example, a power of
        // -0.6 becomes -300, whose magnitude 300 clears the 100 dead zone.
        if (Float.compare(Math.abs(power), 100) > 0) {
            int degree = (int) ((Math.abs(power) - 100) / 400 * 500);
            // Math.signum returns a float, and the compound assignment narrows the sum back to
            // int. With degree 250 and a negative power, roll becomes the middle minus 250.
            mRol += Math.signum(power) * degree;
        }
    }

    @Override
    public void onControllerRelease() {
        // Guards a release without a prior touch.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mDevice.getConsole().control(CONTROL_AXIS_POWER_MIDDLE, CONTROL_AXIS_POWER_MIDDLE, CONTROL_AXIS_POWER_MIDDLE);
    }
}
