/*
 * Runs a screen for planning and playing back a time-lapse path, acting as the view that
 * TimeLapsePlusPresenter drives. Button clicks, graph edits and picker choices go to the
 * presenter, and the presenter's calls update a two-page pager. The first page holds the path
 * graph, a circular controller and three buttons. The second page is a settings layout whose
 * variant, MINI or LITE, follows the presenter's layout type and is rebuilt when that type
 * changes. Opened with time extras, it restores parameters and resumes the progress cursor after a
 * 200 ms delay; otherwise it resets. A java.util.Timer moves the cursor on its own thread and
 * hands the finish back to the UI thread.
 */
package com.jalrilio.moza.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Lite;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Mini;
import com.jalrilio.library.listener.OnSelectListener;
import com.jalrilio.library.util.DateUtils;
import com.jalrilio.library.util.DialogUtils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ViewUtils;
import com.jalrilio.library.view.MyDialog;
import com.jalrilio.library.widget.TimeLapsePlusView;
import com.jalrilio.moza.R;
import com.jalrilio.moza.databinding.ActivityTimelapseplusBinding;
import com.jalrilio.moza.databinding.LayoutTimelapseplusPathBinding;
import com.jalrilio.moza.databinding.LayoutTimelapseplusSettingLiteBinding;
import com.jalrilio.moza.databinding.LayoutTimelapseplusSettingMiniBinding;
import com.jalrilio.moza.listener.MyCircleControlViewOnControllerStatusChangedListener;
import com.jalrilio.moza.ui.presenter.TimeLapsePlusPresenter;
import com.jalrilio.moza.ui.view.ITimeLapsePlusView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The presenter-facing methods below write straight to views, which Android allows only on the UI
 * thread; updateLayoutTypeOfConnectionState is the one that moves itself there with runOnUiThread.
 */
public class TimeLapsePlusActivity extends MozaActivity implements ITimeLapsePlusView {

    //region ===================Binding Field && Presenter===================================
    private ActivityTimelapseplusBinding mBinding;
    /**
     * Built during field initialisation, before init runs; it receives this activity for two of
     * its arguments and the activity's Lifecycle.
     */
    private TimeLapsePlusPresenter mPresenter = new TimeLapsePlusPresenter(this, this, getLifecycle());
    //endregion ===================Binding Field && Presenter==============================================================

    //region===================View Field====================================================
    private MyPagerAdapter mAdapter;

    //region===================Timer=========================================================
    private Timer mTimeLapseTimer;
    //endregion ===================Timer==================================================================================

    //region===================Static Field==================================================
    public static final String EXTRA_TOTAL_TIME = "com.jalrilio.moza.activity.TimeLapsePlusActivity.extra.TOTAL_TIME";
    /**
     * Both extras carry milliseconds as int: startActivity writes them and init reads them back
     * with getInt, which yields 0 for a missing key.
     */
    public static final String EXTRA_PASSED_TIME = "com.jalrilio.moza.activity.TimeLapsePlusActivity.extra.PASSED_TIME";
    //endregion ===================Static Field=======================
    //endregion ===================View Field===================================================

    //region===================Dialog=========================================================
    private MyDialog mParamsErrorDialog;
    private MyDialog mPathPointMaxDialog;
    private MyDialog mPathPointMinDialog;
    private MyDialog mWaitDialog;
    private MyDialog mTimeLapseRunningDialog;
    private MyDialog mFinishDialog;

    //endregion ===================Dialog===================================================

    @Override
    public void init() {
        super.init();
        //region===================Binding========================================================
        mBinding = getBinding();
        //endregion ===================Binding==========================================================
        //region===================Dialog=========================================================
        mParamsErrorDialog = new MyDialog(TimeLapsePlusActivity.this, R.mipmap.global_error, findStringById(R.string.InvalidData));
        // The message dialogs are built once here and chosen later by number in showTip.
        mPathPointMinDialog = new MyDialog(TimeLapsePlusActivity.this, R.mipmap.global_error, findStringById(R.string.TimeLapsePlusLowerPointsDesc));
        mPathPointMaxDialog = new MyDialog(TimeLapsePlusActivity.this, R.mipmap.global_error, findStringById(R.string.TimeLapsePlusMorePointsDesc));
        // The only dialog shown with show() instead of showToast(); it stays up until hideTip(3)
        // hides it.
        mWaitDialog = new MyDialog(TimeLapsePlusActivity.this, R.mipmap.global_progress, findStringById(R.string.WaitingToStart));
        mTimeLapseRunningDialog = new MyDialog(TimeLapsePlusActivity.this, R.mipmap.global_warning, findStringById(R.string.TimeLapsePlusStarting));
        mFinishDialog = new MyDialog(TimeLapsePlusActivity.this, R.mipmap.global_success, findStringById(R.string.TimeLapsePlusFinish));
        //endregion ===================Dialog===================================================

        //region===================View Setting===================================================
        ViewUtils.setTabTextAdapterIndicator(mBinding.tabPagesTitle, 20, 20);
        ViewUtils.setPressedAnimator(mBinding.btnBack);
        ViewUtils.setPressedAnimator(mBinding.btnReset);
        ViewUtils.setPressedAnimator(mBinding.btnPreview);
        ViewUtils.setPressedAnimator(mBinding.btnStart);

        // The adapter inflates both pages in its constructor, so mPathBinding and the settings
        // binding exist right after this line. The tab layout then takes its two titles from
        // getPageTitle.
        mAdapter = new MyPagerAdapter();
        mBinding.vpPages.setAdapter(mAdapter);
        mBinding.tabPagesTitle.setupWithViewPager(mBinding.vpPages);

        // Edits on the graph become presenter calls. A time change passes the point index and new
        // time, and a point click passes the point index with the cursor index to
        // setPathPointAngle.
        mAdapter.mPathBinding.vTimeLapse.setOnPathPointStateChangedListener(new TimeLapsePlusView.OnPathPointStateChangedListener() {
            @Override
            public void onPathPointTimeChanged(int index, long newTime) {
                mPresenter.changedPathPointTime(index, newTime);
            }

            @Override
            public void onPathPointClick(int index, int cursorIndex) {
                mPresenter.setPathPointAngle(index, cursorIndex);

            }
        });
        //endregion===================View Setting======================================================================================

        mPresenter.resetParams();

        //region===================Recover Params==============================================================
        Bundle argv = getIntent().getExtras();
        // Both branches run once after 200 ms on a Timer thread and switch back with
        // runOnUiThread, because the presenter's work ends in view updates.
        if (argv != null) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {

                        // Parameters are recovered first, then the run resumes with the total and
                        // passed milliseconds from the extras.
                        mPresenter.recoverParams();

                        mPresenter.startTimeLapse(
                                argv.getInt(EXTRA_TOTAL_TIME)
                                , argv.getInt(EXTRA_PASSED_TIME)
                        );


                    });
                }
            }, 200);
        } else {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Without extras the parameters are reset again after the delay, on top of the
                    // reset just above.
                    runOnUiThread(() -> mPresenter.resetParams());
                }
            }, 200);
        }
        //endregion ===================Recover Params=========================================================================================

    }

    @Override
    public void release() {
        // A running progress timer would call its finish action on the closed page.
        stopTimeLapse();
        // Unbinds the activity binding, the path page's ButterKnife binding, and then whatever
        // releaseLayout does.
        mAdapter.release();
        super.release();
    }

    @Override
    public void onBackPressed() {
        // The back key goes to the presenter just like btn_back; the page itself finishes only
        // through closePage.
        mPresenter.back();
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_preview, R.id.btn_reset, R.id.btn_start})
    public void onClick(View view) {
        // ButterKnife routes the four buttons here. Preview and start both call presenter.start
        // and differ only in the RunType.
        switch (view.getId()) {

            case R.id.btn_back:
                mPresenter.back();
                break;

            case R.id.btn_preview:
                mPresenter.start(TimeLapsePlusPresenter.RunType.PREVIEW);
                break;

            case R.id.btn_reset:
                mPresenter.resetParams();
                break;

            case R.id.btn_start:
                mPresenter.start(TimeLapsePlusPresenter.RunType.FORMAL);
                break;
            default:
                break;


        }
    }

    @Override
    public void startTimeLapse(int totalTime_ms, int passedTime_ms, Runnable timeLapseFinishAction) {
        // A call made while a run holds the timer does nothing; stopTimeLapse clears the field so
        // that a later run can start.
        if (mTimeLapseTimer == null) {

            // For the length of the run, point selection is off and the progress cursor is shown;
            // stopTimeLapse reverses both.
            mAdapter.mPathBinding.vTimeLapse.setSelectCursorEnable(false);
            mAdapter.mPathBinding.vTimeLapse.setProgressCursorEnable(true);

            // The timer is created inside post, so getProgressMax is read later on the UI thread,
            // after work already queued for the view.
            mAdapter.mPathBinding.vTimeLapse.post(() -> {

                // Tick period in ms per progress step, from integer division. Example: 60000 ms
                // over a progress max of 100 gives 600 ms per tick. At least 1 ms, because
                // Timer.schedule throws on a period of 0 (a clip shorter in ms than the view is wide).
                int tickPeriod_ms = Math.max(1, totalTime_ms / mAdapter.mPathBinding.vTimeLapse.getProgressMax());
                mTimeLapseTimer = new Timer();
                mTimeLapseTimer.schedule(new TimerTask() {

                    // This starts one period early so that the first tick, which fires with no
                    // delay, lands exactly on passedTime_ms. Example: passed 6000 and period 600
                    // give 5400, and the first tick makes 6000, which is progress 0.1 of a 60000
                    // ms total.
                    int time = passedTime_ms - tickPeriod_ms;

                    @Override
                    public void run() {

                        // Example: total 60000 and period 600, resumed at 30000; the first tick
                        // shows 30000, and 60000 (progress 1.0) comes 50 periods later.
                        time += tickPeriod_ms;

                        // Progress can pass 1.0, so the check below uses >=. Example: total 1000
                        // and progressMax 300 give period 3; ticks reach 999 (0.999), then 1002
                        // (1.002). With total 0 and passed 0 the quotient is NaN, and
                        // Float.compare orders NaN above 1.0, so the run ends on the first tick.
                        float progress = (float) time / totalTime_ms;

                        mAdapter.mPathBinding.vTimeLapse.setProgress(progress);

                        if (Float.compare(progress, 1.0f) >= 0) {
                            // This task runs no more; the timer field, the views and the finish
                            // action belong to the UI thread, where the run stops once.
                            cancel();
                            runOnUiThread(() -> {
                                stopTimeLapse();
                                // The finish action comes from the caller and may be null; it runs
                                // only after stopTimeLapse has reset the graph.
                                if (timeLapseFinishAction != null) {
                                    timeLapseFinishAction.run();
                                }
                            });
                        }

                    }
                }, 0, tickPeriod_ms);
            });


        }
    }

    @Override
    public void stopTimeLapse() {
        // Acts only while a run holds the timer, so a second call, or the call from release with
        // no run, does nothing.
        if (mTimeLapseTimer != null) {
            mTimeLapseTimer.cancel();
            mTimeLapseTimer = null;

            mAdapter.mPathBinding.vTimeLapse.setSelectCursorEnable(true);
            mAdapter.mPathBinding.vTimeLapse.setProgressCursorEnable(false);
            // Puts the cursor back at the start and gives point selection back to the user.
            mAdapter.mPathBinding.vTimeLapse.setProgress(0.0f);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_timelapseplus;
    }


    @Override
    public void showTip(int tipIndex) {
        // Maps the presenter's tip number to a dialog: 0 the invalid-data message, 1
        // TimeLapsePlusMorePointsDesc, 2 TimeLapsePlusLowerPointsDesc, 3 waiting to start, 4
        // TimeLapsePlusStarting, 5 TimeLapsePlusFinish. Any other number shows nothing.
        switch (tipIndex) {
            case 0:
                mParamsErrorDialog.showToast();
                break;
            case 1:
                mPathPointMaxDialog.showToast();
                break;
            case 2:
                mPathPointMinDialog.showToast();
                break;
            case 3:
                mWaitDialog.show();
                break;
            case 4:
                mTimeLapseRunningDialog.showToast();
                break;
            case 5:
                mFinishDialog.showToast();
                break;
        }
    }

    @Override
    public void hideTip(int tipIndex) {
        // Only the waiting dialog (3) can be hidden; every other number is ignored.
        switch (tipIndex) {
            case 3:
                mWaitDialog.hide();
                break;
        }
    }

    /**
     * From here down to clearTimeLapseViewAllPathPoints, each method forwards straight to the
     * graph view on the path page.
     */
    @Override
    public int getPathPointAngle(int pointIndex, int cursorIndex) {
        return mAdapter.mPathBinding.vTimeLapse.getPathPointAngle(pointIndex, cursorIndex);
    }

    @Override
    public void setPathPointAngle(int pointIndex, int cursorIndex, int angle) {
        mAdapter.mPathBinding.vTimeLapse.setPathPointAngle(pointIndex, cursorIndex, angle);
    }

    @Override
    public void addPathPoint(int pitch, int yaw) {
        mAdapter.mPathBinding.vTimeLapse.addPathPoint(pitch, yaw);
    }


    /**
     * Overload that also passes a time; the other form passes only pitch and yaw.
     */
    @Override
    public void addPathPoint(int time, int pitch, int yaw) {
        mAdapter.mPathBinding.vTimeLapse.addPathPoint(time, pitch, yaw);

    }

    @Override
    public void setTimeLapseViewSelectCursorEnable(boolean b) {
        mAdapter.mPathBinding.vTimeLapse.setSelectCursorEnable(b);
    }

    @Override
    public void setTimeLapseViewProgressCursorEnable(boolean b) {
        mAdapter.mPathBinding.vTimeLapse.setProgressCursorEnable(b);
    }

    @Override
    public void setTimeLapseViewTime(int newTime) {
        mAdapter.mPathBinding.vTimeLapse.setTime(newTime);
    }

    @Override
    public void clearTimeLapseViewAllPathPoints() {
        mAdapter.mPathBinding.vTimeLapse.clearAllPathPoints();
    }

    @Override
    public void setTimeLapseViewPathMode_Mini(boolean isPitCurve, boolean isYawCurve) {


        // Each icon shows the on or off state of its axis's curve fit, and the graph receives the
        // same two flags.
        Glide.with(TimeLapsePlusActivity.this)
                .load(isPitCurve
                        ? R.mipmap.timelapse_path_curve_fit_on
                        : R.mipmap.timelapse_path_curve_fit_off)
                .into(mAdapter.mLayout_Mini.mMiniBinding.ivPitCurve);
        Glide.with(TimeLapsePlusActivity.this)
                .load(isYawCurve
                        ? R.mipmap.timelapse_path_curve_fit_on
                        : R.mipmap.timelapse_path_curve_fit_off)
                .into(mAdapter.mLayout_Mini.mMiniBinding.ivYawCurve);

        mAdapter.mPathBinding.vTimeLapse.setPathMode(isPitCurve, isYawCurve);
    }

    @Override
    public void setTimeLapseViewPathMode_Lite(boolean isCurve) {


        Glide.with(TimeLapsePlusActivity.this)
                .load(isCurve
                        ? R.mipmap.timelapse_path_curve_fit_on
                        : R.mipmap.timelapse_path_curve_fit_off)
                .into(mAdapter.mLayout_Lite.mLiteBinding.ivCurve);

        // The Lite layout has one curve switch, so pitch and yaw both get the same mode.
        mAdapter.mPathBinding.vTimeLapse.setPathMode(isCurve, isCurve);


    }

    @Override
    public void setControlViewEnable(boolean enable) {
        // Enabling installs a fresh listener on each call, and disabling sets the listener to null
        // rather than disabling the view.
        mAdapter.mPathBinding.vController.setOnControllerStatusChangedListener(enable ? new MyCircleControlViewOnControllerStatusChangedListener() : null);
    }

    @Override
    public void setShutterContinue(String numberText) {
        // These setters write to the settings page for the presenter's current type, which is the
        // layout object updateLayoutByType last built for that type.
        switch (mPresenter.getLayoutType()) {
            case MINI:
                mAdapter.mLayout_Mini.mMiniBinding.tvShutterContinue.setText(numberText);
                break;
            case LITE:
                mAdapter.mLayout_Lite.mLiteBinding.tvShutterContinue.setText(numberText);
                break;
        }

    }

    @Override
    public void setShutterInterval(String intervalText, int second, int photoNumber) {
        switch (mPresenter.getLayoutType()) {
            case MINI:
                mAdapter.mLayout_Mini.mMiniBinding.tvShutterInterval.setText(intervalText);
                // A value of 0 seconds or 0 photos shows a dash; nonzero seconds are formatted by
                // DateUtils.formatSec.
                mAdapter.mLayout_Mini.mMiniBinding.tvVideoTime.setText(second == 0 ? "-" : DateUtils.formatSec(second));
                mAdapter.mLayout_Mini.mMiniBinding.tvPhotoNumber.setText(photoNumber == 0 ? "-" : String.valueOf(photoNumber));
                break;
            case LITE:
                mAdapter.mLayout_Lite.mLiteBinding.tvShutterInterval.setText(intervalText);
                mAdapter.mLayout_Lite.mLiteBinding.tvVideoTime.setText(second == 0 ? "-" : DateUtils.formatSec(second));
                mAdapter.mLayout_Lite.mLiteBinding.tvPhotoNumber.setText(photoNumber == 0 ? "-" : String.valueOf(photoNumber));
                break;
        }

    }

    @Override
    public void setFps(String fpsText, int second, int photoNumber) {

        // The Lite settings page built in this class has no fps row, so only MINI is updated and
        // other types ignore the call.
        switch (mPresenter.getLayoutType()) {
            case MINI:
                mAdapter.mLayout_Mini.mMiniBinding.tvFps.setText(fpsText);
                mAdapter.mLayout_Mini.mMiniBinding.tvVideoTime.setText(second == 0 ? "-" : DateUtils.formatSec(second));
                mAdapter.mLayout_Mini.mMiniBinding.tvPhotoNumber.setText(photoNumber == 0 ? "-" : String.valueOf(photoNumber));
                break;
            default:
                break;
        }


    }

    @Override
    public void setTotalTime(String totalTimeText, int second, int photoNumber) {

        switch (mPresenter.getLayoutType()) {
            case MINI:
                mAdapter.mLayout_Mini.mMiniBinding.tvTotalTime.setText(totalTimeText);
                mAdapter.mLayout_Mini.mMiniBinding.tvVideoTime.setText(second == 0 ? "-" : DateUtils.formatSec(second));
                mAdapter.mLayout_Mini.mMiniBinding.tvPhotoNumber.setText(photoNumber == 0 ? "-" : String.valueOf(photoNumber));
                break;
            case LITE:
                mAdapter.mLayout_Lite.mLiteBinding.tvTotalTime.setText(totalTimeText);
                mAdapter.mLayout_Lite.mLiteBinding.tvVideoTime.setText(second == 0 ? "-" : DateUtils.formatSec(second));
                mAdapter.mLayout_Lite.mLiteBinding.tvPhotoNumber.setText(photoNumber == 0 ? "-" : String.valueOf(photoNumber));
                break;
        }

    }

    @Override
    public void updateLayoutTypeOfConnectionState() {
        // runOnUiThread lets this be called from any thread. The settings page is rebuilt for the
        // new type and swapped into the pager.
        runOnUiThread(() -> {
            mAdapter.releaseLayout();
            mAdapter.updateLayoutByType();
        });
    }

    @Override
    public void showCloseTip(Runnable onPositiveAction, Runnable onNegativeAction) {
        // Not cancelable, so the dialog closes only through one of its two buttons; either action
        // may be null and is then skipped.
        new AlertDialog.Builder(TimeLapsePlusActivity.this, R.style.MOZA_Dialog)
                .setCancelable(false)
                .setTitle(R.string.Notes)
                .setMessage(R.string.TimeLapseIngDesc)
                .setPositiveButton(R.string.OK, ((dialog, which) -> {
                    if (onPositiveAction != null) {
                        onPositiveAction.run();
                    }

                }))
                .setNegativeButton(R.string.Cancel, ((dialog, which) -> {
                    if (onNegativeAction != null) {
                        onNegativeAction.run();
                    }

                }))
                .show();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showPicker(@NonNull OnSelectListener listener, @NonNull String[] data, int currentIndex) {
        // The data is a flat list, so only the first-level index reaches the listener.
        OptionsPickerView<String> pickerView = DialogUtils.createOptionsPickerView(TimeLapsePlusActivity.this, (options1, option2, options3, v) -> {
            // 返回的分别是一、二、三级联动的数据
            listener.onSelected(options1);
        }, data);
        // Preselects the current entry before the picker opens.
        pickerView.setSelectOptions(currentIndex);
        pickerView.show();
    }

    /**
     * Entry point for resuming a run: both times are in milliseconds, and their presence makes
     * init take the restore branch.
     */
    public static void startActivity(Activity activity, int totalTime_ms, int passedTime_ms) {
        Intent intent = new Intent(activity, TimeLapsePlusActivity.class);
        intent.putExtra(EXTRA_TOTAL_TIME, totalTime_ms);
        intent.putExtra(EXTRA_PASSED_TIME, passedTime_ms);
        activity.startActivity(intent);


    }


    /**
     * Keeps its pages in mList, with index 0 the path page and index 1 the settings page for the
     * current type. It also owns the path page's bindings and is the ButterKnife click target for
     * that page's three buttons.
     */
    class MyPagerAdapter extends PagerAdapter implements View.OnClickListener {

        ArrayList<View> mList = new ArrayList<>();
        LayoutTimelapseplusPathBinding mPathBinding;

        Unbinder mUnbinder;
        Layout_Mini mLayout_Mini;
        Layout_Lite mLayout_Lite;

        public MyPagerAdapter() {

            // Inflated with no parent; instantiateItem later attaches the root to the pager.
            mPathBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_timelapseplus_path, null, false);
            // Connects the @OnClick handler below to buttons in the path page; release undoes it.
            mUnbinder = ButterKnife.bind(this, mPathBinding.getRoot());
            // Each background is loaded inside post, so getHeight is read after the view has been
            // attached and measured rather than right after inflation; the drawable is a square of
            // that height.
            mPathBinding.btnRepeat.post(() -> Glide.with(TimeLapsePlusActivity.this)
                    .load(R.mipmap.timelapse_plus_button_small)
                    .apply(new RequestOptions().fitCenter())
                    .into(new SimpleTarget<Drawable>(mPathBinding.btnRepeat.getHeight(), mPathBinding.btnRepeat.getHeight()) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mPathBinding.btnRepeat.setBackground(resource);
                            ViewUtils.setPressedBackground(mPathBinding.btnRepeat);
                        }
                    }));
            mPathBinding.btnAdd.post(() -> Glide.with(TimeLapsePlusActivity.this)
                    .load(R.mipmap.timelapse_plus_button_small)
                    .apply(new RequestOptions().fitCenter())
                    .into(new SimpleTarget<Drawable>(mPathBinding.btnAdd.getHeight(), mPathBinding.btnAdd.getHeight()) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mPathBinding.btnAdd.setBackground(resource);
                            ViewUtils.setPressedBackground(mPathBinding.btnAdd);
                        }
                    }));
            mPathBinding.btnReturnCenter.post(() -> Glide.with(TimeLapsePlusActivity.this)
                    .load(R.mipmap.timelapse_plus_button)
                    .apply(new RequestOptions().fitCenter())
                    .into(new SimpleTarget<Drawable>(mPathBinding.btnReturnCenter.getHeight(), mPathBinding.btnReturnCenter.getHeight()) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mPathBinding.btnReturnCenter.setBackground(resource);
                            ViewUtils.setPressedBackground(mPathBinding.btnReturnCenter);
                        }
                    }));


            // Makes the controller square by setting its width to its height, then loads its
            // background at that size.
            mPathBinding.vController.post(() -> {
                ViewGroup.LayoutParams layoutParams = mPathBinding.vController.getLayoutParams();
                layoutParams.width = mPathBinding.vController.getHeight();
                mPathBinding.vController.setLayoutParams(layoutParams);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_handle_back).apply(new RequestOptions().fitCenter()).into(new SimpleTarget<Drawable>(mPathBinding.vController.getHeight(), mPathBinding.vController.getHeight()) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mPathBinding.vController.setBackground(resource);
                    }
                });
            });
            mPathBinding.vTimeLapse.post(() -> {
                ViewGroup.LayoutParams layoutParams = mPathBinding.vTimeLapse.getLayoutParams();
                // The graph is 0.55 times the screen size's x value in height; for example, an x
                // of 1080 pixels gives 594.
                layoutParams.height = (int) (MobileUtils.getScreenSize(TimeLapsePlusActivity.this).x * 0.55);
                mPathBinding.vTimeLapse.setLayoutParams(layoutParams);
            });

            ViewUtils.setPressedAnimator(mPathBinding.btnAdd);
            ViewUtils.setPressedAnimator(mPathBinding.btnRepeat);
            ViewUtils.setPressedAnimator(mPathBinding.btnReturnCenter);
            // Axis legend: the PITCH and YAW labels, each in its own colour, joined by a dash.
            mPathBinding.tvAxisDescription.setText(Html.fromHtml("<font color='#FFFF00'>PITCH</font>" + " <font color='#0EDFBA'>-</font> " + "<font color='#FF0000'>YAW</font>"));


            // Fills mList with both pages before the pager first asks for getCount.
            updateLayoutByType();

        }


        void release() {
            // Unbinds the activity's own binding as well as the adapter's.
            TimeLapsePlusActivity.this.mBinding.unbind();
            mUnbinder.unbind();

            releaseLayout();
        }

        void releaseLayout() {
        }

        void updateLayoutByType() {

            // A new settings object is built on every call. For a type other than MINI or LITE,
            // mList keeps its old pages.
            switch (mPresenter.getLayoutType()) {


                case MINI:
                    mLayout_Mini = new Layout_Mini();
                    replaceTimeLapseSettingView(mLayout_Mini.mMiniBinding.getRoot());
                    break;
                case LITE:
                    mLayout_Lite = new Layout_Lite();
                    replaceTimeLapseSettingView(mLayout_Lite.mLiteBinding.getRoot());
                    break;
                default:
                    break;
            }

        }

        void replaceTimeLapseSettingView(View view) {
            // The list is rebuilt rather than patched at index 1; notifyDataSetChanged then asks
            // getItemPosition for each live page.
            mList.clear();
            mList.add(mPathBinding.getRoot());
            // A null view becomes an empty placeholder, so the list still has two entries.
            mList.add(view == null ? new View(TimeLapsePlusActivity.this) : view);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same View objects are reused, so the path page is reattached whenever the pager
            // instantiates position 0 again.
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page's own view: a replaced settings page is no longer in the list.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A settings view replaced by replaceTimeLapseSettingView is destroyed, and the new
            // one built in its place.
            int position = mList.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 is titled SETUP.
            return findStringById(position == 0 ? R.string.PATH : R.string.SETUP);
        }


        @Override
        @OnClick({R.id.btn_add, R.id.btn_repeat, R.id.btn_returnCenter})
        public void onClick(View view) {
            // ButterKnife connects this handler in the adapter constructor to the three path-page
            // buttons.
            switch (view.getId()) {

                case R.id.btn_add:
                    mPresenter.getPathPoint();
                    break;

                case R.id.btn_repeat:
                    mPresenter.recoverParams();
                    break;

                case R.id.btn_returnCenter:
                    mPresenter.reCenter();
                    break;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, because instantiateItem returns the view itself.
            return view == object;
        }

        /**
         * Settings page for MINI: it inflates its layout, connects its clicks and loads the row
         * icons. Each row opens the presenter's seek-bar screen with its own number: 2, 1, 4 and
         * 3.
         */
        class Layout_Mini implements View.OnClickListener {
            LayoutTimelapseplusSettingMiniBinding mMiniBinding;

            Unbinder mUnbinder;

            public Layout_Mini() {
                // Inflated with no parent; replaceTimeLapseSettingView puts the root into mList.
                mMiniBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_timelapseplus_setting_mini, null, false);
                mUnbinder = ButterKnife.bind(this, mMiniBinding.getRoot());


                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_shutter).into(mMiniBinding.ivShutter);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_interval).into(mMiniBinding.ivInterval);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_fps).into(mMiniBinding.ivFps);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_duration).into(mMiniBinding.ivDuration);

                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_go).into(mMiniBinding.ivShutterGo);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_go).into(mMiniBinding.ivIntervalGo);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_go).into(mMiniBinding.ivFpsGo);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_go).into(mMiniBinding.ivDurationGo);
            }

            void release() {
                mMiniBinding.unbind();
                mUnbinder.unbind();
            }

            @OnClick({R.id.vg_shutterContinue, R.id.vg_shutterInterval, R.id.vg_totalTime, R.id.vg_fps, R.id.iv_pitCurve, R.id.iv_yawCurve})
            @Override
            public void onClick(View view) {
                switch (view.getId()) {

                    case R.id.vg_shutterContinue:
                        mPresenter.startSeekBarActivity(2);
                        break;
                    case R.id.vg_shutterInterval:
                        mPresenter.startSeekBarActivity(1);
                        break;
                    case R.id.vg_totalTime:
                        mPresenter.startSeekBarActivity(4);
                        break;

                    case R.id.vg_fps:
                        mPresenter.startSeekBarActivity(3);
                        break;

                    // pathMode[1] and pathMode[2] hold the pitch and yaw flags. Testing [1] == 0
                    // flips pitch, and testing [2] == 1 keeps yaw. Example: [1]=1 and [2]=0 call
                    // setPathMode_Mini(false, false). A value other than 0 or 1 counts as on when
                    // flipped and as off when kept.
                    case R.id.iv_pitCurve:
                        // toggle the pitch curve, keep the yaw curve
                        mPresenter.setPathMode_Mini(((TimeLapsePlusParams_Mini) mPresenter.getParams()).pathMode[1] == 0, ((TimeLapsePlusParams_Mini) mPresenter.getParams()).pathMode[2] == 1);

                        break;

                    // Example: [1]=0 and [2]=1 call setPathMode_Mini(false, false); [1]=1 and
                    // [2]=0 call setPathMode_Mini(true, true).
                    case R.id.iv_yawCurve:
                        // keep the pitch curve, toggle the yaw curve
                        mPresenter.setPathMode_Mini(((TimeLapsePlusParams_Mini) mPresenter.getParams()).pathMode[1] == 1, ((TimeLapsePlusParams_Mini) mPresenter.getParams()).pathMode[2] == 0);

                        break;
                }
            }
        }

        /**
         * Settings page for LITE: like Layout_Mini without the fps row, with one curve icon that
         * drives a single smoothing flag.
         */
        class Layout_Lite implements View.OnClickListener {
            LayoutTimelapseplusSettingLiteBinding mLiteBinding;
            Unbinder mUnbinder;

            public Layout_Lite() {
                mLiteBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_timelapseplus_setting_lite, null, false);
                mUnbinder = ButterKnife.bind(this, mLiteBinding.getRoot());

                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_shutter).into(mLiteBinding.ivShutter);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_interval).into(mLiteBinding.ivInterval);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_duration).into(mLiteBinding.ivDuration);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_go).into(mLiteBinding.ivShutterGo);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_go).into(mLiteBinding.ivIntervalGo);
                Glide.with(TimeLapsePlusActivity.this).load(R.mipmap.timelapse_plus_go).into(mLiteBinding.ivDurationGo);

            }

            void release() {
                mLiteBinding.unbind();
                mUnbinder.unbind();
            }

            @Override
            @OnClick({R.id.vg_shutterContinue, R.id.vg_shutterInterval, R.id.vg_totalTime, R.id.iv_curve})
            public void onClick(View view) {
                switch (view.getId()) {

                    case R.id.vg_shutterContinue:
                        mPresenter.startSeekBarActivity(2);
                        break;
                    case R.id.vg_shutterInterval:
                        mPresenter.startSeekBarActivity(1);
                        break;

                    case R.id.vg_totalTime:
                        mPresenter.startSeekBarActivity(4);
                        break;
                    // A smooth_en of 0 turns smoothing on, and any other value turns it off.
                    // Example: smooth_en 1 calls setPathMode_Lite(false).
                    case R.id.iv_curve:
                        // toggle smoothing
                        mPresenter.setPathMode_Lite(((TimeLapsePlusParams_Lite) mPresenter.getParams()).smooth_en == 0);
                        break;


                }
            }
        }
    }
}
