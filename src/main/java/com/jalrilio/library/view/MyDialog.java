/*
 * Toast-like icon-and-message dialog in a given context, in a window that ignores focus and
 * touches, with no dim and a transparent background. setView, also used by the three-argument
 * constructor, fills one binding that is inflated once and reused, so later calls update the same
 * views. show() and hide() act on the window directly. showToast shows it and hides it after 2000
 * ms, and isShowToast ignores further calls until that hide has run.
 */
package com.jalrilio.library.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalrilio.library.R;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.util.AndroidOsUtils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ResourcesUtils;
import com.jalrilio.library.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyDialog
{
    private LayoutDialogTipBinding mBinding;
    private Context mContext;
    private AlertDialog mDialog;
    private boolean isShowToast = false;

    public MyDialog(Context pContext)
    {
        mContext = pContext;
        mDialog = initDialog();
    }

    public MyDialog(Context pContext, int pIconId, String pMessage)
    {
        this(pContext);

        setView(pIconId, pMessage);
    }

    private AlertDialog initDialog()
    {
        AlertDialog lAlertDialog = new AlertDialog.Builder(mContext).create();
        // The settings match ApplicationDialog, except that there is no window type override, so
        // this dialog needs a context that can host a window.
        lAlertDialog.getWindow().setGravity(Gravity.CENTER);
        lAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        lAlertDialog.getWindow().setDimAmount(0);
        lAlertDialog.getWindow().setBackgroundDrawable(ResourcesUtils.findDrawableById(mContext, android.R.color.transparent));
        lAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return lAlertDialog;
    }


    private View initView(int pIconId, String pMessage)
    {
        // Inflated on the first call only; later calls rebind the icon and text on the same views.
        if (mBinding == null)
        {
            mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_dialog_tip, null, false);
        }

        // Loaded through the application context, so the Glide request is not tied to an
        // activity's lifecycle.
        ViewUtils.setImageViewSrc(mContext.getApplicationContext(), pIconId, mBinding.ivIcon);
        mBinding.tvMsg.setText(pMessage);

        //限制TextView最大宽度为屏幕宽度的2/3
        mBinding.tvMsg.setMaxWidth((int) (MobileUtils.getScreenSize(mContext).x * 0.66));

        return mBinding.getRoot();
    }

    public void show()
    {
        mDialog.show();
    }

    public void hide()
    {
        mDialog.hide();
    }

    public void showToast()
    {
        if (!isShowToast)
        {
            isShowToast = true;
            mDialog.show();
            // Only the timer's creation is posted; the dialog is already showing when this runs.
            AndroidOsUtils.runOnUiThread(() ->
            {
                Timer lTimer = new Timer();
                lTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // Its one task has run: the timer's thread ends.
                        lTimer.cancel();
                        AndroidOsUtils.runOnUiThread(() ->
                        {
                            mDialog.hide();
                            // Cleared on the UI thread after the hide, so a call to showToast
                            // during the 2000 ms neither restarts the timer nor extends the
                            // display.
                            isShowToast = false;
                        });
                    }
                }, 2000);
            });
        }
    }

    public MyDialog setView(int pIconId, String pMessage)
    {
        mDialog.setView(initView(pIconId, pMessage));
        // Returns this so the call can be chained after construction.
        return this;
    }

}
