/*
 * Returns a shareable URI for a file. From Android N on, it gives a content URI from this
 * FileProvider. Earlier releases get a plain file URI.
 */
package com.jalrilio.moza.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class MyFileProvider extends FileProvider {
    /**
     * This class's canonical name, also passed to the Pgyer SDK in the update classes.
     */
    public static final String AUTHORITY = MyFileProvider.class.getCanonicalName();

    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return MyFileProvider.getUriForFile(context, AUTHORITY, file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
