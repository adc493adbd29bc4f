/*
 * Builds on-disk locations for downloaded APKs and names the database. The root "MOZA Assistant"
 * directory sits on external storage when that is writable, and under the app's internal files
 * directory otherwise. Files go in an apks subdirectory.
 */
package com.jalrilio.moza.storage;

import android.content.Context;
import android.os.Environment;

import com.jalrilio.library.util.IOUtils;
import com.jalrilio.library.util.MobileUtils;

import java.io.File;

public class MyEnvironment {

    private static final String DIRECTORY_ROOT = "MOZA Assistant";
    private static final String DIRECTORY_APK = "apks";

    public static String generationApkFileName(String versionName) {
        // Version "1.2.0" gives "MOZA Assistant_1.2.0.apk".
        return DIRECTORY_ROOT + "_" + versionName + ".apk";
    }

    private static File getAppRootDirectory(Context context, String name) {
        // The storage check is repeated on every call, so the chosen location can change between
        // calls.
        String rootPath = MobileUtils.isExternalStorageWritable() ?
                Environment.getExternalStorageDirectory().getPath() + "/" + DIRECTORY_ROOT + "/" + name
                : context.getFilesDir().getPath() + "/" + DIRECTORY_ROOT + "/" + name;
        return IOUtils.mkFileWithDirs(new File(rootPath));
    }

    private static File getApkDirectory(Context context) {
        return getAppRootDirectory(context, DIRECTORY_APK);
    }

    public static String getDefaultDataBaseName(Context context) {
        // The package name serves as the database file name.
        return context.getPackageName();
    }

    public static File openApkFile(Context context, String versionName) {
        // Only builds the File path inside the apks directory; no APK content is written here.
        return new File(getApkDirectory(context), generationApkFileName(versionName));
    }

}
