/*
 * Declares a check for whether a newer build exists, with two private implementations. The Pgyer
 * implementation registers a listener with the Pgyer update SDK and returns whatever that listener
 * stores in a SyncResult. The other implementation answers false without any lookup.
 */
package com.jalrilio.moza.function.update;

import android.app.Activity;

import com.jalrilio.library.util.SyncResult;
import com.jalrilio.moza.provider.MyFileProvider;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public abstract class UpdateManager {


    public abstract boolean hasUpdate(int currentVersionCode);

    private static class PgyImpl extends UpdateManager {
        /**
         * The activity handed to PgyUpdateManager.register on each check.
         */
        Activity mActivity;

        PgyImpl(Activity activity) {
            mActivity = activity;
        }

        @Override
        public boolean hasUpdate(int versionCode) {
            final SyncResult<Boolean> result = new SyncResult<>();
            // Maps the SDK's two callbacks onto false and true in the shared result. The string
            // passed to onUpdateAvailable is dropped.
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
            PgyUpdateManager.register(mActivity, MyFileProvider.AUTHORITY, listener);
            // Waits until the Pgyer callback has delivered a result
            return result.getResult();
        }
    }

    private static class MyImpl extends UpdateManager {

        @Override
        public boolean hasUpdate(int versionCode) {
            // Reports no update for every version code.
            return false;
        }
    }
}
