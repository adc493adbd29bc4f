/*
 * Base for screens that follow the shared Bluetooth device: init fetches the app-wide device and
 * preferences and registers an observer, and release removes that same observer. The observer
 * drives one reused dialog through the connecting, connected and disconnected states, and warns
 * about CMD3 firmware and motor protection. On connect it asks the device for both time-lapse
 * states, and a reply that a session is running reopens the matching running screen. init and
 * release are expected to be called in pairs.
 */
package com.jalrilio.moza.activity;

import android.support.v7.app.AlertDialog;

import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile;
import com.jalrilio.library.util.AndroidOsUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.ResourcesUtils;
import com.jalrilio.library.view.MyDialog;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.storage.MozaSharedPreferences;

public abstract class MozaActivity extends AppUpdateActivity {
    private MyJalrilioDeviceObserver mDeviceObserver;
    private JalrilioDevice mDevice;
    private MozaSharedPreferences mSharedPreferences;

    @Override
    public void init() {
        super.init();
        mSharedPreferences = MainApplication.getInstance().getMozaSharedPreferences();
        mDevice = MainApplication.getInstance().getDevice();
        mDeviceObserver = new MyJalrilioDeviceObserver();
        // A connection already in progress began before this observer existed, so the progress
        // dialog is shown here rather than waiting for a CONNECTING callback.
        if (mDevice.isConnecting())
            mDeviceObserver.showProgress();
        mDevice.registerObserver(mDeviceObserver);
    }

    @Override
    public void release() {
        // Unregistered before the superclass teardown, so device callbacks stop reaching this
        // activity's dialog once it is released.
        mDevice.unregisterObserver(mDeviceObserver);
        super.release();
    }

    /*启动延时拍摄界面和流逝拍摄界面通用逻辑*/
    private class MyJalrilioDeviceObserver extends JalrilioDevice.Observer {
        /**
         * One dialog serves every state: the connecting progress, the connected toast and the hide
         * on disconnect all act on this instance.
         */
        MyDialog mDialog = new MyDialog(MozaActivity.this);


        /*连接状态发生改变*/
        @Override
        public void onConnectionStateChanged(final ConnectionState connectionState) {
            switch (connectionState) {
                case CONNECTING:
                    showProgress();
                    break;
                case CONNECTED:
                    /*版本低版本的CMD3，弹出固件升级提示*/
                    if (mDevice.getCmdType() == JalrilioDeviceProfile.CmdType.CMD3) {
                        runOnUiThread(() -> new AlertDialog.Builder(MozaActivity.this, R.style.MOZA_Dialog).setCancelable(false).setTitle(R.string.Notes).setMessage(R.string.FirmwareUpdateTip).setPositiveButton(R.string.Exit, (dialog, which) -> {
                            // The dialog's only button ends the link and clears the stored recent
                            // device.
                            mDevice.disconnect();
                            mSharedPreferences.setRecentConnectedDevice(null);
                        }).show());
                    }
                    // This also runs for CMD3 devices, so the success toast and the state reads
                    // below follow the warning dialog.
                    runOnUiThread(() -> mDialog.setView(R.mipmap.global_success, ResourcesUtils.findStringById(MozaActivity.this, R.string.dialog_ConnectionState_connected)).showToast());
                    // Both queries answer through onTimeLapse_readState and
                    // onTimeLapsePlus_readState of this same observer.
                    mDevice.getConsole().timeLapse_readState();
                    mDevice.getConsole().timeLapsePlus_readState();
                    break;
                case DISCONNECT:
                    AndroidOsUtils.runOnUiThread(mDialog::hide);
                    break;
            }
        }

        @Override
        public void onTimeLapse_readState(boolean isRunning) {
            L.i("onTimeLapse_readState isRunning=" + isRunning);
            // Example: with the device running and a saved passed time of 120 and total of 600,
            // the running screen opens at 120 of 600. With passed 600 of 600, or a device that is
            // not running, nothing opens.
            if (isRunning && mSharedPreferences.timeLapse_getPassedTime(mDevice.getBluetoothDevice()) < mSharedPreferences.timeLapse_getTotalTime(mDevice.getBluetoothDevice())) {
                TimeLapseRunningActivity.startActivity(MozaActivity.this, mSharedPreferences.timeLapse_getTotalTime(mDevice.getBluetoothDevice()), mSharedPreferences.timeLapse_getPassedTime(mDevice.getBluetoothDevice()));
            }
        }

        @Override
        public void onTimeLapsePlus_readState(boolean isRunning) {
            L.i("onTimeLapsePlus_readState isRunning=" + isRunning);
            if (isRunning && mSharedPreferences.timeLapsePlus_getPassedTime(mDevice.getBluetoothDevice()) < mSharedPreferences.timeLapsePlus_getTotalTime(mDevice.getBluetoothDevice())) {
                TimeLapsePlusActivity.startActivity(MozaActivity.this, mSharedPreferences.timeLapsePlus_getTotalTime(mDevice.getBluetoothDevice()), mSharedPreferences.timeLapsePlus_getPassedTime(mDevice.getBluetoothDevice()));
            }
        }

        @Override
        public void onMotorProtect() {
            // Reported on the Bluetooth thread; dialogs are built on the UI thread.
            runOnUiThread(() -> new AlertDialog.Builder(MozaActivity.this, R.style.MOZA_Dialog).setCancelable(false).setTitle(R.string.Notes).setMessage(R.string.MotorProtect).setPositiveButton(R.string.OK, null).show());
        }

        private void showProgress() {
            AndroidOsUtils.runOnUiThread(() -> {
                String tempBluetoothDeviceAlias = mSharedPreferences.getBluetoothDeviceAlias(mDevice.getBluetoothDevice());
                String message = ResourcesUtils.findStringById(MozaActivity.this, R.string.dialog_ConnectionState_connecting);
                message = String.format(message, tempBluetoothDeviceAlias);
                mDialog.setView(R.mipmap.global_progress, message).show();
            });
        }
    }

}
