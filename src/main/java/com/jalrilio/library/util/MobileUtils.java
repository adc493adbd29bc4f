package com.jalrilio.library.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Facts of the phone: display metrics and storage state.
 */
public class MobileUtils {

    /**
     * Rounded to whole pixels, for example 5 dp at density 2.0 gives 10 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Size of the default display in pixels, x the width and y the height.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
