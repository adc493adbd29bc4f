/*
 * Drives calibration for the CMD1, CMD2, CMD4 and CMD5 families through one shared path,
 * calibrate(). That path opens the device page with DeviceFragmentTest's helpers, confirms the
 * dialog that turns the motor off, and builds CalibrationActivity from the intent the navigation
 * screen started. It runs the gyroscope step, which must succeed, then turns the motor back on
 * directly on the gimbal object so the accelerometer step must fail. motor and setMotor reach the
 * motor field of either gimbal class. The application's device is disconnected after each test.
 */
package com.jalrilio.moza.activity;

import static com.jalrilio.moza.fragment.DeviceFragmentTest.await;
import static com.jalrilio.moza.fragment.DeviceFragmentTest.click;
import static com.jalrilio.moza.fragment.DeviceFragmentTest.openDevicePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalrilio.library.bluetooth.GimbalCmd1;
import com.jalrilio.library.bluetooth.GimbalLite;
import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Calibration from the start through the device page, for each family whose console calibrates:
 * the gyroscope with the motor turned off by the page's confirmation (success), then the
 * accelerometer after the motor was switched on at the gimbal (failure).
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {

    @After
    public void disconnect() {
        // The device belongs to the application, so the link the test opened is ended here.
        MainApplication.getInstance().getDevice().disconnect();
    }

    private static byte motor(GimbalStandIn gimbal) {
        // Any gimbal that is not a GimbalCmd1 is cast to GimbalLite, so only these two classes are
        // supported.
        return gimbal instanceof GimbalCmd1 ? ((GimbalCmd1) gimbal).motor : ((GimbalLite) gimbal).motor;
    }

    private static void setMotor(GimbalStandIn gimbal, byte motor) {
        if (gimbal instanceof GimbalCmd1) ((GimbalCmd1) gimbal).motor = motor;
        else ((GimbalLite) gimbal).motor = motor;
    }

    /**
     * The tip dialog's message: the progress text until the reply replaces it with the result.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog is gone, so await keeps polling instead of matching
        // stale text.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString() : null;
    }

    private static void calibrate(CmdType family) {
        GimbalStandIn gimbal = GimbalStandIn.install(family);
        NavigationActivity navigation = openDevicePage(gimbal);
        // The motor starts switched on.
        assertEquals(1, motor(gimbal));

        click(navigation, R.id.btn_calibration);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(navigation.getString(R.string.CalibrationDesc), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming turns the motor off at the gimbal, which must happen before the calibration
        // screen opens.
        await(() -> motor(gimbal) == 0);
        // Robolectric does not launch the started activity itself, so the intent is taken here and
        // the screen is built from it.
        Intent intent = shadowOf(navigation).getNextStartedActivity();
        CalibrationActivity activity = Robolectric.buildActivity(CalibrationActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_tip);
        assertEquals(activity.getString(R.string.CalibrationGyroscopeDesc), tip.getText().toString());

        click(activity, R.id.btn_start);
        // The screen opens in gyroscope mode; with the motor off the reply is success.
        await(() -> activity.getString(R.string.CalibrationGyroscopeSuccess).equals(dialogMessage()));

        // Someone switches the motor on at the handle: the gimbal refuses the next calibration.
        setMotor(gimbal, (byte) 1);
        click(activity, R.id.btn_accelerometer);
        assertEquals(activity.getString(R.string.CalibrationAccelerometerDesc), tip.getText().toString());
        // Switching to the accelerometer also shows the tip image.
        assertTrue(activity.findViewById(R.id.iv_tip).isShown());
        click(activity, R.id.btn_start);
        // With the motor on again, the reply is the accelerometer failure.
        await(() -> activity.getString(R.string.CalibrationAccelerometerFailed).equals(dialogMessage()));

        click(activity, R.id.btn_back);
        // Back closes the calibration screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calibratesACmd1Gimbal() {
        calibrate(CmdType.CMD1);
    }

    @Test
    public void calibratesACmd2Gimbal() {
        calibrate(CmdType.CMD2);
    }

    @Test
    public void calibratesACmd4Gimbal() {
        calibrate(CmdType.CMD4);
    }

    @Test
    public void calibratesACmd5Gimbal() {
        calibrate(CmdType.CMD5);
    }
}
