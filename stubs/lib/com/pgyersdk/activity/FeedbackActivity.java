package com.pgyersdk.activity;

import android.app.Activity;

/**
 * Stand-in for the pgyer SDK's feedback screen (the SDK is not served); declared in the manifest.
 */
public class FeedbackActivity extends Activity {

    private static boolean sBarImmersive;

    public static void setBarImmersive(boolean barImmersive) {
        sBarImmersive = barImmersive;
    }
}
