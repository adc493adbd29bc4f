package com.pgyersdk.feedback;

import android.app.Activity;

/**
 * Stand-in for the pgyer SDK's shake-to-feedback (the SDK is not served): it keeps the resumed
 * activity that asked for it; the app update issue completes the feedback itself.
 */
public class PgyFeedbackShakeManager {

    private static Activity sActivity;

    public static void register(Activity activity, boolean isOpenScreenShot) {
        sActivity = activity;
    }

    public static void unregister() {
        sActivity = null;
    }
}
