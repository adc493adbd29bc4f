package com.jalrilio.moza.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrilio.library.bluetooth.Cmd;
import com.jalrilio.library.bluetooth.GimbalCmd1;
import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.library.widget.PowerView;
import com.jalrilio.moza.R;
import com.jalrilio.moza.activity.NavigationActivity;
import com.jalrilio.moza.activity.PreferencesActivity;
import com.jalrilio.moza.activity.TimeLapsePlusActivity;
import com.jalrilio.moza.activity.TimeLapseSettingActivity;
import com.jalrilio.moza.application.MainApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device page from the start: the launcher reconnects to the gimbal it kept, and the page is
 * opened from the drawer (or the header); each job then acts on the gimbal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    private final JalrilioDevice mDevice = MainApplication.getInstance().getDevice();

    @After
    public void disconnect() {
        // Ends the connection after every test, whether it passed or not.
        mDevice.disconnect();
    }

    /**
     * Runs the main looper (UI posts, animations, the gimbal's rounds) until the condition holds;
     * the gimbal answers on its own thread.
     */
    public static void await(BooleanSupplier condition) {
        // A wall-clock limit of 10 s, not looper time, because replies come from the gimbal's
        // thread in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock 100 ms, so posted delays and polls fire even
            // though little real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives the gimbal's thread a chance to run; an interrupt
                // turns into a test failure.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the app, connects to the gimbal from the Home page's search and opens the device page
     * from the drawer menu.
     */
    public static NavigationActivity openDevicePage(GimbalStandIn gimbal) {
        MainApplication application = MainApplication.getInstance();
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        // The launcher must show Home first, since the search button lives on that page.
        await(() -> page(activity) instanceof HomeFragment);
        click(activity, R.id.btn_search);
        RecyclerView found = activity.findViewById(R.id.rv_device);
        await(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        // The header shows the gimbal after the screen's connected tip, so no tip of the connection
        // comes after the dialogs that the tests read.
        String alias = application.getMozaSharedPreferences().getBluetoothDeviceAlias(gimbal.getDevice());
        // The alias is the name stored for this gimbal's device, so the header matching it means
        // the connection has finished.
        await(() -> alias.equals(text(activity, R.id.tv_connectedDevice)));
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        // The drawer menu gets its second entry, the device page, only once it is built; the click
        // goes to index 1.
        await(() -> menu.getChildCount() == 2);
        menu.getChildAt(1).performClick();
        // The page counts as ready only when its power view has been inflated, not just when the
        // fragment is attached.
        await(() -> page(activity) instanceof DeviceFragment && activity.findViewById(R.id.v_powerView) != null);
        // The page asks for the parameters as it opens.
        await(() -> application.getDevice().getConsole().getBatteryScale() > 0);
        return activity;
    }

    /**
     * ButterKnife takes one click per turn of the main looper, so each click is followed by one.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without this idle a second click in the same turn would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object page(NavigationActivity activity) {
        // The fragment now in the container tells which drawer page is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.vg_container);
    }

    private static String text(NavigationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        // The cast assumes the latest dialog is a support AlertDialog; it fails on any other kind.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void statusShowsVersionBatteryAndPolledSignal() {
        GimbalCmd1 gimbal = (GimbalCmd1) GimbalStandIn.install(CmdType.CMD1);
        NavigationActivity activity = openDevicePage(gimbal);
        PowerView power = activity.findViewById(R.id.v_powerView);

        await(() -> text(activity, R.id.tv_versionName).equals(activity.getString(R.string.VersionDesc, "2.1.8")));
        assertEquals("Gimbal CMD1", text(activity, R.id.tv_deviceName));
        await(() -> power.getElectricity() == gimbal.battery);
        // -60 dBm is 80 on the 0..100 scale; the page polls, so a weaker signal follows.
        await(() -> power.getRssi() == 80);
        gimbal.setRssi(-75);
        // The rise from -75 to -60 is 15 dB and gives 30 more points on the scale, so -75 reads
        // 50.
        await(() -> power.getRssi() == 50);
        assertTrue(mDevice.getConsole().getPowerSwitch());
    }

    @Test
    public void renameKeepsTheAliasOfThisGimbalAndTheHeaderFollows() {
        GimbalStandIn gimbal = GimbalStandIn.install(CmdType.CMD2);
        NavigationActivity activity = openDevicePage(gimbal);

        click(activity, R.id.btn_alterDeviceName);
        assertTrue(activity.findViewById(R.id.layout_alterDeviceName).isShown());
        ((EditText) activity.findViewById(R.id.et_deviceName)).setText("Studio");
        click(activity, R.id.btn_finish);
        await(() -> text(activity, R.id.tv_connectedDevice).equals("Studio"));

        assertFalse(activity.findViewById(R.id.layout_alterDeviceName).isShown());
        assertEquals("Studio", text(activity, R.id.tv_deviceName));
        assertEquals("Studio", MainApplication.getInstance().getMozaSharedPreferences().getBluetoothDeviceAlias(gimbal.getDevice()));
    }

    @Test
    public void motorSwitchAndReturnToCentreReachTheGimbal() {
        GimbalCmd1 gimbal = (GimbalCmd1) GimbalStandIn.install(CmdType.CMD1);
        NavigationActivity activity = openDevicePage(gimbal);

        // The motor starts at 1, so the first click turns it off and the second turns it back on.
        click(activity, R.id.btn_onOff);
        await(() -> gimbal.motor == 0 && !mDevice.getConsole().getPowerSwitch());
        click(activity, R.id.btn_onOff);
        await(() -> gimbal.motor == 1 && mDevice.getConsole().getPowerSwitch());

        // Index 1 is pitch; 3000 hundredths is 30 degrees, so the wait only ends after the gimbal
        // has actually re-centred.
        gimbal.attitude[1] = 3000;
        click(activity, R.id.btn_center);
        await(() -> gimbal.attitude[1] == 0);
    }

    @Test
    public void disconnectAsksThenForgetsTheGimbal() {
        GimbalStandIn gimbal = GimbalStandIn.install(CmdType.CMD1);
        NavigationActivity activity = openDevicePage(gimbal);

        click(activity, R.id.btn_disconnect);
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.DisconnectDesc), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button goes on to the disconnect; the dialog's text is checked first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(activity, R.id.tv_deviceName).equals(activity.getString(R.string.Unknown)));

        assertTrue(mDevice.isDisconnect());
        // Forgetting clears the stored recent device, so the launcher would not reconnect to it.
        assertNull(MainApplication.getInstance().getMozaSharedPreferences().getRecentConnectedDevice());
        assertEquals(activity.getString(R.string.Disconnected), text(activity, R.id.tv_connectedDevice));
    }

    @Test
    public void motorProtectionFromTheGimbalShowsTheWarning() throws InterruptedException {
        GimbalStandIn gimbal = GimbalStandIn.install(CmdType.CMD4);
        NavigationActivity activity = openDevicePage(gimbal);
        // The report arrives off the UI thread, as Bluetooth callbacks do.
        Thread report = new Thread(() -> ReflectionHelpers.callInstanceMethod(GimbalStandIn.class, gimbal, "reply",
                ClassParameter.from(byte.class, Cmd.MOZA_Cmd2.CMD), ClassParameter.from(byte[].class, new byte[]{0x36})));
        // join makes sure the reply has been handed over before await starts idling the looper to
        // show the dialog.
        report.start();
        report.join();
        await(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // The message view can be missing while a different dialog is the latest, hence the
            // null check.
            return message != null && activity.getString(R.string.MotorProtect).contentEquals(message.getText());
        });
    }

    @Test
    public void toolButtonsOpenTheirScreens() {
        NavigationActivity activity = openDevicePage(GimbalStandIn.install(CmdType.CMD1));

        click(activity, R.id.btn_setting);
        // getNextStartedActivity takes the intents one at a time in order, so each check reads the
        // one its own click started.
        assertEquals(PreferencesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_timeLapse);
        assertEquals(TimeLapseSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_timeLapsePlus);
        assertEquals(TimeLapsePlusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerButtonOpensTheMenuAndTheHeaderOpensThePage() {
        NavigationActivity activity = openDevicePage(GimbalStandIn.install(CmdType.CMD1));
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);

        click(activity, R.id.btn_navigation);
        // The drawer slides as it is drawn.
        await(() -> {
            // computeScroll moves the drawer's slide forward; otherwise it only advances as the
            // view is drawn.
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });

        // Home, then back to the device page by the header.
        ((RecyclerView) activity.findViewById(R.id.rv_menu)).getChildAt(0).performClick();
        await(() -> page(activity) instanceof HomeFragment);
        // The header opens the device page while the gimbal is still connected.
        click(activity, R.id.tv_connectedDevice);
        await(() -> page(activity) instanceof DeviceFragment);
    }
}
