package com.jalrilio.moza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.widget.TimeLapsePlusView;
import com.jalrilio.moza.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.jalrilio.moza.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Path time-lapse (TimeLapsePlusActivity with SeekBarActivity) against the gimbal stand-in: CMD1
 * with the MINI layout, CMD4 with the LITE layout (and the angle picker), on a phone-sized screen
 * (the path view is wider in px than a 1 s preview is long in ms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TimeLapsePlusTest {

    private GimbalStandIn mGimbal;
    private boolean mMini;
    private TimeLapsePlusActivity mPage;

    @After
    public void disconnect() {
        device().disconnect();
        System.clearProperty(GimbalStandIn.FAMILY);
    }

    @Test
    public void cmd1Mini() {
        pathTimeLapse(CmdType.CMD1);
    }

    @Test
    public void cmd4Lite() {
        pathTimeLapse(CmdType.CMD4);
    }

    private void pathTimeLapse(CmdType family) {
        mGimbal = connect(family);
        mMini = family == CmdType.CMD1;
        mPage = openPage();
        // MINI has an fps row and a curve switch per axis, LITE one curve switch.
        await(() -> mPage.findViewById(R.id.vg_totalTime) != null);
        assertEquals(mMini, mPage.findViewById(R.id.vg_fps) != null);
        assertEquals(mMini, mPage.findViewById(R.id.iv_curve) == null);
        // The tabs lost their padding: ViewUtils found TabLayout's strip by reflection.
        ViewGroup strip = (ViewGroup) ((ViewGroup) mPage.findViewById(R.id.tab_pagesTitle)).getChildAt(0);
        assertEquals(0, strip.getChildAt(0).getPaddingLeft());
        // The link drops and is back: the settings page, built anew, is the one shown.
        reconnect(mGimbal);

        click(mPage, R.id.btn_start);
        assertEquals(mPage.getString(R.string.TimeLapsePlusLowerPointsDesc), tip());

        // Three points, the gimbal turned between them with the joystick.
        TimeLapsePlusView path = mPage.findViewById(R.id.v_timeLapse);
        View joystick = mPage.findViewById(R.id.v_controller), ball = ((ViewGroup) joystick).getChildAt(0);
        addPoint(path, 1);
        drag(ball, 0, -joystick.getHeight(), 250);
        addPoint(path, 2);
        drag(ball, joystick.getWidth(), 0, 250);
        addPoint(path, 3);

        // The middle point's time: tap its band, then drag the cursor right by an eighth.
        int w = path.getWidth(), h = path.getHeight();
        draw(path);
        tap(path, w / 2f, 1);
        draw(path);
        long down = SystemClock.uptimeMillis();
        touch(path, down, MotionEvent.ACTION_DOWN, w / 2f, 1);
        touch(path, down, MotionEvent.ACTION_MOVE, w * 5 / 8f, 1);
        touch(path, down, MotionEvent.ACTION_UP, w * 5 / 8f, 1);

        // A tap on the first point's pitch dot: the LITE families of CMD4/CMD5 pick its angle.
        tap(path, 1, h / 2f);
        if (!mMini) {
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            picker.getListView().performItemClick(null, 170, 170);
            shadowOf(getMainLooper()).idle();
        }

        // Curve on (pitch for MINI).
        click(mPage, mMini ? R.id.iv_pitCurve : R.id.iv_curve);

        // The seek-bar screens: +/− , wrap-around both ways, long press.
        SeekBarActivity seekBar = seekBar(R.id.vg_shutterInterval, "2s");
        // A finger's tap is one step.
        tap(seekBar.findViewById(R.id.tv_add), 1, 1);
        assertEquals("3s", text(seekBar, R.id.tv_progressInfo));
        click(seekBar, R.id.tv_subtract);
        back(seekBar, R.id.tv_shutterInterval, "2s");
        seekBar = seekBar(R.id.vg_shutterContinue, "1s");
        click(seekBar, R.id.tv_subtract);
        assertEquals("30s", text(seekBar, R.id.tv_progressInfo));
        click(seekBar, R.id.tv_add);
        back(seekBar, R.id.tv_shutterContinue, "1s");
        if (mMini) {
            seekBar = seekBar(R.id.vg_fps, "15FPS");
            click(seekBar, R.id.tv_add);
            assertEquals("16FPS", text(seekBar, R.id.tv_progressInfo));
            click(seekBar, R.id.tv_subtract);
            back(seekBar, R.id.tv_fps, "15FPS");
        }
        seekBar = seekBar(R.id.vg_totalTime, "00:00:30");
        View add = seekBar.findViewById(R.id.tv_add);
        TextView info = seekBar.findViewById(R.id.tv_progressInfo);
        long press = SystemClock.uptimeMillis();
        touch(add, press, MotionEvent.ACTION_DOWN, 1, 1);
        // Held: the value steps by itself; the release steps once more.
        await(() -> !"00:00:30".contentEquals(info.getText()));
        touch(add, press, MotionEvent.ACTION_UP, 1, 1);
        String totalTime = text(seekBar, R.id.tv_progressInfo);
        int totalSeconds = 60 * Integer.parseInt(totalTime.substring(3, 5)) + Integer.parseInt(totalTime.substring(6));
        assertTrue(totalTime, totalSeconds >= 32);
        back(seekBar, R.id.tv_totalTime, totalTime);

        // Preview: the parameters go to the gimbal, which runs the path once.
        click(mPage, R.id.btn_preview);
        await(() -> mPage.getString(R.string.TimeLapsePlusFinish).equals(tip()));
        byte[] params = state(mGimbal, "timeLapsePlusParams");
        assertEquals(3, mMini ? params[69] : leShort(params, 92));
        assertEquals(totalSeconds, mMini ? leShort(params, 0) : leInt(params, 8) / 1000);
        // The middle point's time grew from half the total; the first point's pitch is +10°.
        int half = mMini ? totalSeconds / 2 : totalSeconds * 500;
        assertTrue(mMini ? leShort(params, 5 + 8 + 6) > half : leInt(params, 12 + 10 + 6) > half);
        if (!mMini) assertEquals(1000, leShort(params, 12 + 2));
        assertEquals(1, mMini ? params[71] : params[94]);

        // Reset clears the points and the values; the saved ones come back.
        click(mPage, R.id.btn_reset);
        assertEquals(0, points(path));
        assertEquals("00:00:30", text(mPage, R.id.tv_totalTime));
        click(mPage, R.id.btn_repeat);
        assertEquals(3, points(path));
        assertEquals(totalTime, text(mPage, R.id.tv_totalTime));

        // Eight points at most.
        for (int i = 4; i <= 8; i++) addPoint(path, i);
        click(mPage, R.id.btn_add);
        assertEquals(mPage.getString(R.string.TimeLapsePlusMorePointsDesc), tip());

        // Start: the gimbal runs and the progress moves; the page holds its values meanwhile.
        click(mPage, R.id.btn_start);
        await(() -> state(mGimbal, "timeLapsePlusRunning"));
        await(() -> progress(path) > 0);
        click(mPage, R.id.btn_add);
        assertEquals(mPage.getString(R.string.TimeLapsePlusStarting), tip());

        // Back asks first; OK cancels the run and closes the page.
        click(mPage, R.id.btn_back);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !Screens.<Boolean>state(mGimbal, "timeLapsePlusRunning"));
        assertTrue(mPage.isFinishing());

        // Started again from the saved values; the link drops and the app reconnects: the page
        // opens again with the run's progress.
        mPage = openPage();
        click(mPage, R.id.btn_repeat);
        click(mPage, R.id.btn_start);
        await(() -> state(mGimbal, "timeLapsePlusRunning"));
        reconnect(mGimbal);
        Intent reopened = started(TimeLapsePlusActivity.class);
        assertEquals(totalSeconds * 1000, reopened.getIntExtra(TimeLapsePlusActivity.EXTRA_TOTAL_TIME, -1));
        TimeLapsePlusView reopenedPath = open(TimeLapsePlusActivity.class, reopened).findViewById(R.id.v_timeLapse);
        await(() -> progress(reopenedPath) > 0);
    }

    /**
     * The page from the device page's button. It resets its values once more 200 ms after it
     * opens: the test goes on after that.
     */
    private static TimeLapsePlusActivity openPage() {
        TimeLapsePlusActivity page = openFromDevicePage(R.id.btn_timeLapsePlus, TimeLapsePlusActivity.class);
        // The path view keeps the total time that the page gave it as it opened.
        shadowOf(getMainLooper()).idle();
        assertEquals(30L, (long) ReflectionHelpers.<Long>getField(page.findViewById(R.id.v_timeLapse), "mTime"));
        sleep(1000);
        shadowOf(getMainLooper()).idle();
        return page;
    }

    private void addPoint(TimeLapsePlusView path, int count) {
        click(mPage, R.id.btn_add);
        await(() -> points(path) == count);
    }

    private SeekBarActivity seekBar(int row, String value) {
        click(mPage, row);
        SeekBarActivity seekBar = open(SeekBarActivity.class, started(SeekBarActivity.class));
        assertEquals(value, text(seekBar, R.id.tv_progressInfo));
        return seekBar;
    }

    /**
     * The seek-bar screen's back arrow: its value reaches the page's row.
     */
    private void back(SeekBarActivity seekBar, int row, String value) {
        click(seekBar, R.id.iv_back);
        assertTrue(seekBar.isFinishing());
        shadowOf(mPage).receiveResult(seekBar.getIntent(), shadowOf(seekBar).getResultCode(), shadowOf(seekBar).getResultIntent());
        shadowOf(getMainLooper()).idle();
        assertEquals(value, text(mPage, row));
    }

    private static int points(TimeLapsePlusView path) {
        return ReflectionHelpers.<List<?>>getField(path, "mPathPoints").size();
    }

    private static float progress(TimeLapsePlusView path) {
        return ReflectionHelpers.<Float>getField(path, "mProgress");
    }

    /**
     * The view draws as on a screen: its cursor's touch band is set there.
     */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, MotionEvent.ACTION_UP, x, y);
    }

    private static int leShort(byte[] data, int offset) {
        return ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(offset, offset + 2, data)));
    }

    private static int leInt(byte[] data, int offset) {
        return ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(offset, offset + 4, data)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }
}
