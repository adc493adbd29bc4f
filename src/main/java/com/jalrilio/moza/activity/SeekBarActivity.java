/*
 * Full-screen stepper for choosing an integer between 0 and a maximum given by the caller.
 * startActivity packs the title, maximum, starting value and a Serializable ProgressDescription
 * into the intent, and init reads them back. The seek view, the add and subtract buttons and their
 * long presses all route through setProgressValue, which stores the value, toggles the buttons and
 * shows the description text. Leaving by the back arrow or the back key returns the chosen value
 * under EXTRA_PROGRESS with RESULT_OK.
 */
package com.jalrilio.moza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.moza.R;
import com.jalrilio.moza.databinding.LayoutTimelapseplusSetBinding;

import java.io.Serializable;

public class SeekBarActivity extends MozaBaseActivity {
    public static final String EXTRA_MAX = "com.jalrilio.moza.activity.SeekBarActivity.extra.MAX";
    // 当前进度
    public static final String EXTRA_PROGRESS = "com.jalrilio.moza.activity.SeekBarActivity.extra.PROGRESS";
    public static final String EXTRA_PROGRESS_DESCRIPTION = "com.jalrilio.moza.activity.SeekBarActivity.extra.PROGRESS_DESCRIPTION";
    public static final String EXTRA_TITLE = "com.jalrilio.moza.activity.SeekBarActivity.extra.TITLE";
    private LayoutTimelapseplusSetBinding mBinding;
    private int mMax, mProgress;
    private String mTitle;
    /**
     * Turns a progress number into display text; it travels inside the intent, so an
     * implementation, including a lambda, and anything it captures must be serializable.
     */
    private ProgressDescription mDescription;

    @Override
    public void init() {
        super.init();
        mBinding = getBinding();

        // The extras are expected to come from startActivity; a missing int extra reads as 0.
        Bundle bundle = getIntent().getExtras();
        mTitle = bundle.getString(EXTRA_TITLE);
        mDescription = (ProgressDescription) bundle.getSerializable(EXTRA_PROGRESS_DESCRIPTION);
        mMax = bundle.getInt(EXTRA_MAX);
        mProgress = bundle.getInt(EXTRA_PROGRESS);

        mBinding.tvTitle.setText(mTitle);
        mBinding.vProgress.setMax(mMax);
        mBinding.vProgress.setProgress(mProgress);
        // Seek view changes take the same path as button steps, so the label and button states
        // agree.
        mBinding.vProgress.setOnProgressChangedListener(this::setProgressValue);
        // Shows the description for the starting value before any change is made.
        setProgressValue(mProgress);
        // Long presses on the buttons are wired to the same one-step methods as taps.
        ViewUtils.setOnLongPressListener(mBinding.tvAdd, this::addProgress);
        ViewUtils.setOnLongPressListener(mBinding.tvSubtract, this::subtractProgress);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_add, R.id.tv_subtract})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish(RESULT_OK);
                break;
            case R.id.tv_add:
                addProgress();
                break;
            case R.id.tv_subtract:
                subtractProgress();
                break;
        }
    }

    @Override
    @OnLongClick({R.id.tv_add, R.id.tv_subtract})
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                break;
            case R.id.tv_subtract:
                break;
        }
        return super.onLongClick(v);
    }

    @Override
    public void onBackPressed() {
        // The back key returns the current value just like the back arrow, so both exits report
        // RESULT_OK.
        finish(RESULT_OK);
    }

    private void finish(int resultCode) {
        switch (resultCode) {
            case RESULT_OK:
                Intent intent = new Intent();
                // The caller reads the chosen value back from this extra.
                intent.putExtra(EXTRA_PROGRESS, mProgress);
                setResult(RESULT_OK, intent);
                break;
            case RESULT_CANCELED:
                setResult(RESULT_CANCELED);
                break;
        }
        finish();
    }

    // 修改进度值
    private void setProgressValue(int progress) {
        if (progress < 0) {
            mBinding.tvSubtract.setEnabled(false);
            mProgress = mMax;
        } else if (progress > mMax) {
            mBinding.tvAdd.setEnabled(false);
            mProgress = 0;
        } else {
            // Inside 0 to max, both buttons are enabled and the value is stored, e.g. with max 10,
            // progress 7 stores 7.
            mBinding.tvAdd.setEnabled(true);
            mBinding.tvSubtract.setEnabled(true);
            mProgress = progress;
        }
        // The text comes from the stored value rather than the argument.
        mBinding.tvProgressInfo.setText(mDescription.getDescription(mProgress));
    }

    // 增加一档进度
    private void addProgress() {
        // setProgressValue doesn't move the seek view, so the stored value is pushed to it
        // afterwards; e.g. 4 becomes 5 in both the label and the view.
        setProgressValue(mProgress + 1);
        mBinding.vProgress.setProgress(mProgress);
    }

    // 减小一档进度
    private void subtractProgress() {
        setProgressValue(mProgress - 1);
        mBinding.vProgress.setProgress(mProgress);
    }

    public static void startActivity(Activity activity, int requestCode, String title, ProgressDescription progressDescription, int max, int progress) {
        Intent intent = new Intent(activity, SeekBarActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PROGRESS_DESCRIPTION, progressDescription);
        intent.putExtra(EXTRA_PROGRESS, progress);
        intent.putExtra(EXTRA_MAX, max);
        // The result reaches the caller's onActivityResult under this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_timelapseplus_set;
    }

    public interface ProgressDescription extends Serializable {
        String getDescription(int progress);
    }

}
