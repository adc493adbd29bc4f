package com.pgyersdk.update;

import android.app.Activity;

/**
 * Stand-in for the pgyer SDK's update manager (the SDK is not served). For now the check reports
 * no update; the app update issue gives it its check against a local update service.
 */
public class PgyUpdateManager {

    public static void register(Activity activity, String fileProviderAuthority, UpdateManagerListener listener) {
        listener.onNoUpdateAvailable();
    }

    public static void unregister() {
    }
}
