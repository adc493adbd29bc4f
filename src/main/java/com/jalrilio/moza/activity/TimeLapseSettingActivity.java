/*
 * Lets the user prepare a time-lapse on the connected device and then start it. Opening the mode
 * sends a prepare command and swaps the open and return-center buttons for the point, cancel and
 * start controls. A sliding side panel holds two pickers for shutter interval and total time, from
 * which an expected video length is computed and shown. Each path tap sends the next point index,
 * up to five, and start requires at least two points and a video length of at least 1. After start
 * the screen waits for the observer's onTimeLapse_start confirmation, then stores the total time,
 * opens TimeLapseRunningActivity and finishes.
 */
package com.jalrilio.moza.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.util.DateUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.MyDialog;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.ActivityTimelapsesettingBinding;
import com.jalrilio.moza.listener.MyCircleControlViewOnControllerStatusChangedListener;
import com.jalrilio.moza.listener.MyHorizontalControlViewOnControllerStatusChangedListener;
import com.jalrilio.moza.storage.MozaSharedPreferences;

import java.util.Arrays;

public class TimeLapseSettingActivity extends MozaActivity {
    private MyJalrilioDeviceObserver mDeviceObserver;
    private MozaSharedPreferences mSharedPreferences;
    private JalrilioDevice mDevice;
    private ActivityTimelapsesettingBinding mBinding;
    /**
     * Labels and values are paired by index: a picker position selects mShutterTimeStrings[i] for
     * display and mShutterTimeValues[i] for the math, and the total-time arrays work the same way,
     * so each pair must line up.
     */
    private String[] mShutterTimeStrings;
    private float[] mShutterTimeValues;
    private String[] mTotalTimeStrings;
    private int[] mTotalTimeValues;
    /**
     * The current selections; both feed getVideoTimeValue, and mTotalTime also goes into the start
     * command.
     */
    private float mShutterTime;
    private int mTotalTime;
    /**
     * Points sent to the device since the last reset; it is also the index the next point is sent
     * with.
     */
    private int mPointCount;
    private MyDialog mDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_timelapsesetting;
    }

    @Override
    public void init() {
        super.init();
        mBinding = getBinding();
        mSharedPreferences = MainApplication.getInstance().getMozaSharedPreferences();
        mDialog = new MyDialog(this);

        // Resource arrays are loaded before the pickers and default selections below read them.
        mShutterTimeStrings = findStringArrayById(R.array.control_timeLapse_shutterTime_valueStrings);
        mShutterTimeValues = getShutterTimeValues();
        mTotalTimeStrings = findStringArrayById(R.array.control_timeLapse_totalTime_valueStrings);
        mTotalTimeValues = findIntArrayById(R.array.control_timeLapse_totalTime_values);

        ViewUtils.setImageViewSrc(this, R.mipmap.control_back, mBinding.btnBack);
        ViewUtils.setImageViewSrc(this, R.mipmap.ic_logo, mBinding.ivLogo);
        ViewUtils.setImageViewSrc(this, R.mipmap.main_menu, mBinding.btnMenu);
        Glide.with(this).load(R.mipmap.control_return_center).apply(new RequestOptions().fitCenter()).into(mBinding.btnReturnCenter);
        Glide.with(this).load(R.mipmap.control_timelapse_enter).apply(new RequestOptions().fitCenter()).into(mBinding.btnOpenTimeLapse);
        Glide.with(this).load(R.mipmap.control_timelapse_cancel).apply(new RequestOptions().fitCenter()).into(mBinding.btnCancel);
        Glide.with(this).load(R.mipmap.control_timelapse_path).apply(new RequestOptions().fitCenter()).into(mBinding.btnSetPoint);
        Glide.with(this).load(R.mipmap.control_timelapse_start).apply(new RequestOptions().fitCenter()).into(mBinding.btnStart);

        ViewUtils.setPressedAnimator(mBinding.btnBack);
        ViewUtils.setPressedAnimator(mBinding.btnMenu);
        ViewUtils.setPressedAnimator(mBinding.btnReturnCenter);
        ViewUtils.setPressedAnimator(mBinding.btnOpenTimeLapse);
        ViewUtils.setPressedAnimator(mBinding.btnCancel);
        ViewUtils.setPressedAnimator(mBinding.btnSetPoint);
        ViewUtils.setPressedAnimator(mBinding.btnStart);

        // Posted so the height is known after layout; copying height into width makes the
        // controller square.
        mBinding.vController.post(()->{
            ViewGroup.LayoutParams layoutParams = mBinding.vController.getLayoutParams();
            layoutParams.width = mBinding.vController.getHeight();
            mBinding.vController.setLayoutParams(layoutParams);
        });

        mBinding.vController.setOnControllerStatusChangedListener(new MyCircleControlViewOnControllerStatusChangedListener() );
        mBinding.vHorizontalController.setOnControllerStatusChangedListener(new MyHorizontalControlViewOnControllerStatusChangedListener());

        // Pushes the settings panel off to the right once it has a width. Both mode layouts start
        // hidden, which matches the closed state in which the open button is showing.
        initTimeLapseSettingLayout();
        mBinding.layoutTimeLapse.setVisibility(View.INVISIBLE);
        mBinding.layoutTime.setVisibility(View.INVISIBLE);

        // Picker callbacks receive the chosen index and update the matching value and label.
        mBinding.pickerShutterTime.setAdapter(Arrays.asList(mShutterTimeStrings), this::setShutterInterval);
        mBinding.pickerTotalTime.setAdapter(Arrays.asList(mTotalTimeStrings), this::setTotalTime);

        // Selects the first entry of each list, filling the labels and video length before any
        // picker is touched.
        setShutterInterval(0);
        setTotalTime(0);

        // The observer is registered last, after every field its callbacks read has been set.
        mDevice = MainApplication.getInstance().getDevice();
        mDeviceObserver = new MyJalrilioDeviceObserver();
        mDevice.registerObserver(mDeviceObserver);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each button and the count label are made square by copying height into width.
        mBinding.btnSetPoint.getLayoutParams().width = mBinding.btnSetPoint.getHeight();
        mBinding.btnCancel.getLayoutParams().width = mBinding.btnCancel.getHeight();
        mBinding.btnStart.getLayoutParams().width = mBinding.btnStart.getHeight();
        mBinding.tvCount.getLayoutParams().width = mBinding.tvCount.getHeight();
        mBinding.btnOpenTimeLapse.getLayoutParams().width = mBinding.btnOpenTimeLapse.getHeight();
        mBinding.btnReturnCenter.getLayoutParams().width = mBinding.btnReturnCenter.getHeight();
    }

    @Override
    public void release()
    {
        // Unregistering keeps device callbacks from reaching this activity after release.
        mDevice.unregisterObserver(mDeviceObserver);
        super.release();
    }

    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.btn_menu, R.id.btn_cancel, R.id.btn_start, R.id.btn_returnCenter, R.id.btn_openTimeLapse, R.id.btn_setPoint})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_menu:
                setTimeLapseSettingLayoutVisibility(true);
                break;
            case R.id.btn_cancel:
                setTimeLapseOpen(false);
                break;
            case R.id.btn_returnCenter:
                mDevice.getConsole().returnCenter();
                break;
            case R.id.btn_openTimeLapse:
                setTimeLapseOpen(true);
                break;
            case R.id.btn_start:
                start();
                break;
            case R.id.btn_setPoint:
                setPoint();
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // A press anywhere outside the settings panel slides it away, and the event is still
        // dispatched normally. A tap on btn_menu therefore hides the panel on the down event and
        // shows it again on the click.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(!ViewUtils.getViewScreenLocation(mBinding.layoutTimeLapseSetting).contains(ev.getRawX(), ev.getRawY())){
                setTimeLapseSettingLayoutVisibility(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both branches return early when the mode is already in the requested state, so repeated
     * taps, or a disconnect while closed, do nothing. Prepare or cancel is only sent while
     * connected, but the views switch either way.
     */
    private void setTimeLapseOpen(boolean isOpen){
        if(isOpen){
            if(!mBinding.btnOpenTimeLapse.isShown()){
                return;
            }
            if(mDevice.isConnected()){
                mDevice.getConsole().timeLapse_prepare();
                mDialog.setView(R.mipmap.global_warning, findStringById(R.string.TimeLapseStarted)).showToast();
            }

            ViewUtils.setVisibilityOfAnimation(mBinding.btnOpenTimeLapse, View.INVISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.btnReturnCenter, View.INVISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.layoutTime, View.VISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.layoutTimeLapse, View.VISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.btnMenu, View.VISIBLE);
        } else {
            if(mBinding.btnOpenTimeLapse.isShown()){
                return;
            }
            // Any waiting dialog, such as the one shown by start, is hidden before the cancel
            // toast.
            mDialog.hide();
            if(mDevice.isConnected()){
                mDevice.getConsole().timeLapse_cancel();
                mDialog.setView(R.mipmap.global_warning, findStringById(R.string.TimeLapseCanceled)).showToast();
            }

            ViewUtils.setVisibilityOfAnimation(mBinding.btnOpenTimeLapse, View.VISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.btnReturnCenter, View.VISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.layoutTime, View.INVISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.layoutTimeLapse, View.INVISIBLE);
            ViewUtils.setVisibilityOfAnimation(mBinding.btnMenu, View.INVISIBLE);
            setTimeLapseSettingLayoutVisibility(false);

            // Clears the points and picker choices so the next session starts from the defaults.
            reset();
        }
    }

    /**
     * isShown is false when the button or any ancestor is not visible, so the mode counts as open
     * whenever the open button is hidden.
     */
    private boolean isTimeLapseOpen(){
        return !mBinding.btnOpenTimeLapse.isShown();
    }

    private void initTimeLapseSettingLayout(){
        // Posted so getWidth is known; a translation of its full width moves the panel just past
        // its own right edge.
        mBinding.layoutTimeLapseSetting.post(()->mBinding.layoutTimeLapseSetting.setTranslationX(mBinding.layoutTimeLapseSetting.getWidth()));
    }

    private void setTimeLapseSettingLayoutVisibility(boolean isVisibility){
        // Makes the panel visible on first use; after that it is shown or hidden only by sliding
        // translationX between 0 and its width.
        if(!mBinding.layoutTimeLapseSetting.isShown()){
            mBinding.layoutTimeLapseSetting.setVisibility(View.VISIBLE);
        }
        if(isVisibility){
            mBinding.layoutTimeLapseSetting.animate().translationX(0);
        } else {
            mBinding.layoutTimeLapseSetting.animate().translationX(mBinding.layoutTimeLapseSetting.getWidth());
        }
    }

    /**
     * which is a picker position. setTotalTime works the same way, and both refresh the video
     * length.
     */
    private void setShutterInterval(int which){
        mShutterTime = mShutterTimeValues[which];
        mBinding.tvShutterTime.setText(String.format(findStringById(R.string.ShutterIntervalDesc), mShutterTimeStrings[which]));
        setVideoTime();
    }

    private void setTotalTime(int which){
        mTotalTime = mTotalTimeValues[which];
        mBinding.tvTotalTime.setText(String.format(findStringById(R.string.TimelapseDurationDesc), mTotalTimeStrings[which]));
        setVideoTime();
    }

    /**
     * Shows the computed video length and the total time, both formatted by DateUtils.formatS.
     */
    private void setVideoTime(){
        mBinding.videoTime.setText(String.format(findStringById(R.string.VideoDurationDesc), DateUtils.formatS(getVideoTimeValue()))) ;
        mBinding.tvTime.setText(DateUtils.formatS(mTotalTime));
    }

    /**
     * Divides the total time by the shutter interval and then by 30, truncating to a short.
     * Example: total 600 with interval 2 gives 600 / 2 / 30 = 10; total 30 with interval 2 gives
     * 0.5, which truncates to 0 and blocks start.
     */
    private short getVideoTimeValue(){
        return (short) (mTotalTime / mShutterTime / 30);
    }

    private void reset(){
        mPointCount = 0;
        mBinding.tvCount.setText(String.valueOf(0));
        setShutterInterval(0);
        setTotalTime(0);
        mBinding.pickerShutterTime.setPosition(0);
        mBinding.pickerTotalTime.setPosition(0);
    }

    /**
     * Shutter values come as a string array and are parsed one by one; a non-numeric entry makes
     * Float.valueOf throw NumberFormatException.
     */
    private float[] getShutterTimeValues(){
        String[] strings = findStringArrayById(R.array.control_timeLapse_shutterTime_values);
        float[] floats = new float[strings.length];
        for(int i = 0; i < strings.length; i++){
            floats[i] = Float.valueOf(strings[i]);
        }
        return floats;
    }

    /**
     * Does nothing while disconnected. The checks run in order, fewer than 2 points first and then
     * a video length under 1, each with a warning toast. Otherwise the device gets the total time
     * divided by 30 (600 gives 20), and a progress dialog stays up until onTimeLapse_start or a
     * cancel hides it.
     */
    private void start(){
        if(mDevice.isConnected()){
            if(mPointCount < 2){
                mDialog.setView(R.mipmap.global_warning, findStringById(R.string.TimeLapseLowerPointsDesc)).showToast();
            } else if(getVideoTimeValue() < 1){
                mDialog.setView(R.mipmap.global_warning, findStringById(R.string.TimeLapseLowerTimeDesc)).showToast();
            } else {
                mDevice.getConsole().timeLapse_start((short) (mTotalTime / 30));
                mDialog.setView(R.mipmap.global_progress, findStringById(R.string.WaitingToStart)).show();
            }
        }
    }

    /**
     * Allows at most five points. The post-increment sends the current count as the point index
     * and then shows the new count: the first tap sends 0 and shows 1.
     */
    private void setPoint(){
        if(mDevice.isConnected()){
            if(mPointCount >= 5){
                mDialog.setView(R.mipmap.global_warning, findStringById(R.string.TimeLapseMorePointsDesc)).showToast();
            } else {
                mDevice.getConsole().timeLapse_setPoint(mPointCount++);
                mBinding.tvCount.setText(String.valueOf(mPointCount));
            }
        }
    }

    /**
     * Device callbacks; changes to the views are posted with runOnUiThread.
     */
    private class MyJalrilioDeviceObserver extends JalrilioDevice.Observer {

        @Override
        public void onConnectionStateChanged(ConnectionState connectionState)
        {
            switch(connectionState){
                case DISCONNECT:
                    // Closing the mode on disconnect restores the closed layout and resets the
                    // form.
                    runOnUiThread(()->setTimeLapseOpen(false));
                    break;
                case CONNECTED:
                    // On reconnect the points are cleared, and if the mode is still open, prepare
                    // is sent again so the device and the zeroed count start together.
                    // isTimeLapseOpen is read on the callback's own thread, not inside the posted
                    // reset.
                    runOnUiThread(() -> reset());
                    if(isTimeLapseOpen()){
                        mDevice.getConsole().timeLapse_prepare();
                    }
                    break;
            }
        }

        @Override
        public void onTimeLapse_start(boolean isStart)
        {
            L.i("onTimeLapse_start isStart=" + isStart);
            // On confirmation the total time is stored for this Bluetooth device, the running
            // screen opens with 0 passed seconds, and this screen finishes; a false value only
            // produces the log line.
            if(isStart){
                 runOnUiThread(()->mDialog.hide());
                 mSharedPreferences.timeLapse_setTotalTime(mDevice.getBluetoothDevice(), mTotalTime);
                 TimeLapseRunningActivity.startActivity(TimeLapseSettingActivity.this, mTotalTime, 0);
                 finish();
            }
        }
    }
}
