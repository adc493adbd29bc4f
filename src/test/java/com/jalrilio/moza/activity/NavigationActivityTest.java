/*
 * Checks what the launcher screen does from start to connection. It goes from the launch page to
 * Home, lists and connects a gimbal from a search, shows the old-firmware notice whose exit
 * disconnects, and reconnects on a later start from a stored address. page and header read the
 * current fragment in the container and the connected-device text. Waits go through
 * DeviceFragmentTest.await, and the application's device is disconnected after each test.
 */
package com.jalrilio.moza.activity;

import static com.jalrilio.moza.fragment.DeviceFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrilio.library.bluetooth.GimbalStandIn;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CmdType;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.fragment.HomeFragment;
import com.jalrilio.moza.fragment.LaunchFragment;
import com.jalrilio.moza.storage.MozaSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start from the launcher: the launch page then Home, search and connect, and the automatic
 * reconnect of a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @After
    public void disconnect() {
        MainApplication.getInstance().getDevice().disconnect();
    }

    private static JalrilioDevice device() {
        // The device and preferences live in the application, so all tests see the same instances.
        return MainApplication.getInstance().getDevice();
    }

    private static MozaSharedPreferences preferences() {
        return MainApplication.getInstance().getMozaSharedPreferences();
    }

    private static String header(NavigationActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_connectedDevice)).getText().toString();
    }

    private static Object page(NavigationActivity activity) {
        // The fragment now in the container identifies the current page.
        return activity.getSupportFragmentManager().findFragmentById(R.id.vg_container);
    }

    @Test
    public void startsOnTheLaunchPageThenHome() {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        assertTrue(page(activity) instanceof LaunchFragment);
        // Before any connection the header shows the disconnected text.
        assertEquals(activity.getString(R.string.Disconnected), header(activity));
        // The switch to Home happens later by itself, so it is awaited.
        await(() -> page(activity) instanceof HomeFragment);
    }

    /**
     * Home, Search, and a tap on the gimbal that it lists.
     */
    private static NavigationActivity connectFromHome(GimbalStandIn gimbal) {
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        await(() -> page(activity) instanceof HomeFragment);
        activity.findViewById(R.id.btn_search).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_device);
        // Exactly one row is expected, the installed gimbal.
        await(() -> list.getChildCount() == 1);
        // The row shows the gimbal's name without its first five characters.
        assertEquals(gimbal.getName().substring(5), ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Nothing is stored as the recent device until the tap connects.
        assertNull(preferences().getRecentConnectedDevice());
        list.getChildAt(0).performClick();
        await(() -> device().isConnected());
        return activity;
    }

    @Test
    public void homeListsTheGimbalAndATapConnectsAndKeepsIt() {
        GimbalStandIn gimbal = GimbalStandIn.install(CmdType.CMD2);
        NavigationActivity activity = connectFromHome(gimbal);
        // The header text is set once the connection is up, so it is awaited separately.
        await(() -> "Gimbal CMD2".equals(header(activity)));
        // The connection feedback of every screen.
        String connected = activity.getString(R.string.dialog_ConnectionState_connected);
        // Any dialog that is still showing with the connected text in the library's tv_msg view
        // counts.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && connected.equals(((TextView) d.findViewById(com.jalrilio.library.R.id.tv_msg)).getText().toString())));
        // After connecting, the gimbal's address is stored as the recent device.
        assertEquals(gimbal.getDevice().getAddress(), preferences().getRecentConnectedDevice());
    }

    @Test
    public void anOldFirmwareGimbalGetsTheNoticeWhoseExitDisconnectsAndForgetsIt() {
        NavigationActivity activity = connectFromHome(GimbalStandIn.install(CmdType.CMD3));
        // The one dialog with a message; the connection feedback's dialogs show an icon and a text.
        AlertDialog[] notice = new AlertDialog[1];
        // Polls the shown dialogs until one has a non-empty standard message view.
        await(() -> (notice[0] = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((TextView) d.findViewById(android.R.id.message)).getText().length() > 0).findFirst().orElse(null)) != null);
        assertEquals(activity.getString(R.string.FirmwareUpdateTip), ((TextView) notice[0].findViewById(android.R.id.message)).getText().toString());
        // The positive button exits; the device then disconnects and the stored address is
        // cleared.
        notice[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> device().isDisconnect());
        assertNull(preferences().getRecentConnectedDevice());
    }

    @Test
    public void aLaterStartReconnectsByItself() {
        // What the earlier run kept when the user connected.
        preferences().setRecentConnectedDevice(GimbalStandIn.install(CmdType.CMD2).getDevice().getAddress());
        // The address stored just before stands for what an earlier connection kept.
        NavigationActivity activity = Robolectric.setupActivity(NavigationActivity.class);
        // The stand-in switched the phone's Bluetooth on; Android tells the apps so.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The reconnect begins only after the Bluetooth-on broadcast, so it is awaited after it.
        await(() -> device().isConnected());
        // The header shows the CMD2 gimbal once the reconnect completes.
        await(() -> "Gimbal CMD2".equals(header(activity)));
    }
}
