/*
 * Runs a firmware update for the application's shared device and drives the panel that shows its
 * progress. init blurs the main background, sizes the panel to 83% of the screen width, sets the
 * PREPARE state and registers a connection observer. Pressing start launches a worker thread. The
 * worker reads the device's current firmware and checks its boot version. It fetches the newest
 * version, data and MD5 through FirmwareUpdateUtils, then writes the data to the device while
 * reporting progress. mState and the start button's tag decide what start, cancel and back do, and
 * view changes are posted with runOnUiThread.
 */
package com.jalrilio.moza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.FirmwareUpdateUtils;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile;
import com.jalrilio.library.util.FastBlurUtility;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.Md5Utils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ToastPlus;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.ActivityFirmwareupdateBinding;

import java.io.ByteArrayOutputStream;

public class FirmwareUpdateActivity extends MozaBaseActivity {
    /**
     * setState stores these tags on the start button, and onClick reads them back. TAG_UPGRADING
     * matches no case there, so taps during an update do nothing.
     */
    private static final String TAG_EXIT = "Exit";
    private static final String TAG_START = "Start";
    private static final String TAG_UPGRADING = "ing";

    private ActivityFirmwareupdateBinding mBinding;
    /**
     * Set through setState from both the UI thread and the update thread. It is null only until
     * init sets PREPARE.
     */
    private State mState;
    private JalrilioDevice mDevice;
    private MyJalrilioDeviceObserver mDeviceObserver;
    /**
     * The worker created by startUpdate; stopUpdate interrupts it.
     */
    private Thread mThread;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, FirmwareUpdateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();

        mBinding = getBinding();

        // Hides both the framework and the support action bar and clears the title, so only the
        // panel's own views show.
        if (getActionBar() != null) getActionBar().hide();
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setTitle(null);

        ViewUtils.setPressedAnimator(mBinding.tvCancel);

        // Fills the device line with a null type until the worker reads the real type from the
        // device.
        setUpdateDeviceName(null);
        mBinding.tvLog.setVisibility(View.GONE);

        setState(State.PREPARE);

        // The blurred background is encoded to PNG bytes at quality 100, and Glide loads the image
        // from those bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = FastBlurUtility.startBlurBackground(findBitmapById(R.mipmap.main_background));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        Glide.with(this).load(baos.toByteArray()).into(mBinding.ivBackground);

        ViewGroup.LayoutParams lp = mBinding.vgRoot.getLayoutParams();
        // For example, a screen 1080 pixels wide gives (int)(1080 * 0.83) = 896 pixels.
        lp.width = (int) (MobileUtils.getScreenSize(this).x * 0.83);
        mBinding.vgRoot.setLayoutParams(lp);

        mDevice = MainApplication.getInstance().getDevice();
        mDeviceObserver = new MyJalrilioDeviceObserver();
        // Gives the observer the current state by hand, once, before it is registered.
        mDeviceObserver.onConnectionStateChanged(mDevice.getConnectionState());
        mDevice.registerObserver(mDeviceObserver);
    }

    @Override
    public void release() {
        // Interrupts any running update thread before the observer is unregistered.
        stopUpdate();
        mDevice.unregisterObserver(mDeviceObserver);
        super.release();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_start})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                back();
                break;
            case R.id.tv_start:
                // The tag set by setState picks the action. With TAG_UPGRADING neither case
                // matches, so the tap is ignored.
                String tag = (String) mBinding.tvStart.getTag();
                switch (tag) {
                    case TAG_START:
                        startUpdate();
                        break;
                    case TAG_EXIT:
                        exit();
                        break;
                }
                break;
        }
    }

    /**
     * The system back key follows the same state rules as the cancel button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void startUpdate() {
        // Switches to ING before the worker starts, so from here on back() exits instead of
        // showing a warning.
        setState(State.ING);
        setUpdateProgress(0, findStringById(R.string.UpdatingDesc));

        mThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The bar stays at 0 through every step before writing; only the message
                    // changes.
                    setUpdateProgress(0, findStringById(R.string.GetCurrentFirmwareInfo));
                    byte[] bytes = FirmwareUpdateUtils.getCurrentFirmwareInfo(mDevice);
                    FirmwareUpdateUtils.CurrentFirmware currentFirmwareStruct =
                            new FirmwareUpdateUtils.CurrentFirmware(bytes);
                    // A boot version outside 3000000 to 10000000 inclusive ends the update as
                    // FAILED. For example, 2999999 fails and 3000000 passes.
                    if (currentFirmwareStruct.bootVersion < 3000000 || currentFirmwareStruct.bootVersion > 10000000) {
                        setLog(findStringById(R.string.FirmwareUpdateBootDesc), FirmwareUpdateActivity.State.FAILED);
                        return;
                    }
                    String type = FirmwareUpdateUtils.mozaTypeToString(currentFirmwareStruct.getType());
                    // Replaces the null device name set in init with the type read from the
                    // device.
                    setUpdateDeviceName(currentFirmwareStruct.getType());


                    // 获取最新固件的版本号
                    setUpdateProgress(0, findStringById(R.string.GetLatestFirmwareVersion));
                    String version = FirmwareUpdateUtils.getNewestFirmwareVersion(type);
                    int newestFirmwareVersion = FirmwareUpdateUtils.strVerToIntVer(version);
                    L.i("newestFirmwareVersion=" + newestFirmwareVersion);
                    L.i("currentFirmwareStruct.version=" + currentFirmwareStruct.version);
                    // An equal or higher current version ends as SUCCESS with nothing written. For
                    // example, current 20100 against newest 20100 stops here.
                    if (currentFirmwareStruct.version >= newestFirmwareVersion) {
                        setLog(findStringById(R.string.FirmwareUpdateNewestVersion), FirmwareUpdateActivity.State.SUCCESS);
                        return;
                    }

                    // 获取最新固件的信息
                    String request = FirmwareUpdateUtils.getNewestFirmwareRequestString(bytes);
                    setUpdateProgress(0, findStringById(R.string.GetLatestFirmwareInfo));
                    byte[] datas = FirmwareUpdateUtils.getNewestFirmwareInfo(type, request);

                    // 校验md5
                    String md5 = Md5Utils.md5(datas);
                    setUpdateProgress(0, findStringById(R.string.GetMd5));
                    String newestMd5 = FirmwareUpdateUtils.getNewestFirmwareMd5(type, request);
                    // Both digests are upper-cased, so letter case does not matter. A mismatch
                    // ends as FAILED before anything is sent to the device.
                    if (!md5.toUpperCase().equals(newestMd5.toUpperCase())) {
                        setLog(findStringById(R.string.UpgradeError), FirmwareUpdateActivity.State.FAILED);
                        return;
                    }

                    // From WRITING on, back() only shows a toast, so the user cannot leave the
                    // screen while data is being sent.
                    setState(FirmwareUpdateActivity.State.WRITING);
                    FirmwareUpdateUtils.NewestFirmware newestFirmwareStruct = new FirmwareUpdateUtils.NewestFirmware(datas);
                    // The callback passes progress as a fraction from 0 to 1 straight into
                    // setUpdateProgress.
                    if (!FirmwareUpdateUtils.sendBytesForFirmwareUpdate(mDevice, newestFirmwareStruct,
                            progress -> setUpdateProgress(progress, findStringById(R.string.WriteFirmwareInfo)))) {
                        setLog(findStringById(R.string.UpgradeError), FirmwareUpdateActivity.State.FAILED);
                        return;
                    }

                    setLog(findStringById(R.string.CompleteTheUpgrade), FirmwareUpdateActivity.State.SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    setLog(e.getMessage(), FirmwareUpdateActivity.State.FAILED);
                }
            }
        };
        mThread.start();
    }

    private void stopUpdate() {
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    /**
     * Unregisters before disconnecting, so any later DISCONNECT report no longer reaches this
     * screen's observer.
     */
    private void exit() {
        mDevice.unregisterObserver(mDeviceObserver);
        mDevice.disconnect();
        finish();
    }

    private void back() {
        // Before writing, back exits and also clears the recently connected device. During writing
        // it only shows a toast. After FAILED or SUCCESS it exits and keeps that record.
        switch (mState) {
            case PREPARE:
            case ING:
                exit();
                MainApplication.getInstance().getMozaSharedPreferences().setRecentConnectedDevice(null);
                break;
            case WRITING:
                runOnUiThread(() -> ToastPlus.globalShowLong(this, findStringById(R.string.FirmwareUpdatingDesc)));
                break;
            case FAILED:
            case SUCCESS:
                exit();
                break;
        }
    }

    /**
     * 更新进度
     *
     * @param progress 0~1
     * @param msg      msg
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void setUpdateProgress(float progress, String msg) {
        runOnUiThread(() -> {
            // For example, a bar maximum of 100 and progress 0.5 set the bar to 50.
            mBinding.pbProgress.setProgress((int) (mBinding.pbProgress.getMax() * progress));

            // Exactly 0% and 100% print with no decimals, and every other value prints with two.
            // For example, 0.5 shows 50.00% and 1 shows 100%.
            mBinding.tvProgress.setText(String.format((progress * 100) != 0 && progress * 100 != 100 ? "%.2f%%" : "%.0f%%", progress * 100));
            mBinding.tvMsg.setText(msg);
        });
    }

    /**
     * Fills the UpdateDesc format string with the description of the given type.
     */
    private void setUpdateDeviceName(JalrilioDeviceProfile.DeviceType type) {
        runOnUiThread(() -> mBinding.tvUpdateDevice.setText(String.format(findStringById(R.string.UpdateDesc),
                FirmwareUpdateUtils.mozaTypeToDescription(type))));
    }

    /**
     * Shows msg in the log view, then switches state; setState then sets the log colour for that
     * state.
     */
    private void setLog(String msg, State state) {
        runOnUiThread(() -> {
            mBinding.tvLog.setVisibility(View.VISIBLE);
            mBinding.tvLog.setText(msg);
        });
        setState(state);
    }

    private void setState(State state) {
        // A repeated state returns early. mState is set on the calling thread before the view
        // changes are posted, so back() reads the new state even before the button changes.
        if (state == mState) return;
        mState = state;
        runOnUiThread(() -> {
            // Each state sets the start button's tag, text and colour together. ING and WRITING
            // look the same to the user.
            switch (state) {
                case PREPARE:
                    mBinding.tvStart.setTag(TAG_START);
                    mBinding.tvStart.setText(R.string.Start);
                    mBinding.tvStart.setBackgroundColor(0xFF00E1C5);
                    break;
                case ING:
                case WRITING:
                    mBinding.tvStart.setTag(TAG_UPGRADING);
                    mBinding.tvStart.setText(R.string.Updating);
                    mBinding.tvStart.setBackgroundColor(0xFFF0F0F0);
                    break;
                case FAILED:
                    mBinding.tvStart.setTag(TAG_EXIT);
                    mBinding.tvStart.setText(R.string.Exit);
                    mBinding.tvStart.setBackgroundColor(0xFFFF0000);
                    break;
                case SUCCESS:
                    mBinding.tvStart.setTag(TAG_EXIT);
                    mBinding.tvStart.setText(R.string.Finish);
                    mBinding.tvStart.setBackgroundColor(0xFF00E1C5);
                    break;
            }

            // The log text is red in every state except SUCCESS.
            switch (state) {
                case PREPARE:
                case ING:
                case WRITING:
                case FAILED:
                    mBinding.tvLog.setTextColor(0xFFFF0000);
                    break;
                case SUCCESS:
                    mBinding.tvLog.setTextColor(0xFF00E1C5);
                    break;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_firmwareupdate;
    }

    private enum State {
        PREPARE, ING, WRITING, FAILED, SUCCESS
    }

    private class MyJalrilioDeviceObserver extends JalrilioDevice.Observer {
        @Override
        public void onConnectionStateChanged(ConnectionState state) {
            switch (state) {
                case DISCONNECT:
                    stopUpdate();
                    setLog(findStringById(R.string.ConnectionInterruption), State.FAILED);
                    break;
            }
        }
    }
}
