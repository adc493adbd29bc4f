/*
 * Shows toasts at three scopes: each instance keeps its last toast and cancels it before showing
 * the next, the static global methods do the same through one field shared by all callers, and the
 * plain show helpers just show and return the toast. All paths create the toast through show.
 */
package com.jalrilio.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastPlus {

    private Context mContext;

    private Toast mToast;
    private static Toast sGlobalToast;

    public ToastPlus(Context context) {
        mContext = context;
    }

    public void singleShow(String text, int duration) {
        // Only the toast from this instance is cancelled; toasts from other instances or from the
        // global field stay up.
        if (null != mToast) {
            mToast.cancel();
        }
        mToast = show(mContext, text, duration);
    }

    public void singleShowShort(String text) {
        singleShow(text, Toast.LENGTH_SHORT);
    }

    public void singleShowLong(String text) {
        singleShow(text, Toast.LENGTH_LONG);
    }

    public static void globalShow(Context context, String text, int duration) {
        if (null != sGlobalToast) {
            sGlobalToast.cancel();
        }
        sGlobalToast = show(context, text, duration);
    }

    public static void globalShowShort(Context context, String text) {
        globalShow(context, text, Toast.LENGTH_SHORT);
    }

    public static void globalShowLong(Context context, String text) {
        globalShow(context, text, Toast.LENGTH_LONG);
    }

    public static Toast show(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        return toast;
    }

    public static Toast showShort(Context context, String text) {
        return show(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast showLong(Context context, String text) {
        return show(context, text, Toast.LENGTH_LONG);
    }
}
