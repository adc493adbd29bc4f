package com.jalrilio.moza.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.jalrilio.library.activity.BaseActivity;
import com.jalrilio.library.util.DateUtils;
import com.jalrilio.moza.R;
import com.jalrilio.moza.activity.SeekBarActivity;

/**
 * Seek Bar Activity Setting
 */
public class SeekBarActivitySetting extends BaseActivity.OnActivityCallbackListener {

    /**
     * Shutter Interval the Progress Max value
     */
    private final int mShutterIntervalProgressMax = 59;
    /**
     * Shutter Continue the Progress Max value
     */
    private final int mShutterContinueProgressMax = 29;
    /**
     * Total Time the Progress Max value
     */
    private int mTotalTimeProgressMax;
    /**
     * FPS the Progress Max value
     */
    private final int mFpsProgressMax = 45;
    /**
     * REQUEST CODE of set Shutter Interval
     */
    public static final int REQUEST_CODE_SET_SHUTTER_INTERVAL = 1;
    /**
     * REQUEST CODE of set Shutter Continue
     */
    public static final int REQUEST_CODE_SET_SHUTTER_CONTINUE = 2;
    /**
     * REQUEST_CODE of set FPS
     */
    public static final int REQUEST_CODE_SET_FPS = 3;
    /**
     * REQUEST_CODE of set Total Time
     */
    public static final int REQUEST_CODE_SET_TOTAL_TIME = 4;

    /**
     * the description of Shutter Interval
     */
    private SeekBarActivity.ProgressDescription mShutterIntervalDescription;
    /**
     * the description of Shutter Continue
     */
    private SeekBarActivity.ProgressDescription mShutterContinueDescription;
    /**
     * the description of FPS
     */
    private SeekBarActivity.ProgressDescription mFpsDescription;
    /**
     * the description of Total Time
     */
    private SeekBarActivity.ProgressDescription mTotalTimeDescription;

    private BaseActivity mActivity;

    private int mShutterIntervalProgress;
    private int mShutterContinueProgress;
    private int mFpsProgress;
    private int mTotalTimeProgress;
    /**
     * Is Lite version
     */
    private boolean isLite;

    /**
     * Interface definition for a callback to be invoked when the progress seekBar progress changed
     */
    public interface OnProgressChangedListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param category          the request code of the changed setting
         * @param progress          the progress of the changed setting
         * @param value             the value of the changed setting
         * @param description       the description of the changed setting
         * @param videoTimeValue    the resulting video time
         * @param photoNumberValue  the resulting photo number
         * **/

        void onProgressChanged(int category, int progress, int value, String description,
                               int videoTimeValue, int photoNumberValue);
    }


    /**
     * callback to be invoked when the progress seekBar progress changed
     */
    public OnProgressChangedListener mOnProgressChangedListener;

    public SeekBarActivitySetting(BaseActivity activity, boolean isLite, boolean isLong) {
        mActivity = activity;
        mActivity.registerActivityCallbackListener(this);
        mShutterIntervalDescription = new ShutterIntervalDescription(mShutterIntervalProgressMax);
        mShutterContinueDescription = new ShutterContinueDescription(mShutterContinueProgressMax);
        mFpsDescription = new FpsDescription(mFpsProgressMax);
        mTotalTimeDescription = new TotalTimeDescription(mTotalTimeProgressMax);
        this.isLite = isLite;
        if (isLong)
            mTotalTimeProgressMax = 48 * 60 * 60 - 30;
        else
            mTotalTimeProgressMax = 3 * 60 * 60 - 30;
    }

    /**
     * release resources
     */
    public void release() {
        mActivity.unregisterActivityCallbackListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            int progress = data.getIntExtra(SeekBarActivity.EXTRA_PROGRESS, 0);
            switch (requestCode) {
                case REQUEST_CODE_SET_SHUTTER_INTERVAL:
                    setShutterIntervalProgress(progress);
                    break;
                case REQUEST_CODE_SET_SHUTTER_CONTINUE:
                    setShutterContinueProgress(progress);
                    break;
                case REQUEST_CODE_SET_FPS:
                    setFpsProgress(progress);
                    break;
                case REQUEST_CODE_SET_TOTAL_TIME:
                    setTotalTimeProgress(progress);
                    break;
            }
        }
    }

    /**
     * set the shutter interval progress
     *
     * @param progress interval progress
     */
    public void setShutterIntervalProgress(int progress) {
        mShutterIntervalProgress = progress;

        mOnProgressChangedListener.onProgressChanged(REQUEST_CODE_SET_SHUTTER_INTERVAL, progress, getShutterIntervalValue(),
                mShutterIntervalDescription.getDescription(progress),
                getVideoTimeValue(), getPhotoNumberValue());
    }

    /**
     * set the shutter continue progress
     *
     * @param progress continue progress
     */
    public void setShutterContinueProgress(int progress) {
        mShutterContinueProgress = progress;
        mOnProgressChangedListener.onProgressChanged(REQUEST_CODE_SET_SHUTTER_CONTINUE, progress, getShutterContinueValue(),
                mShutterContinueDescription.getDescription(progress), getVideoTimeValue(), getPhotoNumberValue());
    }

    /**
     * set the fps progress
     *
     * @param progress fps progress
     */
    public void setFpsProgress(int progress) {
        mFpsProgress = progress;
        mOnProgressChangedListener.onProgressChanged(REQUEST_CODE_SET_FPS, progress, getFpsValue(),
                mFpsDescription.getDescription(progress), getVideoTimeValue(), getPhotoNumberValue());
    }

    /**
     * set the total time progress
     *
     * @param progress total progress
     */
    public void setTotalTimeProgress(int progress) {
        mTotalTimeProgress = progress;
        mOnProgressChangedListener.onProgressChanged(REQUEST_CODE_SET_TOTAL_TIME,
                progress, getTotalTimeValue(), mTotalTimeDescription.getDescription(progress),
                getVideoTimeValue(), getPhotoNumberValue());
    }

    /**
     * set shutter interval
     *
     * @param value shutter interval value
     */
    public void setShutterIntervalValue(int value) {
        setShutterIntervalProgress(value - 1);
    }

    /**
     * set shutter continue
     * @param value shutter continue value
     */
    public void setShutterContinueValue(int value) {
        setShutterContinueProgress(value - 1);
    }

    /**
     * set fps
     * @param value fps value
     */
    public void setFpsValue(int value) {
        setFpsProgress(value - 15);
    }

    /**
     * set total time
     * @param value total time value
     */
    public void setTotalTimeValue(int value) {
        setTotalTimeProgress(value - 30);
    }

    /**
     * get shutter interval
     *
     * @return the value of shutter interval
     */
    public int getShutterIntervalValue() {
        return mShutterIntervalProgress + 1;
    }

    /**
     * get shutter continue
     *
     * @return the value of shutter continue
     */
    public int getShutterContinueValue() {
        return mShutterContinueProgress + 1;
    }

    /**
     * get fps
     *
     * @return the fps's value
     */
    public int getFpsValue() {
        return mFpsProgress + 15;
    }

    /**
     * get total time
     *
     * @return total time's value
     */
    public int getTotalTimeValue() {
        return mTotalTimeProgress + 30;
    }

    /**
     * get video time
     *
     * @return the video time's value
     */
    public int getVideoTimeValue() {
        try {
            return isLite ? getPhotoNumberValue() / 15 : getPhotoNumberValue() / getFpsValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * get photo number
     *
     * @return the photo number's value
     */
    public int getPhotoNumberValue() {
        try {
            return getTotalTimeValue() / getShutterIntervalValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Start SeekBar Activity
     * @param code REQUEST_CODE
     */
    public void startSeekBarActivity(int code) {
        String title = null;
        SeekBarActivity.ProgressDescription progressDescription = null;
        int progressMax = 0;
        int progressValue = 0;
        switch (code) {
            case REQUEST_CODE_SET_SHUTTER_INTERVAL:
                title = mActivity.findStringById(R.string.SHUTTER_INTERVAL);
                progressDescription = mShutterIntervalDescription;
                progressMax = mShutterIntervalProgressMax;
                progressValue = mShutterIntervalProgress;
                break;
            case REQUEST_CODE_SET_SHUTTER_CONTINUE:
                title = mActivity.findStringById(R.string.SHUTTER_DURATION);
                progressDescription = mShutterContinueDescription;
                progressMax = mShutterContinueProgressMax;
                progressValue = mShutterContinueProgress;
                break;
            case REQUEST_CODE_SET_FPS:
                title = mActivity.findStringById(R.string.TARGET_CLIP_FPS);
                progressDescription = mFpsDescription;
                progressMax = mFpsProgressMax;
                progressValue = mFpsProgress;
                break;
            case REQUEST_CODE_SET_TOTAL_TIME:
                title = mActivity.findStringById(R.string.TARGET_CLIP_LENGTH);
                progressDescription = mTotalTimeDescription;
                progressMax = mTotalTimeProgressMax;
                progressValue = mTotalTimeProgress;
                break;
        }
        SeekBarActivity.startActivity(mActivity, code, title,
                progressDescription, progressMax, progressValue);
    }

    static class FpsDescription implements SeekBarActivity.ProgressDescription {

        int mFpsMax;

        public FpsDescription(int fpsMax) {
            mFpsMax = fpsMax;
        }

        @Override
        public String getDescription(int p) {
            return p + 15 + "FPS";
        }
    }

    static class ShutterIntervalDescription implements SeekBarActivity.ProgressDescription {

        int mShutterIntervalMax;

        public ShutterIntervalDescription(int shutterIntervalMax) {
            mShutterIntervalMax = shutterIntervalMax;
        }

        @Override
        public String getDescription(int p) {
            return DateUtils.formatSec(p + 1);
        }
    }

    static class ShutterContinueDescription implements SeekBarActivity.ProgressDescription {

        int mShutterContinueMax;

        public ShutterContinueDescription(int shutterContinueMax) {
            mShutterContinueMax = shutterContinueMax;
        }

        @Override
        public String getDescription(int p) {
            return DateUtils.formatSec(p + 1);
        }
    }

    static class TotalTimeDescription implements SeekBarActivity.ProgressDescription {

        int mTotalTimeMax;

        public TotalTimeDescription(int totalTimeMax) {
            mTotalTimeMax = totalTimeMax;
        }

        @Override
        public String getDescription(int p) {
            return DateUtils.formatS(p + 30);
        }
    }

}
