package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the pgyer SDK's update manager (the SDK is not served). It asks the update service
 * on this machine whose address is the system property {@link #KEY_URL}, a setting of the run; its
 * answer is the JSON that {@link UpdateManagerListener#getAppBeanFromString} reads. Without the
 * setting, or when the service cannot be reached, nothing is reported.
 */
public class PgyUpdateManager {

    public static final String KEY_URL = "pgyer.update.url";

    private static volatile UpdateManagerListener sListener;

    /**
     * Asks off the main thread and answers on it, as the SDK does: onUpdateAvailable with the
     * service's answer when its version code is above the app's, else onNoUpdateAvailable.
     */
    public static void register(Activity activity, String fileProviderAuthority, UpdateManagerListener listener) {
        String url = System.getProperty(KEY_URL);
        if (url == null) return;
        sListener = listener;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                String result = response.body().string();
                int versionCode = Integer.parseInt(UpdateManagerListener.getAppBeanFromString(result).getVersionCode());
                boolean newer = versionCode > activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                main.post(() -> {
                    // unregister() drops an answer that has not been delivered yet.
                    if (sListener != listener) return;
                    if (newer) listener.onUpdateAvailable(result);
                    else listener.onNoUpdateAvailable();
                });
            } catch (IOException | NumberFormatException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void unregister() {
        sListener = null;
    }
}
