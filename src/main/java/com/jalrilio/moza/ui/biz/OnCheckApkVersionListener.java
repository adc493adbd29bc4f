package com.jalrilio.moza.ui.biz;

import com.jalrilio.moza.storage.bean.AppVersion;

/**
 * check apk version interface
 */
public interface OnCheckApkVersionListener {

    /**
     * get config info from server
     *
     * @param appVersion if it was new version,return new version of this
     */
    void hasUpdate(AppVersion appVersion);

    /**
     * the version is newest
     */
    void noUpdate();
}
