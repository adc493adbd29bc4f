/*
 * Shows the progress of a time-lapse that the device is already running, and lets the user cancel
 * it. init reads the total and already-passed seconds from the launching intent. A Timer then
 * ticks once a second, turns the passed count into a percentage and hands it to the UI thread,
 * where a 500 ms ValueAnimator slides the progress bar from its current value to the new one.
 * Releasing the slide control at its right end cancels the run. A device disconnect, or the count
 * passing the total, also closes the screen, and release tears down the observer, timer and
 * animator.
 */
package com.jalrilio.moza.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalrilio.library.bluetooth.ConnectionState;
import com.jalrilio.library.bluetooth.JalrilioDevice;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.MyDialog;
import com.jalrilio.moza.R;
import com.jalrilio.moza.application.MainApplication;
import com.jalrilio.moza.databinding.ActivityTimelapserunningBinding;

import java.util.Timer;
import java.util.TimerTask;

public class TimeLapseRunningActivity extends MozaBaseActivity {

    /**
     * Intent keys read in init; startActivity below fills both, and a missing extra falls back to
     * 0.
     */
    public static final String EXTRA_TOTAL_TIME = "com.jalrilio.moza.activity.TimeLapseRunningActivity.extra.TOTAL_TIME";
    public static final String EXTRA_PASSED_TIME = "com.jalrilio.moza.activity.TimeLapseRunningActivity.extra.PASSED_TIME";
    /**
     * Timer period in seconds, multiplied by 1000 for Timer.schedule; each tick adds 1 to
     * mPassedTime, so with a period of 1 the count advances once per second.
     */
    private static final int PERIOD_S = 1;

    private ActivityTimelapserunningBinding mBinding;
    private JalrilioDevice mDevice;
    private JalrilioDevice.Observer mObserver;
    private ValueAnimator mProgressAnimator;
    private Timer mTimer;
    private int mTotalTime;
    /**
     * Starts at the intent's passed value and is incremented on the timer thread once per tick.
     */
    private int mPassedTime;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_timelapserunning;
    }

    @Override
    public void init()
    {
        super.init();

        mTotalTime = getIntent().getIntExtra(EXTRA_TOTAL_TIME, 0);
        mPassedTime = getIntent().getIntExtra(EXTRA_PASSED_TIME, 0);
        mBinding = getBinding();
        mDevice = MainApplication.getInstance().getDevice();
        // Closes the screen when the device reports DISCONNECT; other states are ignored.
        mObserver = new JalrilioDevice.Observer(){

            @Override
            public void onConnectionStateChanged(ConnectionState connectionState)
            {
                switch(connectionState){
                    case DISCONNECT:
                        finish();
                        break;
                }
            }
        };
        mDevice.registerObserver(mObserver);
        ViewUtils.setImageViewSrc(this, R.mipmap.main_background, mBinding.ivBackground);
        ViewUtils.setImageViewSrc(this, R.mipmap.timelapse_layout_background, mBinding.ivRootBackground);
        ViewUtils.setImageViewSrc(this, R.mipmap.timelapse_slide_background, mBinding.ivSlideBackground);
        ViewUtils.setImageViewSrc(this, R.mipmap.timelapse_controller, mBinding.ivBall);
        ViewUtils.setImageViewSrc(this, R.mipmap.timelapse_true, mBinding.ivTrue);
        // Start and end values are set on each tick in setTimeLapseProgress; 500 ms keeps each
        // move shorter than the one-second tick.
        mProgressAnimator = new ValueAnimator().setDuration(500);
        mProgressAnimator.addUpdateListener(animation->runOnUiThread(()->mBinding.vProgress.setProgress((int)animation.getAnimatedValue())));
        // Posted so the height is read after the view is laid out; copying height into width makes
        // the view square. ivTrue and ivBall get the same treatment below.
        mBinding.vController.post(()->{
            ViewGroup.LayoutParams layoutParams = mBinding.vController.getLayoutParams();
            layoutParams.width = mBinding.vController.getHeight();
            mBinding.vController.setLayoutParams(layoutParams);
        });
        mBinding.ivTrue.post(()->{
            ViewGroup.LayoutParams layoutParams = mBinding.ivTrue.getLayoutParams();
            layoutParams.width = mBinding.ivTrue.getHeight();
            mBinding.ivTrue.setLayoutParams(layoutParams);
        });
        mBinding.ivBall.post(()->{
            ViewGroup.LayoutParams layoutParams = mBinding.ivBall.getLayoutParams();
            layoutParams.width = mBinding.ivBall.getHeight();
            mBinding.ivBall.setLayoutParams(layoutParams);
        });
        // Slide-to-cancel: the ball follows the finger horizontally inside layoutSlide, and a
        // release at the right end cancels the time-lapse.
        mBinding.vController.setOnTouchListener(new View.OnTouchListener(){
            final int defaultX = 5;
            int minX;
            int maxX;
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event)
            {
                // Both bounds are recomputed on every event because the slide and ball widths are
                // only known after layout. Example: slide 300 px, minX 10 px and ball 60 px give
                // maxX 230.
                minX = MobileUtils.dpToPx(TimeLapseRunningActivity.this, 5);
                maxX = mBinding.layoutSlide.getWidth() - minX - mBinding.ivBall.getWidth();
                switch(event.getAction()){
                    // A release short of maxX snaps the ball back; defaultX is 5 px, and
                    // setBallLocation raises it to minX whenever minX is larger.
                    case MotionEvent.ACTION_UP:
                        int x = (int)event.getX();
                        if(x >= maxX){
                            cancelTimeLapse();
                        } else {
                            setBallLocation(defaultX);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setBallLocation((int)event.getX());
                        break;
                }
                // Returning true for every action, ACTION_DOWN included, keeps the following MOVE
                // and UP events coming to this listener.
                return true;
            }

            // Clamps to the range minX to maxX and places the ball through its left margin in the
            // RelativeLayout.
            private void setBallLocation(int locationX){
                if(locationX < minX){
                    locationX = minX;
                } else if (locationX > maxX){
                    locationX = maxX;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mBinding.ivBall.getLayoutParams();
                layoutParams.leftMargin = locationX;
                mBinding.ivBall.setLayoutParams(layoutParams);
            }
        });

        mTimer = new Timer();
        // Runs on the Timer's own thread, so UI work goes through setTimeLapseProgress. Example:
        // total 120 and passed 30 give 30*100/120 = 25%; at passed 120 the bar reaches 100, and
        // the tick with passed 121 finishes the activity.
        mTimer.schedule(new TimerTask(){
            @Override
            public void run()
            {
                if (mPassedTime <= mTotalTime){
                    int progress = mPassedTime * 100 / mTotalTime;
                    setTimeLapseProgress(progress);
                } else {
                    finish();
                }
                // Incremented after the check, so the first tick, fired with no delay, shows the
                // intent's passed value.
                mPassedTime++;
            }
        }, 0, PERIOD_S * 1000);
    }

    @Override
    public void release()
    {
        // Unregistering first stops a later disconnect from calling finish() on a released
        // activity. Cancelling the timer stops further ticks, and the animation no longer writes to
        // the bar.
        mDevice.unregisterObserver(mObserver);
        mTimer.cancel();
        mProgressAnimator.cancel();
        mProgressAnimator.removeAllUpdateListeners();
        super.release();
    }

    /**
     * Back is swallowed; the screen closes only through the cancel slide, the timer passing the
     * total, or a disconnect.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Tells the device to cancel, shows a warning toast and closes this screen.
     */
    private void cancelTimeLapse(){
        mDevice.getConsole().timeLapse_cancel();
        new MyDialog(this, R.mipmap.global_warning, findStringById(R.string.TimeLapseCanceled)).showToast();
        finish();
    }

    /**
     * Animates from whatever the bar shows now, so a new tick arriving mid-animation continues
     * from the current value instead of jumping.
     */
    private void setTimeLapseProgress(int progress){
        runOnUiThread(()->{
            mProgressAnimator.setIntValues(mBinding.vProgress.getProgress(), progress);
            mProgressAnimator.start();
        });
    }

    /**
     * Launch helper that puts both values under the extra keys read in init.
     */
    public static void startActivity(Activity context, int totalTime, int passedTime){
        Intent intent = new Intent(context, TimeLapseRunningActivity.class);
        intent.putExtra(EXTRA_TOTAL_TIME, totalTime);
        intent.putExtra(EXTRA_PASSED_TIME, passedTime);
        context.startActivity(intent);
    }
}
