/*
 * Lets the user pick gyroscope or accelerometer calibration for the application's shared device
 * and start it. init gets the device, gives the observer the current connection state, registers
 * it, then selects the gyroscope with switchRadio. A start tap works only while the device is
 * connected: it shows the progress dialog for the selected type and sends the matching calibration
 * command through the device console. The result comes back through onCalibration, which hides
 * that dialog on the UI thread and shows success or failure from the same dialog. release
 * unregisters the observer that init registered.
 */
package com.jalrilio.moza.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile;
import com.jalrilio.library.util.AndroidOsUtils;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.MyDialog;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.ActivityCalibrationBinding;

public class CalibrationActivity extends MozaActivity {
    private ActivityCalibrationBinding mBinding;
    /**
     * Null until init calls switchRadio; after that it always holds the current selection.
     */
    private Radio mRadio;
    private JalrilioDevice mDevice;
    private MyJalrilioDeviceObserver mDeviceObserver;
    private MyDialog mGyroscopeDialog;
    private MyDialog mAccelerometerDialog;

    /**
     * Launches this screen from the given activity with a plain explicit intent.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CalibrationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close animation with no animation for the screen beneath and
        // translate_bottom_out for this one.
        overridePendingTransition(0, R.anim.translate_bottom_out);
    }

    @Override
    public void init() {
        super.init();

        mBinding = getBinding();

        mDevice = MainApplication.getInstance().getDevice();
        mDeviceObserver = new MyJalrilioDeviceObserver();
        // Gives the observer the current state by hand, once, before it is registered.
        mDeviceObserver.onConnectionStateChanged(mDevice.getConnectionState());
        mDevice.registerObserver(mDeviceObserver);

        // Each calibration type has its own dialog, so onCalibration can hide the one for the unit
        // it reports.
        mGyroscopeDialog = new MyDialog(this);
        mAccelerometerDialog = new MyDialog(this);

        ViewUtils.setBackground(this, R.mipmap.main_background, mBinding.vgBackground);
        ViewUtils.setBackground(this, R.mipmap.calibration_return, mBinding.btnBack);
        ViewUtils.setBackground(this, R.mipmap.calibration_gyroscope_background, mBinding.btnGyroscope);
        ViewUtils.setBackground(this, R.mipmap.calibration_accelerometer_background, mBinding.btnAccelerometer);
        ViewUtils.setImageViewSrc(this, R.mipmap.calibration_separator, mBinding.ivSeparator);
        mBinding.btnStart.setBackgroundResource(R.drawable.home_search);

        // mRadio is still null here, so the early return in switchRadio is skipped and the
        // gyroscope images and text are applied.
        switchRadio(Radio.GYROSCOPE);

        ViewUtils.setPressedAnimator(mBinding.btnGyroscope);
        ViewUtils.setPressedAnimator(mBinding.btnAccelerometer);
        ViewUtils.setPressedAnimator(mBinding.btnBack);
    }

    @Override
    public void release() {
        // Unregisters before the base release, so no later calibration result reaches this
        // activity's dialogs.
        mDevice.unregisterObserver(mDeviceObserver);
        super.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_calibration;
    }

    @Override
    @OnClick({R.id.btn_start, R.id.btn_back, R.id.btn_gyroscope, R.id.btn_accelerometer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // While disconnected, a start tap shows no dialog and sends no command.
                if (mDevice.isConnected()) {
                    switch (mRadio) {
                        case GYROSCOPE:
                            // This progress dialog stays up until onCalibration reports unit 0x04
                            // and hides it.
                            mGyroscopeDialog.setView(R.mipmap.global_progress, findStringById(R.string.CalibratingGyroscope))
                                    .show();
                            mDevice.getConsole().calibration(JalrilioDeviceProfile.CalibrateType.GYROSCOPE);
                            break;
                        case ACCELEROMETER:
                            // This progress dialog stays up until onCalibration reports unit 0x03
                            // and hides it.
                            mAccelerometerDialog.setView(R.mipmap.global_progress, findStringById(R.string.CalibratingAccelerometer))
                                    .show();
                            mDevice.getConsole().calibration(JalrilioDeviceProfile.CalibrateType.ACCELEROMETER);
                            break;
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_gyroscope:
                switchRadio(Radio.GYROSCOPE);
                break;
            case R.id.btn_accelerometer:
                switchRadio(Radio.ACCELEROMETER);
                break;
        }
    }

    private void switchRadio(Radio radio) {
        // Choosing the type that is already selected returns early, so the images and text are not
        // reloaded.
        if (mRadio == radio) return;
        mRadio = radio;

        switch (radio) {
            case GYROSCOPE:
                ViewUtils.setImageViewSrc(this, R.mipmap.calibration_gyroscope_selected, mBinding.ivGyroscope);
                ViewUtils.setImageViewSrc(this, R.mipmap.calibration_accelerometer_normal, mBinding.ivAccelerometer);
                ViewUtils.setImageViewSrc(this, R.mipmap.calibration_tip_gyroscope, mBinding.ivTip);
                // The accelerometer branch may have hidden the tip image, so it is made visible
                // again.
                if (!mBinding.ivTip.isShown())
                    mBinding.ivTip.setVisibility(View.VISIBLE);
                mBinding.tvTip.setText(R.string.CalibrationGyroscopeDesc);
                break;
            case ACCELEROMETER:
                ViewUtils.setImageViewSrc(this, R.mipmap.calibration_gyroscope_normal, mBinding.ivGyroscope);
                ViewUtils.setImageViewSrc(this, R.mipmap.calibration_accelerometer_selected, mBinding.ivAccelerometer);

                // The accelerometer tip shows a picture of the connected model. With no connection
                // there is no model, so the image is made INVISIBLE, which hides it but keeps its
                // space in the layout.
                if (mDevice.isConnected()) {
                    ViewUtils.setImageViewSrc(this, getIconOfDeviceType(mDevice.getDeviceType()), mBinding.ivTip);
                } else {
                    mBinding.ivTip.setVisibility(View.INVISIBLE);
                }

                mBinding.tvTip.setText(R.string.CalibrationAccelerometerDesc);
                break;
        }
    }

    /**
     * Maps a device type to its calibration picture. LITE_2 and PRO share one image, and any type
     * not listed returns 0.
     */
    private int getIconOfDeviceType(JalrilioDeviceProfile.DeviceType type) {
        int id = 0;
        switch (type) {
            case AIR:
                id = R.mipmap.calibrate_moza_air;
                break;
            case AIR_360:
                id = R.mipmap.calibrate_moza_air360;
                break;
            case AIR_CROSS:
                id = R.mipmap.calibrate_moza_aircross;
                break;
            case LITE_2:
            case PRO:
                id = R.mipmap.calibrate_moza_lite;
                break;
            case MINI_C:
                id = R.mipmap.calibrate_moza_minic;
                break;
            case MINI_G:
                id = R.mipmap.calibrate_moza_minig;
                break;
            case MINI_360:
                id = R.mipmap.calibrate_moza_mini360;
                break;
        }
        return id;
    }

    private enum Radio {
        GYROSCOPE, ACCELEROMETER
    }

    /**
     * The dialog work is posted through AndroidOsUtils.runOnUiThread because views may only be
     * changed on the UI thread.
     */
    private class MyJalrilioDeviceObserver extends JalrilioDevice.Observer {
        @Override
        public void onCalibration(byte unit, boolean isSuccess) {
            // Any unit other than 0x03 or 0x04 is ignored.
            switch (unit) {
                case 0x03: // 加速度
                    AndroidOsUtils.runOnUiThread(() -> {
                        // Hides the progress dialog first, then sets the same dialog object to a
                        // success or error icon and text and shows it as a toast.
                        mAccelerometerDialog.hide();
                        if (isSuccess) {
                            mAccelerometerDialog.setView(R.mipmap.global_success, findStringById(R.string.CalibrationAccelerometerSuccess)).showToast();
                        } else {
                            mAccelerometerDialog.setView(R.mipmap.global_error, findStringById(R.string.CalibrationAccelerometerFailed)).showToast();
                        }
                    });
                    break;
                case 0x04: // 陀螺仪
                    AndroidOsUtils.runOnUiThread(() -> {
                        mGyroscopeDialog.hide();
                        if (isSuccess) {
                            mGyroscopeDialog.setView(R.mipmap.global_success, findStringById(R.string.CalibrationGyroscopeSuccess)).showToast();
                        } else {
                            mGyroscopeDialog.setView(R.mipmap.global_error, findStringById(R.string.CalibrationGyroscopeFailed)).showToast();
                        }
                    });
                    break;
            }
        }
    }
}
