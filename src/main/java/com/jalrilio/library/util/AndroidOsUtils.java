/*
 * Small static helpers for posting work to the main thread, running work only on API level 21 and
 * above, and starting an activity by class with a bare explicit intent.
 */
package com.jalrilio.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AndroidOsUtils {

    @SuppressLint("HandlerLeak")
    public static void runOnUiThread(Runnable runnable) {
        // A new main-looper Handler is made per call, so the runnable is always queued and runs
        // later, even when called from the main thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                runnable.run();
            }
        };
        handler.sendEmptyMessage(0);
    }

    public static void runOnApi21(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            runnable.run();
    }

    public static void simpleStartActivity(Context context, Class<? extends Activity> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

}
