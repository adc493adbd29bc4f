/*
 * Defines a private contract for version queries and one Pgyer-backed implementation of it. Only
 * hasNewVersion does real work: it registers a listener whose callbacks store true or false in a
 * SyncResult, then returns that result. The list lookup returns an empty array and the
 * newest-version lookup returns null.
 */
package com.jalrilio.moza.function.update;

import android.app.Activity;
import android.content.Context;

import com.jalrilio.library.util.SyncResult;
import com.jalrilio.moza.provider.MyFileProvider;
import com.jalrilio.moza.storage.bean.Apk;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class UpdateUtils {

    private interface UpdateListener {

        boolean hasNewVersion(Context context);

        Apk[] getAllVersions();

        Apk getNewestVersion();
    }

    /**
     * As a non-static inner class, each instance needs an enclosing UpdateUtils instance.
     */
    private class PgyUpdateListenerImpl implements UpdateListener {

        @Override
        public boolean hasNewVersion(Context context) {
            final SyncResult<Boolean> result = new SyncResult<>();
            UpdateManagerListener listener = new UpdateManagerListener() {
                @Override
                public void onNoUpdateAvailable() {
                    result.setResult(false);
                }

                @Override
                public void onUpdateAvailable(String s) {
                    result.setResult(true);
                }
            };
            // The cast throws ClassCastException for any context that is not an Activity, such as
            // an application context.
            PgyUpdateManager.register((Activity)context, MyFileProvider.AUTHORITY, listener);
            return result.getResult();
        }

        @Override
        public Apk[] getAllVersions() {
            // Always empty, so callers get zero entries rather than null.
            return new Apk[0];
        }

        @Override
        public Apk getNewestVersion() {
            return null;
        }
    }
}
