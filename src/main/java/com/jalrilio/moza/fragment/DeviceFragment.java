/*
 * Shows the state of the device held by MainApplication: its saved alias, version text, battery
 * level, signal strength and power switch, with buttons to toggle power, return to center, rename,
 * disconnect and open other screens. init builds two animators for the power view, registers an
 * observer whose callbacks are moved onto the UI thread with runOnUiThread, and replays the
 * current connection state so the screen starts in step with the device. While the fragment is
 * resumed and the device is connected, a Timer asks for the RSSI once a second. Each answer comes
 * back through onRssiChanged, is mapped to a 0–100 level and is animated. onPause stops the
 * polling, and release unregisters the observer and the animator listeners.
 */
package com.jalrilio.moza.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import butterknife.OnClick;

import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.fragment.BaseFragment;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.MyDialog;
import com.jalrilio.moza.R;
import com.jalrilio.moza.activity.CalibrationActivity;
import com.jalrilio.moza.activity.NavigationActivity;
import com.jalrilio.moza.activity.PreferencesActivity;
import com.jalrilio.moza.activity.TimeLapsePlusActivity;
import com.jalrilio.moza.activity.TimeLapseSettingActivity;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.FragmentDeviceBinding;
import com.jalrilio.moza.storage.MozaSharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceFragment extends BaseFragment {

    /**
     * Set in init by casting the host activity, so the host must be a NavigationActivity; it is
     * used only to open the navigation menu.
     */
    private NavigationActivity mActivity;
    private FragmentDeviceBinding mBinding;

    /**
     * Taken from MainApplication in init; every status read and command on this screen goes
     * through it.
     */
    private JalrilioDevice mDevice;
    /**
     * The same instance is registered in init and unregistered in release, so this reference must
     * not be replaced in between.
     */
    private JalrilioDevice.Observer mObserver;
    private MozaSharedPreferences mSharedPreferences;

    /**
     * Non-null only while polling is active; initTimer and releaseTimer on the UI thread and the
     * task on the Timer thread all clear it.
     */
    private Timer mUpdateRssiTimer;
    /**
     * Both animators are reused: each set call restarts them from the value the power view
     * currently shows.
     */
    private ValueAnimator mRssiAnimator;
    private ValueAnimator mElectricityAnimator;
    /**
     * Success tip shown as a toast when the return-to-center command is sent.
     */
    private MyDialog mTip;

    @Override
    protected void init() {
        super.init();
        // These fields must be set before the observer is built, because its first replayed
        // callback reads mBinding, mDevice and mSharedPreferences.
        mActivity = (NavigationActivity) getActivity();
        mBinding = getBinding();
        mDevice = MainApplication.getInstance().getDevice();
        mSharedPreferences = MainApplication.getInstance().getMozaSharedPreferences();

        ViewUtils.setWrapContentNotOfBackground(mBinding.vgDeviceName);
        ViewUtils.setPressedAnimator(mBinding.btnOnOff);
        ViewUtils.setPressedAnimator(mBinding.btnCenter);
        ViewUtils.setPressedAnimator(mBinding.btnTimeLapse);
        ViewUtils.setPressedAnimator(mBinding.btnSetting);
        ViewUtils.setPressedAnimator(mBinding.btnCalibration);
        ViewUtils.setPressedAnimator(mBinding.btnTimeLapsePlus);
        ViewUtils.setPressedAnimator(mBinding.btnNavigation);
        ViewUtils.setPressedAnimator(mBinding.btnDisconnect);
        ViewUtils.setPressedAnimator(mBinding.btnAlterDeviceName);
        ViewUtils.setPressedAnimator(mBinding.btnFinish);
        ViewUtils.setBackground(this, R.mipmap.main_background, mBinding.vgRoot);
        ViewUtils.setImageViewSrc(this, R.mipmap.main_menu, mBinding.btnNavigation);
        ViewUtils.setImageViewSrc(this, R.mipmap.ic_logo, mBinding.ivLogo);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_disconnect, mBinding.btnDisconnect);
        ViewUtils.setBackground(this, R.mipmap.device_name_background, mBinding.vgDeviceName);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_name_btn, mBinding.btnAlterDeviceName);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_btn_off, mBinding.btnOnOff);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_btn_center, mBinding.btnCenter);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_btn_control, mBinding.btnTimeLapse);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_btn_setting, mBinding.btnSetting);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_btn_calibration, mBinding.btnCalibration);
        ViewUtils.setImageViewSrc(this, R.mipmap.device_btn_video, mBinding.btnTimeLapsePlus);
        ViewUtils.setBackground(this, R.mipmap.device_btn1, mBinding.btnOnOff);
        ViewUtils.setBackground(this, R.mipmap.device_btn2, mBinding.btnCenter);
        ViewUtils.setBackground(this, R.mipmap.device_btn3, mBinding.btnTimeLapse);
        ViewUtils.setBackground(this, R.mipmap.device_btn4, mBinding.btnSetting);
        ViewUtils.setBackground(this, R.mipmap.device_btn5, mBinding.btnCalibration);
        ViewUtils.setBackground(this, R.mipmap.device_btn6, mBinding.btnTimeLapsePlus);

        mRssiAnimator = new ValueAnimator().setDuration(500);
        // The animated values are ints because setRssi feeds the animator with setIntValues; each
        // frame is posted to the UI thread before it touches the view.
        mRssiAnimator.addUpdateListener(animator -> runOnUiThread(() -> mBinding.vPowerView.setRssi((int) animator.getAnimatedValue())));
        mElectricityAnimator = new ValueAnimator().setDuration(1000);
        mElectricityAnimator.addUpdateListener(animator -> runOnUiThread(() -> mBinding.vPowerView.setElectricity((int) animator.getAnimatedValue())));
        mObserver = new JalrilioDevice.Observer() {
            @Override
            public void onRssiChanged(int rssi) {
                // Maps dBm linearly onto 0–100 between -100 and -50 and clamps outside that range.
                // For example, -75 gives 25*100/50 = 50, -60 gives 80, and -99 gives 2 because
                // integer division truncates.
                int level = rssi < -100 ? 0 : rssi > -50 ? 100 : (rssi - -100) * 100 / 50;
                runOnUiThread(() -> setRssi(level));
            }

            @Override
            public void onConnectionStateChanged(ConnectionState state) {
                runOnUiThread(() -> {
                    switch (state) {
                        case CONNECTED: {
                            // On connect, the name shown is the alias saved for this
                            // BluetoothDevice in MozaSharedPreferences.
                            setDisconnectBtnEnable(true);
                            // The version is blanked with an empty argument until
                            // onBasicParamsChanged supplies the real one.
                            mBinding.tvVersionName.setText(String.format(findStringById(R.string.VersionDesc), ""));
                            mBinding.tvDeviceName.setText(mSharedPreferences.getBluetoothDeviceAlias(mDevice.getBluetoothDevice()));
                            // Asks the device for its parameters. Battery, version and power are
                            // filled in by onBasicParamsChanged.
                            mDevice.getConsole().readParams();
                            // Starts RSSI polling; if a timer already exists, initTimer does
                            // nothing.
                            initTimer();
                        }
                        break;
                        // While connecting, battery, version, name and power are cleared, but the
                        // signal level and the timer are left as they are.
                        case CONNECTING:
                            setDisconnectBtnEnable(false);
                            mBinding.tvVersionName.setText(String.format(findStringById(R.string.VersionDesc), ""));
                            mBinding.tvDeviceName.setText(R.string.Unknown);

                            setElectricity(0);
                            setOnOff(false);
                            break;
                        case DISCONNECT: {
                            setDisconnectBtnEnable(false);
                            mBinding.tvVersionName.setText(String.format(findStringById(R.string.VersionDesc), ""));
                            mBinding.tvDeviceName.setText(R.string.Unknown);

                            setElectricity(0);
                            setRssi(0);
                            setOnOff(false);
                            // Closing the rename panel here also saves any non-empty text typed
                            // into it as the alias of the current device.
                            setAlterDeviceNameLayoutVisibility(false);
                            releaseTimer();
                        }
                        break;
                    }
                });
            }

            @Override
            public void onBasicParamsChanged() {
                runOnUiThread(() -> {
                    setElectricity(mDevice.getConsole().getBatteryScale());
                    mBinding.tvVersionName.setText(String.format(findStringById(R.string.VersionDesc), mDevice.getConsole().getVersionName()));
                    setOnOff(mDevice.getConsole().getPowerSwitch());
                });
            }
        };
        mDevice.registerObserver(mObserver);
        // Replays the current state so a device that connected before this fragment existed is
        // shown at once; without this, the views would keep their layout defaults until the next
        // state change.
        mObserver.onConnectionStateChanged(mDevice.getConnectionState());
        mTip = new MyDialog(getContext(), R.mipmap.global_success, findStringById(R.string.AdjustedSuccessfully));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Sizes are derived from measured dimensions. The rename button becomes twice as wide as
        // it is tall, and each function button's height becomes 0.8 of its width, so a 200px-wide
        // button gets 160px. This relies on the views having been laid out, since getWidth and
        // getHeight return 0 before layout.
        mBinding.btnAlterDeviceName.getLayoutParams().width = mBinding.btnAlterDeviceName.getHeight() * 2;
        mBinding.btnOnOff.getLayoutParams().height = (int) (mBinding.btnOnOff.getWidth() * 0.8);
        mBinding.btnCenter.getLayoutParams().height = (int) (mBinding.btnCenter.getWidth() * 0.8);
        mBinding.btnTimeLapse.getLayoutParams().height = (int) (mBinding.btnTimeLapse.getWidth() * 0.8);
        mBinding.btnSetting.getLayoutParams().height = (int) (mBinding.btnSetting.getWidth() * 0.8);
        mBinding.btnCalibration.getLayoutParams().height = (int) (mBinding.btnCalibration.getWidth() * 0.8);
        mBinding.btnTimeLapsePlus.getLayoutParams().height = (int) (mBinding.btnTimeLapsePlus.getWidth() * 0.8);
    }

    @Override
    protected void release() {
        // The observer is unregistered first so no callback starts a new animation after the
        // listeners are removed.
        mDevice.unregisterObserver(mObserver);
        mRssiAnimator.removeAllUpdateListeners();
        mElectricityAnimator.removeAllUpdateListeners();
        super.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling on return. The task stops itself if the device is not connected.
        initTimer();
    }

    @Override
    public void onPause() {
        // Stops polling while the fragment is not in the foreground.
        releaseTimer();
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device;
    }

    /**
     * ButterKnife routes clicks from each listed id to this method.
     */
    @OnClick({R.id.btn_onOff, R.id.btn_alterDeviceName, R.id.btn_disconnect
            , R.id.btn_finish, R.id.btn_navigation, R.id.btn_center
            , R.id.btn_timeLapse, R.id.btn_calibration, R.id.btn_timeLapsePlus, R.id.btn_setting})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_alterDeviceName:
                // Renaming is only offered when connected, because the alias is saved against the
                // connected BluetoothDevice.
                if (mDevice.isConnected())
                    setAlterDeviceNameLayoutVisibility(true);
                break;
            case R.id.btn_finish:
                setAlterDeviceNameLayoutVisibility(false);
                break;
            case R.id.btn_disconnect: {
                new AlertDialog.Builder(getActivity(), R.style.MOZA_Dialog)
                        .setTitle(R.string.Notes)
                        .setMessage(R.string.DisconnectDesc)
                        .setCancelable(false)
                        .setNegativeButton(R.string.Cancel, null)
                        .setPositiveButton(R.string.disconnect, (dialog, which) -> {
                            // Clears the stored recent device and then disconnects; the screen is
                            // reset later by the DISCONNECT callback, not here.
                            MainApplication.getInstance().getMozaSharedPreferences().setRecentConnectedDevice(null);
                            mDevice.disconnect();
                        }).show();
            }
            break;
            case R.id.btn_navigation:
                mActivity.openNavigationMenu(true);
                break;
            case R.id.btn_onOff:
                // Flips the power switch based on the console's current value. The button image is
                // not changed here; it follows setOnOff calls from onBasicParamsChanged and state
                // changes.
                mDevice.getConsole().setPowerSwitch(!mDevice.getConsole().getPowerSwitch());
                break;
            case R.id.btn_timeLapsePlus:
                startActivity(new Intent(getActivity(), TimeLapsePlusActivity.class));
                break;
            case R.id.btn_timeLapse:
                startActivity(new Intent(getActivity(), TimeLapseSettingActivity.class));
                break;
            case R.id.btn_center:
                if (mDevice.isConnected()) {
                    // The success tip is shown before returnCenter is sent, and only when
                    // connected.
                    mTip.showToast();
                    mDevice.getConsole().returnCenter();
                }
                break;
            case R.id.btn_setting:
                startActivity(new Intent(getActivity(), PreferencesActivity.class));
                break;
            case R.id.btn_calibration:
                // When connected and powered on, the user must confirm, and power is switched off
                // before calibration opens. In every other case, including when disconnected,
                // calibration opens directly.
                if (mDevice.isConnected() && mDevice.getConsole().getPowerSwitch())
                    new AlertDialog.Builder(getActivity(), R.style.MOZA_Dialog)
                            .setTitle(R.string.Notes)
                            .setMessage(R.string.CalibrationDesc)
                            .setCancelable(false)
                            .setNegativeButton(R.string.Cancel, null)
                            .setPositiveButton(R.string.OK, (dialog, which) -> {
                                mDevice.getConsole().setPowerSwitch(false);
                                CalibrationActivity.startActivity(getActivity());
                            }).show();
                else
                    CalibrationActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * Shows or hides the rename panel. The isShown checks make a repeated call in the same
     * direction do nothing, so a save or keyboard toggle happens only once per change.
     */
    private void setAlterDeviceNameLayoutVisibility(boolean setVisible) {
        if (setVisible) {
            if (mBinding.layoutAlterDeviceName.isShown()) return;
            mBinding.layoutAlterDeviceName.setVisibility(View.VISIBLE);
            Animation translateIn = findAnimationById(R.anim.translate_bottom_in);
            mBinding.layoutAlterDeviceName.setAnimation(translateIn);
            mBinding.layoutAlterDeviceName.startAnimation(translateIn);
            // The hint shows the current name, so an empty field still shows what will be kept.
            mBinding.etDeviceName.setHint(mBinding.tvDeviceName.getText());
            mBinding.etDeviceName.setFocusable(true);
            mBinding.etDeviceName.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard state, which brings it up here because the
            // field has just taken focus.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            if (!mBinding.layoutAlterDeviceName.isShown()) return;
            mBinding.layoutAlterDeviceName.setVisibility(View.GONE);
            Animation translateOut = findAnimationById(R.anim.translate_bottom_out);
            mBinding.layoutAlterDeviceName.setAnimation(translateOut);
            mBinding.layoutAlterDeviceName.startAnimation(translateOut);
            String deviceName = mBinding.etDeviceName.getText().toString();
            // An empty field leaves the alias and the shown name unchanged; the field is cleared
            // only after a name is saved.
            if (!TextUtils.isEmpty(deviceName)) {
                mSharedPreferences.setBluetoothDeviceAlias(mDevice.getBluetoothDevice(), deviceName);
                mBinding.tvDeviceName.setText(deviceName);
                mBinding.etDeviceName.setText("");
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the name field's window token: hiding the panel took the focus away, so there
            // may be no focused view left.
            inputMethodManager.hideSoftInputFromWindow(mBinding.etDeviceName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initTimer() {
        if (mUpdateRssiTimer == null) {
            // The task keeps its own timer in a local variable, so it cancels the timer it runs on
            // even if the field has been cleared or replaced. The task first runs immediately,
            // then again one second after each run.
            Timer timer = mUpdateRssiTimer = new Timer();
            mUpdateRssiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. Once the device is not connected, the task cancels
                    // its timer, whose thread ends with it, and clears the field so a later
                    // initTimer can start a new one.
                    if (!mDevice.isConnected()) {
                        timer.cancel();
                        mUpdateRssiTimer = null;
                    } else
                        mDevice.readRemoteRssi();
                }
            }, 0, 1000);
        }
    }

    /**
     * Safe to call repeatedly; it does nothing when no timer is active.
     */
    private void releaseTimer() {
        if (mUpdateRssiTimer != null) {
            mUpdateRssiTimer.cancel();
            mUpdateRssiTimer = null;
        }
    }

    private void setElectricity(int electricity) {
        // Animates over one second from the value now shown to the target, so a call during a
        // running animation continues from the midway value.
        mElectricityAnimator.setIntValues(mBinding.vPowerView.getElectricity(), electricity);
        mElectricityAnimator.start();
    }

    private void setRssi(int rssi) {
        // Same as setElectricity, but for the signal bar and over 500 ms.
        mRssiAnimator.setIntValues(mBinding.vPowerView.getRssi(), rssi);
        mRssiAnimator.start();
    }

    private void setDisconnectBtnEnable(boolean enable) {
        ViewUtils.setViewEnable(mBinding.btnDisconnect, enable);
    }

    private void setOnOff(boolean onOff) {
        // Only swaps the button image; the device's power switch is not touched.
        ViewUtils.setImageViewSrc(this, onOff ? R.mipmap.device_btn_on : R.mipmap.device_btn_off, mBinding.btnOnOff);
    }
}
