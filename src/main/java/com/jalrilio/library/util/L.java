/*
 * Thin wrapper over android.util.Log: info messages go under a tag that starts as Log.i and
 * becomes the package name after init(context), and errors default to the fixed tag Log.e. The
 * Object and format overloads turn their input into one string and pass it down to the (tag,
 * message) pair.
 */
package com.jalrilio.library.util;

import android.content.Context;
import android.util.Log;

public class L {
    private static final String TAG_E = "Log.e";
    private static String TAG_I;

    static {
        init(null);
    }

    public static void init(Context context) {
        TAG_I = context != null ? context.getPackageName() : "Log.i";
    }

    private L() {
    }

    public static void i(Object object) {
        i(object == null ? "null" : object.toString());
    }

    public static void i() {
        i("———分割线———");
    }

    /**
     * Only this overload runs String.format, so a % in text passed to i(String) is logged
     * unchanged; a call with exactly two strings resolves to i(tag, message), not to formatting.
     */
    public static void i(String message, Object... formatArgs) {
        i(String.format(message, formatArgs));
    }

    public static void i(String message) {
        i(TAG_I, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(Object object) {
        e(object == null ? "null" : object.toString());
    }

    public static void e() {
        e(" ");
    }

    public static void e(String message, Object... formatArgs) {
        e(String.format(message, formatArgs));
    }

    public static void e(String message) {
        e(TAG_E, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void iF(String format, Object... args) {
        i(format, args);
    }
}
