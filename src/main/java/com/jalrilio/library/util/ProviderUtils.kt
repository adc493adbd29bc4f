/*
 * Builds a Uri for a file. From API 24 this is a FileProvider content Uri, earlier a plain file
 * Uri.
 */
package com.jalrilio.library.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

fun <T> getUriFromFile(context: Context, provider: T, file: File): Uri where T : FileProvider {
    val uri: Uri
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // The provider's canonical class name serves as the authority.
        uri = FileProvider.getUriForFile(context, provider.javaClass.canonicalName, file)
    } else {
        uri = Uri.fromFile(file)
    }
    return uri
}
