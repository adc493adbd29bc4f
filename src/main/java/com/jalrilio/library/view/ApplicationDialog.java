/*
 * Shows a small icon-and-message window built on the Application context, so it can appear over
 * whichever screen is current. The window ignores focus and touches, is not dimmed and has a
 * transparent background. show() displays it and registers activity lifecycle callbacks that hide
 * it when ApplicationUtils reports the app in the background and show it again otherwise. hide()
 * dismisses the window and unregisters the callbacks, and mShowing keeps either call from acting
 * twice. showToast creates one, shows it and schedules hide() after pTime milliseconds.
 */
package com.jalrilio.library.view;

import android.app.Activity;
import android.app.Application;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.jalrilio.library.R;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.util.AndroidOsUtils;
import com.jalrilio.library.util.ApplicationUtils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ResourcesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ApplicationDialog
{
    private Application mApplication;
    private AlertDialog mDialog;
    /**
     * True from show() to hide(); it guards against registering the lifecycle callbacks twice or
     * unregistering them when they were never added.
     */
    private boolean mShowing;
    /**
     * 监听Activity
     * 应用切到后台时隐藏弹窗，回到前台时显示弹窗
     */
    private Application.ActivityLifecycleCallbacks callbacks;


    public ApplicationDialog(Application pApplication, int pIconId, String pMessage)
    {
        mApplication = pApplication;

        // The window must exist before setView can attach the inflated layout to it.
        mDialog = initDialog();
        mDialog.setView(initView(pIconId, pMessage));


        callbacks = new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity pActivity, Bundle pBundle)
            {

            }

            @Override
            public void onActivityStarted(Activity pActivity)
            {
                // Each activity start or stop re-checks the whole app's state. Moving between two
                // activities fires a stop and a start, and each call re-evaluates, so the last one
                // wins.
                setDialogVisibility();
            }

            @Override
            public void onActivityResumed(Activity pActivity)
            {
            }

            @Override
            public void onActivityPaused(Activity pActivity)
            {
            }

            @Override
            public void onActivityStopped(Activity pActivity)
            {
                setDialogVisibility();
            }

            @Override
            public void onActivitySaveInstanceState(Activity pActivity, Bundle pBundle)
            {
            }

            @Override
            public void onActivityDestroyed(Activity pActivity)
            {
            }

            /**
             * 设置Dialog显示隐藏
             */
            void setDialogVisibility()
            {
                if (ApplicationUtils.isBackground(mApplication))
                {
                    // hide() keeps the window, so a later show() brings back the same dialog.
                    mDialog.hide();
                }
                else
                {
                    mDialog.show();
                }
            }
        };
    }

    private AlertDialog initDialog()
    {
        // Built on the Application context, which has no activity window; the window type set
        // below lets it be shown anyway, given the system alert window permission.
        AlertDialog lAlertDialog = new AlertDialog.Builder(mApplication).create();
        lAlertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lAlertDialog.getWindow().setGravity(Gravity.CENTER);
        lAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Not focusable and not touchable, so keys and touches pass to whatever lies beneath and
        // the window never takes focus.
        lAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A dim amount of 0 leaves the screen behind at full brightness.
        lAlertDialog.getWindow().setDimAmount(0);
        // A transparent window background means only the inflated layout is visible.
        lAlertDialog.getWindow().setBackgroundDrawable(ResourcesUtils.findDrawableById(mApplication, android.R.color.transparent));
        return lAlertDialog;
    }


    private View initView(int pIconId, String pMessage)
    {
        LayoutDialogTipBinding lLayoutDialogTipBinding = DataBindingUtil.inflate(LayoutInflater.from(mApplication), R.layout.layout_dialog_tip, null, false);
        Glide.with(mApplication.getApplicationContext()).load(pIconId).into(lLayoutDialogTipBinding.ivIcon);
        lLayoutDialogTipBinding.tvMsg.setText(pMessage);

        //限制TextView最大宽度为屏幕宽度的2/3
        lLayoutDialogTipBinding.tvMsg.setMaxWidth( (int) (MobileUtils.getScreenSize(mApplication).x * 0.66) );

        return lLayoutDialogTipBinding.getRoot();
    }

    public void show()
    {
        if (!mShowing)
        {
            // The dialog is shown before the callbacks are registered, so the first start or stop
            // afterwards can hide it.
            mDialog.show();
            mApplication.registerActivityLifecycleCallbacks(callbacks);
            mShowing = true;
        }
    }

    public void hide()
    {
        if (mShowing)
        {
            // Dismissed, not just hidden, so its window goes (a toast drops the dialog after
            // this); show() adds it again.
            mDialog.dismiss();
            mApplication.unregisterActivityLifecycleCallbacks(callbacks);
            mShowing = false;
        }
    }

    /**
     * pTime is the delay in milliseconds before hide() runs.
     */
    public static void showToast(Application pApplication, @DrawableRes int pIconId, String pMessage, long pTime)
    {

        ApplicationDialog dialog = new ApplicationDialog(pApplication, pIconId, pMessage);
        dialog.show();
        Timer lTimer = new Timer();
        lTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Its one task has run: the timer's thread ends.
                lTimer.cancel();
                // The task runs on the Timer's thread, so hide() is posted to the UI thread, where
                // the dialog must be changed.
                AndroidOsUtils.runOnUiThread(dialog::hide);
            }
        }, pTime);
    }
}
