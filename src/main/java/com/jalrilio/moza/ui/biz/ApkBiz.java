/*
 * Checks for, downloads and installs newer builds of the app. checkAppVersion registers a one-shot
 * update callback. The callback compares the remote build with the installed package, reports
 * through OnCheckApkVersionListener, then unregisters. downloadApk synchronously copies a URL's
 * body into a file and returns whether that succeeded. installApk hands the saved file to the
 * system package installer through a content URI.
 */
package com.jalrilio.moza.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalrilio.library.util.IOUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.moza.provider.MyFileProvider;
import com.jalrilio.moza.storage.bean.AppVersion;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Apk业务
 */
public class ApkBiz implements IApkBiz {

    @Override
    public void checkAppVersion(final Activity activity, final OnCheckApkVersionListener listener) {
        PgyUpdateManager.register(activity, MyFileProvider.AUTHORITY, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String result) {
                AppBean appBean = getAppBeanFromString(result);
                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    // An update is reported only when the remote versionCode is higher and the
                    // version name differs; installed 5/"1.2" against remote "6"/"1.3" gives
                    // hasUpdate, but remote "6"/"1.2" gives noUpdate.
                    if (packageInfo.versionCode < Integer.valueOf(appBean.getVersionCode())
                            && !packageInfo.versionName.equals(appBean.getVersionName()))
                        listener.hasUpdate(new AppVersion(Integer.valueOf(appBean.getVersionCode()), appBean.getVersionName(),
                                appBean.getDownloadURL(), appBean.getReleaseNote()));
                    else
                        listener.noUpdate();
                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package is not found, neither listener method is called,
                    // though unregister below still runs.
                    e.printStackTrace();
                }
                PgyUpdateManager.unregister();
            }

            @Override
            public void onNoUpdateAvailable() {
                listener.noUpdate();
                PgyUpdateManager.unregister();
            }
        });
    }

    @Override
    public boolean downloadApk(String url, String savePath) {
        // execute() blocks, so this must run off the main thread; try-with-resources closes the
        // file, stream and response even when copying throws.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             InputStream inputStream = response.body().byteStream();
             FileOutputStream fos = new FileOutputStream(savePath)) {
            IOUtils.writeInputStreamToOutputStream(inputStream, fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void installApk(Context context, String apkPath) {
        L.i("apkPath=" + apkPath);
        // A content URI from the app's file provider lets the installer open the file.
        Uri apkUri = MyFileProvider.getUriFromFile(context, new File(apkPath));
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when context is not an Activity, and the read grant lets the
        // installer open the content URI.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
