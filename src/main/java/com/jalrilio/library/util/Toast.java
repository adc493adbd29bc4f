/*
 * Wraps android.widget.Toast so that a new message replaces the one still on screen. Each instance
 * tracks its last toast in mToast, while the static sGlobalToast is shared by every globalShow
 * caller across the app. Both paths cancel the previous toast before calling show, which builds
 * and displays a fresh one.
 */
package com.jalrilio.library.util;

import android.content.Context;

public class Toast {

    private Context mContext;

    public Toast(Context context) {
        mContext = context;
    }

    private android.widget.Toast mToast;

    /**
     * Both branches end in a new toast; the else branch first cancels the old one so two messages
     * from this instance never overlap.
     */
    public void singleShow(String message, int duration) {
        if(mToast == null) {
            mToast = Toast.show(mContext, message, duration);
        } else {
            mToast.cancel();
            mToast = Toast.show(mContext, message, duration);
        }
    }

    public void singleShowShort(String message) {
        singleShow(message, android.widget.Toast.LENGTH_SHORT);
    }

    public void singleShowLong(String message) {
        singleShow(message, android.widget.Toast.LENGTH_LONG);
    }


    private static android.widget.Toast sGlobalToast;

    public static void globalShow(Context context, String message, int duration) {
        if(sGlobalToast == null) {
            sGlobalToast = Toast.show(context, message, duration);
        } else {
            sGlobalToast.cancel();
            sGlobalToast = Toast.show(context, message, duration);
        }
    }

    public static void globalShowShort(Context context, String message) {
        globalShow(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static void globalShowLong(Context context, String message) {
        globalShow(context, message, android.widget.Toast.LENGTH_LONG);
    }

    /**
     * Returns the shown toast so callers can cancel it later, as singleShow and globalShow do.
     */
    public static android.widget.Toast show(Context context, String message, int duration) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }

    public static android.widget.Toast showShort(Context context, String message) {
        return show(context, message, android.widget.Toast.LENGTH_SHORT);
    }

    public static android.widget.Toast showLong(Context context, String message) {
        return show(context, message, android.widget.Toast.LENGTH_LONG);
    }
}
