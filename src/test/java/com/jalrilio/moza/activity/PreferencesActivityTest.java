package com.jalrilio.moza.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrilio.library.BR;
import com.jalrilio.library.bluetooth.GimbalCmd1;
import com.jalrilio.library.bluetooth.GimbalLite;
import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.DeviceType;
import com.jalrilio.library.util.UtilsKt;
import com.jalrilio.moza.R;
import com.jalrilio.moza.databinding.ActivityPreferencesBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gimbal settings screen, opened from the device page of the gimbal stand-in of each family:
 * each row writes through the console, the gimbal's state changes and the row shows the value it
 * sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private static final int ROL = 0, PIT = 1, YAW = 2;

    /**
     * Set by `open`, or directly by the tests that skip it; `row` reads `mBinding`, so one of
     * these must run first.
     */
    private PreferencesActivity mScreen;
    private ActivityPreferencesBinding mBinding;

    /**
     * Clears the family property set by `Screens.connect` and the model property set by `open`, or
     * a later test would inherit them.
     */
    @After
    public void disconnect() {
        Screens.device().disconnect();
        System.clearProperty(GimbalStandIn.FAMILY);
        System.clearProperty(GimbalStandIn.MODEL);
    }

    /**
     * From the app's start to this gimbal's device page, then its settings button.
     */
    private <T extends GimbalStandIn> T open(CmdType family, DeviceType model) {
        System.setProperty(GimbalStandIn.MODEL, model.name());
        // A tall screen lays every row out at once.
        RuntimeEnvironment.setQualifiers("h3000dp");
        T gimbal = Screens.connect(family);
        // Taps the device page's settings button, waits for the started intent and builds that
        // screen from it.
        mScreen = Screens.openFromDevicePage(R.id.btn_setting, PreferencesActivity.class);
        mBinding = mScreen.getBinding();
        return gimbal;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The row with this title (a button row by its text), inside the group of that title unless
     * group is 0.
     */
    private View row(int group, int title) {
        // A group's rows sit in their own list inside the group's row, found first at top level;
        // e.g. `row(R.string.YAW, R.string.MaxAngle)` calls `row(0, R.string.YAW)`, then searches
        // its `rv_list`. Only children currently laid out are searched.
        ViewGroup list = group == 0 ? mBinding.rvList : row(0, group).findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_title);
            // Button rows have no `tv_title`, only `tv_btn`.
            if (label == null) label = row.findViewById(R.id.tv_btn);
            // Compared against the resolved string, so the test follows the current locale's text.
            if (string(title).equals(label.getText().toString())) return row;
        }
        throw new AssertionError("no row " + string(title));
    }

    private static String content(View row) {
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }

    /** Option row (and a stepper's row): the picker's entry at this index. */
    private void pick(int title, int index, String shown, BooleanSupplier gimbal) {
        // Option rows are looked up at top level only (group 0).
        row(0, title).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // The row is looked up again on every poll, since the list may rebind its views while the
        // value arrives.
        Screens.await(() -> gimbal.getAsBoolean() && content(row(0, title)).equals(shown));
    }

    /** Stepper row: one step up. */
    private void plus(int group, int title, String shown, BooleanSupplier gimbal) {
        // `tv_right` is the stepper's up control.
        row(group, title).findViewById(R.id.tv_right).performClick();
        Screens.await(() -> gimbal.getAsBoolean() && content(row(group, title)).equals(shown));
    }

    /** Switch row: a tap inside the switch. */
    private void toggle(int group, int title, boolean shown, BooleanSupplier gimbal) {
        // A lone `ACTION_UP` with down time 0, one pixel inside the switch's screen position, is
        // what the tap consists of.
        Switch s = row(group, title).findViewById(R.id.s);
        int[] at = new int[2];
        s.getLocationOnScreen(at);
        Screens.touch(s, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1);
        // The switch is fetched afresh each poll rather than reusing `s`, in case the row was
        // rebound.
        Screens.await(() -> gimbal.getAsBoolean() && ((Switch) row(group, title).findViewById(R.id.s)).isChecked() == shown);
    }

    /** Level row: a tap on L (0), M (1) or H (2). */
    private void level(int title, int index, BooleanSupplier gimbal) {
        // The level view's first child holds the three labels in index order.
        ViewGroup labels = (ViewGroup) ((ViewGroup) row(0, title).findViewById(R.id.v_level)).getChildAt(0);
        labels.getChildAt(index).performClick();
        // Here the labels captured once are checked; the chosen one must turn selected.
        Screens.await(() -> gimbal.getAsBoolean() && labels.getChildAt(index).isSelected());
    }

    /**
     * Button rows show no value, so only the condition is awaited; conditions may also read the
     * screen.
     */
    private void button(int text, BooleanSupplier gimbal) {
        row(0, text).findViewById(R.id.tv_btn).performClick();
        Screens.await(gimbal);
    }

    private static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    @Test
    public void cmd1AirRows() {
        GimbalCmd1 g = open(CmdType.CMD1, DeviceType.AIR);
        pick(R.string.CameraModel, 3, array(R.array.preferences_CameraModel_options)[3], () -> g.camera == 3);
        pick(R.string.CameraParameter, 2, array(R.array.preferences_BalanceParameter_options)[2], () -> g.profile == 2);
        // Follow-mode entry 1 means yaw off and pitch on.
        pick(R.string.FollowMode, 1, array(R.array.FollowModeValues)[1], () -> g.follow[YAW] == 0 && g.follow[PIT] == 1);
        toggle(R.string.YAW, R.string.FollowEnable, true, () -> g.follow[YAW] == 1);
        plus(R.string.PITCH, R.string.MaxAngle, "91", () -> g.maxAngle[PIT] == 91);
        // Angles above 127 travel as one byte.
        plus(R.string.YAW, R.string.MaxAngle, "151", () -> g.maxAngle[YAW] == (byte) 151);
        plus(R.string.ROLL, R.string.MinAngle, "31", () -> g.minAngle[ROL] == 31);
        // The stepper's binding also takes its view by the variable's id.
        View right = row(R.string.YAW, R.string.PowerOutput).findViewById(R.id.tv_right);
        // `setVariable` returns true only when the layout declares that variable; the step that
        // follows checks the stepper still works after its view variable is set to the row.
        assertTrue(DataBindingUtil.getBinding((View) right.getParent()).setVariable(BR.view, right.getParent().getParent()));
        plus(R.string.YAW, R.string.PowerOutput, "61", () -> g.power[YAW] == 61);
        level(R.string.FollowSpeed, 2, () -> g.followSpeed == 2);
        level(R.string.ControlSpeed, 0, () -> g.controlSpeed == 0);
        button(R.string.SaveParameters, () -> g.saved != null);
        button(R.string.ResetParameters, () -> g.power[YAW] == 60 && content(row(R.string.YAW, R.string.PowerOutput)).equals("60"));
    }

    @Test
    public void cmd2LiteRows() {
        GimbalLite g = open(CmdType.CMD2, DeviceType.LITE_2);
        pick(R.string.CameraModel, 4, array(R.array.preferences_CameraModel_options)[4], () -> g.camera == 4);
        pick(R.string.CameraParameter, 2, array(R.array.preferences_BalanceParameter_options)[2], () -> g.profile == 2);
        // Boot-delay entries don't match their index: entry 10 shows and sends 12.
        pick(R.string.BootDelay, 10, "12", () -> g.bootDelay == 12);
        // The same row also steps, 12 to 13; the reset at the end brings it to 5.
        plus(0, R.string.BootDelay, "13", () -> g.bootDelay == 13);
        // Entry 0 is the opposite of entry 1: yaw on, pitch off.
        pick(R.string.FollowMode, 0, array(R.array.FollowModeValues)[0], () -> g.follow[YAW] == 1 && g.follow[PIT] == 0);
        toggle(R.string.PITCH, R.string.FollowEnable, true, () -> g.follow[PIT] == 1);
        // `(byte) 151` is 151 − 256 = −105, the same byte as 151 read unsigned.
        plus(R.string.YAW, R.string.MaxAngle, "151", () -> g.maxAngle[YAW] == (byte) 151);
        plus(R.string.PITCH, R.string.MinAngle, "46", () -> g.minAngle[PIT] == 46);
        plus(R.string.ROLL, R.string.PowerOutput, "41", () -> g.power[ROL] == 41);
        plus(R.string.ROLL, R.string.DeadAngle, "3", () -> g.deadBand[ROL] == 3);
        plus(0, R.string.FollowSpeed, "3", () -> g.followSpeed == 3);
        plus(0, R.string.ControlSpeed, "51", () -> g.controlSpeed == 51);
        // Auto-tune sets pitch power to 60 and the pitch row must show it.
        button(R.string.AutoTune, () -> g.power[PIT] == 60 && content(row(R.string.PITCH, R.string.PowerOutput)).equals("60"));
        button(R.string.SaveParameters, () -> g.saved != null);
        button(R.string.ResetParameters, () -> g.bootDelay == 5 && content(row(0, R.string.BootDelay)).equals("5"));
    }

    @Test
    public void cmd4LiteV2Rows() {
        GimbalLite g = open(CmdType.CMD4, DeviceType.LITE_2);
        pick(R.string.CameraModel, 1, array(R.array.preferences_CameraModel_options)[1], () -> g.camera == 1);
        pick(R.string.CameraParameter, 3, array(R.array.preferences_BalanceParameter_options)[3], () -> g.profile == 3);
        plus(0, R.string.BootDelay, "6", () -> g.bootDelay == 6);
        pick(R.string.FollowMode, 3, array(R.array.FollowModeValues)[3], () -> g.follow[YAW] == 0 && g.follow[PIT] == 0);
        toggle(R.string.ROLL, R.string.FollowEnable, true, () -> g.follow[ROL] == 1);
        plus(R.string.PITCH, R.string.PowerOutput, "51", () -> g.power[PIT] == 51);
        plus(R.string.YAW, R.string.DeadAngle, "6", () -> g.deadBand[YAW] == 6);
        plus(0, R.string.FollowSpeed, "3", () -> g.followSpeed == 3);
        plus(0, R.string.ControlSpeed, "51", () -> g.controlSpeed == 51);
        button(R.string.AutoTune, () -> g.power[ROL] == 80 && content(row(R.string.ROLL, R.string.PowerOutput)).equals("80"));
        button(R.string.SaveParameters, () -> g.saved != null);
        // After the pick of entry 1 above, reset returns the camera to entry 0.
        button(R.string.ResetParameters, () -> g.camera == 0 && content(row(0, R.string.CameraModel)).equals(array(R.array.preferences_CameraModel_options)[0]));
        // Factory reset clears what the save just before stored.
        button(R.string.FactoryReset, () -> g.saved == null);
    }

    @Test
    public void cmd4AirV2FollowModeHasSixStates() {
        GimbalLite g = open(CmdType.CMD4, DeviceType.AIR);
        // Air on CMD4 uses its own follow-mode list, not `FollowModeValues`.
        String[] modes = array(R.array.FollowModeValues_Air_V2);
        // Entry 4 turns on roll only.
        pick(R.string.FollowMode, 4, modes[4], () -> g.follow[ROL] == 1 && g.follow[PIT] == 0 && g.follow[YAW] == 0);
        // Roll and yaw together are in no entry of the list.
        toggle(R.string.YAW, R.string.FollowEnable, true, () -> g.follow[YAW] == 1);
        // Roll plus yaw matches no entry, so the row falls back to the user-defined label.
        assertEquals(string(R.string.FollowModeValue_Air_V2_UserDefined), content(row(0, R.string.FollowMode)));
    }

    @Test
    public void cmd5AirV3Rows() {
        // CMD5 is driven with the `AIR_CROSS` model, whose lists include the Air V2 follow modes.
        GimbalLite g = open(CmdType.CMD5, DeviceType.AIR_CROSS);
        pick(R.string.CameraModel, 5, array(R.array.preferences_CameraModel_options)[5], () -> g.camera == 5);
        pick(R.string.CameraParameter, 0, array(R.array.preferences_BalanceParameter_options)[0], () -> g.profile == 0);
        pick(R.string.FollowMode, 1, array(R.array.FollowModeValues_Air_V2)[1], () -> g.follow[YAW] == 0 && g.follow[PIT] == 1 && g.follow[ROL] == 0);
        // Pitch follow was turned on by entry 1 above, so this tap switches it off.
        toggle(R.string.PITCH, R.string.FollowEnable, false, () -> g.follow[PIT] == 0);
        plus(R.string.YAW, R.string.PowerOutput, "61", () -> g.power[YAW] == 61);
        plus(R.string.PITCH, R.string.DeadAngle, "4", () -> g.deadBand[PIT] == 4);
        toggle(R.string.ROLL, R.string.SetKinectEnableTitle, true, () -> g.motionEnable[ROL] == 1);
        // The step is compared as an exact float; the row must show "0.6".
        plus(R.string.ROLL, R.string.SetKinectSmoothTitle, "0.6", () -> g.motionSmooth[ROL] == 0.6f);
        toggle(R.string.YAW, R.string.SetManualPositioningEnableTitle, false, () -> g.manualPosEnable[YAW] == 0);
        plus(R.string.YAW, R.string.SetManualPositioningAngleTitle, "2.1", () -> g.manualPosDev[YAW] == 2.1f);
        plus(0, R.string.FollowSpeed, "3", () -> g.followSpeed == 3);
        plus(0, R.string.ControlSpeed, "51", () -> g.controlSpeed == 51);
        button(R.string.AutoTune, () -> g.power[YAW] == 20 && content(row(R.string.YAW, R.string.PowerOutput)).equals("20"));
        button(R.string.SaveParameters, () -> g.saved != null);
        button(R.string.ResetParameters, () -> g.motionEnable[ROL] == 0 && !((Switch) row(R.string.ROLL, R.string.SetKinectEnableTitle).findViewById(R.id.s)).isChecked());
        button(R.string.FactoryReset, () -> g.saved == null);
    }

    @Test
    public void rowScrolledAwayAndBackShowsItsOwnValue() {
        // This test skips `open`, so the screen keeps its default height and rows off screen are
        // recycled.
        System.setProperty(GimbalStandIn.MODEL, DeviceType.LITE_2.name());
        GimbalLite g = Screens.connect(CmdType.CMD2);
        mScreen = Screens.openFromDevicePage(R.id.btn_setting, PreferencesActivity.class);
        mBinding = mScreen.getBinding();
        // On a phone's screen a scroll to the end and back lets rows take the views of others of
        // their kind (none kept aside, as after a longer scroll).
        mBinding.rvList.setItemViewCacheSize(0);
        // Scrolled far past both ends; the list stops at its bounds.
        mBinding.rvList.scrollBy(0, 10000);
        mBinding.rvList.scrollBy(0, -10000);
        // The boot-delay row must show its own value after rebinding, not one left by a view of
        // another row.
        plus(0, R.string.BootDelay, "6", () -> g.bootDelay == 6);
    }

    @Test
    public void withoutGimbalTheTipShowsAndDoneCloses() {
        // Opened with no connection, so the not-connected tip is expected.
        mScreen = Screens.open(PreferencesActivity.class);
        mBinding = mScreen.getBinding();
        assertEquals(View.VISIBLE, mBinding.tvNotConnectTip.getVisibility());
        // A result with no extras reaches a result listener as an empty Bundle.
        Bundle[] result = new Bundle[1];
        // Request code 1 must match the one passed to `callOnActivityResult`; the lambda returns
        // `Unit` for the Kotlin function type.
        UtilsKt.listenActivityResult(mScreen, 1, extras -> {
            result[0] = extras;
            return Unit.INSTANCE;
        });
        shadowOf(mScreen).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        // Non-null and empty: a missing extras bundle is not passed on as null.
        assertTrue(result[0].isEmpty());
        // Done finishes the screen even with no gimbal connected.
        Screens.click(mScreen, R.id.btn_done);
        assertTrue(mScreen.isFinishing());
    }
}
