package com.pgyersdk.crash;

import android.content.Context;

/**
 * Stand-in for the pgyer SDK's crash reporter, which is not served: registration is accepted and
 * nothing is reported (this machine has no crash service).
 */
public class PgyCrashManager {

    public static void register(Context context) {
    }
}
