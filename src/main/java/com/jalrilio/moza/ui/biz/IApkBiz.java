package com.jalrilio.moza.ui.biz;

import android.app.Activity;
import android.content.Context;

/**
 * 安装包的业务接口
 */
public interface IApkBiz {

    /**
     * get new version of apk
     *
     * @param activity context,now is activity
     * @param listener getVersionInterface
     */
    void checkAppVersion(Activity activity, OnCheckApkVersionListener listener);

    /**
     * download
     *
     * @param url      url of apk
     * @param savePath path of the apk file
     * @return false when the download or the write failed
     */
    boolean downloadApk(String url, String savePath);

    void installApk(Context context, String apkPath);

}
