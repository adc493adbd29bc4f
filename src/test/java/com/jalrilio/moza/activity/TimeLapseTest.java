package com.jalrilio.moza.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.widget.CircleProgressView;
import com.jalrilio.moza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.jalrilio.moza.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Time-lapse (TimeLapseSettingActivity, TimeLapseRunningActivity) against the gimbal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseTest {
    private static final int ROL = 0, PIT = 1, YAW = 2;

    private GimbalStandIn mGimbal;

    @Test
    public void cmd1() {
        timeLapse(CmdType.CMD1);
    }

    @Test
    public void cmd2() {
        timeLapse(CmdType.CMD2);
    }

    private boolean gimbal(String state) {
        return Screens.<Boolean>state(mGimbal, state);
    }

    private void timeLapse(CmdType family) {
        mGimbal = connect(family);
        short[] attitude = state(mGimbal, "attitude");
        List<?> points = state(mGimbal, "timeLapsePoints");
        TimeLapseSettingActivity setting = openFromDevicePage(R.id.btn_timeLapse, TimeLapseSettingActivity.class);

        // Joystick up and right: pitch and yaw turn, roll holds; released, the ball springs back.
        View joystick = setting.findViewById(R.id.v_controller), ball = ((ViewGroup) joystick).getChildAt(0);
        float rest = ball.getTranslationX();
        drag(ball, joystick.getWidth(), -joystick.getWidth(), 350);
        await(() -> attitude[YAW] > 0);
        assertTrue(attitude[PIT] > 0);
        assertEquals(0, attitude[ROL]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(rest, ball.getTranslationX(), 0.5f);

        // Roll slider to the right: roll turns.
        View slider = setting.findViewById(R.id.v_horizontalController);
        drag(((ViewGroup) slider).getChildAt(0), slider.getWidth(), 0, 350);
        await(() -> attitude[ROL] > 0);

        // A parent that takes a drag over (cancel) releases the ball as a lift does.
        for (View control : new View[]{joystick, slider}) {
            View knob = ((ViewGroup) control).getChildAt(0);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            float at = knob.getTranslationX();
            int[] xy = new int[2];
            control.getLocationOnScreen(xy);
            long down = SystemClock.uptimeMillis();
            touch(knob, down, MotionEvent.ACTION_DOWN, xy[0] + control.getWidth() / 2f, xy[1] + control.getHeight() / 2f);
            touch(knob, down, MotionEvent.ACTION_MOVE, xy[0] + control.getWidth(), xy[1] + control.getHeight() / 2f);
            touch(knob, down, MotionEvent.ACTION_CANCEL, xy[0] + control.getWidth(), xy[1] + control.getHeight() / 2f);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(at, knob.getTranslationX(), 0.5f);
        }

        click(setting, R.id.btn_returnCenter);
        await(() -> attitude[ROL] == 0 && attitude[PIT] == 0 && attitude[YAW] == 0);

        // A reconnect with the mode closed leaves the gimbal out of it.
        reconnect(mGimbal);
        sleep(300);
        assertFalse(gimbal("timeLapseOpen"));

        // Enter the mode and cancel it, then enter again.
        click(setting, R.id.btn_openTimeLapse);
        await(() -> gimbal("timeLapseOpen"));
        click(setting, R.id.btn_cancel);
        await(() -> !gimbal("timeLapseOpen"));
        click(setting, R.id.btn_openTimeLapse);
        await(() -> gimbal("timeLapseOpen"));

        // One point is too few to start.
        click(setting, R.id.btn_setPoint);
        await(() -> points.size() == 1);
        click(setting, R.id.btn_start);
        assertEquals(setting.getString(R.string.TimeLapseLowerPointsDesc), tip());
        // At most five points.
        for (int i = 0; i < 5; i++) click(setting, R.id.btn_setPoint);
        await(() -> points.size() == 5);
        sleep(200);
        assertEquals(5, points.size());
        assertEquals("5", text(setting, R.id.tv_count));
        assertEquals(setting.getString(R.string.TimeLapseMorePointsDesc), tip());

        // Interval 2 s, total 20 min, from the panel's pickers.
        click(setting, R.id.btn_menu);
        pick(setting, R.id.picker_shutterTime, 1);
        pick(setting, R.id.picker_totalTime, 1);
        assertEquals("Interval: 2 s", text(setting, R.id.tv_shutterTime));
        assertEquals("Duration: 20 min", text(setting, R.id.tv_totalTime));
        assertEquals("00:20:00", text(setting, R.id.tv_time));

        // Start: the gimbal runs and the running screen opens with the total time.
        click(setting, R.id.btn_start);
        await(() -> gimbal("timeLapseRunning"));
        TimeLapseRunningActivity running = runningScreen(1200);
        await(setting::isFinishing);
        assertEquals(0, ((CircleProgressView) running.findViewById(R.id.v_progress)).getProgress());

        // Slide to cancel: the ball released at the end of its track.
        View track = running.findViewById(R.id.v_controller);
        touch(track, 0, MotionEvent.ACTION_MOVE, running.findViewById(R.id.layout_slide).getWidth(), 1);
        touch(track, 0, MotionEvent.ACTION_UP, running.findViewById(R.id.layout_slide).getWidth(), 1);
        await(() -> !gimbal("timeLapseRunning"));
        assertTrue(running.isFinishing());

        // Started again, then the link drops: the running screen closes, and opens again when the
        // app has reconnected by itself and the gimbal reports that it still runs.
        setting = openFromDevicePage(R.id.btn_timeLapse, TimeLapseSettingActivity.class);
        click(setting, R.id.btn_openTimeLapse);
        click(setting, R.id.btn_setPoint);
        click(setting, R.id.btn_setPoint);
        click(setting, R.id.btn_start);
        running = runningScreen(600);
        reconnect(mGimbal);
        assertTrue(running.isFinishing());
        runningScreen(600);

        // Back closes the setting screen.
        setting = openFromDevicePage(R.id.btn_timeLapse, TimeLapseSettingActivity.class);
        click(setting, R.id.btn_back);
        assertTrue(setting.isFinishing());
    }

    private TimeLapseRunningActivity runningScreen(int totalTime) {
        Intent intent = started(TimeLapseRunningActivity.class);
        assertEquals(totalTime, intent.getIntExtra(TimeLapseRunningActivity.EXTRA_TOTAL_TIME, -1));
        assertTrue(intent.getIntExtra(TimeLapseRunningActivity.EXTRA_PASSED_TIME, -1) >= 0);
        return open(TimeLapseRunningActivity.class, intent);
    }

    private static void pick(TimeLapseSettingActivity setting, int picker, int position) {
        RecyclerView list = setting.findViewById(picker).findViewById(R.id.rv_picker);
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.performClick());
        shadowOf(getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The message of the last tip shown.
     */
    private static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }
}
